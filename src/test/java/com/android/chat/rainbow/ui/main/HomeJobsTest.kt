/*
 * Drives the app's home screen end to end under Robolectric. Each test registers accounts on the
 * harness's server, logs in through JobSteps.login, then acts through Compose semantics nodes,
 * plain View lookups and the IM server's send calls. It checks the screen, the started intents,
 * notifications and, in one test, the local database. Started activities are read from
 * Robolectric's queue of started intents: peeking leaves an intent queued, while started() removes
 * it, so each test takes the intents off in the order its taps produced them.
 */
package com.android.chat.rainbow.ui.main

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.R
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.database.MyAppDatabase
import com.android.chat.rainbow.ui.chat.chat.CustomGroupChatActivity
import com.android.chat.rainbow.ui.chat.chat.CustomTUIC2CChatActivity
import com.android.chat.rainbow.ui.chat.search.CustomSearchMainActivity
import com.android.chat.rainbow.ui.main.contact.grouplist.GroupListActivity
import com.android.chat.rainbow.ui.main.profile.qrcode.MyQrCodeActivity
import com.android.chat.rainbow.ui.setting.blacklist.UserBlackListActivity
import com.android.chat.rainbow.ui.wallet.withdraw.WithdrawActivity
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.android.chat.rainbow.ui.main.JobSteps.click
import com.android.chat.rainbow.ui.main.JobSteps.login
import com.android.chat.rainbow.ui.main.JobSteps.shown
import com.android.chat.rainbow.ui.main.JobSteps.textView
import com.android.chat.rainbow.ui.main.JobSteps.views
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.ByteArrayOutputStream

