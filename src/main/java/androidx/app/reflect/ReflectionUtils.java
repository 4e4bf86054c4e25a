/*
 * Finds and calls methods and constructors by name and runtime argument types. invokeMethod and
 * newInstance both turn arguments into a type array with TypeMatcher.argTypes, search cached
 * member arrays for the first member that TypeMatcher.isAssignable accepts, make it accessible,
 * swap NullSentinel arguments for null and invoke it. When nothing matches, an
 * IllegalStateException names the class, the member name and each argument type.
 */
package androidx.app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ReflectionUtils
{
    /**
     * Per-class method arrays, loaded through a MemberQuery of kind 1 and shared by every
     * findMethod call.
     */
    public static final Cache<Class<?>, Method[]> methodCache = new Cache<>();

    /**
     * Per-class constructor arrays, loaded through a MemberQuery of kind 2.
     */
    public static final Cache<Class<?>, Constructor<?>[]> constructorCache = new Cache<>();

    public static final Cache<Class<?>, Field[]> fieldCache = new Cache<>();

    /**
     * args must not be null, since its length is read; a null element or a NullSentinel matches
     * any parameter. Example: invokeMethod(list, "add", new Object[]{5}) yields types [Integer],
     * which can match add(int) by unboxing or add(Object) by assignability, whichever is listed
     * first.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        Object[] newArgs = args;
        ArgTypes argTypes = TypeMatcher.argTypes(args);
        Class[] types = (Class[]) argTypes.first;
        boolean hasSentinel = (Boolean) argTypes.second;
        Class<?> clazz = target instanceof Class ? (Class) target : target.getClass();
        Method method = findMethod(clazz, methodName, types, true);
        if (hasSentinel) {
            // Null sentinels only carry type information; the call gets real nulls.
            int length = args.length;
            // The copy leaves the caller's array unchanged.
            newArgs = new Object[length];
            for (int i = 0; i < length; i++) {
                Object it = args[i];
                if (it == null || it instanceof NullSentinel) {
                    it = null;
                }
                newArgs[i] = it;
            }
        }
        // Static methods get a null receiver, so a Class target works for them; exceptions thrown
        // by the method itself arrive wrapped in InvocationTargetException.
        return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, newArgs);
    }

    /**
     * Returns the first matching method in the order reflection lists them, checking target before
     * its superclasses, so a subclass method wins over a superclass one; among overloads in one
     * class the first listed wins, not the most specific.
     */
    public static final Method findMethod(Class<?> target, String methodName, Class<?>[] paramTypes,
                                          boolean searchSupers) {
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        MethodMatcher matcher = new MethodMatcher(methodName, paramTypes);
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        Class clazz = target;
        Method method;
        Class superclass;
        // The loop ends after a match, after one class when searchSupers is false, or after
        // Object, whose superclass is null.
        do {
            TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
            MemberQuery query = new MemberQuery(clazz, 1);
            Method[] methods = methodCache.get(clazz, query);
            method = null;
            Method found = null;
            for (Method candidate : methods) {
                if ((Boolean) matcher.test(candidate)) {
                    found = candidate;
                    break;
                }
            }
            if (found != null) {
                // Lets private and package-private methods be invoked; the runtime can refuse this
                // with an exception.
                found.setAccessible(true);
                method = found;
                break;
            }
            if (!searchSupers) {
                break;
            }
            superclass = clazz.getSuperclass();
            if (superclass != null) {
                clazz = superclass;
            }
        } while (superclass != null);
        if (method == null) {
            // The message gives the class, the searchSupers flag, the method name and each
            // argument type by index, with separate text for null types and for an empty list.
            StringBuilder builder = new StringBuilder();
            builder.append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}) + target.getName()
                    + TypeMatcher.xorDecode(new byte[]{}, new byte[]{}) + searchSupers + "\n");
            builder.append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}) + methodName
                    + TypeMatcher.xorDecode(new byte[]{}, new byte[]{}));
            builder.append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}));
            if (paramTypes.length != 0) {
                int index = 0;
                for (Class<?> paramType : paramTypes) {
                    builder.append(new StringBuilder()
                            .append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}))
                            .append(index)
                            .append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}))
                            .append(paramType != null ? paramType.getName()
                                    : TypeMatcher.xorDecode(new byte[]{}, new byte[]{})).toString());
                    index++;
                }
            } else {
                builder.append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}));
            }
            String message = builder.toString();
            TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
            throw new IllegalStateException(message);
        }
        return method;
    }

    /**
     * initArgs must not be a null array, since argTypes reads its length. Only constructors
     * declared by target itself are searched, and a wrapper argument can fill a primitive
     * parameter through unboxing.
     */
    public static final <T> T newInstance(Class<T> target, Object... initArgs) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        Object[] newArgs = initArgs;
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        ArgTypes argTypes = TypeMatcher.argTypes(initArgs);
        Class[] types = (Class[]) argTypes.first;
        boolean hasSentinel = (Boolean) argTypes.second;
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        // Kind 3 builds the argument-type predicate and kind 2 the constructor lister, since get()
        // treats any kind other than 0 or 1 as constructors. Example:
        // newInstance(StringBuilder.class, "a") gives types [String] and can match
        // StringBuilder(String) or StringBuilder(CharSequence), whichever is listed first.
        MemberQuery matcher = new MemberQuery(types, 3);
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        MemberQuery query = new MemberQuery(target, 2);
        Constructor[] constructors = ReflectionUtils.constructorCache.get(target, query);
        Constructor constructor = null;
        for (Constructor candidate : constructors) {
            if ((Boolean) matcher.test(candidate)) {
                constructor = candidate;
                break;
            }
        }
        if (constructor != null) {
            // Makes private constructors usable as well.
            constructor.setAccessible(true);
        }
        if (constructor == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}) + target.getName() + "\n");
            builder.append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}));
            if (types.length != 0) {
                int index = 0;
                for (Class paramType : types) {
                    builder.append(new StringBuilder()
                            .append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}))
                            .append(index)
                            .append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}))
                            .append(paramType != null ? paramType.getName()
                                    : TypeMatcher.xorDecode(new byte[]{}, new byte[]{})).toString());
                    index++;
                }
            } else {
                builder.append(TypeMatcher.xorDecode(new byte[]{}, new byte[]{}));
            }
            String message = builder.toString();
            TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
            throw new IllegalStateException(message);
        }
        if (hasSentinel) {
            // Null sentinels only carry type information; the constructor gets real nulls.
            int length = initArgs.length;
            // The copy leaves the caller's array unchanged.
            newArgs = new Object[length];
            for (int i = 0; i < length; i++) {
                Object it = initArgs[i];
                if (it == null || it instanceof NullSentinel) {
                    it = null;
                }
                newArgs[i] = it;
            }
        }
        // The unchecked cast holds because the constructor was taken from target.
        return (T) constructor.newInstance(newArgs);
    }
}
