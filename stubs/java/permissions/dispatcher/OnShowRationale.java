/* Stand-in for PermissionsDispatcher (permissions.dispatcher, not served by any registry): the annotation its
 * processor reads; the processor stays off, the generated *PermissionsDispatcher classes are in the repo. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
