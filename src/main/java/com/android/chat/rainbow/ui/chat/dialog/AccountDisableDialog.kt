/*
 * Shows a centred account-disabled notice. Its times come from fragment arguments that newInstance
 * writes and init reads back. Before showing, a caller may register an OnListener; the confirm
 * click calls it if set and then dismisses. On every start, onStart sizes the window to 80% of
 * screen width.
 */
package com.android.chat.rainbow.ui.chat.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.getScreenWidth
import com.android.chat.rainbow.view.BaseFragmentDialog

class AccountDisableDialog : BaseFragmentDialog() {
    companion object {
        /**
         * Build through this factory so the values sit in the arguments Bundle, which the fragment
         * framework keeps when it re-creates the dialog.
         */
        fun newInstance(reason: String, startTime: String, endTime: String): AccountDisableDialog {
            val args = Bundle().apply {
                putString("reason", reason)
                putString("startTime", startTime)
                putString("endTime", endTime)
            }
            return AccountDisableDialog().apply {
                arguments = args
            }
        }
    }

    private var reason: String = ""
    private var startTime: String = ""
    private var endTime: String = ""

    /**
     * Kept only as a field, not in arguments, so after re-creation it is null and confirm just
     * dismisses.
     */
    private var listener: OnListener? = null

    fun setListener(listener: OnListener) {
        this.listener = listener
    }

    fun interface OnListener {
        fun onConfirm()
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_account_dissable_dialog, container, false)
    }

    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        reason = arguments?.getString("reason") ?: ""
        startTime = arguments?.getString("startTime") ?: ""
        endTime = arguments?.getString("endTime") ?: ""

        val tvConfirm = contentView?.findViewById<TextView>(R.id.tvConfirm)
        val tvReason = contentView?.findViewById<TextView>(R.id.tvReason)
        val tvStartTime = contentView?.findViewById<TextView>(R.id.tvStartTime)
        val tvEndTime = contentView?.findViewById<TextView>(R.id.tvEndTime)

        tvReason?.text = "因您的账号存在异常行为，为维护平台环境安全，此账号将禁止使用。"
        // Times are printed as passed, after a fixed label; an empty argument leaves only the
        // label.
        tvStartTime?.text = "开始时间：$startTime"
        tvEndTime?.text = "结束时间：$endTime"

        tvConfirm?.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val params: WindowManager.LayoutParams = dialog!!.window!!.attributes
        // Screen width times 0.8, truncated: a 1080 px screen gives 864 px.
        params.width = (requireContext().getScreenWidth() * 0.8f).toInt()
        params.gravity = Gravity.CENTER
        dialog!!.window!!.attributes = params
    }

    /**
     * Cancelling this way never reaches onConfirm, which only the confirm click calls.
     */
    override fun cancelable() = true
}
