/*
 * Two-way lookup between the eight primitive classes and their wrapper classes, used by
 * TypeMatcher to box or unbox an argument type before comparing it with a parameter type.
 */
package androidx.app.reflect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PrimitiveBoxes {
    // wrapper class -> primitive class
    public static final LinkedHashMap unboxMap;

    // primitive class -> wrapper class
    public static final LinkedHashMap boxMap;

    static {
        unboxMap = new LinkedHashMap<>();
        boxMap = new LinkedHashMap<>();
        boxMap.put(boolean.class, Boolean.class);
        boxMap.put(byte.class, Byte.class);
        boxMap.put(char.class, Character.class);
        boxMap.put(double.class, Double.class);
        boxMap.put(float.class, Float.class);
        boxMap.put(int.class, Integer.class);
        boxMap.put(long.class, Long.class);
        boxMap.put(short.class, Short.class);
        // unboxMap is built by inverting boxMap, so the two stay consistent; void appears in
        // neither, so a lookup for it returns null.
        for (Map.Entry entry : (Set<Map.Entry>) boxMap.entrySet()) {
            unboxMap.put(entry.getValue(), entry.getKey());
        }
    }
}
