/*
 * Holds a server response, parsed by Gson, that tells which withdrawal channels are available and
 * what label and tip text to show for each. Each JSON key maps to a property through
 * @SerializedName, so renaming a Kotlin property does not change the key that is read.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * Properties come in groups, one group per channel: a Boolean flag, a Name, a Tip and, for most
 * groups, a Tip2. The hee group also carries heeIsRegister, and the Yse group also carries
 * bindYseWallet. The Hna and Yse groups have no Tip2. Every property except bankCardFourTtzfName
 * is nullable, so a key missing from the JSON leaves its property null. A null flag is therefore a
 * third state, distinct from false.
 */
data class WithdrawSupportResultBean(
    @SerializedName("alipay")
    val alipay: Boolean?,
    @SerializedName("alipayName")
    val alipayName: String?,
    @SerializedName("alipayTip")
    val alipayTip: String?,
    @SerializedName("alipayTip2")
    val alipayTip2: String?,
    @SerializedName("bankCardHna")
    val bankCardHna: Boolean?,
    @SerializedName("bankCardHnaName")
    val bankCardHnaName: String?,
    @SerializedName("bankCardHnaTip")
    val bankCardHnaTip: String?,
    @SerializedName("bindYseWallet")
    val bindYseWallet: Boolean?,
    @SerializedName("bankCardYse")
    val bankCardYse: Boolean?,
    @SerializedName("bankCardYseTip")
    val bankCardYseTip: String?,
    @SerializedName("bankCardYseName")
    val bankCardYseName: String?,
    @SerializedName("bankCardFourTtzfName")
    val bankCardFourTtzfName: String,
    @SerializedName("bankCardFourTtzf")
    val bankCardFourTtzf: Boolean?,
    @SerializedName("bankCardFourTtzfTip")
    val bankCardFourTtzfTip: String?,
    @SerializedName("bankCardFourTtzfTip2")
    val bankCardFourTtzfTip2: String?,
    @SerializedName("hee")
    val hee: Boolean?,
    @SerializedName("heeIsRegister")
    val heeIsRegister: Boolean?,
    @SerializedName("heeTip")
    val heeTip: String?,
    @SerializedName("heeTip2")
    val heeTip2: String?,
    @SerializedName("heeName")
    val heeName: String?,
    @SerializedName("jokjAlipay")
    val jokjAlipay: Boolean?,
    @SerializedName("jokjAlipayName")
    val jokjAlipayName: String?,
    @SerializedName("jokjAlipayTip")
    val jokjAlipayTip: String?,
    @SerializedName("jokjAlipayTip2")
    val jokjAlipayTip2: String?,
    @SerializedName("bankCardFourI20BankCardName")
    val bankCardFourI20BankCardName: String?,
    @SerializedName("bankCardFourI20BankCard")
    val bankCardFourI20BankCard: Boolean?,
    @SerializedName("bankCardFourI20BankCardTip")
    val bankCardFourI20BankCardTip: String?,
    @SerializedName("bankCardFourI20BankCardTip2")
    val bankCardFourI20BankCardTip2: String?,
    @SerializedName("bankCardFourGreat")
    val bankCardFourGreat: Boolean?,
    @SerializedName("bankCardFourGreatName")
    val bankCardFourGreatName: String?,
    @SerializedName("bankCardFourGreatTip")
    val bankCardFourGreatTip: String?,
    @SerializedName("bankCardFourGreatTip2")
    val bankCardFourGreatTip2: String?,
    @SerializedName("fourI20Alipay")
    val fourI20Alipay: Boolean?,
    @SerializedName("fourI20AlipayName")
    val fourI20AlipayName: String?,
    @SerializedName("fourI20AlipayTip")
    val fourI20AlipayTip: String?,
    @SerializedName("fourI20AlipayTip2")
    val fourI20AlipayTip2: String?,
    @SerializedName("usdtName")
    val usdtName: String?,
    @SerializedName("usdt")
    val usdt:Boolean?,
    @SerializedName("usdtTip")
    val usdtTip:String?,
    @SerializedName("usdtTip2")
    val usdtTip2:String?,
)
