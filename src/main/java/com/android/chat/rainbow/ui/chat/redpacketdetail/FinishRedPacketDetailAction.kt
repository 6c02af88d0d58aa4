/*
 * A no-argument callable that closes the red packet detail screen.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

internal class FinishRedPacketDetailAction(
    private val activity: RedPacketDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
