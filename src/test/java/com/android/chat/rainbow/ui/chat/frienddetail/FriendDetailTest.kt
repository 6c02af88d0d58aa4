package com.android.chat.rainbow.ui.chat.frienddetail

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.ui.chat.chat.CustomTUIC2CChatActivity
import com.android.chat.rainbow.ui.chat.chat.click
import com.android.chat.rainbow.ui.chat.chat.texts
import com.android.chat.rainbow.ui.chat.setremark.SetRemarkActivity
import com.android.chat.rainbow.ui.complaint.ComplaintActivity
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo
import com.tencent.imsdk.v2.V2TIMServer
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** From the chat's header to B's detail: pin, mute, remark (the chat's title follows), complain, clear history, block, delete. */
@RunWith(RobolectricTestRunner::class)
class FriendDetailTest : AppHarness() {
    /**
     * Holds the callback's value until it arrives; await keeps running the main looper, so
     * callbacks posted there can fire before the result is returned.
     */
    private fun <T> imAnswer(call: (V2TIMValueCallback<T>) -> Unit): T {
        var r: Any? = null
        call(object : V2TIMValueCallback<T> {
            override fun onSuccess(t: T) { r = t }
            override fun onError(code: Int, desc: String?) { r = desc }
        })
        await { r != null }
        @Suppress("UNCHECKED_CAST") return r as T
    }

    /** Clicks the switch on the row titled [title]. */
    private fun toggle(title: String) {
        // Scrolling first lays the row out, so the bounds read next are its real place on screen.
        compose.onNodeWithText(title).performScrollTo()
        val row = compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The switch is the clickable sibling with no text whose vertical centre lies in the
        // title's band: a title spanning 100..148 matches a switch centred at 124.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(title)) and SemanticsMatcher("switch of $title") {
            it.config.getOrNull(SemanticsProperties.Text) == null && it.boundsInRoot.center.y in row.top..row.bottom
        }).onFirst().performClick()
        idle()
    }

    @Test fun friendDetailActions() {
        val a = register("alice1"); val b = register("bobby1"); befriend(a, b)
        // Sent before login so the chat has history for the clear-history step to remove.
        V2TIMServer.getInstance().sendC2CTextMessage(b.id.toString(), a.id.toString(), "old news")
        loginAs(a)
        tap("联系人"); waitText("bobby1"); tap("bobby1")
        val chat = follow() as CustomTUIC2CChatActivity
        await { "old news" in chat.texts() }
        chat.click("bobby1")
        val detail = follow() as FriendDetailActivity
        waitText("置顶聊天")
        // The IM SDK names one-to-one conversations "c2c_" plus the peer's id.
        val conv = "c2c_${b.id}"
        assertEquals("置顶成功", toastAfter { toggle("置顶聊天") })
        assertTrue(imAnswer<V2TIMConversation> { V2TIMManager.getConversationManager().getConversation(conv, it) }.isPinned)
        toggle("消息免打扰")
        assertEquals(V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE, imAnswer<List<V2TIMReceiveMessageOptInfo>> {
            V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(listOf(b.id.toString()), it) }.single().c2CReceiveMessageOpt)

        tap("设置备注")
        val remark = follow() as SetRemarkActivity
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("Bobby")
        tap("保存")
        // Saving only marks the remark screen finishing; finishing it and idling lets the looper
        // run what follows its close before the titles are checked.
        await { remark.isFinishing }
        remark.finish(); idle()
        await { "Bobby" in chat.texts() }                       // the chat's title follows
        waitText("Bobby")                                        // and the detail's
        assertEquals("Bobby", server.users[a.id]!!.friends[b.id]!!.remark)

        compose.onNodeWithText("投诉").performScrollTo(); tap("投诉")  // the report screen, about B (the complaint job tries it)
        // Taking the intent here checks the launch without starting the complaint screen.
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            assertEquals(ComplaintActivity::class.java.name, it.component!!.className)
            assertEquals(b.id.toString(), it.getStringExtra("targetId"))
        }

        tap("删除聊天记录"); waitText("确认"); tap("确认")
        await { "old news" !in chat.texts() }
        assertTrue(V2TIMServer.getInstance().getMessages(a.id.toString(), conv).isEmpty())

        // Turning the block switch on asks for confirmation first.
        toggle("添加到黑名单"); waitText("拉黑"); tap("拉黑")
        await { server.users[a.id]!!.blacklist.containsKey(b.id) }
        compose.onNodeWithText("删除好友").performScrollTo()
        tap("删除好友"); waitText("确认"); tap("确认")
        // Deleting the friend ends the detail and the chat behind it.
        await { detail.isFinishing && chat.isFinishing }         // the chat closes too
        assertTrue(b.id !in server.friendsOf(a.id))
    }

    /** "发消息" on the detail closes the open chat and the detail, and opens the chat titled with the remark. */
    @Test fun sendMessageFromDetail() {
        val a = register("alice1"); val b = register("bobby1"); befriend(a, b)
        // The remark is set through the backend before login, so the contact list already shows
        // "Bob".
        http("/api/friend/upRemark", a.token, """{"friendId":"${b.id}","remark":"Bob"}""")
        loginAs(a)
        tap("联系人"); waitText("Bob"); tap("Bob")
        val chat = follow() as CustomTUIC2CChatActivity
        await { "Bob" in chat.texts() }
        chat.click("Bob")
        val detail = follow() as FriendDetailActivity
        waitText("发消息")
        compose.onNodeWithText("发消息").performScrollTo()
        tap("发消息")
        // Peeking leaves the started intent in place, so the next line can still take it.
        await { chat.isFinishing && detail.isFinishing && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val again = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomTUIC2CChatActivity::class.java.name, again.component!!.className)
        // The new chat carries the remark, not the login name, as its title.
        assertEquals("Bob", again.getStringExtra("chatName"))
    }
}
