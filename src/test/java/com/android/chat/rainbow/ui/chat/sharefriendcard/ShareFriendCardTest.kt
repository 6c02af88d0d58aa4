/*
 * Covers sharing a friend's card into a one-to-one chat. A opens the chat with B from the contacts
 * tab, picks C on the share screen and confirms, and B's stored IM messages must then hold an
 * IM:Friend:Card custom message naming C. The test then taps cards in A's chat. C is A's friend,
 * so C's card starts the C2C chat with C's id as chatId. D is friends only with B, and a card for
 * D, shared by B through the HTTP API, starts AddFriendActivity instead.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.ui.chat.chat.CustomTUIC2CChatActivity
import com.android.chat.rainbow.ui.chat.chat.click
import com.android.chat.rainbow.ui.chat.chat.tapLast
import com.android.chat.rainbow.ui.chat.chat.texts
import com.android.chat.rainbow.ui.main.addfriend.AddFriendActivity
import com.tencent.imsdk.v2.V2TIMServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareFriendCardTest : AppHarness() {
    /**
     * This consumes the next recorded start, so each check sees only the activity started by the
     * latest tap.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** A shares C's card into the chat with B; B gets it; a friend's card opens the chat, a stranger's the add-friend page. */
    @Test fun shareFriendCardIntoChat() {
        val a = register("alice1"); val b = register("bobby1"); val c = register("carol1"); val d = register("dave11")
        // D is B's friend only, which makes D a stranger to A for the second card.
        befriend(a, b); befriend(a, c); befriend(b, d)
        loginAs(a)
        tap("联系人"); waitText("bobby1"); tap("bobby1")
        val chat = follow() as CustomTUIC2CChatActivity
        await { "bobby1" in chat.texts() }
        chat.click("+"); chat.click("名片")
        val share = follow() as ShareFriendsCardActivity
        waitText("carol1", substring = true); tapLast("carol1")
        assertEquals("分享成功", toastAfter { tap("确定") })
        await { share.isFinishing }
        // The share screen is finished and the looper idled, so the chat's nodes are the ones the
        // later taps reach.
        share.finish(); idle()
        assertTrue(V2TIMServer.getInstance().getMessages(b.id.toString(), "c2c_${a.id}")
            .any { String(it.customElem?.data ?: ByteArray(0)).contains("\"IM:Friend:Card\"") && String(it.customElem.data).contains("carol1") })
        waitText("个人名片")
        tapLast("carol1")                                              // a friend's card: the chat with C
        await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        started().let { assertEquals(CustomTUIC2CChatActivity::class.java.name, it.component!!.className); assertEquals(c.id.toString(), it.getStringExtra("chatId")) }

        // B sends D's card to A: targetType 1 with targetId set to A's id, and D given by the
        // number from server.numberOf, not by the internal id.
        http("/api/user/friend/share", b.token, """{"friendId":"${server.numberOf(d.id)}","targetId":"${a.id}","targetType":"1"}""")
        waitText("dave11"); tapLast("dave11")                              // a stranger's card: add them
        await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(AddFriendActivity::class.java.name, started().component!!.className)
    }
}
