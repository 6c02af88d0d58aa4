/*
 * Exercises the send screens for private red packets, transfers and group packets, each reached
 * from the chat's "+" panel, and pays through the harness's pay keypad. Each result is checked in
 * three places: the sender's balance on the test server, the custom IM message the receiver holds,
 * and the text shown in the sender's chat. Where a service charge applies,
 * server.serviceChargeRate is set before the screen opens. The last test launches each send screen
 * directly and checks that refused payments leave the balance and the messages unchanged.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

import com.android.chat.rainbow.ui.chat.chat.CustomTUIC2CChatActivity
import com.android.chat.rainbow.ui.chat.transfer.TransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.content.Intent
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import org.junit.Test
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** Sending red packets and transfers from the chat's "more" panel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class RedPacketJobsTest : PacketHarness() {

    /** A opens the chat with B, "红包", 10 with the 1% charge, pay password: B gets the packet, A pays 10.10. */
    @Test fun privateRedPacketFromChat() {
        val a = register("alice1"); val b = register("bob1")
        befriend(a, b); setPayPassword(a); topUp(a, "100")
        // The rate is set before the chat opens, so the 10.00 packet costs 10.00 + 0.10.
        server.serviceChargeRate = BigDecimal("0.01")
        val chat = chatWith(a, b)
        assertTrue(chat is CustomTUIC2CChatActivity)
        val send = more(chat, "红包")
        assertTrue(send is SendPrivateRedPacketActivity)
        type(0, "10"); type(1, "lucky")
        tap("塞钱进红包")
        pay()
        await { send.isFinishing }
        // 100 − 10.00 − 0.10 charge = 89.90.
        assertEquals(BigDecimal("89.90"), server.balanceOf(a.id))
        // The message is read from B's side, so the conversation is keyed by A's id. single
        // requires exactly one send message.
        val msg = customs(b.id, "c2c_${a.id}").single { "Flower:Send" in it }
        assertTrue(msg, msg.contains("IM:User:Flower:Send") && msg.contains("\"money\":\"10.00\"") && msg.contains("lucky"))
        await { texts(chat).contains("lucky") }
    }

    /** "转账" shows who gets it; 25 with the 1% charge leaves A 74.75, B's chat shows the transfer. */
    @Test fun transferFromChat() {
        val a = register("alice2"); val b = register("bob2", "Bobby")
        befriend(a, b); setPayPassword(a); topUp(a, "100")
        server.serviceChargeRate = BigDecimal("0.01")
        val chat = chatWith(a, b)
        val send = more(chat, "转账")
        assertTrue(send is TransferActivity)
        waitText("Bobby")
        waitText("ID：${server.numberOf(b.id)}")
        type(0, "25")
        // "转账" is on more than one node, so the click goes to the only clickable one, which is the
        // button.
        compose.onAllNodesWithText("转账").filterToOne(hasClickAction()).performClick()
        pay()
        await { send.isFinishing }
        // 100 − 25.00 − 0.25 (1% of 25) = 74.75.
        assertEquals(BigDecimal("74.75"), server.balanceOf(a.id))
        val msg = customs(b.id, "c2c_${a.id}").single { "Flower:Send" in it }
        assertTrue(msg, msg.contains("\"effect\":2") && msg.contains("\"money\":\"25.00\""))
        await { texts(chat).contains("发起了一笔转账") && texts(chat).contains("￥25.00") }
    }

    /** A random group packet of 3 shares for 3.00 from the group chat; the shares sum to 3.00. */
    @Test fun groupRandomPacketFromChat() {
        val a = register("alice3"); val b = register("bob3"); val c = register("carol3")
        befriend(a, b); befriend(a, c); setPayPassword(a); topUp(a, "100")
        val g = createGroup(a, "team", b, c)
        val chat = groupChat(a, g)
        val send = more(chat, "红包")
        assertTrue(send is SendGroupRedPacketActivity)
        // The count includes A, the owner, plus B and C.
        waitText("本群共3人")
        type(0, "3"); type(1, "3"); type(2, "for all")
        tap("塞钱进红包")
        pay()
        await { send.isFinishing }
        // No rate is set in this test, and the expected 97.00 is exactly 100 − 3.00.
        assertEquals(BigDecimal("97.00"), server.balanceOf(a.id))
        // The packet map is read while server.lock is held.
        val p = synchronized(server.lock) { server.groupPackets.values.single() }
        // Type 2 is the random packet, the same mapping sendGroup uses: 2 without an appointee, 1
        // with one.
        assertEquals(2, p.type); assertEquals(3, p.shares.size); assertTrue(p.appointIds.isEmpty())
        // The random shares must add up exactly to the packet's 3.00.
        assertEquals(BigDecimal("3.00"), p.shares.fold(BigDecimal.ZERO, BigDecimal::add))
        val msg = customs(c.id, "group_$g").single { "IM:GRP:Send" in it }
        assertTrue(msg, msg.contains("for all") && msg.contains("\"amount\":3"))
        await { texts(chat).contains("for all") }
    }

    /** "拼手气红包" switches to the exclusive form, the receiver is picked in GroupNumberListActivity. */
    @Test fun groupExclusivePacketPicksReceiver() {
        val a = register("alice4"); val b = register("bob4", "Bobby"); val c = register("carol4", "Carol")
        befriend(a, b); befriend(a, c); setPayPassword(a); topUp(a, "100")
        val g = createGroup(a, "team", b, c)
        val chat = groupChat(a, g)
        val send = more(chat, "红包")
        tap("拼手气红包")
        waitText("专属红包")
        tap("选择接收人")
        val pick = follow()
        waitText("Bobby")
        tap("Bobby")
        await { pick.isFinishing }
        // This drops the picker's view from the window, so the "Bobby" that waitText finds must be
        // the one on the send screen.
        only(chat, send)
        waitText("Bobby")
        type(0, "5")
        tap("塞钱进红包")
        pay()
        await { send.isFinishing }
        assertEquals(BigDecimal("95.00"), server.balanceOf(a.id))
        val p = synchronized(server.lock) { server.groupPackets.values.single() }
        // An exclusive packet has type 1, only B as its appointee and a single share.
        assertEquals(1, p.type); assertEquals(listOf(b.id), p.appointIds); assertEquals(1, p.shares.size)
        await { texts(chat).contains("Bobby的专属红包") }
    }

    /** A wrong pay password or a balance short of amount plus charge: each send screen shows the server's message, nothing moves. */
    @Test fun paymentRefusalsShowServerMessage() {
        val a = register("alice8"); val b = register("bob8")
        befriend(a, b); setPayPassword(a); topUp(a, "100")
        server.serviceChargeRate = BigDecimal("0.01")
        val g = createGroup(a, "team", b)
        val main = loginAs(a)
        // Each entry holds the screen class, the extra it needs (a user id or a group id) and the
        // label of its pay button.
        val screens = listOf(
            Triple(SendPrivateRedPacketActivity::class.java, "userId" to b.id.toString(), "塞钱进红包"),
            Triple(TransferActivity::class.java, "userId" to b.id.toString(), "转账"),
            Triple(SendGroupRedPacketActivity::class.java, "groupId" to g.toString(), "塞钱进红包"))
        for ((screen, extra, button) in screens) {
            only()
            val send = launch(screen, Intent(main, screen).putExtra(extra.first, extra.second))
            // On the group screen the first field takes the share count, so the amount goes into
            // the second field. Either way 99.5 plus its 1% charge is 100.495, just over the 100
            // balance.
            type(0, if (screen == SendGroupRedPacketActivity::class.java) "1" else "99.5")
            if (screen == SendGroupRedPacketActivity::class.java) type(1, "99.5")
            // Each click first moves the clock on by a second, so the two clicks on each screen
            // happen at separate times.
            val click = {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
                compose.onAllNodesWithText(button).filterToOne(hasClickAction()).performClick()
            }
            // A wrong password is tried first; the right password then gets past that check and
            // fails on the balance.
            assertEquals("支付密码错误", toastAfter { click(); pay("654321") })
            assertEquals("余额不足", toastAfter { click(); pay() })
            // The screen stays open after both refusals.
            assertTrue(!send.isFinishing)
        }
        // Nothing was debited across all three screens.
        assertEquals(BigDecimal("100.00"), server.balanceOf(a.id))
        assertTrue(customs(b.id, "c2c_${a.id}").none { "Flower:Send" in it } && customs(b.id, "group_$g").none { "GRP:Send" in it })
    }
}
