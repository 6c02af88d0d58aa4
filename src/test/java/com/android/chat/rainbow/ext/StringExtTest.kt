/*
 * Robolectric tests pin three string helpers. formatZeroMoney drops an all-zero fraction but keeps
 * any other fraction as written, so 1.50 stays 1.50. isValidNumber accepts digits with at most one
 * dot, including an empty string or a leading or trailing dot, and rejects signs and letters.
 * toColorHtmlStr escapes angle brackets before wrapping the text in a font tag.
 */
package com.android.chat.rainbow.ext

import android.app.Application
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.toColorHtmlStr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StringExtTest {
    @Test fun moneyDropsZeroCents() {
        assertEquals("10", "10.00".formatZeroMoney())
        assertEquals("3", "3.0".formatZeroMoney())
        assertEquals("1.50", "1.50".formatZeroMoney())
    }

    @Test fun amountsAcceptOneDotOnly() {
        listOf("", "12", "12.5", ".5", "5.").forEach { assertTrue(it, it.isValidNumber()) }
        listOf("1.2.3", "-1", "1a").forEach { assertFalse(it, it.isValidNumber()) }
    }

    @Test fun namesAreEscapedInColourMarkup() {
        assertEquals("<font color='#476DF3'>&lt;b&gt;</font>", "<b>".toColorHtmlStr())
    }
}
