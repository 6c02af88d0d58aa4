/*
 * Holds one goods line within an order, with its price, quantity, image and whether it has been
 * commented.
 */
package com.android.chat.rainbow.bean

data class OrderGoodsBean(
    val attr: String,
    val commented: Boolean,
    val content: String,
    val createTime: String,
    val goodsId: String,
    val goodsMirror: String,
    val img: String,
    val module: Int,
    val num: Int,
    val orderId: Int,
    val sumMoney: String,
    val title: String,
    val uniMoney: String,
    val userId: Int
)
