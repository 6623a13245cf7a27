package com.zoho.yali.component.table.personalization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p> This is the context data for personalization of table's columns visibility context.
 *
 * <p> Each personalization requires a data context that shall have all the necessary data for a personalization.
 * </p>
 */
public class ViewColumnContext {

    /**
     * Package-private JSON keys, also used by ColumnsPersValueSupplier to read the visibility
     * value back.
     */
    final static String SHOW_COLUMNS = "showColumns";
    final static String HIDE_COLUMNS = "hideColumns";
    final static String HIDE_REMAINING = "hideRemaining";

    private final List<String> showColumns;
    private final List<String> hideColumns;
    private boolean hideRemaining = false;

    private ViewColumnContext(List<String> showColumns, List<String> hideColumns, boolean hideRemaining) {
        this.showColumns = showColumns;
        this.hideColumns = hideColumns;
        this.hideRemaining = hideRemaining;
    }

    /**
     * Method to get the hide list.
     */
    public List<String> getHideColumns(){
        // Returns a copy, so callers cannot change the context's list.
        return new ArrayList<>(this.hideColumns);
    }

    /**
     * Method to get the show list.
     */
    public List<String> getShowColumns(){
        return new ArrayList<>(this.showColumns);
    }

    @Override
    public String toString(){
        final JSONObject json = new JSONObject();
        // Collections become JSON arrays, e.g.
        // {"showColumns":["a"],"hideColumns":[],"hideRemaining":true}.
        json.put(SHOW_COLUMNS, showColumns);
        json.put(HIDE_COLUMNS, hideColumns);
        json.put(HIDE_REMAINING, hideRemaining);
        return json.toString();
    }

    /**
     * Gets a builder of ViewColumnContext.
     */
    public static Builder builder(){
        return new Builder();
    }

    public final static class Builder {

        private final List<String> showColumns;
        private final List<String> hideColumns;
        private boolean hideRemaining = false;


        public Builder() {
            this.showColumns = new ArrayList<>();
            this.hideColumns = new ArrayList<>();
        }

        /**
         * Moves a column to the show list.
         *
         * @param columnAlias Alias of the column.
         * @return Returns the builder itself.
         */
        public Builder show(String columnAlias) {
            // The order of show calls becomes the order of shown columns in the table. Duplicates
            // are kept.
            this.showColumns.add(columnAlias);
            return this;
        }

        /**
         * Moves a list(bulk) of columns to the show list.
         *
         * @param columnAliases List of column aliases.
         * @return Returns the builder itself.
         */
        public Builder show(List<String> columnAliases){
            this.showColumns.addAll(columnAliases);
            return this;
        }

        /**
         * Hide all the remaining columns which are not there in the show list.
         *
         * @return Returns the builder itself.
         */
        public Builder hideRemaining(){
            // Affects only columns named in neither list, and cannot be unset on this builder.
            this.hideRemaining = true;
            return this;
        }

        /**
         * Moves a column to the hide list.
         *
         * @param columnAlias Alias of the column.
         * @return Returns the builder itself.
         */
        public Builder hide(String columnAlias) {
            // Hidden columns are placed after all others, in the order of these calls.
            this.hideColumns.add(columnAlias);
            return this;
        }

        /**
         * Moves a list(bulk) of columns to the hide list.
         *
         * @param columnAliases List of column aliases.
         * @return Returns the builder itself.
         */
        public Builder hide(List<String> columnAliases){
            this.hideColumns.addAll(columnAliases);
            return this;
        }

        /**
         * Gets a new instance of ViewColumnContext.
         */
        public ViewColumnContext build(){
            return new ViewColumnContext(new ArrayList<>(this.showColumns), new ArrayList<>(this.hideColumns), this.hideRemaining);
        }
    }
}
