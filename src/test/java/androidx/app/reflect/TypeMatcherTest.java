/*
 * Checks the TypeMatcher assignability rules, the name and parameter matching of MethodMatcher and
 * MemberQuery, argument type extraction, and NullSentinel equality.
 */
package androidx.app.reflect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TypeMatcherTest {

    @Test
    public void isAssignableBoxesWidensAndRespectsSubtypes() {
        // The first array holds argument types and the second holds parameter types. Boxing and
        // unboxing both pass, int widens to long but long never narrows to int, and null fits even
        // a primitive. A length mismatch fails, and String fits Object but not the reverse.
        assertTrue(TypeMatcher.isAssignable(new Class[]{Integer.class}, new Class[]{int.class}));
        assertTrue(TypeMatcher.isAssignable(new Class[]{int.class}, new Class[]{Integer.class}));
        assertTrue(TypeMatcher.isAssignable(new Class[]{Integer.class}, new Class[]{long.class}));
        assertFalse(TypeMatcher.isAssignable(new Class[]{long.class}, new Class[]{int.class}));
        assertTrue(TypeMatcher.isAssignable(new Class[]{null}, new Class[]{int.class}));
        assertFalse(TypeMatcher.isAssignable(new Class[]{String.class}, new Class[0]));
        assertTrue(TypeMatcher.isAssignable(new Class[]{String.class}, new Class[]{Object.class}));
        assertFalse(TypeMatcher.isAssignable(new Class[]{Object.class}, new Class[]{String.class}));
    }

    @Test
    public void matchersCheckNameAndParameterTypes() throws Exception {
        // Matches by name and by argument types: indexOf(int) accepts Integer, while a different
        // name or indexOf(String) fails. Results are Booleans because Predicate returns Object.
        MethodMatcher matcher = new MethodMatcher("indexOf", new Class[]{Integer.class});
        assertEquals(true, matcher.test(String.class.getMethod("indexOf", int.class)));
        assertEquals(false, matcher.test(String.class.getMethod("lastIndexOf", int.class)));
        assertEquals(false, matcher.test(String.class.getMethod("indexOf", String.class)));

        // Mode 3 with an argument type array matches constructors: StringBuilder(String) fits,
        // StringBuilder(int) does not.
        MemberQuery query = new MemberQuery(new Class[]{String.class}, 3);
        assertEquals(true, query.test(StringBuilder.class.getConstructor(String.class)));
        assertEquals(false, query.test(StringBuilder.class.getConstructor(int.class)));
    }

    @Test
    public void argTypesReportsTypesAndSentinels() {
        // A bare null yields a null type with the flag false, while a NullSentinel yields a null
        // type with the flag true.
        ArgTypes types = TypeMatcher.argTypes("s", null);
        assertArrayEquals(new Class[]{String.class, null}, (Class[]) types.first);
        assertEquals(false, types.second);
        types = TypeMatcher.argTypes(new NullSentinel());
        assertArrayEquals(new Class[]{null}, (Class[]) types.first);
        assertEquals(true, types.second);
    }

    @Test
    public void nullSentinelEqualsOnlyAnotherSentinel() {
        // Any two sentinels are equal, but a sentinel never equals null.
        assertEquals(new NullSentinel(), new NullSentinel());
        assertNotEquals(new NullSentinel(), null);
    }
}
