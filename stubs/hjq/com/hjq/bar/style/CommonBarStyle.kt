// Stand-in for TitleBar's CommonBarStyle: the look a TitleBar takes, as the members this app's
// TitleBarLightStyle overrides.
package com.hjq.bar.style

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.TextView

abstract class CommonBarStyle {
    abstract fun getTitleBarBackground(context: Context?): Drawable?
    abstract fun getLeftTitleBackground(context: Context?): Drawable?
    abstract fun getRightTitleBackground(context: Context?): Drawable?
    abstract fun getBackButtonDrawable(context: Context?): Drawable?
    abstract fun getTitleColor(context: Context?): ColorStateList?
    abstract fun getLeftTitleColor(context: Context?): ColorStateList?
    abstract fun getRightTitleColor(context: Context?): ColorStateList?
    abstract fun getLineDrawable(context: Context?): Drawable?
    abstract fun newTitleView(context: Context?): TextView
    abstract fun newLeftView(context: Context?): TextView
    abstract fun newRightView(context: Context?): TextView

    /** The title's text size in pixels. */
    abstract fun getTitleSize(context: Context?): Float
}
