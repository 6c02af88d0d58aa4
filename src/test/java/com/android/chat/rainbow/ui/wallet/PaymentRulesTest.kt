package com.android.chat.rainbow.ui.wallet

import android.app.Activity
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** The backend's payment checks as the withdraw screen meets them, and the app's own checks before it asks. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class PaymentRulesTest : AppHarness() {

    /** Starts the activity the app asked for last; its controller, so the test can end it. */
    private fun next(): ActivityController<Activity> {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("no activity was started")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { idle() }
    }

    /** From the amount to the pay password keypad, through the Alipay account and the fee. */
    private fun toAlipay() {
        tap("立即提现")
        waitText("请输入支付宝账号")
        compose.onNode(hasSetTextAction() and hasText("持有者姓名")).performTextInput("张三")
        compose.onNode(hasSetTextAction() and hasText("支付宝账号")).performTextInput("alice@example.com")
        clickIn("请输入支付宝账号", "确定")
        waitText("实际到账：98.00", substring = true); clickIn("实际到账：98.00 ", "确定")
    }

    /** Pay password missing, amount under the minimum, above the balance, wrong pay password; then paid to Alipay. */
    @Test fun withdrawChecks() {
        val a = register("alice")
        topUp(a, "150")
        loginAs(a)
        clickIn("消息", "我的"); waitText("我的钱包"); clickIn("我的钱包", "提现")
        next()
        val amount = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasAnyDescendant(hasText("立即提现"))))
        amount.performTextInput("100"); tap("立即提现")

        val set = next() // no pay password yet: the app asks for one first
        assertEquals(SetPayPasswordActivity::class.java, set.get().javaClass)
        compose.onNodeWithText("纯数字(6位)").performTextInput(PAY_PASSWORD)
        compose.onNodeWithText("请再次输入密码").performTextInput(PAY_PASSWORD)
        assertEquals("设置成功", toastAfter { tap("确定") })
        set.pause().stop().destroy(); idle()

        amount.performTextClearance(); amount.performTextInput("50")
        assertEquals("提现金额最少100", toastAfter { tap("立即提现") })
        amount.performTextClearance(); amount.performTextInput("200")
        assertEquals("请正确输入结算金额", toastAfter { tap("立即提现") })

        amount.performTextClearance(); amount.performTextInput("100")
        toAlipay()
        assertEquals("支付密码错误", toastAfter { pay("111111") })
        assertEquals(BigDecimal("150.00"), server.balanceOf(a.id))

        toAlipay()
        assertEquals("已提交提现申请", toastAfter { pay(PAY_PASSWORD) })
        assertEquals(BigDecimal("50.00"), server.balanceOf(a.id))
        assertEquals(402, server.billsOf(a.id).last().first)
    }

    /** What the backend refuses on its own: a top-up under its minimum (no order), a purchase above the balance. */
    @Test fun topUpUnderMinimumAndBuyAboveBalance() {
        val a = register("alice")
        setPayPassword(a)
        loginAs(a)
        clickIn("消息", "我的"); waitText("我的钱包"); tap("我的钱包")
        next(); clickIn("余额(元)", "充值")
        next(); waitText("请输入充值金额")
        compose.onNode(hasSetTextAction() and hasText("请输入充值金额")).performTextInput("0.5")
        assertEquals("充值金额为1.00-50000.00元", toastAfter { clickIn("资产余额", "充值") })
        assertEquals(emptyList<Pair<Int, Boolean>>(), server.ordersOf(a.id))

        clickIn("消息", "靓号商城"); waitText("666666")
        clickIn("至尊靓号", "666666")
        assertEquals("余额不足", toastAfter { pay(PAY_PASSWORD) })
        assertEquals(null, server.billsOf(a.id).lastOrNull())
        assertEquals(false, synchronized(server.lock) { server.users.getValue(a.id).niceNo })
    }
}
