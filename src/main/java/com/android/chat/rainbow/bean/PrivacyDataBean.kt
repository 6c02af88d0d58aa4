package com.android.chat.rainbow.bean

/**返回隐私动态数据类
 *@param img 图片集合
 * */
data class PrivacyDataBean(
    val author: String?,
    val content: String?,
    val createBy: String?,
    val createTime: String?,
    val delFlag: Int?,
    val id: Int?,
    val img: String?,
    val isPublic: Boolean?,
    val text: String?,
    val title: String?,
    val type: String?,
    val updateBy: String?,
    val updateTime: String?
)
