/*
 * Lists a group's administrators, each with a remove button. The activity takes the group id from
 * its launch intent, hands it to its view model and starts the member load before any UI is built.
 * The Compose body then reads the view model's normalTotalList through a State and draws again
 * whenever the LiveData posts. A tap on a row passes that member's userId to removeAdministrator
 * on the view model; the screen itself never edits the list.
 */
package com.android.chat.rainbow.ui.chat.groupadministrator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.ui.chat.bannedtopost.BannedToPostListItem
import com.android.chat.rainbow.view.SpacerHeight
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.view.TitleBar

/**
 * The group's administrators (rank 2), each with a remove button that takes the role back
 * (/api/group/user/manage/cancel); the list is loaded again after each removal.
 */
class RemoveGroupAdministratorActivity : AppCompatActivity() {

    /**
     * Built from this activity's own ViewModelStore, default factory and creation extras, so the
     * view model is scoped to this activity; it is internal so the body composable can call
     * removeAdministrator on it.
     */
    internal val viewModel: RemoveAdministratorViewModel by ViewModelLazy(
        RemoveAdministratorViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityDefaultViewModelFactory(this),
        CreationExtrasProvider(null, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // setGroupId runs before getGroupNumber so the load already knows the group; a missing
        // extra becomes an empty id, not null.
        viewModel.setGroupId(intent?.getStringExtra("groupId").orEmpty())
        viewModel.getGroupNumber()
        setContent {
            // Starts as an empty list until the LiveData first posts, so the first frame shows the
            // placeholder row.
            val normalTotalList = viewModel.normalTotalList.observeAsState(emptyList())
            MaterialTheme {
                RemoveGroupAdministratorContent(this@RemoveGroupAdministratorActivity, normalTotalList)()
            }
        }
    }

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, RemoveGroupAdministratorActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}

@Composable
internal fun RemoveGroupAdministratorBody(
    activity: RemoveGroupAdministratorActivity,
    normalTotalList: State<List<GroupNumberResult>>
) {
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        TitleBar(
            title = "移除管理员",
            leftClick = { activity.finish() },
            rightContent = ComposableSingletonsRemoveGroupAdministratorActivityKt.lambda_1
        )
        SpacerHeight(10.dp)
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // With no administrators a single placeholder item is added, and the items call below
            // then adds zero rows.
            if (normalTotalList.value.isEmpty()) {
                item(content = ComposableSingletonsRemoveGroupAdministratorActivityKt.lambda_2)
            }
            items(normalTotalList.value.size) { index ->
                val userInfo = normalTotalList.value[index]
                BannedToPostListItem(
                    head = userInfo.head ?: "",
                    username = userInfo.username ?: "",
                    rank = userInfo.rank ?: 2
                ) {
                    // Each row's button acts on the member that row shows, sending that member's
                    // userId as text.
                    activity.viewModel.removeAdministrator(userInfo.userId.toString())
                }
            }
        }
    }
}
