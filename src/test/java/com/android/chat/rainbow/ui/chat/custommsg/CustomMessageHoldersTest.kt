/*
 * Makes one or more instances of each custom message type the app registers, then checks which
 * holder class draws each one. A's backend calls emit the messages noted beside them. Advancing
 * the server clock past a day turns the packets and flower nobody took into expiry messages. Four
 * more messages are pushed straight from account 6 through the IM server. Then each of five
 * conversations is launched in turn, every row is scrolled into view so its holder is bound, and
 * the set of holder classes must match the expected set exactly.
 */
package com.android.chat.rainbow.ui.chat.custommsg

import android.content.Intent
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.server.BackendServer
import com.android.chat.rainbow.ui.chat.chat.CustomGroupChatActivity
import com.android.chat.rainbow.ui.chat.chat.CustomTUIC2CChatActivity
import com.android.chat.rainbow.ui.chat.chat.messageList
import com.android.chat.rainbow.ui.chat.custommsg.ban.CustomImUserBanHolder
import com.android.chat.rainbow.ui.chat.custommsg.businesscard.CustomBusinessCardHolder
import com.android.chat.rainbow.ui.chat.custommsg.friendntf.CustomMsgFriendNtfHolder
import com.android.chat.rainbow.ui.chat.custommsg.grouphelper.CustomImGroupHelperHolder
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.CustomImGroupNoticeHolder
import com.android.chat.rainbow.ui.chat.custommsg.notice.CustomImNoticeDetailActivity
import com.android.chat.rainbow.ui.chat.custommsg.notice.CustomImNoticeHolder
import com.android.chat.rainbow.ui.chat.custommsg.rcinfontf.CustomRcInfoNtfHolder
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.*
import com.android.chat.rainbow.ui.chat.custommsg.wallet.CustomWalletRechargeHolder
import com.android.chat.rainbow.ui.chat.custommsg.wallet.CustomWalletWithdrawHolder
import com.android.chat.rainbow.ui.im.custommsg.loginnotice.CustomImLoginNoticeHolder
import com.tencent.imsdk.v2.V2TIMServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Every businessID TuiManagerUtil registers reaches the chat and is drawn by its own holder. */
@RunWith(RobolectricTestRunner::class)
class CustomMessageHoldersTest : AppHarness() {
    @Test fun everyCustomMessageIsDrawnByItsHolder() {
        val a = register("alice1"); val b = register("bobby1"); val c = register("carol1")
        befriend(a, b); befriend(a, c)                                                   // IM:FriendNtf (A -> B)
        setPayPassword(a); topUp(a, "500")                                               // Wallet:Recharge
        val g = createGroup(a, "team", b, c)                                             // IM:GroupNotice
        // Posts as A and returns the envelope's result string, which is the new packet, flower or
        // record id where one is used.
        fun send(path: String, json: String) = http(path, a.token, json)["result"].asString
        // A JSON fragment without braces, spliced into each payment body.
        val pay = """"payPassword":"$PAY_PASSWORD","money":"1""""
        val grp = send("/api/group/red/send", """{"groupId":"$g","type":"2","amount":"1",$pay}""")   // IM:GRP:Send
        http("/api/group/red/rob", b.token, """{"redPacketId":"$grp"}""")               // IM:GRP:Rob, IM:GRP:RobEnd
        // This second packet, like the second flower below, is never grabbed, so the clock jump
        // leaves it to expire.
        send("/api/group/red/send", """{"groupId":"$g","type":"2","amount":"2",$pay}""")             // (expires)
        val flower = send("/api/user/red/send", """{"effect":"1","toUserId":"${b.id}",$pay}""")     // IM:User:Flower:Send
        http("/api/user/red/rob", b.token, """{"flowerId":"$flower"}""")                 // IM:User:Flower:Rob
        send("/api/user/red/send", """{"effect":"1","toUserId":"${b.id}",$pay}""")                  // (expires)
        send("/api/wallet/withdraw/apply/i20/alipay", """{"money":"100","password":"$PAY_PASSWORD","alipayAccount":"a@b.cn"}""")
        // friendId takes C's server-assigned number rather than C's id; targetId B with targetType
        // 1 sends the card into A's chat with B, which the first case expects.
        send("/api/user/friend/share", """{"friendId":"${server.numberOf(c.id)}","targetId":"${b.id}","targetType":"1"}""")
        // With allowGroupJoin off for A, B's invite below is expected to arrive through
        // conversation 8, the group helper.
        send("/client/user/info/updateAllowGroupJoin", """{"state":"false"}""")
        createGroup(b, "invite", a)                                                      // IM:GroupHelper
        loginAs(a)
        // One day plus a minute moves the server past the one-day limit; this happens after A has
        // logged in.
        server.testOnly.advanceClock(BackendServer.DAY + 60_000)                         // IM:*Expire*
        val im = V2TIMServer.getInstance(); val me = a.id.toString()
        // Account 6 is the sender of these four system messages, so they land in A's one-to-one
        // conversation with 6.
        im.sendC2CCustomMessage("6", me, """{"businessID":"IM:Notice","data":{"id":1,"type":1,"title":"维护公告","explain":"今晚维护","img":"","releaseTime":"2026-01-01 10:00:00"}}""")
        im.sendC2CCustomMessage("6", me, """{"businessID":"RC:InfoNtf","data":{"message":"对方已开启好友验证"}}""")
        im.sendC2CCustomMessage("6", me, """{"businessID":"Im:User:Disable","data":{"endTime":"2026-01-02 10:00:00","isStart":true,"reason":"违规","startTime":"2026-01-01 10:00:00","surplusTime":86400,"type":"disable"}}""")
        im.sendC2CCustomMessage("6", me, """{"businessID":"IM:UserLogin:Notice","data":{"title":"新设备登录提醒","explain":"您的账号在新设备上登录","loginIp":"127.0.0.1","loginTime":"2026-01-01 10:00:00","loginStyle":"密码登录","remark":"phone"}}""")

        // Each case holds the chat type (1 launches the one-to-one screen, anything else the group
        // screen), the conversation id and the exact set of holders expected there.
        val cases = listOf(
            Triple(1, b.id.toString(), setOf(CustomMsgFriendNtfHolder::class, CustomPrivateSendHolder::class, CustomImUserFlowerRobHolder::class,
                CustomImUserFlowerExpireHolder::class, CustomBusinessCardHolder::class)),
            Triple(2, g.toString(), setOf(CustomImGroupNoticeHolder::class, CustomRedpacketHolder::class, CustomImGrpRobHolder::class, CustomImGrpRobEndHolder::class)),
            Triple(1, "7", setOf(CustomWalletRechargeHolder::class, CustomWalletWithdrawHolder::class, CustomIGrpExpireNoticeHolder::class,
                CustomUserFlowerExpireNoticeHolder::class)),
            Triple(1, "8", setOf(CustomImGroupHelperHolder::class)),
            Triple(1, "6", setOf(CustomImNoticeHolder::class, CustomRcInfoNtfHolder::class, CustomImUserBanHolder::class, CustomImLoginNoticeHolder::class)),
        )
        for ((type, id, holders) in cases) {
            // chatName is simply set to the id.
            val intent = Intent().putExtra("chatType", type).putExtra("chatId", id).putExtra("chatName", id)
            val chat = launch(if (type == 1) CustomTUIC2CChatActivity::class.java else CustomGroupChatActivity::class.java, intent)
            val list = chat.messageList()
            // Waits only until the row count reaches the number of expected holders, since one
            // holder class may draw several rows.
            await { (list.adapter?.itemCount ?: 0) >= holders.size }
            // RecyclerView binds holders only for laid-out rows, so each position is scrolled to
            // and awaited before its holder is read.
            val drawn = (0 until list.adapter!!.itemCount).map { i ->
                list.scrollToPosition(i)
                await { list.findViewHolderForAdapterPosition(i) != null }
                list.findViewHolderForAdapterPosition(i)!!
            }
            // Comparing sets ignores order and repeats; a missing or extra holder class fails with
            // the chat id in the message.
            assertEquals("chat $id", holders, drawn.map { it::class }.toSet())
            // Only conversation 6 carries the IM:Notice card, so only that case opens its detail.
            if (id == "6") {   // the notice card opens its detail
                list.scrollToPosition(drawn.indexOfFirst { it is CustomImNoticeHolder })
                waitText("点击查看详情")
                tap("点击查看详情")
                val detail = follow()
                assertEquals(CustomImNoticeDetailActivity::class.java, detail.javaClass)
                waitText("今晚维护")
                detail.finish()
            }
            // Finishing and idling before the next case keeps this chat from answering the next
            // case's lookups.
            chat.finish(); idle()
        }
    }
}
