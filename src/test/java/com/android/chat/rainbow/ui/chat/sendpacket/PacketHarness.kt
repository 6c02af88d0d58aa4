package com.android.chat.rainbow.ui.chat.sendpacket

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.tencent.qcloud.tuikit.tuichat.R as ChatR
import com.tencent.qcloud.tuikit.timcommon.R as ComR
import com.android.chat.rainbow.R
import org.robolectric.shadows.ShadowDialog

/** What the red-packet tests share: chats opened as the app opens them, the more panel, the pay keypad. */
abstract class PacketHarness : AppHarness() {
    /** Logs [me] in and opens the one-to-one chat with [friend] the way the app does (TuiManagerUtil.startC2C). */
    fun chatWith(me: Account, friend: Account): Activity {
        val main = loginAs(me)
        TuiManagerUtil.startC2C(main, friend.id.toString(), friend.name)
        awaitStarted()
        return follow().also { only(it) }
    }

    fun groupChat(me: Account, groupId: Int): Activity {
        val main = loginAs(me)
        TuiManagerUtil.startGroup(main, groupId.toString(), "team", "")
        return follow().also { only(it) }
    }

    /** Takes every screen but [keep] off the window manager, so their Compose nodes leave the tree the test reads. */
    fun only(vararg keep: Activity) {
        MyApplication.instance.activityStack.filter { it !in keep && it.window.decorView.isAttachedToWindow }
            .forEach { it.windowManager.removeViewImmediate(it.window.decorView) }
        idle()
    }

    fun awaitStarted() = await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }

    /** Opens the chat's "+" panel and clicks its entry [label]; returns the screen it starts. */
    fun more(chat: Activity, label: String): Activity {
        chat.findViewById<View>(ChatR.id.tuikit_input_more)!!.performClick()
        views(chat.findViewById<View>(ChatR.id.tuikit_more_panel)!!).filterIsInstance<TextView>().single { it.text == label }.performClick()
        awaitStarted()
        return follow()
    }

    /** Types [text] into the [index]th text field on screen. */
    fun type(index: Int, text: String) = compose.onAllNodes(hasSetTextAction())[index].performTextInput(text)

    /** Clicks the chat message showing [text], as a tap on its bubble (the row's content frame) does. */
    fun clickMessage(chat: Activity, text: String) {
        var v: View? = views(chat.window.decorView).first { it is TextView && it.text.toString() == text }
        while (v != null && v.id != ComR.id.tuikit_msg_content_frame) v = v.parent as? View
        v!!.performClick()
    }

    /** Taps the receive dialog now showing: "开" ([button] clOpen) or "看看大家的手气" (tvDetails). */
    fun openDialog(button: Int = R.id.clOpen) {
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(button)!!.also { check(it.visibility == View.VISIBLE) }.performClick()
        awaitStarted()
    }

    /** [from] sends [to] a private red packet (effect 1) or a transfer (2) from their own device; its id. */
    fun sendPrivate(from: Account, to: Account, effect: Int, money: String, remark: String = ""): String =
        http("/api/user/red/send", from.token, """{"effect":$effect,"money":"$money","payPassword":"$PAY_PASSWORD","remark":"$remark","toUserId":"${to.id}"}""")["result"].asString

    /** [from] sends group [g] a random packet of [count] shares, or one for [appoint] only; its id. */
    fun sendGroup(from: Account, g: Int, money: String, remark: String, count: Int = 1, appoint: Account? = null): String =
        http("/api/group/red/send", from.token, """{"groupId":"$g","type":${if (appoint == null) 2 else 1},"amount":"$count","money":"$money",""" +
            """"payPassword":"$PAY_PASSWORD","remark":"$remark","appointUserId":"${appoint?.id}"}""")["result"].asString

    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    fun texts(a: Activity): List<String> = views(a.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /** The custom messages [userId] holds in [conversation] ("c2c_<id>" or "group_<id>"), as their JSON. */
    fun customs(userId: Int, conversation: String): List<String> =
        com.tencent.imsdk.v2.V2TIMServer.getInstance().getMessages(userId.toString(), conversation)
            .mapNotNull { it.customElem?.data?.let { d -> String(d) } }
}
