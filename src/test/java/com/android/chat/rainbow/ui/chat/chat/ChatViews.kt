package com.android.chat.rainbow.ui.chat.chat

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qcloud.tuikit.tuichat.R
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.android.chat.rainbow.AppHarness
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The View-based chat screens' texts and clicks, as a user sees and taps them. */
internal fun View.allViews(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()

internal fun Activity.texts(): List<String> =
    window.decorView.allViews().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

/** Clicks the shown view with [text] (or its nearest clickable parent), past the app's click guard. */
internal fun Activity.click(text: String) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    var v: View? = window.decorView.allViews().first { it is TextView && it.isShown && it.text.toString() == text }
    while (v != null && !v.isClickable) v = v.parent as? View
    v!!.performClick()
}

/** Types [text] into the chat's input and sends it. */
internal fun Activity.sendText(text: String) {
    findViewById<EditText>(R.id.tuikit_input_text)!!.setText(text)
    findViewById<View>(R.id.tuikit_input_send)!!.performClick()
}

internal fun Activity.messageList(): RecyclerView = findViewById<RecyclerView>(R.id.tuikit_message_list)!!

/** Taps the newest screen's node showing [text] (older activities' nodes are still found). */
internal fun AppHarness.tapLast(text: String) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    compose.onAllNodesWithText(text, substring = true).onLast().performClick()
    idle()
}
