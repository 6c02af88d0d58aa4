/*
 * Tests Room DAOs against an in-memory MyAppDatabase with main-thread queries allowed, so the DAOs
 * are called directly from the test. One test covers the account switcher: insertion order, a
 * single logged-in account, an unknown id and deletion. The other covers group members joined to
 * their groups, lookup of a member by group and user, deletion by group id, and inserting a red
 * packet twice with the same id.
 */
package com.android.chat.rainbow.database

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.android.chat.rainbow.database.bean.GroupBean
import com.android.chat.rainbow.database.bean.GroupMemberBean
import com.android.chat.rainbow.database.bean.SwitchUserBean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The test runs under a plain Application instead of the app's own application class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with its own empty
     * database.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), MyAppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After fun close() = db.close()

    @Test fun switchAccountsKeepOrderAndOneLogin() {
        val dao = db.switchAccountDao()
        dao.insert(SwitchUserBean(userId = "1", account = "alice", isLogin = true))
        dao.insert(SwitchUserBean(userId = "2", account = "bob"))
        // Moving the login flag to user 2 must leave exactly one logged-in account. The call with
        // an unknown id below must leave no account logged in.
        dao.updateLoginStatusByUserId("2")
        assertEquals(listOf("alice", "bob"), dao.getAllAccounts()!!.map { it.account })
        assertEquals("2", dao.getCurrentLoggedInAccount()!!.userId)
        assertEquals(1, dao.getAllAccounts()!!.count { it.isLogin })
        dao.updateLoginStatusByUserId("unknown")
        assertNull(dao.getCurrentLoggedInAccount())
        dao.delete(dao.getAccountByUserId("1")!!)
        assertEquals(listOf("2"), dao.getAllAccounts()!!.map { it.userId })
    }

    @Test fun groupsWithMembersAndRedPackets() = runBlocking {
        db.groupDao().insertGroups(listOf(GroupBean("g1", "one"), GroupBean("g2", "two")))
        db.groupMember().insertGroupMembers(listOf(
            GroupMemberBean(userId = "1", head = "", username = "a", groupId = "g1", rank = 1),
            GroupMemberBean(userId = "2", head = "", username = "b", groupId = "g1", rank = 3),
            GroupMemberBean(userId = "1", head = "", username = "a", groupId = "g2", rank = 3)))
        // single() also asserts that the group id matches exactly one row.
        val g1 = db.groupDao().getGroupWithMembers("g1").single()
        assertEquals(listOf("a", "b"), g1.members.map { it.username })
        assertEquals(3, db.groupMember().getGroupMemberByGroupIdAndUserId("g2", "1")!!.rank)
        // Only g1's members are removed; the g1 row stays and still resolves with an empty member
        // list, and g2's single member is untouched.
        db.groupMember().deleteGroupMembersByGroupId("g1")
        assertTrue(db.groupDao().getGroupWithMembers("g1").single().members.isEmpty())
        assertEquals(1, db.groupDao().getGroupWithMembers("g2").single().members.size)

        assertNull(db.redPacketDao().getRedPacketById("p1"))
        db.redPacketDao().insertRedPacket(RedPacketDatabaseBean("p1"))
        // A second insert with an existing id must not throw, and the row is still found by that
        // id afterwards.
        db.redPacketDao().insertRedPacket(RedPacketDatabaseBean("p1"))
        assertEquals("p1", db.redPacketDao().getRedPacketById("p1")!!.id)
    }
}
