/*
 * Context helpers for screen size, unit conversion, the dialer, the clipboard, installed-app
 * lookup, network checks and the PictureSelector gallery and preview screens. Each one reads
 * system services or display metrics from the receiver on every call and keeps no state. The album
 * helper works in two steps: it requests permissions first, and only when every one is granted
 * does it build and open the picker, whose chosen items come back through the caller's lambda.
 */
package com.android.chat.rainbow.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.WindowManager

import com.android.chat.rainbow.util.CoilCropEngine
import com.android.chat.rainbow.util.CoilEngine
import com.android.chat.rainbow.util.ImageFileCompressEngine
import com.android.chat.rainbow.util.permission.PermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 获取屏幕宽度
 */
fun Context.getScreenWidth(): Int {
    // Reads the full display size in pixels via getRealSize, so areas taken by system bars are
    // counted and the value follows the current rotation.
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val defaultDisplay = wm.defaultDisplay
    val size = Point()
    defaultDisplay.getRealSize(size)
    return size.x
}

/**
 * 获取屏幕高度
 */
fun Context.getScreenHeight(): Int {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val defaultDisplay = wm.defaultDisplay
    val size = Point()
    defaultDisplay.getRealSize(size)
    return size.y
}

/**
 * 检查APP是否安装
 */
fun Context.checkPackage(packageName: String): Boolean {
    val packageManager = packageManager
    // Scans every package the package manager returns and stops at the first exact name match; an
    // empty list gives false.
    val installedPackages = packageManager.getInstalledPackages(0)
    installedPackages.forEach { info ->
        if (info.packageName == packageName) {
            return true
        }
    }
    return false
}

/**
 * 拨打电话
 */
fun Context.callPhone(phone: String) {
    // ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
    // call.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    // Needed so the dialer can also be started from a non-Activity context such as the
    // application.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}

/**
 * 复制
 */
fun Context.copyClipboard(content: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The text is written twice: through the older text property and as a plain-text ClipData with
    // no label.
    clipboard.text = content
    // 将文本内容放到系统剪贴板里。
    clipboard.setPrimaryClip(ClipData.newPlainText(null, content))
}

/**
 * dp转换成px
 */
fun Context.dp2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus
    // 0.5 is 28.
    return (dpValue * scale + 0.5f).toInt()
}


/**
 * px转换成dp
 */
fun Context.px2dp(pxValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}


/**
 * sp转换成px
 */
fun Context.sp2px(spValue: Float): Int {
    // scaledDensity includes the user's font size setting, so the same sp gives more pixels when
    // larger text is chosen.
    val fontScale = resources.displayMetrics.scaledDensity
    return (spValue * fontScale + 0.5f).toInt()
}

/**
 * px转换成sp
 */
fun Context.px2sp(pxValue: Float): Int {
    val fontScale = resources.displayMetrics.scaledDensity
    return (pxValue / fontScale + 0.5f).toInt()
}

/**
 * Opens the PictureSelector gallery after asking for media and camera permissions; selectType goes
 * straight to openGallery and selectMaxSelect caps the number of picks.
 */
fun Context.openAlbum(
    selectType: Int,
    selectMaxSelect: Int,
    isCrop: Boolean = false,
    selectData: List<LocalMedia>? = null,
    onResultData: (result: ArrayList<LocalMedia>) -> Unit
) {
    XXPermissions.with(this)
        .permission(Permission.READ_MEDIA_IMAGES)
        .permission(Permission.READ_MEDIA_VIDEO)
        .permission(Permission.CAMERA)
        .interceptor(PermissionInterceptor())
        .request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                // A partial grant opens nothing, so the caller's callback is never invoked.
                if (allGranted) {
                    PictureSelector.create(this@openAlbum)
                        .openGallery(selectType)
                        .setImageEngine(CoilEngine())
                        .setMaxSelectNum(selectMaxSelect)
                        .apply {
                            if (isCrop) setCropEngine(CoilCropEngine())
                            if (selectData != null) {
                                //设置已选数据
                                setSelectedData(selectData)
                            }
                        }
                        .setCompressEngine(ImageFileCompressEngine())
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            // The picked list goes to the caller unchanged, while a cancel reports
                            // nothing.
                            override fun onResult(result: ArrayList<LocalMedia>) {
                                onResultData.invoke(result)
                            }

                            override fun onCancel() {

                            }
                        })
                }
            }

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                super.onDenied(permissions, doNotAskAgain)
            }
        })

}

/**
 * 打开预览
 */
fun Context.openPreview(position: Int, list: List<LocalMedia>) {
    // Opens a full-screen preview starting at position, with videos playing on their own, over a
    // new ArrayList copied from the list.
    PictureSelector.create(this)
        .openPreview()
        .setImageEngine(CoilEngine())
        .isAutoVideoPlay(true)
        .setExternalPreviewEventListener(object :
            OnExternalPreviewEventListener {

            override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
                return false
            }

            override fun onPreviewDelete(position: Int) {

            }
        })
        .startActivityPreview(position, false, ArrayList(list))
}

/**
 * 检查网络是否可用
 */
fun Context.checkNetworkAvailability(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val activeNetwork = connectivityManager.activeNetwork
    // A missing active network or missing capabilities ends the check with false.
    val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) } ?: return false

    // Only the transport type decides the result: Wi-Fi, cellular or Ethernet give true, and any
    // other transport gives false.
    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}
