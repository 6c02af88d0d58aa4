/*
 * Shows the members allowed to grab red packets for one group and removes them one at a time.
 * onCreate reads the group id from the intent, gives it to the view model and starts the first
 * member load. It then renders the observed search text and grouped list through
 * AllowReceiveRobSurfaceContent. The small handler classes are function objects bound to the
 * activity: back finishes it, and each search edit goes to the view model. A remove tap calls
 * robDisable with the member's id, and a refresh event on the bus loads the members again.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ui.chat.bannedtopost.BannedToPostListItem
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberListItemTitle
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The members allowed to grab red packets, grouped by first letter: a remove button on each
 * (/api/group/user/rob/disable) and, at the bottom, the entry that adds members back.
 */
class AllowReceiveRobListActivity : AppCompatActivity() {

    /**
     * Scoped to this activity's view model store; internal so the handler classes and row
     * composables in this file can reach it.
     */
    internal val viewModel: AllowReceiveRobViewModel by ViewModelLazy(
        AllowReceiveRobViewModel::class,
        ActivityViewModelStoreProducer(this),
        ActivityViewModelFactoryProducer(this),
        ActivityViewModelExtrasProducer(null, this)
    )

    var groupId = ""

    // Adding members posts this event; the list is loaded again.
    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        // The reload runs on whatever thread posted the event, since no thread mode is given.
        viewModel.getGroupNumber()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; without it the bus would keep delivering to,
        // and holding on to, a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // A missing extra leaves the id empty rather than null.
        groupId = intent?.getStringExtra("groupId").orEmpty()
        // The id goes to the view model before the first load is started.
        viewModel.setGroupId(groupId)
        viewModel.getGroupNumber()
        setContent {
            val searchText = viewModel.searchText.observeAsState("")
            // No initial value is given, so the list state is null until the view model publishes
            // one.
            val showNumberList = viewModel.showNumberList.observeAsState()
            MaterialTheme {
                // The call returns a composable lambda, and the trailing () invokes it right here.
                AllowReceiveRobSurfaceContent(this@AllowReceiveRobListActivity, searchText, showNumberList)()
            }
        }
    }

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, AllowReceiveRobListActivity::class.java)
            // The key must match the one onCreate reads.
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}

class AllowReceiveRobListBackHandler(private val activity: AllowReceiveRobListActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}

/**
 * Every keystroke is forwarded as it is typed, with no trimming here.
 */
class AllowReceiveRobListSearchChangeHandler(private val activity: AllowReceiveRobListActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.viewModel.setSearchText(value)
    }
}

/** The title's right side: empty (adding is the bottom button). */
@Suppress("UNUSED_PARAMETER")
fun AllowReceiveRobListTitleContent(activity: AllowReceiveRobListActivity): @Composable () -> Unit = {}

@Composable
fun AllowReceiveRobListEmptyContent() {
    GlobalEmptyDataPage()
}

@Composable
fun AllowReceiveRobListHeader(key: String, value: List<GroupNumberResult>) {
    GroupNumberListItemTitle(key, value.size)
}

@Composable
fun AllowReceiveRobListItem(value: List<GroupNumberResult>, activity: AllowReceiveRobListActivity, index: Int) {
    val data = value[index]
    // A missing head or name shows as empty text and a missing rank is passed as 3; the trailing
    // lambda is the remove tap.
    BannedToPostListItem(head = data.head ?: "", username = data.username ?: "", rank = data.rank ?: 3) {
        // The member's userId is sent in its string form.
        activity.viewModel.robDisable(data.userId.toString())
    }
}
