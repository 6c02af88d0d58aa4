// Stand-in for com.hjq.bar.TitleBar: a bar with a back button on the left, a centred title and a
// bottom line, drawn in the default style set by setDefaultStyle.
package com.hjq.bar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.hjq.bar.style.CommonBarStyle

/**
 * The attributes go to FrameLayout but are never read in this stub, so a title, icons or colours
 * set in layout XML are ignored, unlike the library, which reads its own XML attributes.
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val leftView: TextView
    private val titleView: TextView
    private var listener: OnTitleBarListener? = null

    init {
        val style = defaultStyle
        val padding = (12 * resources.displayMetrics.density).toInt()
        leftView = style?.newLeftView(context) ?: TextView(context)
        titleView = style?.newTitleView(context) ?: TextView(context)
        leftView.gravity = Gravity.CENTER_VERTICAL
        leftView.setPadding(padding, 0, padding, 0)
        titleView.gravity = Gravity.CENTER
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        // Side margins keep a long title clear of the back button while it stays centred.
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            leftMargin = padding * 5
            rightMargin = padding * 5
        })
        val line = View(context)
        addView(line, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
        if (style != null) {
            background = style.getTitleBarBackground(context)
            leftView.background = style.getLeftTitleBackground(context)
            style.getLeftTitleColor(context)?.let { leftView.setTextColor(it) }
            leftView.setCompoundDrawablesWithIntrinsicBounds(style.getBackButtonDrawable(context), null, null, null)
            style.getTitleColor(context)?.let { titleView.setTextColor(it) }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTitleSize(context))
            line.background = style.getLineDrawable(context)
        }
        // Only the left view reports clicks in this stub; the library also reports clicks on the
        // title and on a right view.
        leftView.setOnClickListener { listener?.onLeftClick(this) }
    }

    fun setTitle(title: CharSequence?): TitleBar {
        titleView.text = title
        return this
    }

    fun setOnTitleBarListener(listener: OnTitleBarListener?): TitleBar {
        this.listener = listener
        return this
    }

    companion object {
        private var defaultStyle: CommonBarStyle? = null

        @JvmStatic
        fun setDefaultStyle(style: CommonBarStyle) {
            defaultStyle = style
        }
    }
}
