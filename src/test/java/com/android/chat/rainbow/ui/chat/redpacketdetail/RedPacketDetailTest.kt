package com.android.chat.rainbow.ui.chat.redpacketdetail

import android.content.Intent
import com.android.chat.rainbow.R
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.ui.chat.sendpacket.PacketHarness
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The red packet detail screen lists who got what. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class RedPacketDetailTest : PacketHarness() {

    /** A taps their own group packet after B and C grabbed two of three shares; then opens the private one B took. */
    @Test fun senderSeesWhoGotWhat() {
        val a = register("alice7"); val b = register("bob7", "Bobby"); val c = register("carol7", "Carol")
        befriend(a, b); befriend(a, c); setPayPassword(a); topUp(a, "100")
        val g = createGroup(a, "team", b, c)
        val random = sendGroup(a, g, "3", "for all", count = 3)
        listOf(b, c).forEach { http("/api/group/red/rob", it.token, """{"redPacketId":"$random"}""") }
        val flower = sendPrivate(a, b, 1, "10", "lucky")
        http("/api/user/red/rob", b.token, """{"flowerId":"$flower"}""")
        val chat = groupChat(a, g)
        await { texts(chat).contains("for all") }

        clickMessage(chat, "for all")
        openDialog(R.id.tvDetails)
        val detail = follow()
        assertTrue(detail is RedPacketDetailActivity)
        waitText("3个红包，共3.00元")
        waitText("未领取的红包，过期后将退回原账户")
        val grabs = server.grabsOf(random.toInt())
        mapOf(b.id to "Bobby", c.id to "Carol").forEach { (id, name) -> waitText(name); waitText("${grabs[id]!!.toPlainString()}元") }

        http("/api/group/red/rob", a.token, """{"redPacketId":"$random"}""") // the last share: the best one is marked
        only()
        detail(RedPacketDetailActivity.GROUP_TYPE, random)
        waitText("被抢完，共3.00元", substring = true)
        waitText("手气最佳")

        only()
        detail(RedPacketDetailActivity.PRIVATE_TYPE, flower)
        waitText("1个红包，共10.00")
        waitText("Bobby")
        waitText("10.00元")
    }

    /** The screen as RedPacketDetailActivity.launch starts it (bill details open it the same way). */
    private fun detail(type: Int, id: String) = launch(RedPacketDetailActivity::class.java,
        Intent(MyApplication.instance, RedPacketDetailActivity::class.java).putExtra("type", type).putExtra("redPacketId", id))
}
