/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

internal object RedPacketDetailHeadPreviewBack : () -> Unit {
    override fun invoke() {
        // empty
    }
}
