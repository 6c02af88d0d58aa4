/*
 * Room entity keeping one row per stored user account, with its tokens, login account, avatar,
 * nickname and login flag; isLogin is saved in the isLoggedIn column.
 */
package com.android.chat.rainbow.database.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 切换用户
 */
@Entity(tableName = SwitchUserBean.TABLE_NAME)
data class SwitchUserBean(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,//本地自增ID
    var userId: String,
    var token: String = "",//用户token
    var imToken: String = "",//IM token
    var account: String = "",//用户登录账号
    var userHead: String = "",//用户头像
    var userName: String = "",//用户昵称
    @ColumnInfo(name = "isLoggedIn")
    var isLogin: Boolean = false,//是否登录
    var no: String = "",//用户标识
) {
    companion object {
        const val TABLE_NAME = "db_switch_user"
    }
}
