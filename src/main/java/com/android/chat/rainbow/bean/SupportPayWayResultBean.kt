/*
 * Carries the JSON reply, mapped through Gson's SerializedName keys, that says which payment
 * channels are offered and how each one is labelled. Every channel is flattened into this one
 * constructor: most have a Boolean switch plus a matching Name string, and some also carry a
 * PayType, ProductId or PayWith string tied to the same channel. Each SerializedName key is
 * spelled the same as its property, so renaming a property leaves the JSON mapping intact, while
 * editing a key string detaches that field from the reply. A key missing from the JSON leaves its
 * nullable property null, so readers must handle null apart from false or an empty name, for
 * example by testing a switch with == true.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals, hashCode, copy and componentN functions follow this parameter
 * order, so moving a parameter shifts positional destructuring and any positional constructor
 * call. Fields belong together by their shared prefix, not by position: a Name field may come
 * before or after its Boolean switch. heeIsRegister is a flag with no matching Name field.
 * fourGtBankToBankLargePayType is the only property typed as non-null String, so any direct Kotlin
 * constructor call must pass a value for it.
 */
data class SupportPayWayResultBean(
        @SerializedName("alipay")
        val alipay: Boolean?,
        @SerializedName("alipayName")
        val alipayName: String?,
        @SerializedName("apple")
        val apple: Boolean?,
        @SerializedName("appleName")
        val appleName: String?,
        @SerializedName("bankCardHee")
        val bankCardHee: Boolean?,
        @SerializedName("bankCardHeeName")
        val bankCardHeeName: String?,
        @SerializedName("hnaBank")
        val hnaBank: Boolean?,
        @SerializedName("hnaBankName")
        val hnaBankName: String?,
        @SerializedName("fourBank")
        val fourBank: Boolean?,
        @SerializedName("fourBankName")//通道名称
        val fourBankName: String?,//通道名称
        @SerializedName("wechat")
        val wechat: Boolean?,
        @SerializedName("wechatName")
        val wechatName: String?,
        @SerializedName("bankCardYseName")
        val bankCardYseName: String?,
        @SerializedName("bankCardYse")
        val bankCardYse: Boolean?,
        @SerializedName("heeBankName")
        val heeBankName: String?,
        @SerializedName("heeBank")
        val heeBank: Boolean?,
        @SerializedName("fourDazhAlipayLargeName")
        val fourDazhAlipayLargeName: String?,
        @SerializedName("fourDazhAlipayLarge")
        val fourDazhAlipayLarge: Boolean?,
        @SerializedName("fourDazhAlipayLargeProductId")
        val fourDazhAlipayLargeProductId: String?,
        @SerializedName("fourDazhDigitalYuanName")
        val fourDazhDigitalYuanName: String?,
        @SerializedName("fourDazhDigitalYuan")
        val fourDazhDigitalYuan: Boolean?,
        @SerializedName("fourDazhDigitalYuanProductId")
        val fourDazhDigitalYuanProductId: String?,
        @SerializedName("fourT789BankCardTransfer")
        val fourT789BankCardTransfer: Boolean?,
        @SerializedName("fourT789BankCardTransferName")
        val fourT789BankCardTransferName: String?,
        @SerializedName("fourGtBankToBankLarge")
        val fourGtBankToBankLarge: Boolean?,
        @SerializedName("fourGtBankToBankLargeName")
        val fourGtBankToBankLargeName: String?,
        @SerializedName("fourGtBankToBankLargePayType")
        val fourGtBankToBankLargePayType: String,
        @SerializedName("heeIsRegister")
        val heeIsRegister: Boolean?,
        @SerializedName("heeName")
        val heeName: String?,
        @SerializedName("hee")
        val hee: Boolean?,
        @SerializedName("fourDzBankToBank")
        val fourDzBankToBank: Boolean?,
        @SerializedName("fourDzBankToBankName")
        val fourDzBankToBankName: String?,
        @SerializedName("fourDzBankToBankPayWith")
        val fourDzBankToBankPayWith: String?,
        @SerializedName("fourGreatAlipayUid")
        val fourGreatAlipayUid: Boolean?,
        @SerializedName("fourGreatAlipayUidName")
        val fourGreatAlipayUidName: String?,
        @SerializedName("fourGreatAlipayUidPayType")
        val fourGreatAlipayUidPayType: String?,
        @SerializedName("fourGreatAlipayWeb")
        val fourGreatAlipayWeb: Boolean?,
        @SerializedName("fourGreatAlipayWebName")
        val fourGreatAlipayWebName: String?,
        @SerializedName("fourGreatAlipayWebPayType")
        val fourGreatAlipayWebPayType: String?,
        @SerializedName("fourGreatUnionSwift")
        val fourGreatUnionSwift: Boolean?,
        @SerializedName("fourGreatUnionSwiftName")
        val fourGreatUnionSwiftName: String?,
        @SerializedName("fourGreatUnionSwiftPayType")
        val fourGreatUnionSwiftPayType: String?,
        @SerializedName("fourI20AlipayName")
        val fourI20AlipayName: String?,
        @SerializedName("fourI20Alipay")
        val fourI20Alipay: Boolean?,
        @SerializedName("fourI20AlipayPayType")
        val fourI20AlipayPayType: String?,
        @SerializedName("fourI20WxpayName")
        val fourI20WxpayName: String?,
        @SerializedName("fourI20Wxpay")
        val fourI20Wxpay: Boolean?,
        @SerializedName("fourI20WxpayPayType")
        val fourI20WxpayPayType: String?,
        @SerializedName("fourI20QqpayName")
        val fourI20QqpayName: String?,
        @SerializedName("fourI20Qqpay")
        val fourI20Qqpay: Boolean?,
        @SerializedName("fourI20QqpayPayType")
        val fourI20QqpayPayType: String?,
        @SerializedName("fourGreatHee")
        val fourGreatHee: Boolean?,
        @SerializedName("fourGreatHeeName")
        val fourGreatHeeName: String?,
        @SerializedName("fourGreatHeePayType")
        val fourGreatHeePayType: String?,
        @SerializedName("fourI20UsdtName")
        val fourI20UsdtName: String?,
        @SerializedName("fourI20Usdt")
        val fourI20Usdt: Boolean?,
        @SerializedName("fourI20UsdtPayType")
        val fourI20UsdtPayType: String?,
        @SerializedName("fourGreatECny")
        val fourGreatECny: Boolean?,
        @SerializedName("fourGreatECnyName")
        val fourGreatECnyName: String?,
        @SerializedName("fourGreatECnyPayType")
        val fourGreatECnyPayType: String?,
        @SerializedName("fourGreatUnionScanName")
        val fourGreatUnionScanName: String?,
        @SerializedName("fourGreatUnionScan")
        val fourGreatUnionScan: Boolean?,
        @SerializedName("fourGreatUnionScanPayType")
        val fourGreatUnionScanPayType: String?,
        @SerializedName("fourGreatUnionCloudName")
        val fourGreatUnionCloudName: String?,
        @SerializedName("fourGreatUnionCloud")
        val fourGreatUnionCloud: Boolean?,
        @SerializedName("fourGreatUnionCloudPayType")
        val fourGreatUnionCloudPayType: String?,
        @SerializedName("fourGreatAlipayH5Name")
        val fourGreatAlipayH5Name: String?,
        @SerializedName("fourGreatAlipayH5")
        val fourGreatAlipayH5: Boolean?,
        @SerializedName("fourGreatAlipayH5PayType")
        val fourGreatAlipayH5PayType: String?
)
