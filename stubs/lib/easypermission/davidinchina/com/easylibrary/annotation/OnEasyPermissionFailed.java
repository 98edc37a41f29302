/*
 * Stand-in for EasyPermission's failure annotation (easypermission.davidinchina.com.easylibrary),
 * which no registry serves: marks the method run when a permission of a request code is refused.
 */
package easypermission.davidinchina.com.easylibrary.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnEasyPermissionFailed {
    int value();
}
