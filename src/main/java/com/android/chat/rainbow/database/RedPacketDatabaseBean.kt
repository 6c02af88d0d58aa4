package com.android.chat.rainbow.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A red packet this device has opened (RedPacketDao): its message shows as received.
 */
@Entity(tableName = "red_packet_table")
data class RedPacketDatabaseBean(
    @PrimaryKey val id: String
)
