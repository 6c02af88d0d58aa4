/*
 * Builds the settings lazy list as a single item that renders SettingListItem with every setting.
 * It forwards the State holders instead of their values, so the item reads the current values when
 * it composes.
 */
package com.android.chat.rainbow.ui.setting

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.android.chat.rainbow.ui.complaint.Config

internal class SettingListContent(
    private val activity: SettingActivity,
    private val friendVerify: State<Boolean>,
    private val allowNoAdd: State<Boolean>,
    private val allowQrAdd: State<Boolean>,
    private val allowCardAdd: State<Boolean>,
    private val allowGroupJoin: State<Boolean>,
    private val config: State<Config?>,
    private val cacheSize: State<String>
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // There is exactly one item, so the whole settings list scrolls as one block.
        listScope.item {
            SettingListItem(
                activity,
                friendVerify,
                allowNoAdd,
                allowQrAdd,
                allowCardAdd,
                allowGroupJoin,
                config,
                cacheSize
            )
        }
    }
}
