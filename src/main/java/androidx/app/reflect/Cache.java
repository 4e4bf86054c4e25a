/*
 * A concurrent, lazily filled map from keys to computed values.
 */
package androidx.app.reflect;

import java.util.concurrent.ConcurrentHashMap;

public final class Cache<K, V> {
    private final ConcurrentHashMap<K, V> values = new ConcurrentHashMap<>();

    public V get(K key, Supplier<V> supplier) {
        // computeIfAbsent runs the supplier at most once per key, and other callers for that key
        // wait for it, so later gets return the same stored value.
        return values.computeIfAbsent(key, k -> supplier.get());
    }
}
