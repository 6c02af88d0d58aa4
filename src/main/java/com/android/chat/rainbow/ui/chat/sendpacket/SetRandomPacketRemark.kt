/*
 * Adapts a string callback to SendGroupRedPacketViewModel.setRemark, passing each value through
 * unchanged.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

internal class SetRandomPacketRemark(
    private val viewModel: SendGroupRedPacketViewModel
) : Function1<String, Unit> {
    override operator fun invoke(remark: String) {
        viewModel.setRemark(remark)
    }
}
