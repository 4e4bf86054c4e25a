/*
 * Plays two roles depending on which method is called. As a supplier, get() lists a class's
 * declared fields, methods or constructors, chosen by kind, and ReflectionUtils passes it to
 * Cache.get alongside the class key. As a predicate, test() reads target as an array of argument
 * types and accepts a constructor whose parameters TypeMatcher.isAssignable allows. Each role
 * needs a different target (a Class versus a Class[]), so an instance is built for one role only,
 * as newInstance does with kinds 3 and 2.
 */
package androidx.app.reflect;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class MemberQuery implements Supplier, Predicate
{
    /**
     * Selects what get() lists; test() ignores it.
     */
    public final int kind;

    /**
     * A Class when get() is used, a Class[] of argument types when test() is used.
     */
    public final Serializable target;

    public MemberQuery(Serializable target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object test(Object obj) {
        // Unchecked casts: obj must be a Constructor and target a Class[], or a ClassCastException
        // results; the result is a Boolean.
        Constructor constructor = (Constructor) obj;
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        Class[] parameterTypes = constructor.getParameterTypes();
        TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
        return TypeMatcher.isAssignable((Class[]) this.target, parameterTypes);
    }

    // kind 0 lists fields, kind 1 methods, any other kind constructors
    @Override
    public Object get() {
        switch (this.kind) {
            case 0: {
                TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
                Field[] declaredFields = ((Class) target).getDeclaredFields();
                TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
                return declaredFields;
            }
            case 1: {
                TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
                Class clazz = (Class) target;
                Method[] methodArr;
                // Interfaces use getMethods so that members of superinterfaces are included,
                // because findMethod's superclass walk stops at once for an interface (its
                // getSuperclass is null); classes list their own methods, private ones included,
                // and rely on that walk for inherited ones.
                if (clazz.isInterface()) {
                    methodArr = clazz.getMethods();
                    MemberHelper.checkNotNull(methodArr);
                } else {
                    methodArr = clazz.getDeclaredMethods();
                    MemberHelper.checkNotNull(methodArr);
                }
                return methodArr;
            }
            default: {
                TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
                Constructor[] declaredConstructors = ((Class) target).getDeclaredConstructors();
                TypeMatcher.xorDecode(new byte[]{}, new byte[]{});
                return declaredConstructors;
            }
        }
    }
}
