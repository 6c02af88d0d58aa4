/*
 * Runs the member picker that inserts an @-mention into a group chat. The caller starts it through
 * an ActivityResultLauncher. The activity sets the group id, then asks its view model for the
 * members and for the viewer's own member info. It observes search text, the at-all flag and the
 * member list as Compose State. The row composables below call back into the activity. aite ends
 * the flow by setting RESULT_OK with the name and id extras and finishing, so the caller reads the
 * choice in its result callback.
 */
package com.android.chat.rainbow.ui.chat.groupaite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberListItemTitle

/**
 * The @-mention picker of a group chat: "所有人" (for the owner and administrators) and the members
 * grouped by first letter. The chosen name and id go back to the chat as the result
 * ([EXTRA_NAME], [EXTRA_ID]).
 */
class GroupMemberAiteActivity : AppCompatActivity() {

    private val viewModel: GroupMemberAiteViewModel by ViewModelLazy(
        GroupMemberAiteViewModel::class,
        GroupMemberAiteViewModelStoreProducer(this),
        GroupMemberAiteViewModelFactoryProducer(this),
        GroupMemberAiteViewModelExtrasProducer(null, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Both loads below run after the id is set; a missing extra gives an empty string.
        viewModel.setGroupId(intent?.getStringExtra("groupId").orEmpty())
        viewModel.getGroupNumber()
        viewModel.getGroupNumberInfo()
        setContent {
            val searchText = viewModel.searchText.observeAsState("")
            val isAtAll = viewModel.isAtAll.observeAsState(false)
            // Observed without an initial value, so this State holds null until the view model
            // first posts a list.
            val showNumberList = viewModel.showNumberList.observeAsState()
            MaterialTheme {
                GroupMemberAiteScreen(this@GroupMemberAiteActivity, searchText, isAtAll, showNumberList)()
            }
        }
    }

    /**
     * Forwards each edit to the view model's search text, which flows back to the screen as the
     * searchText State.
     */
    internal fun searchChange(value: String) {
        viewModel.setSearchText(value)
    }

    /** Hands the choice back to the chat and closes the picker. */
    internal fun aite(name: String, id: String) {
        // The result is set before finish so it reaches the launcher's callback; leaving through
        // GroupMemberAiteBack finishes with no result, which the caller sees as RESULT_CANCELED.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_NAME, name).putExtra(EXTRA_ID, id))
        finish()
    }

    companion object {
        const val EXTRA_NAME = "name"
        const val EXTRA_ID = "id"

        /** IM's user id for "@所有人" (V2TIMGroupAtInfo.AT_ALL_TAG). */
        const val AT_ALL_ID = "__kImSDK_MesssageAtALL__"

        /**
         * Starting through the caller's launcher, instead of a plain startActivity, is what lets
         * the chosen member come back to that caller.
         */
        fun launch(launcher: ActivityResultLauncher<Intent>, context: Context, groupId: String) {
            val intent = Intent(context, GroupMemberAiteActivity::class.java)
            intent.putExtra("groupId", groupId)
            launcher.launch(intent)
        }
    }
}

internal fun GroupMemberAiteBack(activity: GroupMemberAiteActivity) {
    activity.finish()
}

internal fun GroupMemberAiteSearchChanged(activity: GroupMemberAiteActivity, value: String) {
    activity.searchChange(value)
}

/** The "@所有人" row. */
@Composable
internal fun AteAllItem(activity: GroupMemberAiteActivity) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipper { activity.aite("所有人", GroupMemberAiteActivity.AT_ALL_ID) }
            .padding(vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("所有人", style = TextStyle(color = Color(0XFF2F2F2F), fontSize = 14.sp, fontWeight = FontWeight.Bold))
    }
}

/** A letter's header with its member count. */
@Composable
internal fun NumberGroupHeader(key: String, value: List<GroupNumberResult>) {
    GroupNumberListItemTitle(key, value.size)
}

/** One member under a letter, shown by friend remark or name. */
@Composable
internal fun NumberGroupItems(value: List<GroupNumberResult>, activity: GroupMemberAiteActivity, index: Int) {
    val member = value[index]
    // A remark counts only when it is non-empty. Remark "" with username "u1" gives "u1", and a
    // non-empty remark wins. With both missing the name is an empty string. The same text is shown
    // in the row and returned to the chat.
    val name = member.remark?.ifEmpty { null } ?: member.username ?: ""
    GroupMemberAiteItem(head = member.head ?: "", username = name, rank = member.rank ?: 3) {
        activity.aite(name, member.userId.toString())
    }
}
