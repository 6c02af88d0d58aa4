/*
 * Success handler for the group-join update; it ignores the response.
 */
package com.android.chat.rainbow.ui.setting

import io.reactivex.rxjava3.functions.Consumer

object UpdateAllowGroupJoinConsumer : Consumer<String> {
    override fun accept(t: String) {
    }
}
