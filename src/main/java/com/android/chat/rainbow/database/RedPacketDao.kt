/*
 * Room DAO for red_packet_table: an insert replaces any row with the same primary key, and a
 * lookup by id returns null when nothing matches.
 */
package com.android.chat.rainbow.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RedPacketDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE) // 插入红包信息
    suspend fun insertRedPacket(redPacket: RedPacketDatabaseBean)
    // 根据红包 ID 查询红包信息
    @Query("SELECT * FROM red_packet_table WHERE id = :id")
    suspend fun getRedPacketById(id: String): RedPacketDatabaseBean?
}
