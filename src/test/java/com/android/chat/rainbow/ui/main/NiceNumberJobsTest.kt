/*
 * Drives the nice-number store end to end through the UI against the test server. Alice gets a pay
 * password and a top-up of 1000, then buys 666666 with the pay password, and the test checks the
 * server's number and balance. Next, an exchange code issued by the server is redeemed with a
 * level typed into the dialog. The number picked from the list that opens then replaces the bought
 * one.
 */
package com.android.chat.rainbow.ui.main

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.android.chat.rainbow.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** The nice-number tab: buy one with the pay password, exchange one with a code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class NiceNumberJobsTest : AppHarness() {

    @Test fun buyWithPayPasswordAndExchangeWithCode() {
        val a = register("alice")
        setPayPassword(a); topUp(a, "1000")
        loginAs(a)
        clickIn("消息", "靓号商城")
        waitText("至尊靓号"); waitText("666666")
        clickIn("至尊靓号", "666666")
        assertEquals("购买成功", toastAfter { pay(PAY_PASSWORD) })
        assertEquals("666666", server.numberOf(a.id))
        // 1000 topped up and 112 left means the purchase charged 888.
        assertEquals(BigDecimal("112.00"), server.balanceOf(a.id))
        clickIn("消息", "我的")
        waitText("ID:666666")

        val code = server.testOnly.issueNiceNumberCode("精品靓号")
        clickIn("消息", "靓号商城")
        clickIn("至尊靓号", "兑换靓号")
        waitText("请输入兑换码")
        compose.onNode(hasSetTextAction() and hasText("请输入兑换码")).performTextInput(code)
        // This is the second text field inside the dialog that holds 取消, since the first is the
        // code field filled above.
        val level = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(hasAnyDescendant(hasText("取消"))))[1]
        level.performTextInput("0")
        assertEquals("没有此靓号等级", toastAfter { clickIn("兑换靓号", "确定") })
        level.performTextClearance(); level.performTextInput("99999999999") // past Int
        assertEquals("请输入有效靓号等级", toastAfter { clickIn("兑换靓号", "确定") })
        // Level 2 passes both checks, and confirming opens the list that the code unlocks.
        level.performTextClearance(); level.performTextInput("2")
        clickIn("兑换靓号", "确定")
        follow()
        waitText("靓号专区"); waitText("520520")
        assertEquals("兑换成功", toastAfter { clickIn("靓号专区", "520520") })
        assertEquals("520520", server.numberOf(a.id))
    }
}
