/*
 * Exercises the settings screen and the screens it leads to. Each test registers a fresh account,
 * logs in and reaches the screen from the me tab, either through openSettings or by the same taps.
 * Checks pair what is on screen with the server's state, the app's MMKV keys, the IM manager's
 * login user and the accounts SwitchUserManager stores. Earlier screens of one flow stay composed,
 * so tapLast picks the newest matching node. nextIs only peeks at the next started activity, so
 * follow can still open it afterwards.
 */
package com.android.chat.rainbow.ui.setting

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.database.SwitchUserManager
import com.android.chat.rainbow.ext.getMmkvBooleanValue
import com.android.chat.rainbow.ext.getMmkvValue
import com.android.chat.rainbow.ui.login.LoginByPasswordActivity
import com.android.chat.rainbow.ui.main.MainActivity
import com.android.chat.rainbow.ui.splash.SplashActivity
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** The settings screen and the screens it leads to. */
@RunWith(RobolectricTestRunner::class)
class SettingJobsTest : AppHarness() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun nextIs(cls: Class<*>) = await { shadowOf(app).peekNextStartedActivity()?.component?.className == cls.name }

    /** Logged in as [a], from the me tab to the settings screen. */
    private fun openSettings(a: Account): SettingActivity {
        loginAs(a)
        tap("我的")
        tapRow("设置中心")
        // follow opens the activity that the row started, and the cast fails unless that activity
        // is a SettingActivity.
        return follow() as SettingActivity
    }

    /** Taps the newest clickable node showing [text] (earlier screens of the same flow are still composed). */
    private fun tapLast(text: String) {
        // Moves the system clock a second ahead, so consecutive taps are spaced apart in time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodesWithText(text).filter(hasClickAction()).onLast().performClick()
        idle()
    }

    /** Scrolls to the row showing [text] and taps it. */
    private fun tapRow(text: String) {
        compose.onNodeWithText(text).performScrollTo()
        tap(text)
    }

    /** The switch on the row titled [title]. */
    private fun switchOf(title: String) = compose.onNode(SemanticsMatcher("switch of $title") { node ->
        val y = compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot.center.y
        // For each candidate node, this reads the title's vertical center. It accepts a clickable
        // node with no text input, no role and no text whose bounds cross that height at the
        // node's own horizontal center. For a title centered at y=200, a toggle spanning y 180 to
        // 220 matches, while nodes on the rows above or below do not.
        node.config.contains(SemanticsActions.OnClick) && !node.config.contains(SemanticsActions.SetText) &&
            !node.config.contains(SemanticsProperties.Role) &&
            !node.config.contains(SemanticsProperties.Text) && node.boundsInRoot.contains(Offset(node.boundsInRoot.center.x, y))
    })

    /**
     * http throws when the backend refuses the login, and runCatching turns that into false.
     */
    private fun canLogIn(login: String, password: String) =
        runCatching { http("/api/user/login", null, """{"deviceCode":"$DEVICE","loginName":"$login","password":"$password"}""") }.isSuccess

    @Test fun cacheSizeClearAndWebsiteCopy() {
        // 3 × 1024 × 1024 = 3,145,728 bytes, which the screen must show as 3.0M. After clearing,
        // it reads 0.0M and the cache directory must be empty.
        File(app.cacheDir, "images.bin").writeBytes(ByteArray(3 * 1024 * 1024))
        openSettings(register("alice"))
        waitText("3.0M")
        // The website row shows the server's base URL with a trailing slash, the same text that is
        // later expected on the clipboard.
        waitText(server.baseUrl + "/")
        tapRow("清除缓存")
        waitText("0.0M")
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
        assertEquals("复制成功，快去分享吧！", toastAfter { tapRow("复制") })
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(server.baseUrl + "/", clip.getItemAt(0).text.toString())
    }

    @Test fun switchesAreStoredAndARefusedOneFlipsBack() {
        val a = register("alice")
        val settings = openSettings(a)
        val me = server.users[a.id]!!
        // Each title is paired with a reader of the matching flag on the server's user, so every
        // flip is checked where it is stored.
        val rows = listOf(
            "加我为好友时需要验证" to { me.friendVerify }, "允许通过账号添加我" to { me.allowNoAdd },
            "允许通过二维码添加我" to { me.allowQrAdd }, "允许通过名片添加我" to { me.allowCardAdd },
            "允许被拉入群聊" to { me.allowGroupJoin })
        for ((title, stored) in rows) {
            val before = stored()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            compose.onNodeWithText(title).performScrollTo()
            switchOf(title).performClick()
            // Waiting for the stored value to change shows that the tap reached the server before
            // the next row is flipped.
            await { stored() != before }
        }
        val vm = settings.viewModel
        // After the loop, the view model's five values must equal the server's, in the same order
        // as rows.
        assertEquals(rows.map { it.second() }, listOf(vm.friendVerify, vm.allowNoAdd, vm.allowQrAdd, vm.allowCardAdd, vm.allowGroupJoin).map { it.value })
        // the password changed on another device: this login's token is no longer accepted
        http("/api/user/updatePass", null, """{"loginName":"alice","securityAnswer":"$ANSWER","password":"other123"}""")
        // Keeps the value shown before the refused tap. After the 登录已失效 toast, both the view model
        // and the server must still hold it.
        val shown = vm.allowNoAdd.value!!
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        assertEquals("登录已失效，请重新登录", toastAfter { switchOf("允许通过账号添加我").performClick() })
        await { vm.allowNoAdd.value == shown }
        assertEquals(shown, me.allowNoAdd)
        compose.mainClock.advanceTimeBy(1_000) // the switch's slide ends before the next test
    }

    @Test fun logOutEndsOnTheLoginScreen() {
        val a = register("alice")
        openSettings(a)
        tapRow("退出登录")
        waitText("确定要退出登录吗？")
        tap("确定")
        nextIs(LoginByPasswordActivity::class.java)
        // Logging out clears the login flag and the token in MMKV, the IM login user and the
        // current switched-user entry.
        assertFalse(getMmkvBooleanValue("login"))
        assertNull(getMmkvValue("token"))
        assertNull(V2TIMManager.getInstance().loginUser)
        assertNull(SwitchUserManager.getCurrent())
    }

    @Test fun cancelAccountWithTheSecurityAnswer() {
        val a = register("alice")
        openSettings(a)
        tapLast("账号管理")
        follow()
        tap("注销账号")
        follow()
        // Ticks the box once, and it stays ticked for both attempts below.
        compose.onNodeWithContentDescription("check box").performClick()
        // First comes a wrong answer, which must raise 密保答案错误. Then comes the stored ANSWER, which
        // has no toast to wait for.
        for ((answer, toast) in listOf("wrong" to "密保答案错误", ANSWER to null)) {
            // Each attempt taps 申请注销 again to bring up the answer field.
            tap("申请注销")
            compose.onNode(hasSetTextAction() and hasText("数字和字母组成(6位)")).performTextInput(answer)
            if (toast != null) assertEquals(toast, toastAfter { tap("确认注销") }) else tap("确认注销")
        }
        nextIs(LoginByPasswordActivity::class.java)
        // The server marks the user as deleted and refuses its old password.
        assertTrue(server.users[a.id]!!.deleted)
        assertFalse(canLogIn("alice", PASSWORD))
        assertFalse(getMmkvBooleanValue("login"))
    }

    @Test fun resetLoginPasswordLogsOut() {
        val a = register("alice")
        openSettings(a)
        tapLast("账号管理")
        follow()
        tap("重置登录密码")
        follow()
        // The question shown must be the first entry in the server's securityQuestions list.
        waitText(server.data.strings("securityQuestions")[0])
        compose.onNode(hasSetTextAction() and hasText("请输入密保答案")).performTextInput(ANSWER)
        compose.onNode(hasSetTextAction() and hasText("请输入新密码")).performTextInput("fresh2024")
        // The repeat field lies below the fold, so the last scrollable container is scrolled to it
        // before typing.
        compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText("请再次输入密码"))
        compose.onNode(hasSetTextAction() and hasText("请再次输入密码")).performTextInput("fresh2024")
        assertEquals("重置密码成功", toastAfter { tap("确认") })
        nextIs(LoginByPasswordActivity::class.java)
        assertFalse(getMmkvBooleanValue("login"))
        // The new password now logs in, and the old one no longer does.
        assertTrue(canLogIn("alice", "fresh2024"))
        assertFalse(canLogIn("alice", PASSWORD))
    }

    @Test fun blacklistListsSearchesAndRemoves() {
        val a = register("alice")
        val zhang = register("zhang", "张三")
        val li = register("lisi", "李四")
        // Both users are blacklisted through the API before the app opens, so the list loads them
        // from the server.
        for (u in listOf(zhang, li)) http("/api/user/black/add", a.token, """{"userId":"${u.id}"}""")
        loginAs(a)
        tap("我的")
        tapRow("账号管理")
        follow()
        tap("黑名单")
        follow()
        waitText("张三")
        waitText("李四")
        // Typing ZHANG into the last text field hides 李四's row, leaving a single 移除 button, the
        // one for 张三.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("ZHANG")
        await { compose.onAllNodesWithText("李四").fetchSemanticsNodes().isEmpty() }
        tap("移除")
        await { compose.onAllNodesWithText("张三").fetchSemanticsNodes().isEmpty() }
        // Read under the server's lock, the blacklist must then hold only 李四.
        assertEquals(setOf(li.id), synchronized(server.lock) { server.users[a.id]!!.blacklist.keys.toSet() })
    }

    @Test fun switchBetweenTwoLoggedInAccountsAndDeleteOne() {
        val a = register("alice")
        val b = register("bobby")
        // Logs Alice out from the home screen that loginAs returns.
        LogoutUtil.logout(loginAs(a))
        // bob logs in on the login screen the logout opened
        val login = follow()
        compose.onAllNodes(hasSetTextAction() and hasText("请输入用户ID")).onLast().performTextInput(b.login)
        compose.onAllNodes(hasSetTextAction() and hasText("请输入密码")).onLast().performTextInput(PASSWORD)
        // Taps 登录, then 同意, then 登录 again, and only after all three must the home screen be the
        // next activity.
        listOf("登录", "同意", "登录").forEach(::tapLast)
        nextIs(MainActivity::class.java)
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing)
        follow()
        tapLast("我的")
        compose.onAllNodesWithText("设置中心").onLast().performScrollTo()
        tapLast("设置中心")
        follow()
        tapLast("切换账号")
        follow()
        // Alice's entry survived the logout, so she can be picked from the saved accounts.
        tapLast("alice")
        // the app restarts on alice's login
        nextIs(SplashActivity::class.java)
        follow()
        nextIs(MainActivity::class.java)
        // The token now in MMKV belongs to Alice on the server, and the IM manager is logged in as
        // her id.
        assertEquals(a.id, http("/api/user/my", getMmkvValue("token"))["result"].asJsonObject["id"].asInt)
        assertEquals(a.id.toString(), V2TIMManager.getInstance().loginUser)
        follow()
        tapLast("我的")
        compose.onAllNodesWithText("设置中心").onLast().performScrollTo()
        tapLast("设置中心")
        follow()
        tapLast("切换账号")
        follow()
        // The last 删除 and its confirming 确定 remove Bob's entry, since only Alice's id remains
        // afterwards.
        tapLast("删除")
        tapLast("确定")
        // Waits for the confirm dialog to close before reading the stored accounts.
        await { compose.onAllNodesWithText("确定删除此账号登录信息？").fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf(a.id.toString()), SwitchUserManager.queryAll().map { it.userId })
    }

    @Test fun aboutShowsTheVersionAndOffersANewerOne() {
        openSettings(register("alice"))
        tapRow("关于我们")
        follow()
        // The installed version reads 1.0.4, and at first the server offers no update.
        waitText("版本号 1.0.4")
        assertEquals("暂无版本更新", toastAfter { tap("检查更新") })
        // Once the server holds version 1.0.5 with its notes, the next check shows 发现新版本 along
        // with those notes.
        server.setVersion(105, "1.0.5", 2, "修复了一些问题")
        tap("检查更新")
        waitText("发现新版本")
        waitText("修复了一些问题")
    }
}
