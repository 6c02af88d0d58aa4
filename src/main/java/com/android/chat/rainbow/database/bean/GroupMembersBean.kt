/*
 * Result type that pairs a GroupBean with every GroupMember row sharing its groupId.
 */
package com.android.chat.rainbow.database.bean

import androidx.room.Embedded
import androidx.room.Relation

data class GroupMembersBean(
    @Embedded val group: GroupBean,
    @Relation(
        parentColumn = "groupId",
        entityColumn = "groupId"
    )
    val members: List<GroupMemberBean>
)
