/*
 * Holds the argument-matching rules shared by method and constructor lookup. argTypes maps
 * arguments to runtime classes, and isAssignable decides whether those classes can be passed to a
 * parameter list, using PrimitiveBoxes for boxing and unboxing and Java's widening primitive
 * conversions. xorDecode XORs a byte array with a repeating key and reads the result as UTF-8.
 * Instances only carry a kind, and toString prints kotlin.Unit for kind 1.
 */
package androidx.app.reflect;

import java.nio.charset.StandardCharsets;

public final class TypeMatcher {

    public final int kind;
    /**
     * Shared instances; only UNIT's kind changes toString.
     */
    public static final TypeMatcher ZERO;
    public static final TypeMatcher UNIT;

    public TypeMatcher(int kind) {
        this.kind = kind;
    }

    static {
        ZERO = new TypeMatcher(0);
        UNIT = new TypeMatcher(1);
    }

    /**
     * True for primitives, void included, and for the eight wrapper classes; String or Object give
     * false, so they skip the boxing step in isAssignable.
     */
    public static final boolean isBoxable(Class type) {
        xorDecode(new byte[]{}, new byte[]{});
        return type.isPrimitive() || PrimitiveBoxes.unboxMap.containsKey(type);
    }

    // A null argument type matches any parameter type.
    public static final boolean isAssignable(Class[] argTypes, Class[] paramTypes) {
        xorDecode(new byte[]{}, new byte[]{});
        xorDecode(new byte[]{}, new byte[]{});
        // Two empty lists match; otherwise the lengths must be equal, so a varargs parameter needs
        // its array passed as one argument.
        if (argTypes.length == 0 && paramTypes.length == 0) {
            return true;
        }
        if (argTypes.length != paramTypes.length) {
            return false;
        }
        for (int i = 0; i < argTypes.length; i++) {
            Class argType = argTypes[i];
            Class paramType = paramTypes[i];
            if (argType != null) {
                xorDecode(new byte[]{}, new byte[]{});
                xorDecode(new byte[]{}, new byte[]{});
                // A wrapper argument for a primitive parameter is unboxed, and a primitive
                // argument for a wrapper parameter is boxed. Example: an Integer argument against
                // an int parameter becomes int and then equals it.
                if (isBoxable(argType) && isBoxable(paramType)) {
                    if (paramType.isPrimitive() && !argType.isPrimitive()) {
                        xorDecode(new byte[]{}, new byte[]{});
                        if (!argType.isPrimitive()) {
                            Class unboxed = (Class) PrimitiveBoxes.unboxMap.get(argType);
                            if (unboxed != null) {
                                argType = unboxed;
                            }
                        }
                    }
                    if (!paramType.isPrimitive() && argType.isPrimitive()) {
                        xorDecode(new byte[]{}, new byte[]{});
                        if (argType.isPrimitive()) {
                            Class boxed = (Class) PrimitiveBoxes.boxMap.get(argType);
                            if (boxed != null) {
                                argType = boxed;
                            }
                        }
                    }
                }
                boolean isAssignable;
                // Equal types match; primitive types then follow the widening table, a primitive
                // argument never matches a reference parameter at this point, and reference types
                // use isAssignableFrom. Example: Integer against long is unboxed to int, and int
                // widens to long, so it matches.
                if (!argType.equals(paramType)) {
                    if (argType.isPrimitive()) {
                        if (paramType.isPrimitive()) {
                            // widening primitive conversions
                            if (!argType.equals(byte.class) && !argType.equals(char.class)) {
                                if (argType.equals(short.class)) {
                                    isAssignable = paramType.equals(int.class) || paramType.equals(long.class)
                                            || paramType.equals(float.class) || paramType.equals(double.class);
                                } else if (argType.equals(int.class)) {
                                    isAssignable = paramType.equals(long.class) || paramType.equals(float.class)
                                            || paramType.equals(double.class);
                                } else if (argType.equals(long.class)) {
                                    isAssignable = paramType.equals(float.class) || paramType.equals(double.class);
                                } else if (argType.equals(float.class)) {
                                    isAssignable = paramType.equals(double.class);
                                } else {
                                    // boolean and double reach here and widen to nothing.
                                    isAssignable = false;
                                }
                            } else {
                                // byte also widens to short, while char widens only to int, long,
                                // float or double.
                                isAssignable = paramType.equals(short.class) && argType.equals(byte.class)
                                        || paramType.equals(int.class)
                                        || paramType.equals(long.class) || paramType.equals(float.class)
                                        || paramType.equals(double.class);
                            }
                        } else {
                            isAssignable = false;
                        }
                    } else {
                        isAssignable = paramType.isAssignableFrom(argType);
                    }
                } else {
                    isAssignable = true;
                }
                if (!isAssignable) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null element and a NullSentinel both give a null type, which isAssignable treats as
     * matching anything; only a sentinel sets the flag that makes callers copy the arguments.
     * Primitive values arrive boxed, so the types are wrapper classes.
     */
    public static final ArgTypes argTypes(Object... argsOrNull) {
        xorDecode(new byte[]{}, new byte[]{});
        int length = argsOrNull.length;
        Class[] types = new Class[length];
        boolean hasSentinel = false;
        for (int i = 0; i < length; i++) {
            Object arg = argsOrNull[i];
            Class type = null;
            if (arg != null) {
                if (arg instanceof NullSentinel) {
                    hasSentinel = true;
                } else {
                    type = arg.getClass();
                }
            }
            types[i] = type;
        }
        return new ArgTypes<>(types, hasSentinel);
    }

    public static String xorDecode(byte[] data, byte[] key)  {
        int keyLength = key.length;
        int j = 0;
        for (int i = 0; i < data.length; ++i) {
            if (j >= keyLength) {
                j = 0;
            }
            // Works in place, so the caller's data array is changed; the key index wraps around to
            // repeat the key, and an empty key with non-empty data throws
            // ArrayIndexOutOfBoundsException.
            data[i] = (byte) (data[i] ^ key[j]);
            j++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }
}
