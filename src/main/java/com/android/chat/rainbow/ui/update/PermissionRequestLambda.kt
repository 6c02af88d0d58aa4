/*
 * Invoking this object asks for the storage write permission through XXPermissions with a
 * PermissionInterceptor attached, and PermissionResultCallback runs onConfirm only once that
 * permission is granted.
 */
package com.android.chat.rainbow.ui.update

import android.content.Context
import com.android.chat.rainbow.util.permission.PermissionInterceptor
import com.hjq.permissions.XXPermissions

/**
 * Requests storage write permission and confirms once it is granted
 */
class PermissionRequestLambda(private val ctx: Context, private val onConfirm: () -> Unit): () -> Unit {

    override fun invoke() {
        // A new request and a new callback are built on every call, and each carries the same
        // onConfirm.
        XXPermissions.with(ctx)
            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
            .interceptor(PermissionInterceptor())
            .request(PermissionResultCallback(onConfirm))
    }

}
