package com.android.chat.rainbow.ui.wallet.bill

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One bill-details row; type (itemType) selects a layout registered in BillDetailsNew2Adapter.
 */
data class BillDetailsNew2Bean(
    val type: Int,
    val k: String,
    val v: String,
    val tip: String = "",
    val operate: String = "",
    val operateId: String = "",
    val img: String = "",
) : MultiItemEntity {
    override val itemType: Int get() = type
    val key: String get() = k
    val value: String get() = v
}
