/*
 * Shows a bottom-anchored dialog where the user picks a group avatar, enters a name and
 * description, and creates a group chat for the user ids passed to newInstance. init reads those
 * ids from the arguments, hands them to the view model, and renders a Compose UI whose fields are
 * backed by the view model's LiveData. When the creation state becomes ResultState.Success, the
 * dialog shows a toast and dismisses itself.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.android.chat.rainbow.R
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.view.BaseFragmentDialog
import com.hjq.toast.Toaster

class CreateGroupDialog : BaseFragmentDialog() {
    private val viewModel: CreateGroupViewModel by viewModels()
    private var composeView: ComposeView? = null
    private var userIds = ArrayList<String>()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_create_group, container, false)
    }

    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        // Falls back to an empty list when the dialog was built without arguments, so the view
        // model always receives a non-null list.
        userIds = arguments?.getStringArrayList("userIds") ?: ArrayList()
        viewModel.setUserIdList(userIds)
        composeView = contentView?.findViewById(R.id.compose_view)
        composeView?.setContent {
            val groupName by viewModel.groupName.observeAsState("")
            val groupDes by viewModel.groupDes.observeAsState("")
            val head by viewModel.head.observeAsState("")
            val createGroupSuccess = viewModel.createGroupSuccessStatus.observeAsState()
            // Keyed on the state value, so the effect reruns only when the result changes, and any
            // state other than Success is ignored.
            LaunchedEffect(createGroupSuccess.value) {
                if (createGroupSuccess.value is ResultState.Success) {
                    Toaster.show("创建成功")
                    dismissAllowingStateLoss()
                }
            }
            // Confirm shows a toast instead of creating the group while the name is empty; the
            // description is not checked.
            CreateGroupContent(
                head,
                headClick = {
                    viewModel.openAlbums(requireContext())
                },
                groupName,
                viewModel::setGroupName,
                groupDes,
                viewModel::setGroupDes,
                onConfirm = {
                    if (groupName.isEmpty()) Toaster.show("请输入群聊名称")
                    else viewModel.createGroup()
                },
                close = { dismissAllowingStateLoss() })
        }
    }

    companion object {
        /**
         * Stores the list under the same "userIds" key that init reads back.
         */
        fun newInstance(userIds: ArrayList<String>) : CreateGroupDialog{
            val dialog = CreateGroupDialog()
            Bundle().apply {
                putStringArrayList("userIds", userIds)
            }.let {
                dialog.arguments = it
            }
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        animID = R.style.dialog_anim_bottom_to_top
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        // Full width, content height and bottom gravity place the dialog along the bottom edge;
        // the !! assertions throw if no dialog or window exists.
        val lp = dialog!!.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = lp
    }
    override fun cancelable(): Boolean {
        return false
    }
}
