/*
 * Flattens an object into a map of text values by reflection; PhoneInfoMap merges the result into
 * its request fields.
 */
package com.zenrotor.sdkmaster.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class MapUtil {

    /**
     * The object's own non-static fields as name to text; null fields are left out.
     */
    public static Map<String, String> format(Object obj) {
        Map<String, String> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        // getDeclaredFields covers only the runtime class's own fields; fields inherited from
        // superclasses are not included.
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // setAccessible lets private fields be read; a field that still cannot be read is
            // printed and skipped.
            field.setAccessible(true);
            try {
                Object value = field.get(obj);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
