package com.zoho.yali.component.table.personalization;

import com.zoho.yali.core.auth.UserInfoUtil;
import com.zoho.yali.core.exception.YException;
import com.zoho.yali.core.personalization.PersonalizationUtil;
import com.zoho.yali.core.personalization.mickey.MickeyDBViewPersonalizationUtil;
import com.zoho.yali.core.state.Parameters;

import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * This is the class for all the personalization for columns of a table component.
 */
public class ColumnPersonalizationUtil {

    /**
     * COLUMNS_PERS is the cache key for the whole personalized column list, while the other three
     * are the keys under which each kind of personalization is stored.
     */
    public static final String COLUMNS_PERS = "columns";
    public static final String COLUMNS_PERS_WIDTH = "columns-width";
    public static final String COLUMNS_PERS_DISPLAY_NAME = "columns-displayName";
    public static final String COLUMNS_PERS_LIST = "columns-list";

    /**
     * <p> Method to personalize the widths of columns.
     *
     * <p> This will set the width of the columns to the values specified in ColumnWidthContext namely width of each columns.
     * </p>
     *
     * @param viewName Name of the table view.
     * @param personalizationContext     The Data context that holds the values to be personalized.
     * @throws YException Throws exception if any.
     */
    public static void personalizeWidth(String viewName,ColumnWidthContext personalizationContext) throws YException {
        MickeyDBViewPersonalizationUtil.get().personalize(viewName, UserInfoUtil.getAccountID(), UserInfoUtil.getOrgID(), COLUMNS_PERS_WIDTH, personalizationContext);
        // The cached column list is cleared after storing, so the next ColumnsPersValueSupplier
        // read rebuilds it from the new value instead of returning the old list.
        clearColumnPersonalizationCache(viewName);
    }

    /**
     * <p> Method to personalize the display names of columns.
     *
     * <p> This will set the display name of the columns to the values specified in ColumnDisplayNameContext namely display name of each columns.
     * </p>
     *
     * @param viewName Name of the table view.
     * @param personalizationContext     The Data context that holds the values to be personalized.
     * @throws YException Throws exception if any.
     */
    public static void personalizeDisplayName(String viewName,ColumnDisplayNameContext personalizationContext) throws YException {
        MickeyDBViewPersonalizationUtil.get().personalize(viewName, UserInfoUtil.getAccountID(), UserInfoUtil.getOrgID(), COLUMNS_PERS_DISPLAY_NAME, personalizationContext);
        clearColumnPersonalizationCache(viewName);
    }

    private static void clearColumnPersonalizationCache(String viewName) {
        PersonalizationUtil.CacheStore.clearCache(viewName, COLUMNS_PERS);
    }

    /**
     * <p> Method to retract the personalization done to the widths of columns(using personalizeWidth method).
     *
     * <p> This will revert back the changes done to widths of columns.
     * </p>
     *
     */
    public static void evictWidth(){
        PersonalizationUtil.evictForKey(COLUMNS_PERS_WIDTH);
    }

    /**
     * <p> Method to personalize the visibility of columns.
     *
     * <p> This will set the columns to the visible or invisible states specified in ViewColumnContext namely show columns and hide columns.
     * </p>
     *
     * @param viewName Name of the table view.
     * @param personalizationContext     The Data context that holds the values to be personalized.
     * @throws YException Throws exception if any.
     */
    public static void personalizeViewColumns(String viewName,ViewColumnContext personalizationContext) throws YException {
        MickeyDBViewPersonalizationUtil.get().personalize(viewName, UserInfoUtil.getAccountID(), UserInfoUtil.getOrgID(), COLUMNS_PERS_LIST, personalizationContext);
        clearColumnPersonalizationCache(viewName);
    }

    /**
     * <p> Method to retract the personalization done to the visibility of columns(using personalizeViewColumns method).
     *
     * <p> This will revert back the changes done to columns visibility.
     * </p>
     *
     */
    public static void evictViewColumns(){
        PersonalizationUtil.evictForKey(COLUMNS_PERS_LIST);
    }

    private static final Logger LOG = Logger.getLogger(ColumnPersonalizationUtil.class.getName());

    /**
     * Applies the column requests found in the view parameters in this order: resize, rename, then
     * column chooser. Each request that is present is stored under its own key and clears the
     * cached column list. Views that are not personalizable are skipped entirely.
     */
    public static void personalize(String viewName, Parameters viewParams) throws YException {
        if(!PersonalizationUtil.isPersonalizable(viewName)){
            LOG.finest("The "+viewName+" tableView is not personalizable. Thus, Column personalization is SKIPPED.");
            return;
        }
        // Transfer column resize request.
        if(viewParams.hasKey("columnResizeReq")){
            final String widthJSONStr = viewParams.getAsString("columnResizeReq");
            final ColumnWidthContext.Builder contextBuilder = ColumnWidthContext.builder();
            // columnResizeReq is a JSON object of alias to width, e.g. {"amount":120}. A JSON null
            // leaves that alias out. A non-integer value such as 120.5 fails the Integer cast with
            // ClassCastException.
            JSONObject jsonObject = new JSONObject(widthJSONStr);
            for(String columnAlias : jsonObject.keySet()){
                Object width = jsonObject.get(columnAlias);
                if(!JSONObject.NULL.equals(width)) {
                    contextBuilder.ofWidth(columnAlias, (Integer) width);
                }
            }
            // This is stored even when every value was null, as an empty width map.
            personalizeWidth(viewName, contextBuilder.build());
        }

        // Transfer column rename request.
        if(viewParams.hasKey("columnRenameReq")){
            final String displayNameJSONStr = viewParams.getAsString("columnRenameReq");
            final ColumnDisplayNameContext.Builder contextBuilder = ColumnDisplayNameContext.builder();
            // columnRenameReq is a JSON object of alias to new name. Null values are skipped, and
            // a non-string value fails the String cast.
            JSONObject jsonObject = new JSONObject(displayNameJSONStr);
            for(String columnAlias : jsonObject.keySet()){
                Object displayName = jsonObject.get(columnAlias);
                if(!JSONObject.NULL.equals(displayName)) {
                    contextBuilder.ofDisplayName(columnAlias, (String) displayName);
                }
            }
            personalizeDisplayName(viewName, contextBuilder.build());
        }

        // Transfer column chooser request.
        if(viewParams.hasKey("colChooserReq") || viewParams.hasKey("colChooserHideReq")){
            final ViewColumnContext.Builder contextBuilder = ViewColumnContext.builder();

            if(viewParams.hasKey("colChooserReq")){
                final String[] visibleColumnNames = viewParams.getAsStringArray("colChooserReq");
                for(String showColumnName : visibleColumnNames) {
                    contextBuilder.show(showColumnName);
                }
            }

            // With an explicit hide list, columns named in neither list keep their original
            // visibility. Without one, every column not named in colChooserReq is hidden.
            if(viewParams.hasKey("colChooserHideReq")){
                final String[] hideColumnNames = viewParams.getAsStringArray("colChooserHideReq");
                for(String hideColumnName : hideColumnNames){
                    contextBuilder.hide(hideColumnName);
                }
            }
            else{
                contextBuilder.hideRemaining();
            }

            personalizeViewColumns(viewName, contextBuilder.build());
        }
    }
}
