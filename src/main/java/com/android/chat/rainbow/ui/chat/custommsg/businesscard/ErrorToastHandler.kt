/*
 * Builds an error callback that toasts the throwable's message.
 */
package com.android.chat.rainbow.ui.chat.custommsg.businesscard

import com.hjq.toast.Toaster

@JvmSynthetic
internal fun onErrorShowMsg() =
    { error: Throwable -> Toaster.show(error.message) }
