// Stand-in for TitleBar's TitleBarSupport: the resource helper this app calls.
package com.hjq.bar

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object TitleBarSupport {

    @JvmStatic
    fun getDrawable(context: Context?, id: Int): Drawable =
        ContextCompat.getDrawable(requireNotNull(context), id) ?: throw IllegalArgumentException("No drawable $id")
}
