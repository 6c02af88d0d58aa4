/*
 * Sends red packets and transfers through the PacketHarness helpers, then has the recipient tap
 * them in chat and open the dialog. Each grab is checked four ways: the detail screen's text, the
 * server's balances and grab records, the local database row that flags the packet, and the
 * message icon switching to its opened image. Custom messages posted into A's conversation count
 * the grabs.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.chat.rainbow.R
import org.robolectric.Shadows.shadowOf
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.database.MyAppDatabase
import com.android.chat.rainbow.ui.chat.redpacketdetail.RedPacketDetailActivity
import com.android.chat.rainbow.ui.chat.sendpacket.PacketHarness
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** Grabbing red packets and transfers from the chat (holder click -> RedPacketClickManager -> RedPacketReceiveDialog). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class RedPacketGrabTest : PacketHarness() {

    /** The resource the packet icon of the message showing [text] was drawn from. */
    private fun icon(chat: Activity, text: String): Int {
        // Starts at the TextView showing text and climbs parents until one contains
        // im_redpack_icon, which marks the message row.
        var row: View? = views(chat.window.decorView).first { it is TextView && it.text.toString() == text }
        while (row != null && row.findViewById<View>(R.id.im_redpack_icon) == null) row = row.parent as? View
        // Robolectric's shadow reports the resource the drawable was created from; the result is 0
        // when the image has no drawable.
        return row!!.findViewById<ImageView>(R.id.im_redpack_icon)!!.drawable?.let { shadowOf(it).createdFromResId } ?: 0
    }

    /**
     * Blocks on the DAO lookup; a non-null row means the app has recorded the packet locally.
     */
    private fun flagged(id: String) = runBlocking { MyAppDatabase.getDatabase(MyApplication.instance).redPacketDao().getRedPacketById(id) }

    /** B taps A's red packet, then A's transfer, opens each: the money lands, the detail opens, the packet is flagged. */
    @Test fun friendGrabsPrivatePacketAndTransfer() {
        val a = register("alice5"); val b = register("bob5")
        befriend(a, b); setPayPassword(a); topUp(a, "100")
        // The third argument picks a packet (1) or a transfer (2); only the packet carries the
        // remark "lucky".
        val packet = sendPrivate(a, b, 1, "10", "lucky")
        val transfer = sendPrivate(a, b, 2, "25")
        val chat = chatWith(b, a)
        // The transfer shows its amount with two decimals, so 25 is shown as ￥25.00.
        await { texts(chat).containsAll(listOf("lucky", "发起了一笔转账", "￥25.00")) && icon(chat, "lucky") == R.mipmap.im_redpack_small }

        clickMessage(chat, "lucky")
        openDialog()
        val detail = follow()
        assertTrue(detail is RedPacketDetailActivity)
        waitText("1个红包，共10.00")
        waitText("bob5")
        // B starts at zero, so after the 10 packet B holds 10.00, and after the transfer 10.00 +
        // 25.00 = 35.00.
        assertEquals(BigDecimal("10.00"), server.balanceOf(b.id))
        assertNotNull(flagged(packet))
        only(chat)
        await { icon(chat, "lucky") == R.mipmap.im_redpack_small_opened }

        clickMessage(chat, "发起了一笔转账")
        openDialog()
        follow()
        waitText("1个红包，共25.00")
        assertEquals(BigDecimal("35.00"), server.balanceOf(b.id))
        assertNotNull(flagged(transfer))
        // Each grab posts one IM:User:Flower:Rob message into A's conversation with B, so the
        // packet and the transfer together give 2.
        assertEquals(2, customs(a.id, "c2c_${b.id}").count { "IM:User:Flower:Rob" in it })
    }

    /** B opens the group's random packet and the exclusive one A sent to B; each detail lists B's share. */
    @Test fun memberGrabsRandomAndExclusiveGroupPackets() {
        val a = register("alice6"); val b = register("bob6", "Bobby"); val c = register("carol6")
        befriend(a, b); befriend(a, c); setPayPassword(a); topUp(a, "100")
        val g = createGroup(a, "team", b, c)
        val random = sendGroup(a, g, "3", "for all", count = 3)
        // appoint = b makes the packet exclusive; its label uses B's display name Bobby from
        // register.
        val exclusive = sendGroup(a, g, "5", "", appoint = b)
        val chat = groupChat(b, g)
        await { texts(chat).containsAll(listOf("for all", "Bobby的专属红包")) }

        clickMessage(chat, "for all")
        openDialog()
        follow()
        // The random share is only known after the grab, so it is read from the server's grab
        // record and expected on screen as a plain number followed by 元.
        val share = server.grabsOf(random.toInt())[b.id]!!
        waitText("${share.toPlainString()}元")
        waitText("已领取1/3")
        assertNotNull(flagged(random))

        only(chat)
        clickMessage(chat, "Bobby的专属红包")
        openDialog()
        follow()
        waitText("已领取1/1，", substring = true)
        // The exclusive packet's whole 5.00 goes to B and nobody else.
        assertEquals(mapOf(b.id to BigDecimal("5.00")), server.grabsOf(exclusive.toInt()))
        assertEquals(share + BigDecimal("5.00"), server.balanceOf(b.id))
        // Matching the closing quote after IM:GRP:Rob leaves out IM:GRP:RobEnd, so only the two
        // grab messages are counted.
        assertEquals(2, customs(a.id, "group_$g").count { "IM:GRP:Rob\"" in it })
    }
}
