// Stand-in for com.hjq.toast.Toaster: the members this app calls, shown as android.widget.Toast
// on the main thread.
package com.hjq.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object Toaster {
    private var application: Application? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    /** Shows the text of [text]; null or empty text and calls before [init] show nothing. */
    @JvmStatic
    fun show(text: Any?) {
        val app = application ?: return
        val message = text?.toString()
        if (message.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(app, message, Toast.LENGTH_SHORT).show() }
        }
    }
}
