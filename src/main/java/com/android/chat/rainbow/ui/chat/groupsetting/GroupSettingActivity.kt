/*
 * Group settings screen. It reads the group id from the launching intent, passes it to the view
 * model and starts the view model's loads. It then renders Compose UI from the view model's
 * LiveData. Each dialog shows while its flag is true: confirming clears the flag and then calls
 * the matching view model action, while dismissing only clears the flag. On either of two EventBus
 * events it reloads the group data, and it closes itself once the remove-or-quit status is a
 * success.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.eventbean.EventTransferGroupInfoBean
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.chat.dialog.CleanHistoryDialog
import com.android.chat.rainbow.ui.chat.dialog.QuitGroupDialog
import com.android.chat.rainbow.ui.chat.dialog.RemoveGroupDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GroupSettingActivity : AppCompatActivity() {

    companion object {
        /**
         * The id travels under the extra key "groupId", which onCreate reads back, so both places
         * must use the same key.
         */
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, GroupSettingActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    internal val viewModel: GroupSettingViewModel by viewModels()
    /**
     * This stays empty until onCreate. The open actions in this package read it to start other
     * screens for this group.
     */
    var groupId = ""

    /**
     * Both subscribers make the same three view model calls as onCreate, so either event reloads
     * all of the screen's group data.
     */
    @Subscribe
    public fun onEvent(event: EventRefreshGroupInfoBean) {
        viewModel.getGroupInfo_2()
        viewModel.getGroupNumber()
        viewModel.getGroupNumberInfo()
    }

    @Subscribe
    public fun onEvent(event: EventTransferGroupInfoBean) {
        viewModel.getGroupInfo_2()
        viewModel.getGroupNumber()
        viewModel.getGroupNumberInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration pairs with the unregister in onDestroy. Without that unregister, the
        // default EventBus would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this)
        // A missing extra gives an empty id rather than null. The id is set on the view model
        // before any load runs, because the loads follow it.
        groupId = intent?.getStringExtra("groupId") ?: ""
        viewModel.setGroupId(groupId)

        viewModel.initIM()
        viewModel.getGroupNumber()
        viewModel.getGroupInfo_2()
        viewModel.getGroupNumberInfo()

        // The screen draws edge to edge. SOFT_INPUT_ADJUST_RESIZE resizes the window when the
        // keyboard opens for the name and intro dialogs.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setContent {
            // The initial values (an empty list, false) hold until the view model posts its first
            // values.
            val list = viewModel.list.observeAsState(ArrayList())
            val groupInfo = viewModel.groupInfo.observeAsState()
            val selfGroupNumberInfo = viewModel.selfGroupNumberInfo.observeAsState()
            val isTop = viewModel.isTop.observeAsState(false)
            val noDisturbing = viewModel.noDisturbing.observeAsState(false)
            val removeOrQuitGroupStatus = viewModel.removeOrQuitGroupStatus.observeAsState()
            // The effect is keyed on the status value, so it reruns on each new status. It
            // finishes the activity only on success, so a failure leaves the screen open.
            LaunchedEffect(removeOrQuitGroupStatus.value) {
                if (removeOrQuitGroupStatus.value is ResultState.Success) {
                    finish()
                }
            }
            val isShowCleanHistoryDialog = viewModel.isShowCleanHistoryDialog.observeAsState(false)
            if (isShowCleanHistoryDialog.value) {
                CleanHistoryDialog(onConfirm = {
                    viewModel.setShowCleanHistoryDialog(false)
                    viewModel.cleanHistoryMessage()
                }, onDismissRequest = {
                    viewModel.setShowCleanHistoryDialog(false)
                })
            }
            val isShowRemoveGroupDialog = viewModel.isShowRemoveGroupDialog.observeAsState(false)
            if (isShowRemoveGroupDialog.value) {
                RemoveGroupDialog(onConfirm = {
                    viewModel.setShowRemoveGroupDialog(false)
                    viewModel.removeGroup()
                }, onDismissRequest = {
                    viewModel.setShowRemoveGroupDialog(false)
                })
            }
            val isShowQuitGroupDialog = viewModel.isShowQuitGroupDialog.observeAsState(false)
            if (isShowQuitGroupDialog.value) {
                QuitGroupDialog(onConfirm = {
                    viewModel.setShowQuitGroupDialog(false)
                    viewModel.quitGroup()
                }, onDismissRequest = {
                    viewModel.setShowQuitGroupDialog(false)
                })
            }
            val isShowInputGroupNameDialog =
                viewModel.isShowInputGroupNameDialog.observeAsState(false)
            if (isShowInputGroupNameDialog.value) {
                // The dialog is prefilled with the current name, or with empty text while group
                // info is still null.
                val initName = groupInfo.value?.name ?: ""
                GroupSettingInputUsernameDialog(
                    initName,
                    {
                        viewModel.setShowInputGroupNameDialog(false)
                        // The edited text is sent as a one-entry map under "name". The intro
                        // dialog sends "introduce" the same way.
                        viewModel.updateGroupInfo(mapOf("name" to it))
                    },
                    {
                        viewModel.setShowInputGroupNameDialog(false)
                    }
                )
            }
            val isShowInputGroupIntroDialog =
                viewModel.isShowInputGroupIntroDialog.observeAsState(false)
            if (isShowInputGroupIntroDialog.value) {
                val initName = groupInfo.value?.introduce ?: ""
                GroupSettingInputIntroducDialog(initName, {
                    viewModel.setShowInputGroupIntroDialog(false)
                    viewModel.updateGroupInfo(mapOf("introduce" to it))
                }, {
                    viewModel.setShowInputGroupIntroDialog(false)
                })
            }

            MaterialTheme {
                // The activity is passed along with the observed states. The action classes in
                // this package use it to finish the screen or to read groupId and viewModel.
                GroupSettingThemedContent(this, list, selfGroupNumberInfo, groupInfo, isTop, noDisturbing)
            }
        }
    }
}
