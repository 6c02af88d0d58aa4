/*
 * Exercises the chat screens against the test backend and the in-process IM server. Each test
 * registers accounts, builds friendships or groups through harness and http calls, and logs in
 * through the UI. It then opens a chat and asserts on rendered texts, started intents, toasts and
 * the server's state. Navigation is read from Robolectric's record of started activities:
 * awaitStarted only peeks, while nextStartedActivity consumes the entry, so each later check sees
 * only newer launches.
 */
package com.android.chat.rainbow.ui.chat.chat

import android.app.Activity
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.chat.frienddetail.FriendDetailActivity
import com.android.chat.rainbow.ui.chat.groupuserdetail.GroupUserDetailActivity
import com.android.chat.rainbow.ui.chat.sendpacket.SendGroupRedPacketActivity
import com.android.chat.rainbow.ui.chat.sendpacket.SendPrivateRedPacketActivity
import com.android.chat.rainbow.ui.chat.sharefriendcard.ShareFriendsCardActivity
import com.android.chat.rainbow.ui.chat.transfer.TransferActivity
import com.tencent.imsdk.v2.V2TIMServer
import com.tencent.qcloud.tuikit.tuichat.R as ChatR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowPopupMenu
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatJobsTest : AppHarness() {
    /**
     * A getter, so each use reads V2TIMServer.getInstance() afresh instead of holding the value
     * from construction.
     */
    private val im get() = V2TIMServer.getInstance()

    /**
     * Peeks without consuming, so a following nextStartedActivity can still read the same intent's
     * extras.
     */
    private fun awaitStarted(cls: Class<*>) =
        await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == cls.name }

    /** A opens the chat with B from the contacts, both sides see the messages; the "more" panel and the header lead on. */
    @Test fun oneToOneChat() {
        val a = register("alice1"); val b = register("bobby1"); befriend(a, b)
        loginAs(a)
        tap("联系人")
        waitText("bobby1")
        tap("bobby1")
        awaitStarted(CustomTUIC2CChatActivity::class.java)
        val chat = follow()
        // The header must show both the friend's name and the number the server assigned to B,
        // which server.numberOf supplies.
        await { "bobby1" in chat.texts() && server.numberOf(b.id) in chat.texts() }
        chat.sendText("hello bob")
        // B's copy of the conversation is keyed "c2c_" plus the peer's id, so B sees A's message
        // under c2c_<A's id>.
        await { im.getMessages(b.id.toString(), "c2c_${a.id}").any { it.textElem?.text == "hello bob" } }
        im.sendC2CTextMessage(b.id.toString(), a.id.toString(), "hi alice")
        await { "hello bob" in chat.texts() && "hi alice" in chat.texts() }
        // The "+" panel is reopened for each item, and each nextStartedActivity consumes one
        // launch, so every pass checks only the screen its own item started.
        for ((item, screen) in listOf("红包" to SendPrivateRedPacketActivity::class.java, "转账" to TransferActivity::class.java,
                "名片" to ShareFriendsCardActivity::class.java)) {
            chat.click("+")
            chat.click(item)
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
        }
        // The header shows the friend's name; tapping it must open FriendDetailActivity with B's
        // id as userId.
        chat.click("bobby1") // the header
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FriendDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(b.id.toString(), detail.getStringExtra("userId"))
    }

    /** Once B has removed A, A's conversation with B no longer opens a chat. */
    @Test fun nonFriendCannotOpenChat() {
        val a = register("alice1"); val b = register("bobby1"); befriend(a, b)
        // The message is sent before the removal so that A's conversation list still has a row for
        // B to tap.
        im.sendC2CTextMessage(b.id.toString(), a.id.toString(), "bye")
        http("/api/friend/remove", b.token, """{"friendId":"${a.id}"}""")
        val main: Activity = loginAs(a)
        await { "bobby1" in main.texts() }
        // toastAfter returns the toast that the click raised; the next line checks that no
        // activity was started.
        assertEquals("对方还不是您的好友", toastAfter { main.click("bobby1") })
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }

    /** The group chat shows "name(count)" and the notice; a member's avatar opens their detail; from its long-press menu the owner mentions them, starts a red packet for them and kicks them, then recalls their message. */
    @Test fun groupChatTitleNoticeAndKick() {
        val a = register("alice1"); val b = register("bobby1"); val c = register("carol1")
        befriend(a, b); befriend(a, c)
        val g = createGroup(a, "team", b, c)
        // The introduce field set here is expected in the chat as the group notice, matched by
        // substring.
        http("/api/group/update", a.token, """{"groupId":"$g","introduce":"Picnic on Sunday"}""")
        im.sendGroupTextMessage(b.id.toString(), g.toString(), "hello team")
        val main = loginAs(a)
        await { "team" in main.texts() }
        main.click("team")
        val chat = follow()
        // The title is the name plus the member count: the owner and two members give team(3).
        await { "team(3)" in chat.texts() && "hello team" in chat.texts() }
        waitText("Picnic on Sunday", substring = true)
        // The newest row is expected to be B's "hello team" message, so its left avatar is B's.
        val row = chat.messageList().findViewHolderForAdapterPosition(chat.messageList().adapter!!.itemCount - 1)!!.itemView
        val avatar = row.findViewById<android.view.View>(com.tencent.qcloud.tuikit.timcommon.R.id.tuikit_left_avatar)!!
        avatar.performClick()                                   // a member's avatar: their member detail
        awaitStarted(GroupUserDetailActivity::class.java)
        assertEquals(b.id.toString(), shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("userId"))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Records the previous popup and waits for a different one, so a popup left over from an
        // earlier long press is not taken for the new menu.
        fun longPressMenu(): android.view.View {                // the owner's menu on a member's avatar
            val before = app.latestPopupWindow
            avatar.performLongClick()
            await { app.latestPopupWindow.let { it != null && it !== before } }
            return app.latestPopupWindow!!.contentView
        }
        // The mention entry fills the input with "@" plus the name and a trailing space.
        longPressMenu().findViewById<android.view.View>(R.id.llAt)!!.performClick()
        assertEquals("@bobby1 ", chat.findViewById<android.widget.EditText>(ChatR.id.tuikit_input_text)!!.text.toString())
        longPressMenu().findViewById<android.view.View>(R.id.llRedPacket)!!.performClick() // a packet for B
        awaitStarted(SendGroupRedPacketActivity::class.java)
        assertEquals(b.id.toString(), app.nextStartedActivity.getStringExtra("userId"))
        val menu = longPressMenu()
        // first throws if no TextView reads @bobby1, so this line itself asserts that the menu
        // names the member.
        menu.allViews().first { it is android.widget.TextView && it.text == "@bobby1" }
        assertEquals("移出群聊成功", toastAfter {
            var v: android.view.View? = menu.allViews().first { it is android.widget.TextView && it.text == "移出群聊" }
            // The label itself is not clickable, so the loop climbs to the nearest clickable
            // ancestor before clicking.
            while (!v!!.isClickable) v = v.parent as android.view.View
            v.performClick()
        })
        // After the kick only the owner A and C remain as member keys.
        assertEquals(setOf(a.id, c.id), server.ranksOf(g).keys)
        row.findViewById<android.view.View>(com.tencent.qcloud.tuikit.timcommon.R.id.tuikit_msg_content_frame)!!.performLongClick()
        // A long press on B's message content raises a PopupMenu, and the item titled "撤回" is
        // picked from it.
        val revoke = ShadowPopupMenu.getLatestPopupMenu().menu.let { m -> (0 until m.size()).map { m.getItem(it) } }.first { it.title == "撤回" }
        // Calls the item's public invoke method reflectively, which runs the item's action without
        // going through the menu's UI.
        revoke.javaClass.getMethod("invoke").invoke(revoke)  // the owner recalls B's message for everyone
        await { "hello team" !in chat.texts() }
        // The recall also removes the message from B's stored group conversation, not only from
        // A's screen.
        assertTrue(im.getMessages(b.id.toString(), "group_$g").none { it.textElem?.text == "hello team" })
    }

    /** With member details turned off, a plain member can't open another plain member's detail, but still the owner's. */
    @Test fun groupMemberDetailRule() {
        val a = register("alice1"); val b = register("bobby1"); val c = register("carol1")
        befriend(c, a); befriend(c, b)
        val g = createGroup(c, "team", a, b)
        // C, the owner, turns off member details before A, a plain member, opens the chat.
        http("/client/im/group/disableDetail", c.token, """{"groupId":"$g"}""")
        im.sendGroupTextMessage(b.id.toString(), g.toString(), "from bob")
        im.sendGroupTextMessage(c.id.toString(), g.toString(), "from carol")
        val main = loginAs(a)
        await { "team" in main.texts() }
        main.click("team")
        val chat = follow()
        await { "from bob" in chat.texts() && "from carol" in chat.texts() }
        fun avatar(text: String): android.view.View {
            var v = chat.window.decorView.allViews().first { it is android.widget.TextView && it.text.toString() == text }
            // Climbs from the message text to the row that is the RecyclerView's direct child,
            // then looks up that row's left avatar.
            while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as android.view.View
            return v.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.tuikit_left_avatar)!!
        }
        val page = (chat as CustomGroupChatActivity).supportFragmentManager.fragments.first { it is CustomTUIGroupChatFragment }
        val vm = androidx.lifecycle.ViewModelProvider(page)[CustomTUIGroupChatViewModel::class.java]
        await { vm.goupMemberList.value != null && vm.groupInfo.value != null }   // the rule reads both
        // Tapping plain member B's avatar raises the admins-only toast and starts nothing; tapping
        // owner C's avatar below still opens the member detail.
        assertEquals("非管理员不可以查看", toastAfter { avatar("from bob").performClick() })
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        avatar("from carol").performClick()
        awaitStarted(GroupUserDetailActivity::class.java)
    }

    /** While A has the group open, the owner dissolves it: the dissolved dialog closes the chat and its conversation. */
    @Test fun removedMemberIsToldOnOpening() {
        val a = register("alice1"); val b = register("bobby1"); val c = register("carol1"); befriend(b, a); befriend(b, c)
        val g = createGroup(b, "team", a, c)
        // A is removed before logging in, so the group is opened directly by id, and the
        // not-in-group dialog must appear; confirming it finishes the chat.
        http("/api/group/user/kill", b.token, """{"groupId":"$g","ids":"${a.id}"}""")
        val main = loginAs(a)
        TuiManagerUtil.startGroup(main, "$g", "team", "")
        val chat = follow()
        waitText("你不在当前群聊内")
        tap("确定")
        await { chat.isFinishing }
    }

    @Test fun groupDissolvedWhileOpen() {
        val a = register("alice1"); val b = register("bobby1"); befriend(a, b)
        val g = createGroup(b, "team", a)
        im.sendGroupTextMessage(b.id.toString(), g.toString(), "hello team")
        val main = loginAs(a)
        await { "team" in main.texts() }
        main.click("team")
        val chat = follow()
        // team(2) counts owner B and member A.
        await { "team(2)" in chat.texts() }
        // The group is removed while A's chat is open, so the dissolved dialog appears; confirming
        // it finishes the chat.
        http("/api/group/remove", b.token, """{"groupId":"$g"}""")
        waitText("当前群聊已解散")
        tap("确定")
        await { chat.isFinishing }
        // A's local copy of the group conversation is also emptied.
        assertTrue(im.getMessages(a.id.toString(), "group_$g").isEmpty())
    }
}
