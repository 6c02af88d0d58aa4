// Stand-in for XXPermissions' Permission: the permission names this app uses.
package com.hjq.permissions

object Permission {
    const val CAMERA = "android.permission.CAMERA"
    const val READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES"
    const val READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO"
    const val WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"
}
