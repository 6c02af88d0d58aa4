/*
 * Requests storage and media-image permissions and, when all are granted, captures the activity's
 * content view as a bitmap and saves it to the album. The grant callback shows the progress
 * dialog, hides extra views through the view model, then on the main dispatcher waits, captures,
 * toasts the result, restores the views and dismisses the dialog. A partial grant does nothing,
 * and a denial falls through to the callback's default handling.
 */
package com.android.chat.rainbow.ui.main.profile.qrcode

import androidx.lifecycle.lifecycleScope
import com.android.chat.rainbow.util.SaveUtils
import com.android.chat.rainbow.util.permission.PermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class MyQrCodePermissionAction(private val activity: MyQrCodeActivity) : () -> Unit {
    override fun invoke() {
        XXPermissions.with(activity)
            .permission(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_IMAGES"
            )
            .interceptor(PermissionInterceptor())
            .request(object : OnPermissionCallback {
                override fun onGranted(
                    permissions: MutableList<String>,
                    allGranted: Boolean
                ) {
                    // Saving needs every listed permission, so allGranted gates the whole capture.
                    if (allGranted) {
                        activity.progressDialog?.show()
                        activity.viewModel.setShowView(false)
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            // Give the UI time to hide the extra views before capturing
                            delay(200)
                            // contentView must be non-null here or the coroutine throws; capturing
                            // after the delay keeps the hidden views out of the image.
                            val bitmap = activity.getBitmap(activity.contentView!!)
                            if (SaveUtils.saveBitmapToAlbum(activity, bitmap)) {
                                Toaster.show("保存成功")
                            } else {
                                Toaster.show("保存失败")
                            }
                            // Runs whatever the save result, so a failed save still brings the
                            // views back and closes the dialog.
                            activity.viewModel.setShowView(true)
                            activity.progressDialog?.dismiss()
                        }
                    }
                }

                override fun onDenied(
                    permissions: MutableList<String>,
                    doNotAskAgain: Boolean
                ) {
                    super.onDenied(permissions, doNotAskAgain)
                }
            })
    }
}
