package com.android.chat.rainbow.bean

/**商品下单成功后返回的订单信息*/
data class PayOrderResultBean(
    /** 属性 */
    val attr: String,
    /** 完成时间 */
    val completedTime: String,
    /** 创建时间 */
    val createTime: String,
    /** 商品总金额 */
    val goodsMoney: String,
    /** 订单ID */
    val id: String,
    /** 订单归属 */
    val module: Int,
    /** 订单商品列表 */
    val orderGoodsBeanList: List<OrderGoodsBean>,
    /** 原始金额 */
    val originalMoney: String,
    /** 支付金额 */
    val payMoney: String,
    /** 备注 */
    val remark: String,
    /** 退回时间 */
    val returnTime: String,
    /** 是否退回 */
    val returned: Boolean,
    /** 订单状态 */
    val status: Int,
    /** 更新时间 */
    val updateTime: String,
    /** 用户ID */
    val userId: Int,
    /** 用户留言 */
    val userRemark: String,
    /** 退回之前的订单状态 */
    val withdrawBeforeStatus: Int
)
