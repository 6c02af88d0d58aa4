/*
 * Follows a permission request from start to finish and keeps the explanation popup in
 * popupWindow. launchPermissionRequest builds the popup, stores it and posts its showing to the
 * decor view. finishPermissionRequest dismisses the popup and clears the field, which also cancels
 * a posted show that has not run yet. deniedPermissionRequest runs separately for refusals. It
 * shows a toast, or an alert that links to the system settings page when doNotAskAgain is true and
 * the activity is still open.
 */
package com.android.chat.rainbow.util.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.android.chat.rainbow.R
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.toast.Toaster

/**
 * While the system asks for permissions, a popup at the top of the screen says what they are
 * for; a refusal is explained afterwards (with a way to the app's settings page when the system
 * will not ask again).
 */
class PermissionInterceptor : IPermissionInterceptor {
    /**
     * The popup for the request in progress. A newer request overwrites the reference, and the
     * field is null once a request has finished.
     */
    private var popupWindow: PopupWindow? = null

    override fun launchPermissionRequest(activity: Activity, allPermissions: List<String>) {
        val decorView = activity.window.decorView as ViewGroup
        // The layout is inflated against the decor view for its layout params but not attached to
        // it (attachToRoot is false); the PopupWindow hosts it instead.
        val contentView = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, decorView, false)
        contentView.findViewById<TextView>(R.id.tv_permission_description_message)!!.text =
            activity.getString(R.string.common_permission_description_title) +
                activity.getString(R.string.common_permission_colon) +
                PermissionNameConvert.getPermissionNames(activity, allPermissions)
        val popup = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow = popup
        // Shown once the window can take it, unless the request has already finished by then.
        decorView.post {
            // The identity check against the captured popup skips this show if
            // finishPermissionRequest cleared the field or a newer request replaced it. A null
            // window token means the window is not attached yet.
            if (popupWindow === popup && !activity.isFinishing && decorView.windowToken != null) {
                popup.showAtLocation(decorView, Gravity.TOP, 0, 0)
            }
        }
    }

    override fun deniedPermissionRequest(
        activity: Activity?,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback?
    ) {
        super.deniedPermissionRequest(activity, allPermissions, deniedPermissions, doNotAskAgain, callback)
        val context = activity ?: return
        val names = PermissionNameConvert.getPermissionNames(context, deniedPermissions)
        // A toast naming the denied permissions is used when the system can still ask again or
        // when the activity is finishing and can no longer host a dialog.
        if (!doNotAskAgain || context.isFinishing) {
            Toaster.show(context.getString(R.string.common_permission_fail_assign_hint, names))
            return
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.common_permission_alert)
            .setMessage(context.getString(R.string.common_permission_manual_assign_fail_hint, names))
            .setPositiveButton(R.string.common_permission_goto_setting_page) { _, _ ->
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                )
            }
            .setNegativeButton(R.string.common_permission_denied, null)
            .show()
    }

    override fun finishPermissionRequest(activity: Activity?, allPermissions: List<String>, skipRequest: Boolean) {
        // Clearing the field also turns a still-pending posted show in launchPermissionRequest
        // into a no-op.
        popupWindow?.dismiss()
        popupWindow = null
    }
}
