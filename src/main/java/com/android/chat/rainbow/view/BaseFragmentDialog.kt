/*
 * A DialogFragment whose lifecycle calls a subclass's createView and then its init. onCreateView
 * sets isCancelable from cancelable(), removes the window title and makes the window background
 * transparent, then delegates to createView. onViewCreated passes the resulting view to init.
 */
package com.android.chat.rainbow.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * A DialogFragment built from a view: subclasses inflate it in [createView], wire it in [init],
 * and may set [animID] (a window animation style) and [cancelable].
 */
abstract class BaseFragmentDialog : DialogFragment() {
    /**
     * A value of 0 leaves the window animations unchanged. A non-zero value is applied at once,
     * but only if the dialog already exists when it is set.
     */
    var animID: Int = 0
        set(value) {
            field = value
            if (value != 0) dialog?.window?.setWindowAnimations(value)
        }

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    abstract fun init(savedInstanceState: Bundle?, contentView: View?)

    open fun cancelable(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = cancelable()
        dialog?.window?.apply {
            // Android only accepts requestFeature before content is set on the window, and here it
            // runs before the view from createView is placed.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return createView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(savedInstanceState, view)
    }
}
