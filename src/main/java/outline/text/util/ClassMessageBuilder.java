package outline.text.util;

/**
 * Builds the message of a module API read before its init: the prefix, the class name, then the
 * suffix.
 */
public final class ClassMessageBuilder {

    public static String build(Class<?> cls, StringBuilder prefix, String suffix) {
        return prefix.append(cls.getName()).append(suffix).toString();
    }
}
