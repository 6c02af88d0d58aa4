/*
 * Builds and shows a popup menu out of plain Android views. setMenuAction stores the actions,
 * show() turns them into a rounded white card of rows and drops it under the anchor, and hide()
 * dismisses the window and drops the reference to it. setMenuAction has to be called before
 * show(), because show() returns at once while the list is empty. Each show() builds a new
 * PopupWindow, and isShowing reports only on the most recent one.
 */
package com.android.chat.rainbow.ui.main.msg

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.tencent.qcloud.tuikit.timcommon.component.action.PopMenuAction

/**
 * The "+" pop menu of the messages tab: one row (icon and name) per action, dropped under anchor.
 * A tap hands the row's index and its action to the action's click listener.
 */
class Menu(private val activity: Activity, private val anchor: View) {
    private var actions: List<PopMenuAction> = emptyList()
    private var popupWindow: PopupWindow? = null

    /**
     * False when no window has been built yet, or after hide() has cleared it.
     */
    val isShowing: Boolean
        get() = popupWindow?.isShowing == true

    fun setMenuAction(actions: List<PopMenuAction>) {
        this.actions = actions
    }

    fun show() {
        if (actions.isEmpty()) return
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, dp(6), 0, dp(6))
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(8).toFloat()
            }
        }
        actions.forEachIndexed { index, action ->
            val row = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(16), dp(10), dp(24), dp(10))
                // index is the row's position in the list given to setMenuAction, and a null
                // listener makes the tap do nothing. The row itself does not dismiss the popup.
                setOnClickListener { action.actionClickListener?.onActionClick(index, action) }
            }
            // An iconResId of 0 means no icon, so the row shows only its name.
            if (action.iconResId != 0) {
                row.addView(ImageView(activity).apply { setImageResource(action.iconResId) },
                    LinearLayout.LayoutParams(dp(22), dp(22)).apply { marginEnd = dp(10) })
            }
            row.addView(TextView(activity).apply {
                text = action.actionName
                setTextColor(Color.parseColor("#FF333333"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            })
            content.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // The last argument makes the window focusable. Together with isOutsideTouchable, this
        // lets a tap outside the popup or the back key dismiss it.
        popupWindow = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            elevation = dp(4).toFloat()
            // Placed 4dp below the anchor and aligned to the anchor's end edge.
            showAsDropDown(anchor, 0, dp(4), Gravity.END)
        }
    }

    fun hide() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result. At a density of
     * 2.75, dp(6) is 16.5, which becomes 16 px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), activity.resources.displayMetrics).toInt()
}
