package com.android.chat.rainbow.ui.chat.groupadministrator

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import androidx.compose.ui.test.performClick
import com.android.chat.rainbow.ui.chat.GroupTeamHarness
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.chat.chat.sendText
import com.android.chat.rainbow.ui.chat.groupblacklist.AddGroupBlackListActivity
import com.android.chat.rainbow.ui.chat.groupblacklist.GroupBlackListActivity
import com.android.chat.rainbow.ui.chat.groupsetting.GroupSettingActivity
import com.android.chat.rainbow.ui.main.MainActivity
import com.tencent.imsdk.v2.V2TIMServer
import com.tencent.qcloud.tuikit.timcommon.R
import com.tencent.qcloud.tuikit.tuichat.R as ChatR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import kotlin.math.abs

/** Group administration: an owner, Olive, with three members. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class GroupAdminJobsTest : GroupTeamHarness() {
    private fun member(a: Account) = synchronized(server.lock) { group.members[a.id] }
    private fun names(list: String) = compose.onAllNodesWithText(list).fetchSemanticsNodes().size

    // Screens left open (paused, never destroyed) stalled the next test's login: end them all.
    @After fun closeScreens() {
        stack.reversed().forEach { close(it.get()) }
    }

    // The screens opened here stack as the system stacks them: the one below is paused (its texts
    // leave the semantics tree) and comes back when the one above is gone.
    private val stack = ArrayList<ActivityController<out Activity>>()

    /** Starts the screen the app asked for last on top of the others. */
    private fun next(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("no activity was started")
        if (stack.isEmpty()) getInstrumentation().callActivityOnPause(main) // the first one covers the home screen
        stack.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        val c = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        stack += c
        idle()
        return c.get()
    }

    /** Ends [a] (finished by the app or by the user's back): the screen below comes back. */
    private fun close(a: Activity) {
        a.finish()
        val c = stack.first { it.get() === a }
        val top = stack.last() === c
        stack.remove(c)
        if (top) c.pause()
        c.stop().destroy()
        if (top) stack.lastOrNull()?.resume()
        idle()
    }

    /** Taps [text] and opens the screen it starts; [from], if given, is closed. */
    private fun open(text: String, from: Activity? = null): Activity {
        tap(text)
        return next().also { if (from != null) close(from) }
    }

    /** Taps the enabled clickable row showing [text] (a row merges its texts). */
    private fun press(text: String) {
        val row = hasText(text) and hasClickAction() and isEnabled()
        await { compose.onAllNodes(row).fetchSemanticsNodes().isNotEmpty() } // lists fill after a backend answer
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNode(row).performClick()
        idle()
    }

    /** Flips the switch on the row of [text] (the clickable right of it, at its height). */
    private fun switch(text: String) {
        val t = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot
        val switches = compose.onAllNodes(hasClickAction())
        val i = switches.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left > t.right && t.center.y in it.boundsInRoot.top..it.boundsInRoot.bottom }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        switches[i].performClick()
        idle()
    }

    private lateinit var main: MainActivity

    /** [a] logs in and opens the group chat as the group list does. */
    private fun chat(a: Account): Activity {
        if (!::main.isInitialized) main = loginAs(a)
        TuiManagerUtil.startGroup(main, "$gid", "Team", "")
        return next()
    }

    /** [a]'s group settings: the chat's title opens them. */
    private fun settings(a: Account): GroupSettingActivity {
        val chat = chat(a)
        chat.findViewById<View>(R.id.tuikit_title_header)!!.performClick()
        val settings = next() as GroupSettingActivity
        close(chat)
        waitText(if (a === owner) "解散群聊" else "退出群聊")
        return settings
    }

    /** The owner's group management screen (group settings, "群管理"). */
    private fun manage(): Activity = open("群管理", settings(owner))

    /** A backend call that must be refused; its message. */
    private fun refused(path: String, token: String, json: String): String =
        runCatching { http(path, token, json) }.exceptionOrNull()?.message ?: error("$path was allowed")

    /** The owner makes Bob an administrator and takes it back. */
    @Test fun administrators() {
        team()
        val list = open("群管理员", settings(owner))
        waitText("添加管理员")
        val add = open("添加管理员")
        waitText("设为管理员"); press("Bob"); tap("设为管理员")
        waitText("确认添加"); tap("确认添加")
        await { member(bob)?.rank == 2 && add.isFinishing }
        assertTrue(V2TIMServer.getInstance().getMessages("${bob.id}", "group_$gid").any { it.customElem?.data?.let { d -> String(d).contains("AddManage") } == true })
        close(add)
        waitText("管理员"); waitText("移除") // the list reloads with Bob as administrator
        open("移除", list)
        waitText("移除管理员"); tap("移除")
        await { member(bob)?.rank == 3 && names("Bob") == 0 }
    }

    /** A plain member gets no administration entries nor "@所有人"; an administrator gets the list without the owner's add and remove. */
    @Test fun onlyTheOwnerManagesAdministrators() {
        team()
        val s = settings(bob)
        await { s.viewModel.selfGroupNumberInfo.value?.rank == 3 }
        assertEquals(0, names("群管理") + names("群管理员"))
        close(s)
        assertTrue(refused("/api/group/user/manage/add", bob.token, """{"groupId":"$gid","ids":"${cat.id}"}""").contains("只有群主"))
        val chat = chat(bob)
        chat.findViewById<EditText>(ChatR.id.tuikit_input_text)!!.append("@")
        val picker = next()
        waitText("Cat")
        assertEquals(0, names("所有人"))
        close(picker); close(chat)
        http("/api/group/user/manage/add", owner.token, """{"groupId":"$gid","ids":"${bob.id}"}""")
        open("群管理员", settings(bob))
        waitText("Dan")
        assertEquals(0, names("添加管理员") + names("移除"))
    }

    /** Typing "@" in the group chat picks a member; the mention goes out with the message. */
    @Test fun mention() {
        team()
        val chat = chat(owner)
        val input = chat.findViewById<EditText>(ChatR.id.tuikit_input_text)!!
        input.append("hi "); input.append("@")
        val asked = shadowOf(chat).peekNextStartedActivityForResult()!!
        val picker = next()
        waitText("所有人"); waitText("Cat")
        press("Cat")
        assertTrue(picker.isFinishing)
        shadowOf(chat).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        close(picker)
        assertEquals("hi @Cat ", input.text.toString())
        chat.findViewById<View>(ChatR.id.tuikit_input_send)!!.performClick()
        await { V2TIMServer.getInstance().getMessages("${cat.id}", "group_$gid").any { it.textElem?.text == "hi @Cat" } }
    }

    /** Cat is blacklisted (leaves the group, can't be invited back) until taken off the list. */
    @Test fun blacklist() {
        team()
        val list = open("群黑名单", manage()) as GroupBlackListActivity
        AddGroupBlackListActivity.launch(list, "$gid") // the title's "+" icon has no text
        val add = next()
        waitText("加入黑名单"); press("Cat"); tap("加入黑名单")
        waitText("确认添加"); tap("确认添加")
        await { member(cat) == null && add.isFinishing }
        assertFalse(V2TIMServer.getInstance().getGroupMembers("$gid").contains("${cat.id}"))
        assertTrue(refused("/api/group/join/invite", owner.token, """{"groupId":"$gid","ids":"${cat.id}"}""").contains("黑名单"))
        close(add)
        waitText("Cat"); tap("移除")
        await { synchronized(server.lock) { group.blacklist.isEmpty() } && names("Cat") == 0 }
        http("/api/group/join/invite", owner.token, """{"groupId":"$gid","ids":"${cat.id}"}""")
        assertEquals(3, member(cat)?.rank)
    }

    /** With join verification on, Bob invites his friend Eve; the owner approves in the group helper. */
    @Test fun groupHelperApproval() {
        team()
        val eve = register("eve001", "Eve")
        befriend(bob, eve)
        http("/api/group/update", owner.token, """{"groupId":"$gid","joinNeedVerify":true}""")
        http("/api/group/join/invite", bob.token, """{"groupId":"$gid","ids":"${eve.id}"}""")
        assertEquals(null, member(eve))
        main = loginAs(owner)
        conversation("群助手")
        val helper = next()
        waitText("Team")
        val apply = open("通过")
        waitText("Eve"); press("Eve")
        assertEquals("已操作", toastAfter { tap("通过") })
        await { member(eve)?.rank == 3 && apply.isFinishing }
        assertTrue(V2TIMServer.getInstance().getGroupMembers("$gid").contains("${eve.id}"))
        close(apply)
        waitText("已添加")
        assertFalse(helper.isFinishing)
    }

    /** Invitations Eve must accept herself: she joins Team, turns Crew down, then clears her group helper. */
    @Test fun groupHelperInvitations() {
        team()
        val eve = register("eve001", "Eve")
        befriend(owner, eve)
        val crew = createGroup(owner, "Crew", bob)
        http("/client/user/info/updateAllowGroupJoin", eve.token, """{"state":false}""")
        listOf(gid, crew).forEach { http("/api/group/join/invite", owner.token, """{"groupId":"$it","ids":"${eve.id}"}""") }
        main = loginAs(eve)
        conversation("群助手")
        next()
        waitText("Crew")
        assertEquals("已操作", toastAfter { pressBeside("Team", "通过") })
        await { member(eve)?.rank == 3 }
        pressBeside("Crew", "忽略")
        await { names("已添加") == 2 }
        assertFalse(synchronized(server.lock) { server.groups.getValue(crew).members.containsKey(eve.id) })
        assertTrue(synchronized(server.lock) { server.helpers.any { it.ownerId == owner.id && it.type == "UserRejectJoinGroup" } })
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        assertEquals("清除成功", toastAfter { compose.onNode(hasClickAction() and hasContentDescription("") and !hasSetTextAction()).performClick() })
        await { names("Team") == 0 && synchronized(server.lock) { server.helpers.none { it.ownerId == eve.id } } }
    }

    /** Taps the [text] button on the row of [name] (the one nearest it in height). */
    private fun pressBeside(name: String, text: String) {
        val y = compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.center.y
        val nodes = compose.onAllNodes(hasText(text) and hasClickAction())
        val i = nodes.fetchSemanticsNodes().withIndex().minBy { abs(it.value.boundsInRoot.center.y - y) }.index
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        nodes[i].performClick()
        idle()
    }

    /** Taps the conversation named [name] in the home screen's conversation list. */
    private fun conversation(name: String) {
        await { views(main.window.decorView).any { it is TextView && it.text.toString() == name } }
        var v: View? = views(main.window.decorView).first { it is TextView && it.text.toString() == name }
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Images, links and red packets forbidden; Dan alone is let back on the red-packet list; the owner's link goes, a plain member's fails. */
    @Test fun messageRules() {
        team()
        setPayPassword(owner); topUp(owner, "100")
        val rules = open("消息管理", manage())
        waitText("禁止成员领取红包")
        switch("禁止发送图片"); switch("禁止发送链接"); switch("禁止成员领取红包")
        await { group.disableImg && group.disableLink && group.disableRob }
        open("领取名单", rules)
        waitText("新增领取成员")
        val add = open("新增领取成员")
        waitText("新增领取名单"); press("Dan"); tap("新增领取成员")
        waitText("确认添加"); tap("确认添加")
        await { member(dan)?.disableRob == false && add.isFinishing }
        close(add)
        waitText("Dan")
        assertEquals(0, names("Cat"))
        val packet = http("/api/group/red/send", owner.token,
            """{"groupId":"$gid","type":"2","money":"3","amount":"3","payPassword":"$PAY_PASSWORD"}""")["result"].asString
        http("/api/group/red/rob", dan.token, """{"redPacketId":"$packet"}""")
        assertTrue(refused("/api/group/red/rob", cat.token, """{"redPacketId":"$packet"}""").contains("禁止"))
        assertEquals(setOf(dan.id), server.grabsOf(packet.toInt()).keys)
        val link = "map: https://example.org/route"
        val dans = { V2TIMServer.getInstance().getMessages("${dan.id}", "group_$gid").mapNotNull { it.textElem?.text } }
        val chat = chat(owner)
        chat.sendText(link)
        await { link in dans() }
        http("/api/group/transfer", owner.token, """{"groupId":"$gid","toUserId":"${bob.id}"}""") // Olive: a plain member
        assertEquals("发送失败：links are not allowed in this group", toastAfter { chat.sendText("see www.example.org") })
        assertEquals(listOf(link), dans())
    }

    /** The whole group muted; Dan muted for a minute, then unmuted; the group unmuted. */
    @Test fun muting() {
        team()
        val setting = open("全员禁言", manage())
        val all = "开启后仅群主和管理员可以发言"
        waitText(all); switch(all)
        await { group.banned }
        val list = open("禁言名单")
        waitText("新增禁言成员")
        val add = open("新增禁言成员")
        waitText("Dan"); press("Dan"); tap("禁言")
        waitText("1分钟"); tap("1分钟")
        waitText("确认禁言"); tap("确认禁言")
        await { (member(dan)?.bannedUntil ?: 0) > 0 && add.isFinishing }
        assertTrue(abs(member(dan)!!.bannedUntil - server.now() - 60_000) < 2_000)
        close(add)
        waitText("Dan"); tap("移除")
        await { member(dan)?.bannedUntil == 0L && names("Dan") == 0 }
        close(list)
        switch(all)
        await { !group.banned && !setting.isFinishing }
    }
}
