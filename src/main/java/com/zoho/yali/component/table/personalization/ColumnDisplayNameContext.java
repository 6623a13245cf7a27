package com.zoho.yali.component.table.personalization;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * <p> This is the context data for personalization of table's column's display name.
 *
 * <p> Each personalization requires a data context that shall have all the necessary data for a personalization.
 * </p>
 */
public class ColumnDisplayNameContext {

    /**
     * Keyed by column alias; only aliases given to the builder are present.
     */
    private final Map<String,String> displayNames;

    private ColumnDisplayNameContext(Map<String,String> displayNames) {
        this.displayNames = displayNames;
    }

    @Override
    public String toString() {
        // A JSON object of alias to display name, e.g. {"amount":"Total"}, the same shape
        // ColumnsPersValueSupplier parses back.
        return new JSONObject(this.displayNames).toString();
    }

    /**
     * Method to get the column alias set.
     */
    public Set<String> columnAliases(){
        return this.displayNames.keySet();
    }

    /**
     * Method to get the column display name.
     *
     * @param columnAlias Alias of a column.
     * @return Returns the display name of requested column.
     */
    public String getDisplayName(String columnAlias){
        // Returns null for an alias that was never given a display name.
        return this.displayNames.get(columnAlias);
    }

    /**
     * Gets a builder of ColumnDisplayNameContext.
     */
    public static Builder builder(){
        return new Builder();
    }

    public final static class Builder {

        private final Map<String,String> displayNames;

        public Builder() {
            this.displayNames = new HashMap<>();
        }

        /**
         * Sets the display name of a column.
         *
         * @param columnAlias Alias of a column.
         * @param displayName The display name of the column.
         * @return Returns the builder itself.
         */
        public Builder ofDisplayName(String columnAlias, String displayName){
            // A repeated alias replaces the earlier display name, so the last call wins.
            this.displayNames.put(columnAlias, displayName);
            return this;
        }

        /**
         * Gets a new instance of ColumnDisplayNameContext.
         */
        public ColumnDisplayNameContext build(){
            return new ColumnDisplayNameContext(new HashMap<>(this.displayNames));
        }
    }
}
