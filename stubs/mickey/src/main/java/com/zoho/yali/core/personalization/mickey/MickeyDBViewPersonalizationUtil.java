package com.zoho.yali.core.personalization.mickey;

import com.zoho.yali.core.auth.UserInfoUtil;
import com.zoho.yali.core.exception.YException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the database's personalization table, kept in memory: one string per account,
 * org, view and key.
 */
public final class MickeyDBViewPersonalizationUtil {

    private static final MickeyDBViewPersonalizationUtil INSTANCE = new MickeyDBViewPersonalizationUtil();

    private final Map<List<Object>, String> rows = new ConcurrentHashMap<>();

    public static MickeyDBViewPersonalizationUtil get() {
        return INSTANCE;
    }

    /**
     * Stores the context's string (its JSON) under the key, replacing an earlier value.
     */
    public void personalize(String viewName, long accountID, long orgID, String key, Object context) throws YException {
        rows.put(List.of(accountID, orgID, viewName, key), context.toString());
    }

    /**
     * The signed-in user's stored string, or null.
     */
    public static String getPersonalizedString(String viewName, String key) {
        return INSTANCE.rows.get(List.of(UserInfoUtil.getAccountID(), UserInfoUtil.getOrgID(), viewName, key));
    }

    /**
     * Removes what the signed-in user stored under the key, in every view.
     */
    public void evict(String key) {
        rows.keySet().removeIf(row -> row.equals(List.of(UserInfoUtil.getAccountID(), UserInfoUtil.getOrgID(), row.get(2), key)));
    }
}
