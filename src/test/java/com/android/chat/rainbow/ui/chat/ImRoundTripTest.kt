/*
 * Drives the in-process IM server end to end. Accounts 1001 and 1002 and group 10001 are imported,
 * the app's user info is set, and TUILogin logs the app in as 1001. Account 1002 then sends a
 * GroupNotice custom message of type JoinGroup. The test first waits for the app to post an
 * EventRefreshGroupNumberInfoBean for that group on EventBus, then opens the group chat and waits
 * until the notice row shows bob's join text.
 */
package com.android.chat.rainbow.ui.chat

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.eventbean.EventRefreshGroupNumberInfoBean
import com.android.chat.rainbow.ext.setUserInfo
import com.android.chat.rainbow.ui.chat.chat.CustomGroupChatActivity
import com.tencent.imsdk.v2.V2TIMServer
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A custom message the IM server side delivers into a group reaches the app's listener and its holder. */
@RunWith(RobolectricTestRunner::class)
class ImRoundTripTest : AppHarness() {
    /**
     * Collects the groupId of each refresh event posted while an instance is registered with
     * EventBus.
     */
    class Events {
        val groups = mutableListOf<String>()
        @Subscribe fun on(e: EventRefreshGroupNumberInfoBean) { groups += e.groupId }
    }

    @Test fun groupNoticeReachesListenerAndHolder() {
        val im = V2TIMServer.getInstance()
        im.importAccount("1001", "alice", "")
        im.importAccount("1002", "bob", "")
        im.createGroup("10001", "team", "1001", listOf("1002"))
        setUserInfo("""{"id":1001,"username":"alice"}""")
        // The login callback only sets this flag, and onError does nothing, so the test goes on
        // only once onSuccess has run.
        var loggedIn = false
        TUILogin.login(RuntimeEnvironment.getApplication(), TuiManagerUtil.SDK_APP_ID, "1001", im.issueUserSig("1001"),
            object : TUICallback() {
                override fun onSuccess() { loggedIn = true }
                override fun onError(errorCode: Int, errorMessage: String?) {}
            })
        await { loggedIn }
        // Registered only after login completes, so the events counted are those posted after that
        // point.
        val events = Events().also { EventBus.getDefault().register(it) }
        // The outer data object wraps an inner data object that holds the notice type, the groupId
        // and attr.joinUserList, which names the joiner.
        im.sendGroupCustomMessage("1002", "10001",
            """{"businessID":"IM:GroupNotice","data":{"data":{"type":"JoinGroup","groupId":"10001",""" +
                """"attr":{"joinUserList":[{"id":"1002","username":"bob"}]}}}}""")
        await { events.groups.isNotEmpty() }
        // single() also fails unless exactly one event was collected.
        assertEquals("10001", events.groups.single())
        EventBus.getDefault().unregister(events)

        // startGroup needs an Activity to launch from, and a bare Robolectric Activity serves;
        // follow then takes the activity it started.
        TuiManagerUtil.startGroup(Robolectric.buildActivity(Activity::class.java).setup().get(), "10001", "team", "")
        val chat = follow()
        assertTrue(chat is CustomGroupChatActivity)
        await { texts(chat.window.decorView).any { it == "\"bob\"已加入群聊" } }
    }

    /**
     * Collects TextView strings depth first, recursing into each ViewGroup's children; other views
     * contribute nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
