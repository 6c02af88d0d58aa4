/*
 * Error handler for the config request; it ignores the error it receives.
 */
package com.android.chat.rainbow.ui.setting

import io.reactivex.rxjava3.functions.Consumer

object GetConfigErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
