/*
 * An immutable pair of two values of independent types.
 */
package androidx.app.reflect;

public final class ArgTypes<A, B> {
    public final A first;

    public final B second;

    public ArgTypes(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
