package com.android.chat.rainbow

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.android.chat.rainbow.database.MyAppDatabase
import com.android.chat.rainbow.net.Api
import com.android.chat.rainbow.server.BackendServer
import com.android.chat.rainbow.server.m
import com.android.chat.rainbow.ui.login.LoginByPasswordActivity
import com.android.chat.rainbow.ui.main.MainActivity
import com.android.chat.rainbow.view.ClickThrottle
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * What every app test shares: the backend stand-in with Api.BASE_URL pointed at it, starting the
 * activities the app asks for, waiting for its background work, screenshots, and the other
 * people a job needs (registered, befriended, grouped and paid for through the backend's own
 * calls, as their own devices would).
 */
abstract class AppHarness {
    lateinit var server: BackendServer
    @get:Rule val compose = createEmptyComposeRule()

    /** A registered user as the backend knows them. */
    class Account(val login: String, val name: String, val id: Int, val token: String)

    @Before fun startBackend() {
        server = BackendServer()
        Api.BASE_URL = server.start()
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, DEVICE)
        // The click guard's last click is static and outlives the previous test's clock.
        ClickThrottle::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(ClickThrottle, 0L)
        // So is Room's database: each test starts as a fresh install.
        MyAppDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables()
    }

    @After fun stopBackend() = server.stop()

    private val opened = mutableListOf<ActivityController<out Activity>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get().also { idle() }

    /** Screens a test leaves open (their dialogs and animations) would hold up the next test's login: end them. */
    @After fun endScreens() {
        opened.asReversed().forEach { c -> runCatching { if (!c.get().isDestroyed) c.pause().stop().destroy() } }
        opened.clear()
    }

    /** Starts the activity the app asked for last, as the system would. */
    fun follow(): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        await { app.peekNextStartedActivity() != null } // some screens start the next one after a backend answer
        val intent = app.nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Runs the main looper until [done] holds, giving network calls on other threads time. */
    fun await(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            compose.mainClock.advanceTimeBy(FRAME_MS) // the test rule's clock drives recomposition
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val f = File("target/screenshots/$name.png")
        f.parentFile!!.mkdirs()
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${f.absolutePath}")
    }

    /** A backend call as another device makes it; a GET without [json]. */
    fun http(path: String, token: String?, json: String? = null): JsonObject {
        val b = Request.Builder().url(Api.BASE_URL + path).header("deviceCode", DEVICE)
        if (token != null) b.header("Authorization", token)
        if (json != null) b.post(json.toRequestBody("application/json".toMediaType()))
        val body = OkHttpClient().newCall(b.build()).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject.also { check(it["code"].asInt == 200) { "$path: $it" } }
    }

    /** Registers [login] on this device (password [PASSWORD], answer [ANSWER] to the first question). */
    fun register(login: String, name: String = login): Account {
        val question = server.data.strings("securityQuestions")[0]
        val r = http("/api/user/register", null, """{"deviceCode":"$DEVICE","loginName":"$login","password":"$PASSWORD",""" +
            """"securityQuestion":"$question","securityAnswer":"$ANSWER","username":"$name"}""")
        return Account(login, name, r["userId"].asString.toInt(), r["token"].asString)
    }

    /** [a] asks, [b] agrees: friends both ways, in IM too. */
    fun befriend(a: Account, b: Account) {
        http("/api/friend/apply", a.token, """{"friendId":"${b.id}","source":"1"}""")
        val apply = http("/api/friend/apply/list?current=1&size=50", b.token)["result"].asJsonObject["records"].asJsonArray
            .map { it.asJsonObject }.firstOrNull { it["userId"].asInt == a.id && it["status"].asInt == 0 } ?: return
        http("/api/friend/apply/process", b.token, """{"applyId":"${apply["id"].asInt}","status":"1"}""")
    }

    /** [owner] creates a group with [members] (their friends); its id. */
    fun createGroup(owner: Account, name: String, vararg members: Account): Int =
        http("/api/group/create", owner.token, """{"name":"$name","userIds":"${members.joinToString(",") { it.id.toString() }}"}""")
            .getAsJsonObject("result")["id"].asInt

    fun setPayPassword(a: Account, password: String = PAY_PASSWORD) {
        http("/api/wallet/setPayPassword", a.token, """{"password":"$password"}""")
    }

    /** A top-up order sent to its payment page, then paid by the payment service (test only). */
    fun topUp(a: Account, amount: String) {
        val order = http("/api/order/addRechargeMoney", a.token, """{"num":"$amount"}""").getAsJsonObject("result")["id"].asString
        val payType = server.data.obj("payChannels").getAsJsonArray("i20")[0].asJsonObject["payType"].asString
        http("/api/order/pay/four/i20", a.token, """{"orderId":"$order","payType":"$payType"}""")
        markOrderPaid(order.toInt())
    }

    /** The payment service confirms the order (test code only): the wallet is credited once, with a bill and a notice. */
    private fun markOrderPaid(orderId: Int) = with(server) { synchronized(lock) {
        val o = orders.getValue(orderId)
        check(o.paidAt == 0L && o.channel.isNotEmpty()) { "order $orderId is paid or was never sent to a payment page" }
        val u = users.getValue(o.userId)
        o.paidAt = now()
        bill(u, 1, o.id, o.money, "充值", listOf("支付方式" to o.payType, "交易单号" to "RC${o.id}"))
        sendC2C(BackendServer.SYS_WALLET, u.id, "Wallet:Recharge", linkedMapOf(
            "createTime" to time(o.paidAt), "money" to o.money.m(), "type" to "充值成功"))
    } }

    /** Logs [a] in through the login screen (privacy dialog, agreement) and opens the home screen. */
    fun loginAs(a: Account): MainActivity {
        launch(LoginByPasswordActivity::class.java)
        waitText("请输入用户ID")
        if (compose.onAllNodesWithText("我已阅读并同意").fetchSemanticsNodes().isNotEmpty()) tap("我已阅读并同意")
        compose.onNodeWithText("请输入用户ID").performTextInput(a.login)
        compose.onNodeWithText("请输入密码").performTextInput(PASSWORD)
        val agree = compose.onAllNodes(hasText("同意") and hasClickAction()) // the agreement dialog, while unticked
        val home = { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        tap("登录")
        await { home() || agree.fetchSemanticsNodes().isNotEmpty() }
        if (!home()) {
            agree.onFirst().performClick()
            tap("登录")
        }
        await(done = home)
        return follow() as MainActivity
    }

    /** Clicks the node showing [text] once it shows, past the app's 500 ms double-click guard. */
    fun tap(text: String) {
        waitText(text)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(text).performClick()
        compose.mainClock.advanceTimeBy(FRAME_MS)
        idle()
    }

    /** Clicks [text] on the screen that shows [screen] (other screens stay open behind). */
    fun clickIn(screen: String, text: String) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodes(hasText(text) and hasClickAction() and hasAnyAncestor(hasAnyDescendant(hasText(screen)))).onFirst().performClick()
        idle()
    }

    /** Enters [password] on the pay password keypad. */
    fun pay(password: String = PAY_PASSWORD) {
        waitText("请输入支付密码")
        for (d in password) clickIn("请输入支付密码", d.toString())
    }

    /** Waits for the node showing [text]. */
    fun waitText(text: String, substring: Boolean = false) =
        await { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** The text of the toast [action] raises. */
    fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        await { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    companion object {
        const val DEVICE = "test-device"
        const val PASSWORD = "abc12345"
        const val ANSWER = "mum"
        const val PAY_PASSWORD = "123456"
        const val FRAME_MS = 20L
    }
}
