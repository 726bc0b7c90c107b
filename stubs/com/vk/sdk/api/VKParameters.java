// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): request parameters.
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class VKParameters extends LinkedHashMap<String, Object> {

    public static VKParameters from(Object... args) {
        VKParameters result = new VKParameters();
        for (int i = 0; i + 1 < args.length; i += 2) {
            result.put(String.valueOf(args[i]), args[i + 1]);
        }
        return result;
    }

    String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value).trim();
    }

    long getLong(String key, long byDefault) {
        String value = getString(key);
        return value == null || value.isEmpty() ? byDefault : Long.parseLong(value);
    }
}
