/*
 * Marker passed as an argument in place of null: argTypes gives it a null type, which matches any
 * parameter, and invokeMethod and newInstance swap it for a real null before calling.
 */
package androidx.app.reflect;

public final class NullSentinel<T> {
    @Override
    public final boolean equals(Object thatObj) {
        if (this == thatObj) {
            return true;
        }

        if (!(thatObj instanceof NullSentinel)) {
            return false;
        }

        if (!MemberHelper.isSame(null, null)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final String toString() {
        return TypeMatcher.xorDecode((byte[]) new byte[]{}, (byte[]) new byte[]{}) + "null)";
    }
}
