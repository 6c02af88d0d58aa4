/*
 * Room entity for a member row in GroupMember. The generated id lets one userId appear in several
 * rows.
 */
package com.android.chat.rainbow.database.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "GroupMember")
data class GroupMemberBean(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val userId: String,
    val head: String,
    val username: String,
    val groupId: String,
    val rank: Int
)
