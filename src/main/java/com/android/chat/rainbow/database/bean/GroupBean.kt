/*
 * Room entity for one group, keyed by groupId, in table GroupBean.
 */
package com.android.chat.rainbow.database.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class GroupBean(
    @PrimaryKey val groupId: String,
    val groupName: String
)
