/*
 * Room DAO for the GroupMember table: it inserts members, looks them up by user or by group and
 * user, and deletes them one at a time, by a list of user ids, by group, or all at once.
 */
package com.android.chat.rainbow.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.chat.rainbow.database.bean.GroupMemberBean

@Dao
interface GroupMemberDao {
    /**
     * A bean left at the default id 0 counts as unset and gets a new generated id, so REPLACE only
     * overwrites a row when an existing id is passed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroupMember(member: GroupMemberBean)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroupMembers(members: List<GroupMemberBean>)

    @Query("SELECT * FROM GroupMember WHERE userId = :userId")
    suspend fun getGroupMember(userId: Long): GroupMemberBean?

    @Query("SELECT * FROM GroupMember WHERE groupId = :groupId AND userId = :userId")
    fun getGroupMemberByGroupIdAndUserId(groupId: String, userId: String): GroupMemberBean?

    @Delete
    suspend fun deleteGroupMember(member: GroupMemberBean)

    @Query("DELETE FROM GroupMember")
    suspend fun deleteAllGroupMembers()
    /**
     * Room expands the list into one bind argument per id.
     */
    @Query("DELETE FROM GroupMember WHERE userId IN (:userIds)")
    suspend fun deleteGroupMembers(userIds: List<Long>)
    @Query("DELETE FROM GroupMember " +
           "WHERE groupId = :groupId ")
    suspend fun deleteGroupMembersByGroupId(groupId: String)
}
