/*
 * Exercises ReflectionUtils through the Widget and Base fixtures. The tests cover picking a
 * constructor by argument types and invoking instance, static and inherited private methods. They
 * also cover findMethod with and without the superclass walk, MemberQuery member listing, and the
 * identity of cached results.
 */
package androidx.app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;

public class ReflectionUtilsTest {

    /**
     * The private secret method lets the tests check that a lookup reaches a superclass's private
     * members.
     */
    static class Base {
        private String secret(String s) {
            return "secret " + s;
        }
    }

    static final class Widget extends Base {
        final long size;
        final String name;

        /**
         * This is the only constructor, and it is private, so newInstance must open it; the long
         * parameter is fed an int argument to test widening.
         */
        private Widget(long size, String name) {
            this.size = size;
            this.name = name;
        }

        public String describe() {
            return name + size;
        }

        /**
         * Takes a primitive int while the test passes a boxed Integer, so unboxing has to be
         * accepted.
         */
        static Integer twice(int x) {
            return 2 * x;
        }

        /**
         * Returns null so a null result can be told apart from a failed lookup.
         */
        Object nothing() {
            return null;
        }
    }

    @Test
    public void newInstanceUsesFittingPrivateConstructor() throws Exception {
        Widget widget = ReflectionUtils.newInstance(Widget.class, 5, "w");
        // The argument 5 arrives as an Integer and is stored as 5L, which shows that int-to-long
        // widening was applied.
        assertEquals(5L, widget.size);
        assertEquals("w", widget.name);
    }

    @Test
    public void newInstancePassesNullAndSentinelAsNull() throws Exception {
        // Both a bare null and a NullSentinel must match the String parameter and reach the
        // constructor as null.
        assertNull(ReflectionUtils.newInstance(Widget.class, 1, null).name);
        assertNull(ReflectionUtils.newInstance(Widget.class, 1, new NullSentinel()).name);
    }

    @Test(expected = IllegalStateException.class)
    public void newInstanceWithoutFittingConstructorFails() throws Exception {
        // The first String cannot go into the long parameter, so no constructor fits and
        // IllegalStateException is expected.
        ReflectionUtils.newInstance(Widget.class, "no", "fit");
    }

    @Test
    public void invokeMethodCallsInstanceStaticAndInheritedPrivateMethods() throws Exception {
        Widget widget = new Widget(3, "w");
        assertEquals("w3", ReflectionUtils.invokeMethod(widget, "describe", new Object[0]));
        // The Integer 4 goes to twice(int), and 2 * 4 gives 8 as an Integer, which equals the
        // boxed expected value.
        assertEquals(8, ReflectionUtils.invokeMethod(Widget.class, "twice", new Object[]{4}));
        assertEquals("secret x", ReflectionUtils.invokeMethod(widget, "secret", new Object[]{"x"}));
    }

    @Test
    public void invokeMethodFailsOnMissingMethodAndReturnsNullResult() throws Exception {
        Widget widget = new Widget(3, "w");
        try {
            ReflectionUtils.invokeMethod(widget, "missing", new Object[0]);
            fail();
        } catch (IllegalStateException e) {
            // The failure message must name the method that was asked for.
            assertTrue(e.getMessage().contains("missing"));
        }
        assertNull(ReflectionUtils.invokeMethod(widget, "nothing", new Object[0]));
    }

    @Test
    public void findMethodWalksSuperclassesOnlyWhenAsked() {
        // Passing true searches superclasses, so secret is found on Base and comes back already
        // made accessible.
        Method method = ReflectionUtils.findMethod(Widget.class, "secret", new Class[]{String.class}, true);
        assertEquals(Base.class, method.getDeclaringClass());
        assertTrue(method.isAccessible());
        try {
            // Passing false searches only Widget itself, and the error message must name Widget.
            ReflectionUtils.findMethod(Widget.class, "secret", new Class[]{String.class}, false);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains(Widget.class.getName()));
        }
    }

    @Test
    public void findMethodOnInterfaceSeesInheritedPublicMethods() {
        // On an interface, even false finds forEach, which is inherited from Iterable.
        Method method = ReflectionUtils.findMethod(List.class, "forEach", new Class[]{Consumer.class}, false);
        assertEquals(Iterable.class, method.getDeclaringClass());
    }

    @Test
    public void memberQueryListsDeclaredMembersAndCachesKeepThem() {
        // Query mode 0 lists fields, and Widget has exactly two. Mode 1 lists only methods
        // declared in Widget. Mode 2 lists constructors, and Base has one, its implicit default.
        assertEquals(2, ((Field[]) new MemberQuery(Widget.class, 0).get()).length);
        for (Method method : (Method[]) new MemberQuery(Widget.class, 1).get()) {
            assertEquals(Widget.class, method.getDeclaringClass());
        }
        assertEquals(1, ((Constructor[]) new MemberQuery(Base.class, 2).get()).length);

        // A second get with a fresh query returns the very same array, so the first computed
        // result is reused for Base.
        Method[] methods = ReflectionUtils.methodCache.get(Base.class, new MemberQuery(Base.class, 1));
        assertSame(methods, ReflectionUtils.methodCache.get(Base.class, new MemberQuery(Base.class, 1)));
        Constructor<?>[] constructors =
                ReflectionUtils.constructorCache.get(Base.class, new MemberQuery(Base.class, 2));
        assertSame(constructors, ReflectionUtils.constructorCache.get(Base.class, new MemberQuery(Base.class, 2)));
    }
}
