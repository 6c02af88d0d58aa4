/*
 * Room DAO for the saved-accounts table, using blocking calls. The isLoggedIn column marks the
 * current account. updateLoginStatusByUserId moves that mark by first clearing it on every row and
 * then setting it on the rows whose userId matches.
 */
package com.android.chat.rainbow.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.android.chat.rainbow.database.bean.SwitchUserBean

@Dao
interface SwitchAccountDao {
    /**
     * With the default conflict strategy, an insert that hits a constraint aborts instead of
     * replacing the row.
     */
    @Insert
    fun insert(switchAccount: SwitchUserBean)

    @Update
    fun update(switchAccount: SwitchUserBean)

    @Delete
    fun delete(switchAccount: SwitchUserBean)

    @Query("SELECT * FROM ${SwitchUserBean.TABLE_NAME}")
    fun getAllAccounts(): List<SwitchUserBean>?

    @Query("SELECT * FROM ${SwitchUserBean.TABLE_NAME} WHERE isLoggedIn = 1")
    fun getCurrentLoggedInAccount(): SwitchUserBean?

    @Query("UPDATE ${SwitchUserBean.TABLE_NAME} SET isLoggedIn = 1 WHERE userId = :userId")
    fun setLoginStatusByUserId(userId: String)

    @Query("UPDATE ${SwitchUserBean.TABLE_NAME} SET isLoggedIn = 0")
    fun resetAllLoginStatus()

    /**
     * Order matters: running the reset second would clear the flag that was just set.
     */
    fun updateLoginStatusByUserId(userId: String) {
        resetAllLoginStatus()
        setLoginStatusByUserId(userId)
    }

    @Query("SELECT * FROM ${SwitchUserBean.TABLE_NAME} WHERE userId = :userId")
    fun getAccountByUserId(userId: String): SwitchUserBean?
}
