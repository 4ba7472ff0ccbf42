package support;

import java.lang.reflect.Field;

/** A screen's own field, read as the program holds it (the forms keep their components private). */
public class Screen {

    public static Object field(Object o, String name) throws Exception {
        // Only fields declared on the object's exact runtime class are found, not inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
