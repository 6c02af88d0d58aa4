// Stand-in for XXPermissions: the builder this app calls. It checks the framework's permission
// state, asks the system for the missing ones through the activity's result registry, and calls
// back through the interceptor.
package com.hjq.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

class XXPermissions private constructor(private val context: Context) {
    private val permissions = ArrayList<String>()
    private var interceptor: IPermissionInterceptor = object : IPermissionInterceptor {}

    fun permission(vararg names: String): XXPermissions {
        names.filterNot { it in permissions }.forEach { permissions.add(it) }
        return this
    }

    fun interceptor(interceptor: IPermissionInterceptor): XXPermissions {
        this.interceptor = interceptor
        return this
    }

    fun request(callback: OnPermissionCallback?) {
        val all = permissions.toList()
        val activity = findActivity(context)
        val missing = all.filterNot { isGranted(it) }.map { systemName(it) }.distinct()
        if (missing.isEmpty()) {
            deliver(activity, all, true, callback)
            return
        }
        if (activity !is ComponentActivity || activity.isFinishing || activity.isDestroyed) {
            // Without a live activity the system cannot ask: the missing ones count as denied.
            deliver(null, all, true, callback)
            return
        }
        interceptor.launchPermissionRequest(activity, all)
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "XXPermissions#" + requestCount.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // An empty result means the system dropped the request without asking.
            deliver(activity, all, result.isEmpty(), callback)
        }
        launcher.launch(missing.toTypedArray())
    }

    private fun deliver(activity: Activity?, all: List<String>, skipRequest: Boolean, callback: OnPermissionCallback?) {
        val granted = all.filter { isGranted(it) }
        val denied = all.filterNot { isGranted(it) }
        if (granted.isNotEmpty()) {
            interceptor.grantedPermissionRequest(activity, all, granted, denied.isEmpty(), callback)
        }
        if (denied.isNotEmpty()) {
            // After the system has asked, a refusal it would not explain again is permanent.
            val doNotAskAgain = activity != null && !skipRequest && denied.any {
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, systemName(it))
            }
            interceptor.deniedPermissionRequest(activity, all, denied, doNotAskAgain, callback)
        }
        interceptor.finishPermissionRequest(activity, all, skipRequest)
    }

    private fun isGranted(permission: String): Boolean {
        // From Android 13 the system never grants WRITE_EXTERNAL_STORAGE to apps that target it;
        // saving to the album goes through MediaStore without it.
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        return ContextCompat.checkSelfPermission(context, systemName(permission)) == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        private val requestCount = AtomicInteger()

        @JvmStatic
        fun with(context: Context): XXPermissions = XXPermissions(context)

        /** Before Android 13 the media permissions are covered by READ_EXTERNAL_STORAGE. */
        private fun systemName(permission: String): String =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                (permission == Permission.READ_MEDIA_IMAGES || permission == Permission.READ_MEDIA_VIDEO)
            ) Manifest.permission.READ_EXTERNAL_STORAGE else permission

        private fun findActivity(context: Context): Activity? {
            var current: Context? = context
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }
    }
}
