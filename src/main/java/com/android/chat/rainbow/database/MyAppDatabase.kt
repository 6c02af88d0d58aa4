/*
 * Room database that holds switch accounts, groups, group members and red packets, with one DAO
 * accessor per store, built once per process by getDatabase. With version 3 and destructive
 * fallback, a schema change that has no migration drops and recreates every table, so stored
 * accounts are lost.
 */
package com.android.chat.rainbow.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.android.chat.rainbow.database.bean.GroupBean
import com.android.chat.rainbow.database.bean.GroupMemberBean
import com.android.chat.rainbow.database.bean.SwitchUserBean

@Database(
    entities = [SwitchUserBean::class, GroupBean::class, GroupMemberBean::class, RedPacketDatabaseBean::class],
    version = 3,
    exportSchema = false
)
abstract class MyAppDatabase : RoomDatabase() {
    abstract fun switchAccountDao(): SwitchAccountDao
    abstract fun groupDao(): GroupDao
    abstract fun groupMember(): GroupMemberDao
    abstract fun redPacketDao(): RedPacketDao

    companion object {
        @Volatile
        private var INSTANCE: MyAppDatabase? = null

        fun getDatabase(context: Context): MyAppDatabase {
            // The first read of the @Volatile field skips the lock once the instance exists. The
            // second check inside synchronized stops two racing threads from each building an
            // instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // applicationContext keeps no Activity alive. allowMainThreadQueries lets the
                // blocking, non-suspend DAO calls run on any thread.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    MyAppDatabase::class.java,
                    "app_database"
                ).allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
