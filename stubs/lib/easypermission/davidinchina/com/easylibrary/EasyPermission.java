/*
 * Stand-in for EasyPermission (easypermission.davidinchina.com.easylibrary), which no registry
 * serves: calls the target's method annotated with a request's code, @OnEasyPermissionSuccess when
 * every permission of the result is granted, else @OnEasyPermissionFailed.
 */
package easypermission.davidinchina.com.easylibrary;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import easypermission.davidinchina.com.easylibrary.annotation.OnEasyPermissionFailed;
import easypermission.davidinchina.com.easylibrary.annotation.OnEasyPermissionSuccess;

import java.lang.reflect.Method;

public class EasyPermission {

    private final Activity activity;
    private int code;

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission code(int code) {
        this.code = code;
        return this;
    }

    /** The callers name no permission, so there is nothing to ask the user: the request succeeds. */
    public void request() {
        handleResult(activity, code, new String[0], new int[0]);
    }

    public static void handleResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        for (Method method : target.getClass().getDeclaredMethods()) {
            OnEasyPermissionSuccess success = method.getAnnotation(OnEasyPermissionSuccess.class);
            OnEasyPermissionFailed failed = method.getAnnotation(OnEasyPermissionFailed.class);
            if ((granted && success != null && success.value() == requestCode)
                    || (!granted && failed != null && failed.value() == requestCode)) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    Log.e("EasyPermission", String.valueOf(e.getMessage()));
                }
            }
        }
    }
}
