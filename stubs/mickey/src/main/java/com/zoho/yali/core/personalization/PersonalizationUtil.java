package com.zoho.yali.core.personalization;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import com.zoho.yali.core.auth.UserInfoUtil;
import com.zoho.yali.core.personalization.mickey.MickeyDBViewPersonalizationUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the application's personalization settings and cache. A view is personalizable
 * when the settings (application.conf, overridable by system properties) hold
 * views.&lt;view&gt;.personalizable = true.
 */
public final class PersonalizationUtil {

    private static final String TRANSIENT = "transient-";

    public static boolean isPersonalizable(String viewName) {
        Config config = ConfigFactory.load();
        String path = "views." + viewName + ".personalizable";
        return config.hasPath(path) && config.getBoolean(path);
    }

    /**
     * For the signed-in user, removes what is stored under key in every view and the cached
     * transient values of key, and clears the other cached values that are not transient.
     */
    public static void evictForKey(String key) {
        MickeyDBViewPersonalizationUtil.get().evict(key);
        CacheStore.VALUES.keySet().removeIf(cacheKey -> CacheStore.ofUser(cacheKey)
                && (cacheKey.get(3).equals(TRANSIENT + key) || !((String) cacheKey.get(3)).startsWith(TRANSIENT)));
    }

    /**
     * Stand-in for the application's cache: values in memory per signed-in user, view and key.
     */
    public static final class CacheStore {

        private static final Map<List<Object>, Object> VALUES = new ConcurrentHashMap<>();

        private static List<Object> cacheKey(String viewName, String key) {
            return List.of(UserInfoUtil.getAccountID(), UserInfoUtil.getOrgID(), viewName, key);
        }

        private static boolean ofUser(List<Object> cacheKey) {
            return cacheKey.subList(0, 2).equals(List.of(UserInfoUtil.getAccountID(), UserInfoUtil.getOrgID()));
        }

        public static boolean isCached(String viewName, String key) {
            return VALUES.containsKey(cacheKey(viewName, key));
        }

        public static Object getCachedValue(String viewName, String key) {
            return VALUES.get(cacheKey(viewName, key));
        }

        public static void cache(String viewName, String key, Object value) {
            VALUES.put(cacheKey(viewName, key), value);
        }

        public static void clearCache(String viewName, String key) {
            VALUES.remove(cacheKey(viewName, key));
        }
    }
}
