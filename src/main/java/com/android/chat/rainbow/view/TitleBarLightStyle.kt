/*
 * Gives a title bar from the com.hjq.bar library a light look by overriding CommonBarStyle hooks.
 * It sets a transparent bar, transparent left and right item backgrounds in every state, the app's
 * back icon, dark grey text at 17sp and a light grey divider line. Title and side views are
 * AppCompatTextView instances. The class is open, so a subclass can change single parts.
 */
package com.android.chat.rainbow.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.toColorInt

import com.android.chat.rainbow.R
import com.hjq.bar.SelectorDrawable
import com.hjq.bar.TitleBarSupport
import com.hjq.bar.style.CommonBarStyle

open class TitleBarLightStyle : CommonBarStyle() {

    override fun getTitleBarBackground(context: Context?): Drawable? {
        // The bar is fully transparent, so whatever lies behind the title bar shows through.
        return ColorDrawable("#00000000".toColorInt())
    }

    override fun getLeftTitleBackground(context: Context?): Drawable {
        // The default, focused and pressed states all map to transparent, so touching the left
        // item shows no highlight.
        return SelectorDrawable.Builder() // 默认状态的颜色
            .setDefault(ColorDrawable(Color.TRANSPARENT)) // 选中状态的颜色
            .setFocused(ColorDrawable(Color.TRANSPARENT)) // 触摸状态的颜色
            .setPressed(ColorDrawable(Color.TRANSPARENT))
            .build()
    }

    override fun getRightTitleBackground(context: Context?): Drawable {
        return SelectorDrawable.Builder() // 默认状态的颜色
            .setDefault(ColorDrawable(Color.TRANSPARENT)) // 选中状态的颜色
            .setFocused(ColorDrawable(Color.TRANSPARENT)) // 触摸状态的颜色
            .setPressed(ColorDrawable(Color.TRANSPARENT))
            .build()
    }

    override fun getBackButtonDrawable(context: Context?): Drawable {
        return TitleBarSupport.getDrawable(context, R.drawable.icon_back)
    }

    override fun getTitleColor(context: Context?): ColorStateList {
        return ColorStateList.valueOf("#ff333333".toColorInt())
    }

    override fun getLeftTitleColor(context: Context?): ColorStateList {
        return ColorStateList.valueOf("#ff333333".toColorInt())
    }

    override fun getRightTitleColor(context: Context?): ColorStateList {
        return ColorStateList.valueOf("#ff333333".toColorInt())
    }

    /**
     * The divider is a solid light grey drawable; its thickness is set elsewhere by the style.
     */
    override fun getLineDrawable(context: Context?): Drawable? {
        return ColorDrawable("#FFECECEC".toColorInt())
    }

    /**
     * This needs a non-null context; a null one throws NullPointerException here and in the two
     * methods below.
     */
    override fun newTitleView(context: Context?): TextView {
        return AppCompatTextView(context!!)
    }

    override fun newLeftView(context: Context?): TextView {
        return AppCompatTextView(context!!)
    }

    override fun newRightView(context: Context?): TextView {
        return AppCompatTextView(context!!)
    }

    override fun getTitleSize(context: Context?): Float {
        // Converts 17sp to pixels with the display metrics, so the size follows the font scale.
        // For example, with scaledDensity 3.0 this returns 51f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, context!!.resources.displayMetrics)
    }
}
