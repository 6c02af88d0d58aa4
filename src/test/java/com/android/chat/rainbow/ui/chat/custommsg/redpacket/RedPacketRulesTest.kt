/*
 * Checks the backend's grab rules by calling the group and one-to-one chat view models directly as
 * the logged-in user, reading their LiveData results and the toasts their refused calls raise.
 * Server grab records and balances are checked afterwards. The expiry test also opens the private
 * packet in the chat UI after moving the server clock forward 25 hours.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket

import com.android.chat.rainbow.ui.chat.chat.CustomTUIC2CChatViewModel
import com.android.chat.rainbow.ui.chat.chat.CustomTUIGroupChatViewModel
import com.android.chat.rainbow.ui.chat.sendpacket.PacketHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.view.View
import android.widget.TextView
import com.android.chat.rainbow.R
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The backend's grab rules, met through the chat view models' own calls (check, rob, private rob). */
@RunWith(RobolectricTestRunner::class)
class RedPacketRulesTest : PacketHarness() {

    /** C may not take B's exclusive packet, takes one share of the random one once; the shares add up to the total. */
    @Test fun oneGrabEachSharesSumExclusiveRefused() {
        val a = register("alice9"); val b = register("bob9"); val c = register("carol9")
        befriend(a, b); befriend(a, c); setPayPassword(a); topUp(a, "100")
        val g = createGroup(a, "team", b, c)
        // A total of 1.00 split into 3 shares.
        val random = sendGroup(a, g, "1", "split", count = 3)
        val exclusive = sendGroup(a, g, "2", "", appoint = b)
        val flower = sendPrivate(a, c, 1, "4")
        loginAs(c)
        val group = CustomTUIGroupChatViewModel()
        group.checkRedPacket(exclusive)
        await { group.checkRedPacketStatus.value != null }
        assertEquals(4, group.checkRedPacketStatus.value) // straight to the detail, no "open" dialog
        assertEquals("该红包为专属红包，您无法领取", toastAfter { group.receiveRedPacket(exclusive) })
        group.receiveRedPacket(random)
        await { group.receiveRedPacketStatus.value != null }
        // The second grab of the same packet by C is refused.
        assertEquals("您已领取过该红包", toastAfter { group.receiveRedPacket(random) })
        val private = CustomTUIC2CChatViewModel()
        private.privateRob(flower)
        await { private.privateRobSuccess.value != null }
        assertEquals("您已领取过", toastAfter { private.privateRob(flower) })

        // A and B take the other two shares over HTTP, so the packet is fully claimed: each share
        // is at least 0.01, and together they are exactly 1.00.
        listOf(a, b).forEach { http("/api/group/red/rob", it.token, """{"redPacketId":"$random"}""") }
        val shares = server.grabsOf(random.toInt())
        assertEquals(setOf(a.id, b.id, c.id), shares.keys)
        assertTrue(shares.values.all { it >= BigDecimal("0.01") })
        assertEquals(BigDecimal("1.00"), shares.values.fold(BigDecimal.ZERO, BigDecimal::add))
        assertTrue(server.grabsOf(exclusive.toInt()).isEmpty())
        // C holds the random share plus the 4.00 private packet.
        assertEquals(shares[c.id]!! + BigDecimal("4.00"), server.balanceOf(c.id))
    }

    /** Not taken within 24 hours: the money goes back to A, and B's dialog says so with no "open" button; a grab is refused. */
    @Test fun expiredPacketsGoBackAndCannotBeOpened() {
        val a = register("alice10"); val b = register("bob10")
        befriend(a, b); setPayPassword(a); topUp(a, "100")
        val g = createGroup(a, "team", b)
        sendPrivate(a, b, 1, "10")
        val random = sendGroup(a, g, "6", "late", count = 2)
        // 25 hours in milliseconds, past the 24-hour limit; A sent 10 and 6 out of 100, and both
        // are refunded, giving 100.00 again.
        server.testOnly.advanceClock(25 * 3600 * 1000L)
        assertEquals(BigDecimal("100.00"), server.balanceOf(a.id))

        val chat = chatWith(b, a)
        // The private packet was sent with no remark, and this is the text its message is expected
        // to show.
        await { texts(chat).contains("恭喜发财，大吉大利") }
        clickMessage(chat, "恭喜发财，大吉大利")
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("此红包已过期", dialog.findViewById<TextView>(R.id.tvRemark)!!.text.toString())
        // The open button is hidden for an expired packet.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.clOpen)!!.visibility)

        val group = CustomTUIGroupChatViewModel()
        group.checkRedPacket(random)
        await { group.checkRedPacketStatus.value != null }
        // An expired group packet checks as status 0.
        assertEquals(0, group.checkRedPacketStatus.value)
        assertEquals("红包已过期", toastAfter { group.receiveRedPacket(random) })
        // B receives nothing from either expired packet.
        assertEquals(BigDecimal("0.00"), server.balanceOf(b.id))
    }
}
