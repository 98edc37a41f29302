/*
 * Stand-in for EasyPermission's success annotation (easypermission.davidinchina.com.easylibrary),
 * which no registry serves: marks the method run when the permissions of a request code are granted.
 */
package easypermission.davidinchina.com.easylibrary.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnEasyPermissionSuccess {
    int value();
}
