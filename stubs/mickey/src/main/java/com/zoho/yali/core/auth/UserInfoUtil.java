package com.zoho.yali.core.auth;

/**
 * Stand-in for the application's sign-in: the signed-in user's IDs come from the system
 * properties accountID and orgID, 1 when unset.
 */
public final class UserInfoUtil {

    public static long getAccountID() {
        return Long.getLong("accountID", 1);
    }

    public static long getOrgID() {
        return Long.getLong("orgID", 1);
    }
}
