package com.android.chat.rainbow.eventbean

//邀请好友
data class EventInviteFriendsBean(
    val userIds: List<String>
)
