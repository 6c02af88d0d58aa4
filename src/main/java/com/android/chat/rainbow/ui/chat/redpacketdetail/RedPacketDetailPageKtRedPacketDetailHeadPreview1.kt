package com.android.chat.rainbow.ui.chat.redpacketdetail

/**
 * This callback does nothing when invoked.
 */
internal object RedPacketDetailPageKtRedPacketDetailHeadPreview1 : () -> Unit {
    override fun invoke() {
        // empty
    }
}
