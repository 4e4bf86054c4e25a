/*
 * Generic no-argument value source; MemberQuery implements it raw, so its member arrays come back
 * as Object.
 */
package androidx.app.reflect;

public interface Supplier<T> {
    T get();
}
