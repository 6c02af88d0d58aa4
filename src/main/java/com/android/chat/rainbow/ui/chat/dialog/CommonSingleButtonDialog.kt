/*
 * Shows a centred dialog with a title and one button. Both texts pass through newInstance into
 * arguments and are read back in init. A click calls the optional OnListener and then closes with
 * dismissAllowingStateLoss, which does not throw if the host's state is already saved.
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

class CommonSingleButtonDialog : BaseFragmentDialog() {
    companion object {
        fun newInstance(title: String, confirmText: String): CommonSingleButtonDialog {
            val args = Bundle().apply {
                putString("title", title)
                putString("confirmText", confirmText)
            }
            return CommonSingleButtonDialog().apply {
                arguments = args
            }
        }
    }

    private var title: String = ""
    private var confirmText: String = ""

    /**
     * Not saved in arguments, so a re-created dialog has no listener until setListener is called
     * again.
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
        return inflater.inflate(R.layout.dialog_common_single_button, container, false)
    }

    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        // A missing key gives an empty string, so the view shows blank text instead of failing.
        title = arguments?.getString("title") ?: ""
        confirmText = arguments?.getString("confirmText") ?: ""

        val tvTitle = contentView?.findViewById<TextView>(R.id.tvTitle)
        val tvConfirm = contentView?.findViewById<TextView>(R.id.tvConfirm)

        tvTitle?.text = title
        tvConfirm?.text = confirmText

        tvConfirm?.setOnClickListener {
            listener?.onConfirm()
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val params: WindowManager.LayoutParams = dialog!!.window!!.attributes
        // 80% of screen width, truncated: 720 px becomes 576 px.
        params.width = (requireContext().getScreenWidth() * 0.8f).toInt()
        params.gravity = Gravity.CENTER
        dialog!!.window!!.attributes = params
    }

    /**
     * Back press or outside cancel closes without calling onConfirm.
     */
    override fun cancelable() = true
}