/** The home screen: tabs and badges, messages tab, update check, notifications, contacts, groups, me tab. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : AppHarness() {
    /**
     * Runs before every test so the click guards, the picker's state and the list of created
     * screens do not carry over from the previous test.
     */
    @Before fun startSteps() = JobSteps.start()
    /**
     * Clears the default EventBus after every test, so screens left over from this test get no
     * events in the next one.
     */
    @After fun finishSteps() = JobSteps.finish()

    /**
     * Getters rather than stored values, so each access reads the application and IM instance of
     * the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val im get() = V2TIMServer.getInstance()

    /** The count drawn on the bottom bar's tab [tab], 0 when none. */
    private fun badge(tab: String) = compose.onAllNodesWithContentDescription(tab).fetchSemanticsNodes().single()
        .config[SemanticsProperties.Text].firstNotNullOfOrNull { it.text.toIntOrNull() } ?: 0

    /**
     * Removes the intent from the queue, so each call returns the next start. A test that has only
     * peeked must call this once to get past that intent before reading the one after it.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    @Test fun homeTabsBadgeAndGroupsLoaded() {
        val me = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        befriend(bob, me)
        val groupId = createGroup(me, "Team", bob)
        val home = login(me)
        // Each of the four bottom tabs must appear as exactly one node with that content
        // description. The badge helper also relies on this through its single().
        for (tab in listOf("消息", "联系人", "靓号商城", "我的"))
            assertEquals(1, compose.onAllNodesWithContentDescription(tab).fetchSemanticsNodes().size)
        await { badge("消息") > 0 } // the friend request's notice
        // The notices already counted vary, so the current count is kept as a baseline and the one
        // message from Bob must raise it by exactly one.
        val unread = badge("消息")
        im.sendC2CTextMessage("${bob.id}", "${me.id}", "hi")
        await { badge("消息") == unread + 1 }
        tap("联系人")
        waitText("新的朋友")
        tap("我的")
        waitText("ID:${server.numberOf(me.id)}")
        // Page 3 is the fourth page, matching "我的", the last of the four tabs listed above.
        assertEquals(3, home.findViewById<ViewPager2>(R.id.viewpager_2)!!.currentItem)
        val dao = MyAppDatabase.getDatabase(MyApplication.instance).groupDao()
        // The local group table is filled in the background, so the query is polled until the
        // group holds both members, Alice and Bob.
        await { runBlocking { dao.getGroupWithMembers("$groupId") }.singleOrNull()?.members?.size == 2 }
    }

    @Test fun messagesTabListsChatsShowsNoticeAndMenu() {
        val me = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        befriend(bob, me)
        // Set before login so that the home screen's first load finds the notice text and shows
        // the notice bar.
        server.setTopUpNotice("充值公告", "充值九折")
        val home = login(me)
        im.sendC2CTextMessage("${bob.id}", "${me.id}", "hello there")
        await { textView(home.window.decorView, "hello there") != null }
        await { home.findViewById<TextView>(R.id.tv_app_noice)!!.text.toString() == "充值九折" }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.clAppNoice)!!.visibility)
        // The listener sits on some ancestor of the message TextView. Walking up the parents to
        // the first view that has one finds the row that opens the chat.
        textView(home.window.decorView, "hello there")!!.let { row -> generateSequence(row as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        // The chat is opened only after an asynchronous step, so the test waits for a start by
        // peeking. started() then removes that start, leaving the queue empty for the menu's
        // start.
        await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(CustomTUIC2CChatActivity::class.java.name, started().component!!.className)
        home.findViewById<View>(R.id.ivMsgAdd)!!.performClick()
        val menu = shadowOf(app).latestPopupWindow.contentView
        // The popup must list exactly these four entries in this order.
        assertEquals(listOf("创建群聊", "添加好友", "扫一扫", "我的二维码"), views(menu).filterIsInstance<TextView>().map { it.text.toString() })
        (textView(menu, "我的二维码")!!.parent as View).performClick()
        assertEquals(MyQrCodeActivity::class.java.name, started().component!!.className)
        home.findViewById<View>(R.id.llSearch)!!.performClick()
        assertEquals(CustomSearchMainActivity::class.java.name, started().component!!.className)
        home.findViewById<View>(R.id.ivCustomerService)!!.performClick()
        await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(CustomGroupChatActivity::class.java.name, started().component!!.className)
        // The customer-service chat is the group whose ID is "ct" followed by Alice's ID, and
        // opening it must have added her as a member.
        assertTrue(im.getGroupMembers("ct${me.id}").contains("${me.id}"))
    }

    @Test fun longPressPinsAndUnpinsConversation() {
        val me = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        befriend(bob, me)
        val home = login(me)
        im.sendC2CTextMessage("${bob.id}", "${me.id}", "pin me")
        await { textView(home.window.decorView, "pin me") != null }
        // Reads the pin flag of the conversation with Bob, whose ID is "c2c_" followed by his user
        // ID. On an error the result stays null and the await keeps polling.
        fun pinned(): Boolean {
            var result: Boolean? = null
            V2TIMManager.getConversationManager().getConversation("c2c_${bob.id}", object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(c: V2TIMConversation) { result = c.isPinned }
                override fun onError(code: Int, desc: String?) {}
            })
            await { result != null }
            return result!!
        }
        // The same menu entry toggles the pin: the first long press must pin the chat and the
        // second must unpin it.
        for (expected in listOf(true, false)) {
            generateSequence(textView(home.window.decorView, "pin me") as View) { it.parent as? View }.first { it.isLongClickable }.performLongClick()
            // The long press opens a PopupMenu. Its items are collected by index and the entry is
            // found by its title, so the order of the entries does not matter.
            val item = ShadowPopupMenu.getLatestPopupMenu().menu.let { m -> (0 until m.size()).map { m.getItem(it) } }.first { it.title == "置顶聊天" }
            item.javaClass.getMethod("invoke").invoke(item) // the menu row's tap
            await { pinned() == expected }
        }
    }

    /**
     * Set before login so that the version check made when the home screen starts sees version
     * 105.
     */
    @Test fun offeredUpdateDownloadsWithProgressAndInstalls() {
        server.setVersion(105, "1.0.5", 2, "修复若干问题")
        val me = register("alice01", "Alice")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val apk = ByteArrayOutputStream()
        // Robolectric numbers inserts from this ID, so the download's first MediaStore insert gets
        // the URI ending in 1, the one whose output stream is registered below.
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(0)
        shadowOf(app.contentResolver).registerOutputStream(MediaStore.Downloads.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), apk)
        login(me)
        waitText("修复若干问题")
        tap("立即升级")
        // The dialog's progress text must reach 100% before the install step is expected.
        waitText("努力下载中...100%")
        await { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = started()
        assertEquals("application/vnd.android.package-archive", install.type)
        // The bytes written to the registered stream must equal the downloaded file's content
        // exactly.
        assertEquals("Rainbow rainbow-105.apk", apk.toString())
    }

    /**
     * The test first moves to the last tab, so the later return to page 0 shows that the
     * notification's intent switched back to the messages tab.
     */
    @Test fun backgroundMessageNotifiesAndOpensMessages() {
        val me = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        befriend(bob, me)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = login(me)
        tap("我的")
        // the user leaves the app: it is no longer the foreground process
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            // The cached importance takes the app out of the foreground, so incoming messages
            // produce notifications instead of only updating the list.
            processName = app.packageName; importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        im.sendC2CCustomMessage("${bob.id}", "${me.id}", "hello") // custom data that isn't JSON is passed over
        im.sendC2CTextMessage("${bob.id}", "${me.id}", "are you there")
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The expected text carries two spaces between the sender's name and the rest of the
        // message.
        await { nm.allNotifications.any { it.extras.getString(Notification.EXTRA_TEXT) == "Bob  发来一条消息" } }
        val n = nm.allNotifications.first { it.extras.getString(Notification.EXTRA_TEXT) == "Bob  发来一条消息" }
        // The notification's content intent is delivered to the running home screen as a new
        // intent, not by launching another activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, shadowOf(n.contentIntent).savedIntent)
        await { home.findViewById<ViewPager2>(R.id.viewpager_2)!!.currentItem == 0 }
        // "查看" clears them through the manifest's receiver
        app.sendBroadcast(shadowOf(n.actions[0].actionIntent).savedIntent)
        await { nm.allNotifications.isEmpty() }
    }

    @Config(qualifiers = "h891dp") // the friends below the three entries
    @Test fun contactsListFriendsUnderLettersAndOpenChat() {
        val me = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        val zed = register("zed001", "Zed")
        befriend(bob, me)
        befriend(zed, me)
        login(me)
        tap("联系人")
        waitText("Zed")
        // Bob's row shows his server-assigned number under the ID prefix.
        assertTrue(shown("ID:${server.numberOf(bob.id)}"))
        assertEquals(2, compose.onAllNodesWithText("B").fetchSemanticsNodes().size) // header and index bar
        // Typing "Ze" filters the list, so Bob's row must go while Zed's stays.
        compose.onNodeWithText("搜索").performTextInput("Ze")
        await { !shown("Bob") }
        tap("Zed")
        await { shadowOf(app).peekNextStartedActivity() != null }
        val chat = started()
        assertEquals(CustomTUIC2CChatActivity::class.java.name, chat.component!!.className)
        // If the "chatId" extra is missing, the elvis puts the names of the extras that are
        // present into the failure message.
        assertEquals("${zed.id}", chat.getStringExtra("chatId") ?: chat.extras?.keySet()?.joinToString())
        tap("黑名单")
        assertEquals(UserBlackListActivity::class.java.name, started().component!!.className)
    }

    @Test fun myGroupsListSearchAndOpen() {
        val me = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        befriend(bob, me)
        val team = createGroup(me, "Team", bob)
        createGroup(bob, "Family", me)
        login(me)
        tap("联系人")
        waitText("我的群聊")
        tap("我的群聊")
        // Only peeks, so the group list's start stays queued for the follow() call below.
        assertEquals(GroupListActivity::class.java.name, shadowOf(app).peekNextStartedActivity().component!!.className)
        follow()
        waitText("Family")
        compose.onNode(hasSetTextAction() and hasText("搜索群聊")).performTextInput("${bob.id}")
        waitText("还没有加入群聊") // the group's name is searched, not its owner
        // The search field now shows Bob's ID as its text, so it is found by that text and
        // replaced with "Tea", which matches Team but not Family.
        compose.onNode(hasSetTextAction() and hasText("${bob.id}")).performTextReplacement("Tea")
        await { !shown("Family") && shown("Team") }
        tap("Team")
        val chat = started()
        assertEquals(CustomGroupChatActivity::class.java.name, chat.component!!.className)
        // The group chat receives the ID of Alice's own group, Team, as its chatId.
        assertEquals("$team", chat.getStringExtra("chatId") ?: chat.extras?.keySet()?.joinToString())
    }

    @Config(qualifiers = "h891dp") // the services list below the wallet card
    @Test fun meTabShowsProfileBalanceAndServices() {
        val me = register("alice01", "Alice")
        topUp(me, "100")
        login(me)
        tap("我的")
        val number = server.numberOf(me.id)!!
        waitText("ID:$number")
        assertTrue(shown("Alice"))
        // The top-up of 100 is shown with two decimals, matched as a substring because the node
        // holds more text.
        waitText("100.00", substring = true)
        // Picks the clickable node with an empty content description whose parent's text contains
        // "我的资产". Tapping it must mask the balance as "****.**".
        click(hasClickAction() and hasContentDescription("") and hasParent(hasText("我的资产", substring = true)))
        await { shown("****.**") }
        // The copy control is the clickable sibling of the ID text that has neither a content
        // description nor text. Tapping it must put the bare number, without the "ID:" prefix, on
        // the clipboard.
        click(hasClickAction() and hasAnySibling(hasText("ID:$number")) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
            and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
        assertEquals(number, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        tap("提现")
        assertEquals(WithdrawActivity::class.java.name, started().component!!.className)
        tap("官方客服")
        await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(CustomGroupChatActivity::class.java.name, started().component!!.className)
        assertTrue(im.getGroupMembers("ct${me.id}").contains("${me.id}"))
    }

    /**
     * Each call to home() restarts the screen, so every version set on the server is checked once,
     * on a fresh start.
     */
    @Test fun updateOfferedOnlyWhenNewerAndNotStateThree() {
        val me = register("alice01", "Alice")
        var last: MainActivity? = null
        // each check starts the home screen again, as a restart with the saved login does
        fun home(): MainViewModel {
            // The first call logs in. Every later call finishes the previous MainActivity and
            // launches a new one, which keeps the saved login.
            last = last?.let { it.finish(); launch(MainActivity::class.java) } ?: login(me)
            val vm = ViewModelProvider(last!!)[MainViewModel::class.java]
            // Waits until the version reply has arrived, so isShowApkVersion is read only after
            // the check has finished.
            await { vm.apkMsgResultBean.value != null }
            return vm
        }
        server.setVersion(110, "1.1.0", 3, "不提示")
        // Version 110 is higher, but state 3 must still not be offered.
        assertEquals(false, home().isShowApkVersion.value)
        server.setVersion(104, "1.0.4", 2, "同版本")
        // Code 104 must not be offered either.
        assertEquals(false, home().isShowApkVersion.value)
        server.setVersion(105, "1.0.5", 1, "必须升级")
        home()
        waitText("必须升级")
        // The state-1 offer shows its text but no "暂不升级" button, so the user cannot dismiss it.
        assertFalse(shown("暂不升级"))
        server.setVersion(106, "1.0.6", 2, "可选升级")
        val vm = home()
        waitText("暂不升级")
        tap("暂不升级")
        await { vm.isShowApkVersion.value == false }
        // Dismissing the optional offer must clear both the offer flag and the dialog flag.
        assertFalse(vm.isShowVersionUpgradeDialog.value!!)
    }

    @Test fun notificationsOnlyInBackgroundAndNotForMutedChats() {
        val me = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        val carol = register("carol01", "Carol")
        befriend(bob, me)
        befriend(carol, me)
        val team = createGroup(bob, "Team", me)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        login(me)
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Sent while the app is still in the foreground, so this message must add no notification,
        // as the final list checks.
        im.sendC2CTextMessage("${bob.id}", "${me.id}", "while open")
        var muted = false
        // Marks Carol's chat as receive-without-notify and waits for the SDK to confirm it before
        // the app is put in the background.
        V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(listOf("${carol.id}"), V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE,
            object : V2TIMCallback { override fun onSuccess() { muted = true }; override fun onError(code: Int, desc: String?) {} })
        await { muted }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName; importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        im.sendC2CTextMessage("${carol.id}", "${me.id}", "muted")
        im.sendGroupTextMessage("${bob.id}", "$team", "to the team")
        // Waits for the first notification that carries text.
        await { nm.allNotifications.any { it.extras.getString(Notification.EXTRA_TEXT) != null } }
        // Exactly one notification must remain: the one for the group message, named by the group
        // name "Team". Bob's foreground message and Carol's muted one must produce none.
        assertEquals(listOf("Team  发来一条消息"), nm.allNotifications.mapNotNull { it.extras.getString(Notification.EXTRA_TEXT) })
    }
}
