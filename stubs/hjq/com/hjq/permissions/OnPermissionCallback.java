// Stand-in for XXPermissions' OnPermissionCallback: a Java interface, so Kotlin callers may
// override onGranted/onDenied with List<String> or MutableList<String>.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the permissions that are granted; allGranted is true when none was refused. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Called with the refused permissions; doNotAskAgain is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
