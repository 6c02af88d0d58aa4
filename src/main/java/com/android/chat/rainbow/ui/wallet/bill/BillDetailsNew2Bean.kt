package com.android.chat.rainbow.ui.wallet.bill

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One bill-details row; itemType selects a layout registered in BillDetailsNew2Adapter.
 */
data class BillDetailsNew2Bean(
    override val itemType: Int,
    val key: String,
    val value: String,
    val tip: String = "",
    val operate: String = "",
    val operateId: String = "",
    val img: String = "",
) : MultiItemEntity
