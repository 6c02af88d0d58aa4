/*
 * Checks the messages-tab search against text messages written straight into V2TIMServer before
 * anyone logs in, so the search runs over stored history. The test logs in as A, opens the search
 * screen from the home view's search row and types "lake". It expects a hit in the one-to-one chat
 * ("Meet at the Lake") and a hit in the group chat, while the unrelated message stays hidden.
 * Tapping each result is checked through the activity start that Robolectric records, and a query
 * with no hits must bring up the empty-result text.
 */
package com.android.chat.rainbow.ui.chat.search

import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextReplacement
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.chat.CustomGroupChatActivity
import com.android.chat.rainbow.ui.chat.chat.CustomTUIC2CChatActivity
import com.tencent.imsdk.v2.V2TIMServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The messages tab's search finds sent messages in one-to-one and group chats and opens the chat. */
@RunWith(RobolectricTestRunner::class)
class ChatSearchTest : AppHarness() {
    @Test fun searchFindsSentMessages() {
        val a = register("alice1"); val b = register("bobby1"); befriend(a, b)
        val g = createGroup(a, "team", b)
        val im = V2TIMServer.getInstance()
        im.sendC2CTextMessage(a.id.toString(), b.id.toString(), "Meet at the Lake")
        im.sendGroupTextMessage(b.id.toString(), g.toString(), "lake trip photos")
        // This is the negative case: B's message to A has no "lake" in it, so it must not show up
        // in the results.
        im.sendC2CTextMessage(b.id.toString(), a.id.toString(), "unrelated")
        val main = loginAs(a)
        main.findViewById<View>(R.id.llSearch)!!.performClick()
        val search = follow() as CustomSearchMainActivity
        // The search input is the last text-input node in the Compose tree, so it is the one
        // reached with onLast.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("lake")
        waitText("Meet at the Lake"); waitText("lake trip photos")
        assertEquals(0, compose.onAllNodesWithText("unrelated").fetchSemanticsNodes().size)
        tap("lake trip photos")
        // nextStartedActivity consumes the recorded start, so the check after the second tap sees
        // only the C2C chat.
        assertEquals(CustomGroupChatActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        tap("Meet at the Lake")
        // The C2C start is awaited before it is read, while the group start is read straight after
        // the tap.
        await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(CustomTUIC2CChatActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("nothing like it")
        waitText("没有找到相关聊天记录")
        search.finish()
    }
}
