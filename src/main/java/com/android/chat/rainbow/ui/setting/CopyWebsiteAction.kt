/*
 * Copies the configured website to the clipboard, then shows a success toast.
 */
package com.android.chat.rainbow.ui.setting

import androidx.compose.runtime.State
import com.android.chat.rainbow.ui.complaint.Config
import com.android.chat.rainbow.util.CopyUtils
import com.hjq.toast.Toaster

internal class CopyWebsiteAction(
    private val config: State<Config?>
) : () -> Unit {
    override fun invoke() {
        // Throws here if the config has not loaded yet.
        CopyUtils.copyText(config.value!!.website)
        Toaster.show("复制成功，快去分享吧！")
    }
}
