/*
 * Builds the column list a table view shows by laying saved personalization over the configured
 * columns. Visibility and order come first, from the stored show/hide lists, and then display
 * names and widths are applied to the reordered list. Personalizable views read what
 * MickeyDBViewPersonalizationUtil has saved and cache the finished list under the shared columns
 * key, which ColumnPersonalizationUtil clears whenever it saves a change. Other views read only
 * the "transient-" cache entries and never cache the result.
 */
package com.zoho.yali.component.table.personalization;

import static com.zoho.yali.component.table.personalization.ColumnPersonalizationUtil.COLUMNS_PERS;
import static com.zoho.yali.component.table.personalization.ColumnPersonalizationUtil.COLUMNS_PERS_DISPLAY_NAME;
import static com.zoho.yali.component.table.personalization.ColumnPersonalizationUtil.COLUMNS_PERS_LIST;
import static com.zoho.yali.component.table.personalization.ColumnPersonalizationUtil.COLUMNS_PERS_WIDTH;

import com.zoho.yali.config.base.ValueSupplier;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.personalization.PersonalizationUtil;
import com.zoho.yali.core.personalization.mickey.MickeyDBViewPersonalizationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnsPersValueSupplier implements ValueSupplier<List<ColumnsConfig>, List<ColumnsConfig>> {

    @Override
    public List<ColumnsConfig> getValue(List<ColumnsConfig> originalColumns, Map<String, Object> params) {
        String viewName = (String) params.get("viewName");
        // The copy keeps the caller's list untouched, and each later stage swaps or sets elements
        // in it.
        List<ColumnsConfig> originalColumnsModifiable = new ArrayList<>(originalColumns);

        boolean personalizableView = PersonalizationUtil.isPersonalizable(viewName);

        // A cached list is returned as is, so nothing below runs until a personalize call clears
        // this entry.
        if(personalizableView && PersonalizationUtil.CacheStore.isCached(viewName, COLUMNS_PERS)){
            return (List<ColumnsConfig>) PersonalizationUtil.CacheStore.getCachedValue(viewName, COLUMNS_PERS);
        }

        String personalizedViewColumnsStr = null;
        if(personalizableView){
            personalizedViewColumnsStr = MickeyDBViewPersonalizationUtil.getPersonalizedString(viewName, COLUMNS_PERS_LIST);
        }
        else if(PersonalizationUtil.CacheStore.isCached(viewName, "transient-"+COLUMNS_PERS_LIST)){
            personalizedViewColumnsStr = (String) PersonalizationUtil.CacheStore.getCachedValue(viewName, "transient-"+COLUMNS_PERS_LIST);
        }

        if(personalizedViewColumnsStr != null){
            //To personalize hide and show columns
            List<ColumnsConfig> newColumns = new ArrayList<>();
            JSONObject persViewColumnsJSON = new JSONObject(personalizedViewColumnsStr);

            JSONArray showColumns = persViewColumnsJSON.getJSONArray(ViewColumnContext.SHOW_COLUMNS);
            JSONArray hideColumns = persViewColumnsJSON.getJSONArray(ViewColumnContext.HIDE_COLUMNS);
            boolean hideRemaining = persViewColumnsJSON.getBoolean(ViewColumnContext.HIDE_REMAINING);

            // Shown columns come first, in the stored order, and are forced visible; getColumn
            // throws NoSuchElementException if an alias matches no configured column.
            for(int i=0;i<showColumns.length();i++){
                ColumnsConfig column = getColumn((String) showColumns.get(i), originalColumnsModifiable);
                newColumns.add(column.toBuilder().visible(true).build());
            }

            // For columns in neither list, hideRemaining decides whether they are hidden or kept
            // as configured; for example, with columns a,b,c,d, show [c], hide [a] and
            // hideRemaining true, the result is c visible, then b and d hidden, then a hidden.
            originalColumnsModifiable
                    .stream()
                    .filter(column -> !showColumns.toList().contains(column.alias()))
                    .filter(column -> !hideColumns.toList().contains(column.alias()))
                    .forEach(column -> {
                        if (hideRemaining) {
                            newColumns.add(column.toBuilder().visible(false).build());
                        } else {
                            newColumns.add(column);
                        }
                    });

            // Hidden columns go last, in the stored order, with visibility forced to false.
            for(int i=0;i<hideColumns.length();i++){
                ColumnsConfig column = getColumn((String) hideColumns.get(i), originalColumnsModifiable);
                newColumns.add(column.toBuilder().visible(false).build());
            }

            originalColumnsModifiable = newColumns;
        }

        String personalizedColumnDisplayNameStr = null;
        String personalizedColumnWidthStr = null;

        if(personalizableView){
            personalizedColumnDisplayNameStr = MickeyDBViewPersonalizationUtil.getPersonalizedString(viewName, COLUMNS_PERS_DISPLAY_NAME);
            personalizedColumnWidthStr = MickeyDBViewPersonalizationUtil.getPersonalizedString(viewName, COLUMNS_PERS_WIDTH);
        }
        else {
            if (PersonalizationUtil.CacheStore.isCached(viewName, "transient-" + COLUMNS_PERS_DISPLAY_NAME)) {
                personalizedColumnDisplayNameStr = (String) PersonalizationUtil.CacheStore.getCachedValue(viewName, "transient-" + COLUMNS_PERS_DISPLAY_NAME);
            }

            if (PersonalizationUtil.CacheStore.isCached(viewName, "transient-" + COLUMNS_PERS_WIDTH)) {
                personalizedColumnWidthStr = (String) PersonalizationUtil.CacheStore.getCachedValue(viewName, "transient-" + COLUMNS_PERS_WIDTH);
            }
        }

        if(personalizedColumnDisplayNameStr != null || personalizedColumnWidthStr != null){
            // A missing string becomes an empty object, so has() is false for every alias and that
            // half changes nothing.
            JSONObject persColumnDisplayNameJSON = new JSONObject(Optional.ofNullable(personalizedColumnDisplayNameStr).orElse("{}"));
            JSONObject persColumnWidthJSON = new JSONObject(Optional.ofNullable(personalizedColumnWidthStr).orElse("{}"));

            for(int i=0;i<originalColumnsModifiable.size(); i++){
                ColumnsConfig column = originalColumnsModifiable.get(i);
                String columnAlias = column.alias();
                ColumnsConfig.ColumnsConfigBuilder columnsBuilder = column.toBuilder();
                // Both sets go through the same builder, so when a column has both a name and a
                // width, the width build also carries the new display name.
                if(persColumnDisplayNameJSON.has(columnAlias)){
                    originalColumnsModifiable.set(i, columnsBuilder.displayName((String) persColumnDisplayNameJSON.get(columnAlias)).build());
                }
                if(persColumnWidthJSON.has(columnAlias)) {
                    originalColumnsModifiable.set(i, columnsBuilder.width((Integer)persColumnWidthJSON.get(columnAlias)).build());
                }
            }
        }


        // The list is wrapped as unmodifiable before caching, so callers share one cached value
        // and cannot change it.
        List<ColumnsConfig> persValue = Collections.unmodifiableList(originalColumnsModifiable);
        if(personalizableView) {
            PersonalizationUtil.CacheStore.cache(viewName, COLUMNS_PERS, persValue);
        }
        return persValue;
    }

    private static ColumnsConfig getColumn(String columnAlias, List<ColumnsConfig> columns){
        return columns.stream().filter(column -> column.alias().equals(columnAlias)).findFirst().get();
    }
}
