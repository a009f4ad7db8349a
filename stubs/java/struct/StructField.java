// Stand-in for the JavaStruct library's struct.StructField annotation (not served by any registry).
package struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public field of a {@link StructClass}. Fields go on the wire in ascending order, whatever
 * their place in the source.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StructField {
    int order();
}
