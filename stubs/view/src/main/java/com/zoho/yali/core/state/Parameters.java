package com.zoho.yali.core.state;

import java.util.Map;

/**
 * Stand-in for the application's request parameters: each name with its values, the way a
 * servlet gives them.
 */
public class Parameters {

    private final Map<String, String[]> values;

    public Parameters(Map<String, String[]> values) {
        this.values = values;
    }

    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    public String getAsString(String name) {
        return values.get(name)[0];
    }

    public String[] getAsStringArray(String name) {
        return values.get(name);
    }
}
