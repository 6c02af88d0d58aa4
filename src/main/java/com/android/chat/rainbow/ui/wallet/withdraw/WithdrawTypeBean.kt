package com.android.chat.rainbow.ui.wallet.withdraw

/**
 * One withdraw channel the backend supports, as PayTypeUtils builds it: the channel, its name and
 * icon, the tips shown under the amount, and (for Hee) whether the user is registered.
 */
data class WithdrawTypeBean(
    val payWay: WithdrawTypePay,
    val payName: String,
    val payIcon: Int,
    var isSelect: Boolean,
    val tip: String,
    val tip2: String,
    val isRegister: Boolean = false
)

/** The withdraw channels; WithdrawViewModel maps each to its way/subWay codes and apply request. */
enum class WithdrawTypePay {
    FourAlipayI20,
    BankCardFourGreat,
    BankCardFourI20BankCard,
    JOkj,
    Hee,
    BanCardFourTtzf,
    FourUSDTI20
}
