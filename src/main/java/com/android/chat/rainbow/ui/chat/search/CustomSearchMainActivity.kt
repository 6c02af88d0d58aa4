/*
 * Searches the text of every chat message for a keyword and lists the hits. The keyword, the hits
 * and the failure flag are Compose state, so each change made from a callback redraws the screen.
 * Each edit calls search, which resets that state, takes a new search number and asks the IM SDK
 * for every conversation. The full history of each conversation is then requested, and its
 * callback keeps the text messages that contain the keyword, dropping answers whose captured
 * number is no longer current. Tapping a hit opens its conversation through TuiManagerUtil, as a
 * group or a one-to-one chat.
 */
package com.android.chat.rainbow.ui.chat.search

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.TitleBar
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 搜索聊天记录：输入关键字，在所有会话的文字消息里查找，点一条结果进入该会话
 */
class CustomSearchMainActivity : AppCompatActivity() {

    /** One hit: the conversation it is in and the message text. */
    class SearchResult(val conversation: V2TIMConversation, val text: String)

    /**
     * Holds the raw input, spaces included; only the search itself trims it.
     */
    private val keyword = mutableStateOf("")
    /**
     * Filled by many history callbacks, so hits appear in the order the answers arrive, not sorted
     * by time.
     */
    private val results = mutableStateListOf<SearchResult>()
    // Set when the conversation list or any history for the current keyword could not be loaded.
    private val loadFailed = mutableStateOf(false)
    // Each search has its own number, so answers for an older keyword are dropped.
    private var searchId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            MaterialTheme {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFFF6F7FB))
                        .statusBarsPadding()
                ) {
                    TitleBar(title = "搜索聊天记录", leftClick = { finish() })
                    MyTextFiled(
                        value = keyword.value,
                        onValueChange = { search(it) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .height(44.dp)
                            .background(Color.White, RoundedCornerShape(50.dp)),
                        placeholder = {
                            Text(text = "搜索", style = TextStyle(color = Color(0xFFAAAAAA), fontSize = 15.sp))
                        },
                        singleLine = true,
                        contentPadding = PaddingValues(horizontal = 16.dp)
                    )
                    // Whitespace-only input also lands here, since the keyword is non-empty but no
                    // search runs; loadFailed picks the failure text over the not-found text.
                    if (keyword.value.isNotEmpty() && results.isEmpty()) {
                        GlobalEmptyDataPage(if (loadFailed.value) "聊天记录加载失败，请稍后重试" else "没有找到相关聊天记录")
                    }
                    LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                        // A conversation appears once per matching message, so it can fill several
                        // rows.
                        items(results) { result ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White)
                                    .clickable { open(result.conversation) }
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                            ) {
                                Text(
                                    text = result.conversation.showName ?: "",
                                    style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                )
                                // Long messages are cut to two lines with an ellipsis.
                                Text(
                                    text = result.text,
                                    style = TextStyle(color = Color(0xFF888888), fontSize = 14.sp),
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                            HorizontalDivider(color = Color(0xFFF1F1F1))
                        }
                    }
                }
            }
        }
    }

    private fun search(text: String) {
        // Set first so the field shows every edit, even when the search stops early below.
        keyword.value = text
        // Cleared before anything else so hits for the previous keyword never mix with new ones.
        results.clear()
        loadFailed.value = false
        // The first search gets 1; each callback below keeps this id and checks it against
        // searchId.
        val id = ++searchId
        val key = text.trim()
        // The id was already bumped, so late answers for the previous keyword are still dropped
        // when the new input is blank.
        if (key.isEmpty()) return
        // Passes an empty filter, 0 as the start and Int.MAX_VALUE as the count, asking for all
        // conversations in one call; no further page is requested.
        V2TIMManager.getConversationManager().getConversationListByFilter(
            V2TIMConversationListFilter(), 0, Int.MAX_VALUE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    // This answer is not checked against searchId; the per-conversation callbacks
                    // discard their results when stale.
                    result?.conversationList?.forEach { searchConversation(id, key, it) }
                }

                override fun onError(code: Int, desc: String?) {
                    // A failure from an older search does not mark the current one.
                    if (id == searchId) loadFailed.value = true
                }
            })
    }

    private fun searchConversation(id: Int, key: String, conversation: V2TIMConversation) {
        val callback = object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(list: List<V2TIMMessage>?) {
                // A stale answer for an older keyword adds nothing.
                if (id != searchId) return
                list?.forEach {
                    // Only messages with a text element count; others give a null text and are
                    // skipped.
                    val text = it.textElem?.text
                    // Matching ignores case, so key "hi" matches "Say Hi", and the whole message
                    // text is kept as the hit.
                    if (text != null && text.contains(key, ignoreCase = true)) {
                        results.add(SearchResult(conversation, text))
                    }
                }
            }

            override fun onError(code: Int, desc: String?) {
                // Only the first history failure in a search shows a toast. search resets the
                // flag, and a failed conversation list sets it without any toast.
                if (id != searchId || loadFailed.value) return
                loadFailed.value = true
                Toast.makeText(this@CustomSearchMainActivity, "部分聊天记录加载失败", Toast.LENGTH_SHORT).show()
            }
        }
        if (conversation.type == V2TIMConversation.V2TIM_GROUP) {
            // Int.MAX_VALUE as the count and no last message ask for the whole group history in
            // one call.
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(conversation.groupID, Int.MAX_VALUE, null, callback)
        } else {
            // Any type other than a group is searched as a one-to-one chat by userID.
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(conversation.userID, Int.MAX_VALUE, null, callback)
        }
    }

    private fun open(conversation: V2TIMConversation) {
        // The conversation type chooses the same group or one-to-one path as the history request
        // did.
        if (conversation.type == V2TIMConversation.V2TIM_GROUP) {
            TuiManagerUtil.startGroup(this, conversation.groupID, conversation.showName ?: "", "")
        } else {
            TuiManagerUtil.startC2C(this, conversation.userID, conversation.showName ?: "")
        }
    }
}
