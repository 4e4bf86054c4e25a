/*
 * Drives ReflectionUtils against a small Dog/Animal pair: it builds a Dog through its private
 * constructor, calls an instance method, then a static method through the class object. It then
 * shows that naming an absent method throws IllegalStateException.
 */
import androidx.app.reflect.ReflectionUtils;

public class Example {
    static class Animal {
        private String sound() {
            return "...";
        }
    }

    static class Dog extends Animal {
        private final String name;

        private Dog(String name) {
            this.name = name;
        }

        public String greet(String other) {
            return name + " greets " + other;
        }

        public static Integer legs() {
            return 4;
        }
    }

    public static void main(String[] args) throws Exception {
        Dog dog = ReflectionUtils.newInstance(Dog.class, "Rex");
        System.out.println(ReflectionUtils.invokeMethod(dog, "greet", new Object[]{"Tom"}));
        System.out.println("legs: " + ReflectionUtils.invokeMethod(Dog.class, "legs", new Object[0]));
        // sound is private and declared in Animal, so the lookup has to reach the superclass; this
        // prints "sound: ...".
        System.out.println("sound: " + ReflectionUtils.invokeMethod(dog, "sound", new Object[0]));
        try {
            ReflectionUtils.invokeMethod(dog, "fly", new Object[0]);
        } catch (IllegalStateException e) {
            System.out.println("no method fly: IllegalStateException");
        }
    }
}
