package com.android.chat.rainbow.ui.wallet

import android.app.Activity
import android.content.Intent
import com.android.chat.rainbow.ui.chat.redpacketdetail.RedPacketDetailActivity
import com.github.gzuliyujiang.wheelpicker.DatePicker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.android.chat.rainbow.R
import com.github.gzuliyujiang.wheelpicker.LinkagePicker
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.chat.rainbow.net.Api
import com.android.chat.rainbow.server.BackendServer
import com.android.chat.rainbow.ui.chat.chat.CustomGroupChatActivity
import com.tencent.imsdk.v2.V2TIMServer
import java.math.BigDecimal
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.performTextInput
import com.android.chat.rainbow.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The wallet's jobs through the app's own screens, from the me tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class WalletJobsTest : AppHarness() {
    private val open = ArrayDeque<ActivityController<out Activity>>()

    /** Starts the activity the app asked for last and keeps its controller, so [back] can end it. */
    private fun next(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("no activity was started")
        @Suppress("UNCHECKED_CAST")
        val c = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        open.addLast(c); idle()
        return c.get()
    }

    /** Ends the newest screen, as the back key would once it has finished. */
    private fun back() {
        open.removeLast().pause().stop().destroy(); idle()
    }

    /** Ends the screen under the newest one, so its nodes don't stand in the way of the test's queries. */
    private fun dropBehind() {
        open.removeAt(open.size - 2).pause().stop().destroy(); idle()
    }

    private fun type(hint: String, text: String) = compose.onNodeWithText(hint).performTextInput(text)

    private fun payPasswordIs(a: Account, p: String) =
        assertEquals(server.hash(a.id, p), synchronized(server.lock) { server.users.getValue(a.id).payPasswordHash })

    /** Set a pay password, change it by the old one, then by the security answer. */
    @Test fun payPasswordSetAndChangedBothWays() {
        val a = register("alice")
        loginAs(a)
        tap("我的"); waitText("账号管理"); tap("账号管理")
        next(); tap("支付密码")
        val set = next()
        type("纯数字(6位)", "654321"); type("请再次输入密码", "654321")
        assertEquals("设置成功", toastAfter { tap("确定") })
        await { set.isFinishing }
        back()
        payPasswordIs(a, "654321")

        tap("支付密码")
        val modify = next()
        type("请输入旧支付密码", "654321"); type("请输入支付密码", "111111"); type("请再次输入支付密码", "111111")
        assertEquals("修改成功", toastAfter { tap("确定") })
        await { modify.isFinishing }
        back()
        payPasswordIs(a, "111111")

        tap("支付密码"); next()
        tap("使用密保答案找回")
        val forget = next()
        dropBehind()
        waitText(server.data.strings("securityQuestions")[0])
        type("请输入密保答案", ANSWER); type("请输入支付密码", "222222"); type("请再次输入支付密码", "222222")
        assertEquals("修改成功", toastAfter { tap("确定") })
        await { forget.isFinishing }
        payPasswordIs(a, "222222")
    }

    /** Logs [a] in and opens the wallet from the me tab. */
    private fun wallet(a: Account): Activity {
        loginAs(a)
        tap("我的"); waitText("我的钱包"); tap("我的钱包")
        return next()
    }

    /** The balance after a paid top-up, hidden and shown again; customer service opens its chat. */
    @Test fun walletBalanceHideShowAndCustomerService() {
        val a = register("alice")
        topUp(a, "100")
        wallet(a)
        val balance = { compose.onAllNodes(hasText("100.00") and hasAnySibling(hasText("余额(元)"))).fetchSemanticsNodes().size }
        await { balance() == 1 }
        val eye = compose.onNode(hasClickAction() and hasAnySibling(hasText("余额(元)")) and
            SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image))
        eye.performClick(); waitText("****")
        assertEquals(0, balance())
        eye.performClick(); await { balance() == 1 }
        assertEquals(BigDecimal("100.00"), server.balanceOf(a.id))

        tap("联系客服")
        await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomGroupChatActivity::class.java.name, chat.component!!.className)
        assertEquals(listOf(a.id.toString()), V2TIMServer.getInstance().getGroupMembers("ct${a.id}") - BackendServer.SYS_SERVICE.toString())
    }

    /** A preset amount and a pay channel make an order that opens its payment page; unpaid, the balance stays. */
    @Test fun topUpOrderOpensPaymentPage() {
        val a = register("alice")
        wallet(a)
        clickIn("余额(元)", "充值")
        next(); dropBehind()
        waitText("200元"); tap("200元")
        waitText("USDT"); tap("USDT")
        clickIn("资产余额", "充值")
        await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val (orderId, paid) = server.ordersOf(a.id).single()
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(Api.BASE_URL + "/pay/page?orderId=$orderId", page.dataString)
        assertFalse(paid)
        assertEquals(BigDecimal("0.00"), server.balanceOf(a.id)!!.setScale(2))
        waitText("0.00")
    }

    private fun cardsOf(a: Account) = synchronized(server.lock) { server.cards.values.filter { it.userId == a.id } }

    /** Add a card (bank picked on its own screen, pay password), see it listed, delete it with the pay password. */
    @Test fun bankCardAddedAndDeleted() {
        val a = register("alice")
        setPayPassword(a)
        wallet(a)
        tap("银行卡"); next()
        tap("添加银行卡"); next()
        val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(hasAnyDescendant(hasText("身份证号"))))
        fields[0].performTextInput("张三"); fields[1].performTextInput("110101199001011234")
        fields[2].performTextInput("6222020200112233445"); fields[3].performTextInput("13800138000")
        tap("所属银行"); next()
        // the banks show as their card images: the first is the first bank the backend supports
        val banks = hasClickAction() and hasAnyAncestor(hasScrollAction()) and hasAnyAncestor(hasAnyDescendant(hasText("选择银行")))
        await { compose.onAllNodes(banks).fetchSemanticsNodes().size == server.data.list("banks").size }
        compose.onAllNodes(banks)[0].performClick(); back()
        waitText("中国工商银行")
        tap("下一步"); assertEquals("添加成功", toastAfter { pay(PAY_PASSWORD) })
        back()
        waitText("****  ****  ****  ****  3445")
        assertEquals("6222020200112233445", cardsOf(a).single().number)

        compose.onNodeWithText("****  ****  ****  ****  3445").performTouchInput { longClick() }
        waitText("确认将该银行卡解绑？"); tap("确认")
        pay(PAY_PASSWORD)
        waitText("没有更多内容了")
        assertTrue(cardsOf(a).isEmpty())
    }

    /** Binds a card for [a] as their own device would (the card screens have a test of their own). */
    private fun bindCard(a: Account) = http("/api/wallet/bankCard/four/bind2", a.token, """{"bank":"中国工商银行",""" +
        """"number":"6222020200112233445","phone":"13800138000","realName":"张三","idCard":"110101199001011234","payPassword":"$PAY_PASSWORD"}""")

    /** From the wallet, 100 to the bound card up to the pay password: channel, amount, card, fee; the withdraw screen. */
    private fun withdrawToCard(): Activity {
        clickIn("余额(元)", "提现")
        val withdraw = next()
        waitText("提现至"); tap("提现至")
        waitText("到账方式"); clickIn("到账方式", "银行卡")
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasAnyDescendant(hasText("立即提现")))).performTextInput("100")
        tap("立即提现")
        waitText("选择银行卡"); clickIn("选择银行卡", "中国工商银行")
        waitText("实际到账：98.00", substring = true); tap("确定")
        return withdraw
    }

    /**
     * Withdraw to a bank card: channel, amount, card, fee, pay password, the branch's city; the wallet refreshes.
     * The card keeps its branch: the next withdrawal asks for none, and its bill shows branch and city.
     */
    @Test fun withdrawToBankCard() {
        val a = register("alice")
        setPayPassword(a); topUp(a, "300"); bindCard(a)
        wallet(a)
        val withdraw = withdrawToCard()
        pay(PAY_PASSWORD)

        // the bank's branch: its city from the province and city wheels
        await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.etCity) != null }
        val branch = ShadowDialog.getLatestDialog()
        val etCity = branch.findViewById<TextView>(R.id.etCity)!!
        etCity.performClick()
        await { ShadowDialog.getLatestDialog() is LinkagePicker }
        val picker = ShadowDialog.getLatestDialog()
        val (province, city) = views(picker.window!!.decorView).filterIsInstance<NumberPicker>()
        repeat(2) { turn(province) }; turn(city) // 广东省, 深圳市
        views(picker.window!!.decorView).filterIsInstance<TextView>().first { it.text == picker.context.getString(android.R.string.ok) }.performClick()
        assertEquals("深圳市", etCity.text.toString())
        assertEquals("已提交提现申请", toastAfter { branch.findViewById<TextView>(R.id.tv_confirm)!!.performClick() })

        await { withdraw.isFinishing }
        back()
        assertEquals(Triple(401, BigDecimal("-100.00"), BigDecimal("200.00")), server.billsOf(a.id).last())
        await { compose.onAllNodes(hasText("200.00") and hasAnySibling(hasText("余额(元)"))).fetchSemanticsNodes().size == 1 }

        val again = withdrawToCard()
        assertEquals("已提交提现申请", toastAfter { pay(PAY_PASSWORD) })
        await { again.isFinishing }
        back()
        tap("账单"); next()
        waitText("提现"); clickIn("全部账单", "提现")
        val bill = next()
        val shown = { views(bill.window.decorView).filterIsInstance<TextView>().map { it.text.toString() } }
        await { shown().containsAll(listOf("开户行", "中国工商银行", "开户城市", "深圳市")) }
        back()
    }

    /** Bills by category and month; a red packet's bill opens its detail, whose link opens the red packet. */
    @Test fun billsByCategoryAndMonthWithDetail() {
        val a = register("alice"); val b = register("bobby")
        befriend(a, b); setPayPassword(a); topUp(a, "300")
        http("/api/user/red/send", a.token, """{"effect":"1","toUserId":"${b.id}","money":"10","payPassword":"$PAY_PASSWORD"}""")
        wallet(a)
        tap("账单"); next()
        waitText("发红包"); waitText("+300.00")
        tap("全部账单"); waitText("红包记录"); tap("红包记录")
        await { compose.onAllNodesWithText("+300.00").fetchSemanticsNodes().isEmpty() }
        waitText("发红包")

        tap("发红包")
        val detail = next()
        await { views(detail.window.decorView).any { it is TextView && it.text == "查看" } }
        views(detail.window.decorView).first { it is TextView && it.text == "查看" }.performClick()
        val packet = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RedPacketDetailActivity::class.java.name, packet.component!!.className)
        back()

        val month = SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Date())
        tap(month)
        await { ShadowDialog.getLatestDialog() is DatePicker }
        val picker = ShadowDialog.getLatestDialog() as DatePicker
        val (year, monthWheel) = views(picker.window!!.decorView).filterIsInstance<NumberPicker>()
        if (monthWheel.value > monthWheel.minValue) turn(monthWheel, -1) else turn(year, -1)
        views(picker.window!!.decorView).filterIsInstance<TextView>().first { it.text == picker.context.getString(android.R.string.ok) }.performClick()
        waitText("没有相关数据")
        assertTrue(compose.onAllNodesWithText("发红包").fetchSemanticsNodes().isEmpty())
        assertEquals(listOf(1, 31), server.billsOf(a.id).map { it.first })
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Turns a wheel one item on, as the end of a flick does (the value changes and its listener hears it). */
    private fun turn(wheel: NumberPicker, by: Int = 1) {
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(wheel, wheel.value + by, true)
        idle()
    }
}
