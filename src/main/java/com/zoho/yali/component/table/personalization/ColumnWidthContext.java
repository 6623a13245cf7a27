package com.zoho.yali.component.table.personalization;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * <p> This is the context data for personalization of table's column's Width.
 *
 * <p> Each personalization requires a data context that shall have all the necessary data for a personalization.
 * </p>
 */
public class ColumnWidthContext {

    private final Map<String,Integer> widths;

    private ColumnWidthContext(Map<String,Integer> widths) {
        this.widths = widths;
    }

    @Override
    public String toString(){
        // A JSON object of alias to width, e.g. {"amount":120}. ColumnsPersValueSupplier reads it
        // back with an Integer cast.
        return new JSONObject(this.widths).toString();
    }

    /**
     * Method to get the column alias set.
     */
    public Set<String> columnAliases(){
        return this.widths.keySet();
    }

    /**
     * Method to get the column width.
     *
     * @param columnAlias Alias of a column.
     * @return Returns the width of the requested column.
     */
    public Integer getWidth(String columnAlias){
        // Returns null for an alias that was never given a width.
        return this.widths.get(columnAlias);
    }

    /**
     * Gets a builder of ColumnWidthContext.
     */
    public static Builder builder(){
        return new Builder();
    }

    public final static class Builder {

        private final Map<String,Integer> widths;

        public Builder() {
            this.widths = new HashMap<>();
        }

        /**
         * Sets the width of a column.
         *
         * @param columnAlias Alias of the column.
         * @param width       The width of the column.
         * @return Returns the builder itself.
         */
        public Builder ofWidth(String columnAlias, Integer width){
            // A repeated alias replaces the earlier width, so the last call wins.
            this.widths.put(columnAlias, width);
            return this;
        }

        /**
         * Gets a new instance of ColumnWidthContext.
         */
        public ColumnWidthContext build(){
            return new ColumnWidthContext(new HashMap<>(this.widths));
        }

    }
}
