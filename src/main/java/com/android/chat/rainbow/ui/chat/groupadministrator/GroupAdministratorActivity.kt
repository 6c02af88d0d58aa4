/*
 * Shows the administrators of one group. onCreate stores the group id and starts three loads:
 * group info, the member info behind selfGroupNumberInfo, and the member list. The four LiveData
 * values they feed are observed and passed to GroupAdministratorSurfaceContent, whose returned
 * composable is called at once. While alive, the activity listens on EventBus and reloads the
 * group info and members on each EventRefreshGroupInfoBean.
 */
package com.android.chat.rainbow.ui.chat.groupadministrator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The group's owner and administrators with their rank marks. The owner gets the add entries
 * (title button and, below the limit, the list's last row) and a remove button on each
 * administrator.
 */
class GroupAdministratorActivity : AppCompatActivity() {

    /**
     * Created on first access, using this package's own store, factory and extras producers.
     */
    private val viewModel: GroupAdministratorViewModel by ViewModelLazy(
        GroupAdministratorViewModel::class,
        ViewModelStoreProvider(this),
        DefaultFactoryProvider(this),
        ViewModelExtrasProducer(null, this)
    )

    /**
     * Public and mutable so the page content can read the group id; it is empty when the extra is
     * missing.
     */
    var groupId = ""

    /**
     * Entry point for the search field; it only updates the view model's search text.
     */
    fun searchChange(value: String) {
        viewModel.setSearchText(value)
    }

    // Adding or removing an administrator posts this event; the list is loaded again.
    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        // Only the group info and the member list are reloaded here; the member info from
        // getGroupNumberInfo is requested just once, in onCreate.
        viewModel.getGroupInfo()
        viewModel.getGroupNumber()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the loads start and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        groupId = intent?.getStringExtra("groupId").orEmpty()
        viewModel.setGroupId(groupId)
        viewModel.getGroupInfo()
        viewModel.getGroupNumberInfo()
        viewModel.getGroupNumber()
        setContent {
            val selfGroupNumberInfo = viewModel.selfGroupNumberInfo.observeAsState()
            val searchText = viewModel.searchText.observeAsState("")
            val manageList = viewModel.manageList.observeAsState()
            val groupInfo = viewModel.groupInfo.observeAsState()
            MaterialTheme {
                // GroupAdministratorSurfaceContent returns a composable, which the trailing ()
                // runs inside this theme.
                GroupAdministratorSurfaceContent(
                    this@GroupAdministratorActivity,
                    selfGroupNumberInfo,
                    searchText,
                    manageList,
                    groupInfo
                )()
            }
        }
    }

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, GroupAdministratorActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
