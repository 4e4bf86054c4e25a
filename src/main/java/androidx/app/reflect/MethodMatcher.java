/*
 * Predicate that findMethod uses to pick a method: a candidate passes when its name equals
 * methodName exactly and TypeMatcher.isAssignable accepts paramTypes against its parameter types,
 * allowing widening, boxing and null argument types; the result is a Boolean.
 */
package androidx.app.reflect;

import java.lang.reflect.Method;

public final class MethodMatcher implements Predicate
{
    public final String methodName;

    public final Class[] paramTypes;

    public MethodMatcher(String methodName, Class[] paramTypes) {
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    @Override
    public final Object test(Object obj) {
        boolean matches = false;
        Method member = (Method) obj;
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        // The name is checked first, so parameter arrays are only fetched for same-named methods;
        // a null methodName throws NullPointerException here.
        if (this.methodName.equals(member.getName())) {
            Class[] parameterTypes = member.getParameterTypes();
            TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
            if (TypeMatcher.isAssignable(this.paramTypes, parameterTypes)) {
                matches = true;
            }
        }
        return matches;
    }
}
