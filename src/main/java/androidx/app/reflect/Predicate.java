/*
 * A test over one value that returns Object rather than boolean.
 */
package androidx.app.reflect;

public interface Predicate<T> {
    Object test(T obj);
}
