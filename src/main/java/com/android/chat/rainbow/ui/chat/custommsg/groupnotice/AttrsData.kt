/*
 * Holds the attributes of a notice as one mutable record. It groups values by role: an operator,
 * the joined and kicked user lists, an inviter, a quitting user, the old and new boss, a boss, a
 * plain user and a disable reason. It has no behaviour of its own.
 */
package com.android.chat.rainbow.ui.chat.custommsg.groupnotice

/**
 * Every property is a non-null var with no default, so a caller must supply all of them. As a data
 * class it gets value-based equals, hashCode, toString and copy. The vip values are Int for the
 * operator and inviter and String elsewhere, and inviteUserId is an Int.
 */
data class AttrsData(
    var operatorUserId: String,
    var joinId: String,
    var operatorUserVip: Int,
    var operatorUserHead: String,
    var operatorUsername: String,
    var joinUserList: List<JoinUserListData>,
    var kickedUserList: List<JoinUserListData>, // 踢人
    var inviteUsername: String,
    var inviteUserHead: String,
    var inviteUserId: Int,
    var inviteUserVip: Int,
    var oldBossId: String,
    var oldBossUsername: String,
    var oldBossHead: String,
    var oldBossVip: String,
    var newBossId: String,
    var newBossUsername: String,
    var newBossHead: String,
    var newBossVip: String,
    var bossId: String,
    var bossUsername: String,
    var bossHead: String,
    var bossVip: String,
    var id: String,
    var username: String,
    var head: String,
    var vip: String,
    var quitUsername: String,
    var quitUserVip: String,
    var quitUserId: String,
    var quitUserHead: String,
    var disableReason: String,
    var joinUsername: String,
    var joinUserId: String,
    var joinUserHead: String,
    var joinUserVip: String
)
