/*
 * Runs the confirm action only when every requested permission is granted, and passes denial to
 * the interface's default onDenied.
 */
package com.android.chat.rainbow.ui.update

import com.hjq.permissions.OnPermissionCallback

/**
 * Permission query callback
 */
class PermissionResultCallback(private val onConfirm: () -> Unit) : OnPermissionCallback {

    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        // A partial grant leaves onConfirm uncalled, just as a denial does.
        if (allGranted) {
            onConfirm()
        }
    }

    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
        super.onDenied(permissions, doNotAskAgain)
    }

}
