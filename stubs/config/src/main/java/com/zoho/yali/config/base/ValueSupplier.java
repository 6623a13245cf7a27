package com.zoho.yali.config.base;

import java.util.Map;

/**
 * Stand-in for the application's interface that it calls to supply a config value.
 */
public interface ValueSupplier<T, R> {

    R getValue(T value, Map<String, Object> params);
}
