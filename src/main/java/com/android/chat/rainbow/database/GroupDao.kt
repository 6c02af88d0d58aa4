/*
 * Room DAO for the group table: inserts replace any row with the same groupId, deletes remove one
 * group or all of them, and one query loads a group together with its members.
 */
package com.android.chat.rainbow.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.android.chat.rainbow.database.bean.GroupBean
import com.android.chat.rainbow.database.bean.GroupMembersBean

@Dao
interface GroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroup(group: GroupBean)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroups(groups: List<GroupBean>)

    @Delete
    suspend fun deleteGroup(group: GroupBean)

    @Query("DELETE FROM GroupBean")
    suspend fun deleteAllGroups()
    @Transaction
    @Query("SELECT * FROM GroupBean WHERE groupId = :groupId")
    suspend fun getGroupWithMembers(groupId: String): List<GroupMembersBean>
}
