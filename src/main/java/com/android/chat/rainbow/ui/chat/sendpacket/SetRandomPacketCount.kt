/*
 * Adapts a string callback to SendGroupRedPacketViewModel.setAmount, passing each value through
 * unchanged.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

internal class SetRandomPacketCount(
    private val viewModel: SendGroupRedPacketViewModel
) : Function1<String, Unit> {
    override operator fun invoke(amount: String) {
        viewModel.setAmount(amount)
    }
}
