/*
 * Static wrappers over Objects for null checks and null-safe equality.
 */
package androidx.app.reflect;

import java.util.Objects;

public final class MemberHelper {
    public static void checkNotNull(Object value) {
        // Throws NullPointerException when value is null.
        Objects.requireNonNull(value);
    }

    public static boolean isSame(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
