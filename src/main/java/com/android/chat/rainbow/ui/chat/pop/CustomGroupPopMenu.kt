/*
 * Builds a popup menu for a group chat member: it inflates a layout, shows the user's name with an
 * "@" prefix, and wires its rows to a caller-supplied listener. Each row click first calls the
 * matching listener method, then dismisses the popup. The listener is read at click time, so it
 * can be set any time before a tap; if it is null, a tap only closes the menu. The remove-member
 * row is hidden unless isManager is true.
 */
package com.android.chat.rainbow.ui.chat.pop

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.android.chat.rainbow.R

class CustomGroupPopMenu(
    context: Context,
    userName: String,
    isManager: Boolean = false,
) {
    private var popupWindow: PopupWindow? = null
    var listener: ClickListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_chat_group_pop_menu_layout, null)
        view.findViewById<TextView>(R.id.tvUsername)?.text = "@${userName}"
        view.findViewById<LinearLayout>(R.id.llAt)?.setOnClickListener {
            listener?.onAtClick()
            popupWindow?.dismiss()
        }

        view.findViewById<LinearLayout>(R.id.llRedPacket)?.setOnClickListener {
            listener?.onRedPack()
            popupWindow?.dismiss()
        }
        // Only managers may remove members from the group
        view.findViewById<LinearLayout>(R.id.ll_out_member)?.apply {
            visibility = if (isManager) View.VISIBLE else View.GONE
            setOnClickListener {
                listener?.onOutMember()
                popupWindow?.dismiss()
            }
        }

        // The popup is not focusable, but it is marked outside-touchable, and its size wraps the
        // inflated content.
        popupWindow = PopupWindow(
            view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false
        ).apply {
            isOutsideTouchable = true
        }
    }

    fun showPopupWindow(anchorView: View) {
        // The anchor only supplies the window; the menu always appears at its center with zero
        // offsets.
        popupWindow?.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
    }

    interface ClickListener {
        fun onAtClick()

        fun onRedPack()

        fun onOutMember()
    }

}
