/*
 * Walks the account flows through the real screens, backed by the test server and V2TIMServer. The
 * flows are: the splash start with a saved login, privacy consent and password login, the
 * new-device check with a security question and a captcha page, registration and its form rules,
 * password recovery, the agreement links, restart after the process is killed, and logouts forced
 * by a disabled account, a kick or an expired signature. The private helpers find Compose fields
 * by hint and pin them by node id, move the clock before tapping buttons, wait for the next start
 * by class, and wait for a dialog fragment by tag.
 */
package com.android.chat.rainbow.ui.login

import android.Manifest
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.R
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.database.MyAppDatabase
import com.android.chat.rainbow.database.SwitchUserManager
import com.android.chat.rainbow.ext.getMmkvBooleanValue
import com.android.chat.rainbow.ui.main.MainActivity
import com.android.chat.rainbow.ui.privacy.PrivacyActivity
import com.android.chat.rainbow.ui.splash.SplashActivity
import com.android.chat.rainbow.util.BackgroundKiller
import com.hjq.bar.TitleBar
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.UUID

/** Start, privacy consent, login, new-device check, register, forgot password, agreements, restart, forced logout. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : AppHarness() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is the first security question in the server data. Registration, recovery and the
     * new-device dialog are all expected to show this text.
     */
    private val question get() = server.data.strings("securityQuestions")[0]

    /**
     * The login screen reads this ANDROID_ID, so a value never used before makes the next login
     * count as a new device.
     */
    private fun device(id: String) = Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)

    /** The text field showing [hint] now, found again later by its node id (typed passwords are masked). */
    private fun field(hint: String): SemanticsNodeInteraction {
        // The id is read once, while the hint still matches, and later calls go through a matcher
        // on that id.
        val id = compose.onNode(hasSetTextAction() and hasText(hint)).fetchSemanticsNode().id
        return compose.onNode(SemanticsMatcher("node $id") { it.id == id })
    }

    private fun tapButton(text: String) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Several nodes can carry the label; filterToOne picks the single clickable one.
        compose.onAllNodesWithText(text).filterToOne(hasClickAction()).performClick()
        idle()
    }

    /**
     * This peeks without consuming, so a later follow() can still open the queued start.
     */
    private fun nextIs(cls: Class<*>) = await { shadowOf(app).peekNextStartedActivity()?.component?.className == cls.name }

    /** Taps "登录"; the first time, the agreement dialog comes up and is agreed to, then "登录" again. */
    private fun tapLogin() {
        tap("登录")
        // A clickable "同意" node means the agreement dialog came up; without one, the first tap
        // already went ahead.
        if (compose.onAllNodesWithText("同意").filter(hasClickAction()).fetchSemanticsNodes().isNotEmpty()) {
            tapButton("同意")
            tap("登录")
        }
    }

    private fun dialogFragment(tag: String): DialogFragment {
        var f: DialogFragment? = null
        await {
            // The poll keeps going while the top activity is not a FragmentActivity or the
            // fragment's dialog has not been created yet.
            val top = MyApplication.instance.activityStack.lastOrNull() as? FragmentActivity
            f = top?.supportFragmentManager?.findFragmentByTag(tag) as DialogFragment?
            f?.dialog != null
        }
        return f!!
    }

    @Test fun savedLoginStartsAtHome() {
        val a = register("alice")
        loginAs(a).finish()
        V2TIMManager.getInstance().logout(null) // a new process starts without the IM login
        launch(SplashActivity::class.java)
        nextIs(MainActivity::class.java)
        // The splash screen must have logged back into IM as A, because the IM login was dropped
        // above.
        assertEquals(a.id.toString(), V2TIMManager.getInstance().loginUser)
    }

    @Test fun privacyConsentThenPasswordLogin() {
        val a = register("alice")
        // an update over an install whose database has an older schema
        MyAppDatabase.getDatabase(app).close()
        // Clearing the static INSTANCE makes the next getDatabase open the file again instead of
        // reusing the closed instance.
        MyAppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // The file is stamped as version 2, so the launch below opens it through the upgrade path.
        app.openOrCreateDatabase("app_database", 0, null).use { it.version = 2 }
        launch(SplashActivity::class.java)
        follow()
        waitText("温馨提示")
        tap("我已阅读并同意")
        assertTrue(getMmkvBooleanValue("privacyPolicy"))
        // The password field is pinned before typing, while its hint still identifies it.
        val password = field("请输入密码")
        field("请输入用户ID").performTextInput(a.login)
        password.performTextInput("wrong123")
        assertEquals("账号或密码错误", toastAfter { tapLogin() })
        password.performTextReplacement(PASSWORD)
        // The agreement was accepted on the first attempt, so a plain tap is enough here.
        tap("登录")
        nextIs(MainActivity::class.java)
        assertEquals(a.id.toString(), V2TIMManager.getInstance().loginUser)
        assertEquals(a.id.toString(), SwitchUserManager.getCurrent()!!.userId)
        launch(LoginByPasswordActivity::class.java)
        // The consent stored above means the consent dialog is not shown again.
        assertTrue(compose.onAllNodesWithText("温馨提示").fetchSemanticsNodes().isEmpty())
    }

    @Test fun newDeviceAnswersQuestionAndCaptcha() {
        val a = register("alice")
        device("second-phone")
        launch(LoginByPasswordActivity::class.java)
        tap("我已阅读并同意")
        field("请输入用户ID").performTextInput(a.login)
        field("请输入密码").performTextInput(PASSWORD)
        tapLogin()
        waitText("新设备登录验证")
        waitText(question)
        // An empty answer is rejected first, then a wrong one.
        assertEquals("请输入密保答案", toastAfter { tap("确定") })
        field("请输入密保答案").performTextInput("wrong")
        assertEquals("密保答案错误", toastAfter { tap("确定") })
        // After the wrong answer the test taps login again and waits for the verification dialog
        // before answering correctly.
        tap("登录")
        waitText("新设备登录验证")
        field("请输入密保答案").performTextInput(ANSWER)
        tap("确定")
        await { ShadowDialog.getLatestDialog()?.findViewById<WebView>(R.id.dialogWebView) != null }
        val web = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.dialogWebView)!!
        assertEquals("file:///android_asset/captcha.html", shadowOf(web).lastLoadedUrl)
        // The page itself must call jsBridge.getData, the bridge that the lines below drive by
        // hand.
        assertTrue(app.assets.open("captcha.html").reader().readText().contains("jsBridge.getData"))
        // what the page's button hands the bridge
        val bridge = shadowOf(web).getJavascriptInterface("jsBridge") as LoginByPasswordViewModel.JsBridge
        // A ret of 0 with a ticket and a randstr is the success payload; the UUID gives a new
        // ticket on every run.
        bridge.getData("""{"ret":0,"ticket":"t03${UUID.randomUUID()}","randstr":"@x1y2"}""")
        nextIs(MainActivity::class.java)
        // The new device is recorded on the server only after the captcha succeeds.
        assertTrue("second-phone" in server.users[a.id]!!.devices)
        assertEquals(a.id.toString(), V2TIMManager.getInstance().loginUser)
    }

    @Config(qualifiers = "h891dp") // the whole form on one screen
    @Test fun registerShowsTheAccountCardAndLogsIn() {
        // This account exists before the form is filled, so the first submit hits the
        // duplicate-account toast.
        register("taken1")
        // Granted ahead of the card's save-photo click, which the test expects to succeed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        launch(LoginByPasswordActivity::class.java)
        tap("我已阅读并同意")
        tap("立即注册")
        follow()
        waitText(question)
        val account = field("请输入账号,长度6-20位")
        account.performTextInput("taken1")
        field("请输入昵称(最多7位)").performTextInput("Newbie")
        val passwords = compose.onAllNodes(hasSetTextAction() and hasText("密码8-16位数包含英文/数字，不能连续4个重复"))
        passwords[0].performTextInput(PASSWORD)
        passwords[0].performTextInput(PASSWORD)
        field("请输入密保问题答案").performTextInput(ANSWER)
        // Ticks the agreement box, without which the form is refused (see registerFormRules).
        compose.onNodeWithContentDescription("check box").performClick()
        assertEquals("该账号已被注册", toastAfter { tapButton("注册") })
        account.performTextReplacement("newbie1")
        assertEquals("注册成功", toastAfter { tapButton("注册") })
        val id = server.userIdOf("newbie1")!!
        assertEquals(question, server.users[id]!!.question)

        // The success screen is waited for and then opened.
        nextIs(LoginRegisterSuccessActivity::class.java)
        follow()
        waitText("恭喜你注册成功")
        waitText("newbie1")
        tap("保存账号信息")
        // The latest dialog is the account card opened by "保存账号信息".
        val card = ShadowDialog.getLatestDialog()
        assertEquals("newbie1", card.findViewById<TextView>(R.id.tv_account_value)!!.text.toString())
        assertEquals("保存成功", toastAfter { card.findViewById<View>(R.id.tv_btn_save_photo)!!.performClick() })
        card.dismiss()
        tap("立即登录")
        nextIs(MainActivity::class.java)
        assertEquals(id.toString(), V2TIMManager.getInstance().loginUser)
    }

    /** The captcha's failure branches: the page reports failure, or the backend refuses the ticket; no login either way. */
    @Test fun captchaFailuresKeepTheLoginScreen() {
        val a = register("alice")
        device("second-phone")
        launch(LoginByPasswordActivity::class.java)
        tap("我已阅读并同意")
        field("请输入用户ID").performTextInput(a.login)
        field("请输入密码").performTextInput(PASSWORD)
        // Two failure payloads, each paired with its toast: ret 1 is a failure reported by the
        // page, and ret 0 with a forged ticket is refused by the backend.
        for ((page, toast) in listOf("""{"ret":1}""" to "图形验证码获取失败", """{"ret":0,"ticket":"forged","randstr":"@x"}""" to "滑块验证失败，请重试")) {
            tapLogin()
            waitText("新设备登录验证")
            field("请输入密保答案").performTextInput(ANSWER)
            tap("确定")
            await { ShadowDialog.getLatestDialog()?.findViewById<WebView>(R.id.dialogWebView) != null }
            val web = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.dialogWebView)!!
            val bridge = shadowOf(web).getJavascriptInterface("jsBridge") as LoginByPasswordViewModel.JsBridge
            assertEquals(toast, toastAfter { bridge.getData(page) })
            // The shadow's dialog record is reset, so the next round's getLatestDialog returns the
            // new captcha dialog and not the old one.
            ShadowDialog.reset()
        }
        assertTrue("second-phone" !in server.users[a.id]!!.devices)
        // No activity was started, so the login screen stays in front.
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertFalse(getMmkvBooleanValue("login"))
    }

    @Config(qualifiers = "h891dp")
    @Test fun registerFormRules() {
        launch(LoginRegisterActivity::class.java)
        waitText(question)
        field("请输入账号,长度6-20位").performTextInput("newbie1")
        field("请输入昵称(最多7位)").performTextInput("Newbie")
        val passwords = compose.onAllNodes(hasSetTextAction() and hasText("密码8-16位数包含英文/数字，不能连续4个重复"))
        // Both fields share one hint, so they are pinned by position to their node ids before
        // anything is typed into them.
        val (first, second) = passwords[0].fetchSemanticsNode().id to passwords[1].fetchSemanticsNode().id
        fun typePasswords(p1: String, p2: String) = listOf(first to p1, second to p2).forEach { (id, text) ->
            compose.onNode(SemanticsMatcher("node $id") { it.id == id }).performTextReplacement(text)
        }
        field("请输入密保问题答案").performTextInput(ANSWER)
        // The cases are a mismatch; "abcd1111", whose four repeated 1s break the rule in the hint;
        // "onlyletters", which has no digit; and a valid pair that fails only because the
        // agreement box is unchecked.
        for ((p1, p2, toast) in listOf(Triple(PASSWORD, "abc12346", "两次密码输入不一致"),
            Triple("abcd1111", "abcd1111", "密码规则不符合要求"), Triple("onlyletters", "onlyletters", "密码规则不符合要求"),
            Triple(PASSWORD, PASSWORD, "请阅读并同意协议"))) {
            typePasswords(p1, p2)
            assertEquals(toast, toastAfter { tapButton("注册") })
        }
        // None of the refused submits created the account.
        assertNull(server.userIdOf("newbie1"))
    }

    @Config(qualifiers = "h891dp")
    @Test fun forgotPasswordSetsANewOne() {
        val a = register("alice")
        launch(LoginByPasswordActivity::class.java)
        tap("我已阅读并同意")
        tap("忘记密码？")
        val screen = follow()
        field("请输入要找回账号").performTextInput(a.login)
        // Typing the account brings up that account's security question.
        waitText(question)
        val answer = field("请输入原账号密保答案")
        answer.performTextInput("wrong")
        field("请输入新密码，数字和字母组成(8-16位)").performTextInput("newpass88")
        field("再次确认新密码").performTextInput("newpass88")
        assertEquals("密保答案错误", toastAfter { tapButton("找回密码") })
        answer.performTextReplacement(ANSWER)
        assertEquals("找回成功", toastAfter { tapButton("找回密码") })
        // The screen finishes after a successful recovery.
        assertTrue(screen.isFinishing)
        // As a final check, the new password is used to log in over the API.
        http("/api/user/login", null, """{"deviceCode":"$DEVICE","loginName":"alice","password":"newpass88"}""")
    }

    @Config(qualifiers = "h891dp") // the links under the form
    @Test fun agreementLinksOpenTheirArticles() {
        launch(LoginByPasswordActivity::class.java)
        tap("我已阅读并同意")
        for ((link, title) in listOf("《用户隐私权政策》" to "隐私政策", "《授权说明》" to "用户协议")) {
            compose.onNodeWithText(link).performClick()
            val page = follow() as PrivacyActivity
            val bar = page.findViewById<TitleBar>(R.id.title_bar)!!
            // The title is polled on the TitleBar's TextView children until it matches the link's
            // article.
            await { (0 until bar.childCount).any { (bar.getChildAt(it) as? TextView)?.text == title } }
            // The article is loaded as HTML data, and that HTML must hold an h3 heading with the
            // title.
            val html = shadowOf(page.findViewById<WebView>(R.id.web)).lastLoadDataWithBaseURL.data
            assertTrue(html.contains("<h3>$title</h3>"))
            page.finish()
        }
    }

    @Test fun restartAfterBackgroundKillGoesThroughSplash() {
        val a = register("alice")
        val home = loginAs(a)
        // the system kills the process while the home screen is open; a new process starts
        BackgroundKiller::class.java.getDeclaredField("started").apply { isAccessible = true }.set(null, null)
        BackgroundKiller.init(app)
        val prefs = app.getSharedPreferences("background_killer", 0)
        assertTrue(prefs.getBoolean("was_killed", false))
        // and restores the home screen, which hands over to the splash screen
        val restored = Robolectric.buildActivity(MainActivity::class.java, home.intent).setup().get()
        assertTrue(restored.isFinishing)
        assertTrue(follow() is SplashActivity)
        assertFalse(prefs.getBoolean("was_killed", true))
        nextIs(MainActivity::class.java)
    }

    @Test fun disabledAccountIsLoggedOut() {
        val a = register("alice")
        loginAs(a)
        server.testOnly.disableAccount(a.id, "spam", 3)
        // After the server disables A, the "我的" tab is tapped and the test waits for the
        // AccountDisableDialog.
        tap("我的")
        val dialog = dialogFragment("AccountDisableDialog")
        assertTrue(dialog.dialog!!.findViewById<TextView>(R.id.tvEndTime)!!.text.startsWith("结束时间：20"))
        dialog.dialog!!.findViewById<View>(R.id.tvConfirm)!!.performClick()
        nextIs(LoginByPasswordActivity::class.java)
        // Confirming clears the saved login flag and the IM login.
        assertFalse(getMmkvBooleanValue("login"))
        assertNull(V2TIMManager.getInstance().loginUser)
    }

    /** The IM listener's [cause] raises the dialog titled [title]; confirming ends on the login screen. */
    private fun imForcesLogout(cause: (String) -> Unit, title: String) {
        val a = register("alice")
        loginAs(a)
        cause(a.id.toString())
        // Both forced logouts raise the same single-button dialog, found by its tag.
        val dialog = dialogFragment("CommonSingleButtonDialog")
        assertEquals(title, dialog.dialog!!.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        dialog.dialog!!.findViewById<View>(R.id.tvConfirm)!!.performClick()
        nextIs(LoginByPasswordActivity::class.java)
        assertFalse(getMmkvBooleanValue("login"))
        // The switched-user record is cleared as well as the login flag.
        assertNull(SwitchUserManager.getCurrent())
    }

    /**
     * A kick for A's id, raised by the IM server, makes the listener show the "logged in on
     * another device" title.
     */
    @Test fun kickedOfflineLogsOut() = imForcesLogout(V2TIMServer.getInstance()::kickOffline, "账号已在其他设备登录")

    /**
     * An expired signature for A's id leads to the "login expired" title.
     */
    @Test fun expiredSignatureLogsOut() = imForcesLogout(V2TIMServer.getInstance()::expireUserSig, "账号登录过期请重新登录")
}
