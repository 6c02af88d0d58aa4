/*
 * Each call invokes setType(1) on the given send-packet view model.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

internal class SwitchToExclusivePacket(
    private val viewModel: SendGroupRedPacketViewModel
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.setType(1)
    }
}
