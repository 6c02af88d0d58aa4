// Stand-in for XXPermissions' IPermissionInterceptor: hooks around one permission request.
package com.hjq.permissions

import android.app.Activity

interface IPermissionInterceptor {

    /** The system is about to ask the user for some of [allPermissions]. */
    fun launchPermissionRequest(activity: Activity, allPermissions: List<String>) {}

    fun grantedPermissionRequest(
        activity: Activity?,
        allPermissions: List<String>,
        grantedPermissions: List<String>,
        allGranted: Boolean,
        callback: OnPermissionCallback?
    ) {
        callback?.onGranted(grantedPermissions, allGranted)
    }

    fun deniedPermissionRequest(
        activity: Activity?,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback?
    ) {
        callback?.onDenied(deniedPermissions, doNotAskAgain)
    }

    /** The request is over; [skipRequest] is true when the system did not need to ask. */
    fun finishPermissionRequest(activity: Activity?, allPermissions: List<String>, skipRequest: Boolean) {}
}
