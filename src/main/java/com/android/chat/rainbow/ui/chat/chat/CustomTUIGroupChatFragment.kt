/*
 * Runs a group chat screen on top of the Tencent TUI chat base fragment. It builds the message
 * list with a custom adapter, adds a Compose overlay for the dissolved, disabled and not-in-group
 * dialogs, and wires input actions, "@" mentions, avatar menus and red packet clicks. User actions
 * call the view model, and LiveData observers registered in initListener react to the results. Red
 * packet handling shares customImGrpSendBean between the click handler and two observers, so a
 * click must be stored before its check result arrives. A presenter must be set through
 * setPresenter before the view is created, because initView dereferences it with !!.
 */
package com.android.chat.rainbow.ui.chat.chat

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.viewModels
import com.android.chat.rainbow.eventbean.EventGroupDismissBean
import com.android.chat.rainbow.eventbean.EventRefreshGroupNumberInfoBean
import com.android.chat.rainbow.eventbean.EventRefreshRankBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImGrpSendBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.RedPacketClickManager
import com.android.chat.rainbow.ui.chat.dialog.GroupDissolvedDialog
import com.android.chat.rainbow.ui.chat.dialog.GroupNotInGroupDialog
import com.android.chat.rainbow.ui.chat.dialog.ImDialogDisableGroupDialog
import com.android.chat.rainbow.ui.chat.groupaite.GroupMemberAiteActivity
import com.android.chat.rainbow.ui.chat.groupsetting.GroupSettingActivity
import com.android.chat.rainbow.ui.chat.groupuserdetail.GroupUserDetailActivity
import com.android.chat.rainbow.ui.chat.pop.CustomGroupPopMenu
import com.android.chat.rainbow.ui.chat.redpacketdetail.RedPacketDetailActivity
import com.android.chat.rainbow.ui.chat.sendpacket.SendGroupRedPacketActivity
import com.android.chat.rainbow.ui.chat.sharefriendcard.ShareFriendsCardActivity
import com.android.chat.rainbow.ui.chat.tuiadapter.CustomGroupMessageAdapter
import com.hjq.toast.Toaster
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo
import com.tencent.qcloud.tuikit.tuichat.bean.message.MergeMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog
import java.io.Serializable
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 重写消息页面
 */
class CustomTUIGroupChatFragment : TUIBaseChatFragment() {
    private val TAG = TUIGroupChatFragment::class.java.simpleName
    /**
     * Replaced on each avatar long press, so only the latest menu is referenced.
     */
    private var customGroupPopMenu: CustomGroupPopMenu? = null
    /**
     * Fragment-scoped view model; observers are attached in initListener with the view lifecycle
     * owner.
     */
    private val viewModel: CustomTUIGroupChatViewModel by viewModels()
    /**
     * Set from outside via setPresenter and handed to the chat view in initView.
     */
    private var presenter: GroupChatPresenter? = null

    /**
     * Read from the "chatInfo" argument in onCreateView; its id decides which group every event,
     * request and dialog applies to.
     */
    private var groupInfo: GroupInfo? = null
    /**
     * The last tapped red packet message, kept so the red packet observers know which packet the
     * check or receive result belongs to.
     */
    private var customImGrpSendBean: CustomImGrpSendBean? = null

    // The member picked after typing "@" replaces that "@" with the mention.
    private val aiteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data ?: return@registerForActivityResult
        // Looks up the TUI input field by its library id, because the input layout does not expose
        // the EditText directly.
        val input = chatView.inputLayout.findViewById<EditText>(com.tencent.qcloud.tuikit.tuichat.R.id.tuikit_input_text)
        // Removes the "@" that opened the picker only if it is still the last character, so for
        // "hi@" the result is "hi" plus the mention; if the user moved on, nothing is deleted.
        if (input.text.endsWith("@")) input.text.delete(input.text.length - 1, input.text.length)
        chatView.inputLayout.addInputText(
            data.getStringExtra(GroupMemberAiteActivity.EXTRA_NAME),
            data.getStringExtra(GroupMemberAiteActivity.EXTRA_ID)
        )
    }


    /**
     * Supplies the custom adapter so the base fragment renders the app's own message types, such
     * as red packets.
     */
    override fun createIMessageAdapter(): MessageAdapter {
        return CustomGroupMessageAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register call in onCreateView, which runs before any early return, so every
        // created view is unregistered exactly once.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventGroupInfo: EventRefreshGroupNumberInfoBean) {
        // Events for other groups are ignored; only the group open in this screen is refreshed.
        val groupId = eventGroupInfo.groupId
        if (groupId == groupInfo?.id) {
            // Reloads member details, member list and group info together so the title, ranks and
            // notice all match the changed membership.
            viewModel.getGroupNumberInfo(groupInfo?.id ?: "")
            viewModel.getGroupNumber(groupInfo?.id ?: "")
            viewModel.getGroupInfo(groupInfo?.id ?: "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventGroupInfo: EventGroupDismissBean) {
        val groupId = eventGroupInfo.groupId
        if (groupId == groupInfo?.id) {
            // The dissolved dialog is driven through LiveData so the Compose overlay shows it and
            // it survives recomposition.
            viewModel.setShowGroupDissolvedDialog(true)
        }
    }

    /**
     * Runs on the main thread because it redraws the message list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventRefreshRankBean) {
        //刷新红包的排行榜
        chatView.getMessageLayout().getAdapter()?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // TAG is the simple name of TUIGroupChatFragment, so log lines appear under that name.
        TUIChatLog.i(TAG, "oncreate view $this")
        // Registered before the argument checks so onDestroyView can always unregister, even when
        // the fragment returns early.
        EventBus.getDefault().register(this)
        baseView = super.onCreateView(inflater, container, savedInstanceState)

        // Without arguments or a GroupInfo the base view is returned as is, with no overlay and no
        // initView call.
        val args = arguments ?: return baseView

        groupInfo = args.getSerializable("chatInfo") as GroupInfo?
        if (groupInfo == null) {
            return baseView
        }


        // The overlay can only be attached if the base layout is a ViewGroup; otherwise no dialogs
        // can appear.
        if (baseView is ViewGroup) {
            val view = ComposeView(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The conversation id is the group id with the "group_" prefix, which is the form
                // deleteConversation expects for group conversations.
                val groupID = "group_" + groupInfo?.id

                setContent {
                    // Each dialog flag is observed as Compose state, so a setShow... call in the
                    // view model shows or hides the dialog without touching views.
                    val showGroupDissolvedDialog by viewModel.showGroupDissolvedDialog
                        .observeAsState(false)
                    if (showGroupDissolvedDialog) {
                        // Confirming removes the local conversation and closes the activity only
                        // if deletion succeeds; on failure the user stays and sees the error code.
                        GroupDissolvedDialog(onDismissRequest = {
                            viewModel.setShowGroupDissolvedDialog(false)
                        }, onConfirm = {
                            viewModel.setShowGroupDissolvedDialog(false)
                            V2TIMManager.getConversationManager().deleteConversation(
                                groupID,
                                object : V2TIMCallback {
                                    override fun onSuccess() {
                                        // Called from an SDK callback; requireActivity throws if
                                        // the fragment has already been detached by then.
                                        requireActivity().finish()
                                    }

                                    override fun onError(code: Int, desc: String?) {
                                        Toaster.show("删除会话失败($code)")
                                    }

                                })
                        })
                    }

                    val showGroupDisableDialog by viewModel.showGroupDisableDialog
                        .observeAsState(false)
                    if (showGroupDisableDialog) {
                        // Same confirm flow as the dissolved dialog, but shown when the group's
                        // status marks it disabled.
                        ImDialogDisableGroupDialog(onDismissRequest = {
                            viewModel.setShowGroupDisableDialog(false)
                        }, onConfirm = {
                            viewModel.setShowGroupDisableDialog(false)
                            V2TIMManager.getConversationManager().deleteConversation(
                                groupID,
                                object : V2TIMCallback {
                                    override fun onSuccess() {
                                        requireActivity().finish()
                                    }

                                    override fun onError(code: Int, desc: String?) {
                                        Toaster.show("删除会话失败($code)")
                                    }

                                })
                        })
                    }

                    // 监听用户是否在群
                    val showInGroupDialog by viewModel.showInGroupDialog
                        .observeAsState(false)
                    // The not-in-group dialog is suppressed while the dissolved dialog is up, so
                    // the user never gets both prompts for one group.
                    if (!showGroupDissolvedDialog && showInGroupDialog) {
                        GroupNotInGroupDialog(onDismissRequest = {
                            viewModel.setShowInGroupDialog(false)
                        }, onConfirm = {
                            viewModel.setShowInGroupDialog(false)
                            V2TIMManager.getConversationManager().deleteConversation(
                                groupID,
                                object : V2TIMCallback {
                                    override fun onSuccess() {
                                        requireActivity().finish()
                                    }

                                    override fun onError(code: Int, desc: String?) {
                                        Toaster.show("删除会话失败($code)")
                                    }

                                })
                        })

                    }

                }
            }
            (baseView as ViewGroup).addView(view)
        }



        // initView only runs for a valid GroupInfo, since the earlier returns skip it.
        initView()
        return baseView
    }

    override fun initView() {
        super.initView()
        // Observers are registered before the chatView null check, so they stay active even if the
        // screen is closed right afterwards.
        initListener()
        //聊天面板
        if (chatView == null) {
            Toaster.show("参数异常，请重新进入")
            activity?.finish()
            return
        }
        // Crashes if setPresenter was not called before the view was created.
        presenter!!.setGroupInfo(groupInfo)
        chatView.setPresenter(presenter,
            object : InputView.BottomMoreActionListener {
                override fun clickCamera() {
                    chatView.getInputLayout().startCaptureCheckPermission()
                }

                override fun clickPhoto() {
                    // activity!! assumes the fragment is attached when the more-actions panel is
                    // clicked.
                    chatView.getInputLayout().startSendPhoto(activity!!)
                }

                override fun clickVideo() {
                    chatView.getInputLayout().startVideoRecordCheckPermission()
                }

                override fun clickRedpacket() {
                    // The red packet is sent to the chat id from getChatInfo, which is the same
                    // GroupInfo.
                    SendGroupRedPacketActivity.launch(requireContext(), chatInfo?.id ?: "")
                }

                override fun clickIDCard() {
                    // Opens the card picker in mode 2 for this group.
                    ShareFriendsCardActivity.launch(requireContext(), 2, chatInfo?.id ?: "")
                }

                override fun clickTransfer() {

                }
            })

        chatView.setChatInfo(groupInfo)
        // Typing "@" opens the group's member picker.
        chatView.inputLayout.findViewById<EditText>(com.tencent.qcloud.tuikit.tuichat.R.id.tuikit_input_text)
            .doOnTextChanged { text, start, _, count ->
                if (count == 1 && text?.getOrNull(start) == '@') {
                    // The picked member comes back through aiteLauncher, which inserts the
                    // mention.
                    GroupMemberAiteActivity.launch(aiteLauncher, requireContext(), groupInfo?.id ?: "")
                }
            }
        val groupID = groupInfo?.id ?: ""

        //判断是否是正式的群聊id  或者是 创建群聊的id
        if ((!Pattern.matches("-?\\d+(\\.\\d+)?", groupID) || groupID.toDouble() >= 10000) && !groupID.contains(
                "ct"
            )
        ) {
            viewModel.getGroupInfo(groupInfo?.id ?: "")
            viewModel.getGroupNumberInfo(groupInfo?.id ?: "")
            viewModel.getGroupNumber(groupInfo?.id ?: "")
        }


        //定义消息点击事件
        chatView.getMessageLayout().setOnItemClickListener(object : OnItemClickListener {
            override fun onMessageLongClick(view: View?, messageBean: TUIMessageBean?) {
                // A long press only shows the item menu; it never opens anything.
                chatView.messageLayout.showItemPopMenu(messageBean, view)
            }

            override fun onMessageClick(view: View?, messageBean: TUIMessageBean?) {
                // Merged forward messages open the forward viewer with the bean and this chat's
                // info under the keys that screen reads.
                if (messageBean is MergeMessageBean && chatInfo != null) {
                    val bundle = Bundle()
                    bundle.putSerializable(
                        "forward_merge_message_key",
                        messageBean
                    )
                    bundle.putSerializable("chatInfo", chatInfo as Serializable?)
                    TUICore.startActivity("TUIForwardChatActivity", bundle)
                }
                //处理自定义
                if (messageBean is CustomImGrpSendBean) {
                    // Stored before the check request so the checkRedPacketStatus observer can
                    // pair the result with this message; a second tap before the result arrives
                    // replaces it.
                    customImGrpSendBean = messageBean
                    viewModel.checkRedPacket(messageBean.customGrpSendResult?.id ?: "")
                }

            }

            override fun onUserIconClick(view: View?, messageBean: TUIMessageBean?) {
                if (null == messageBean) return
                // Tapping one's own avatar does nothing; ids are compared as strings because the
                // local user id is not a String.
                if (getUserInfo()?.id.toString() != messageBean.sender) {
                    // The result arrives through the userInfo observer, which decides whether the
                    // detail screen may open. groupInfo!! assumes a loaded group.
                    viewModel.getOtherUserInfo(groupInfo?.id!!, messageBean.sender)
                }
            }

            override fun onUserIconLongClick(view: View?, messageBean: TUIMessageBean) {
                val resultId = messageBean.v2TIMMessage.sender
                val resultName = messageBean.v2TIMMessage.nickName
                val groupID = messageBean.groupId ?: ""



                // Set to true if the current user is found in either the owner list or the admin
                // list; it decides which popup actions CustomGroupPopMenu offers.
                var isAdmin = false
                // The first query fetches only owners, starting at offset 0.
                V2TIMManager.getGroupManager().getGroupMemberList(groupID,
                    V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER,
                    0,
                    object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                        override fun onSuccess(t: V2TIMGroupMemberInfoResult?) {


                            try {
                                val groupMemberInfoResult = t
                                if (groupMemberInfoResult?.memberInfoList
                                        ?.filter {
                                            // A member matches when their userID equals the local
                                            // user's id as a string.
                                            return@filter it.userID == getUserInfo()?.id.toString()
                                        }?.isNotEmpty() == true
                                ) {
                                    isAdmin = true
                                }
                                // An owner gets the popup at once; otherwise a second query checks
                                // the admin list before showing it.
                                if(isAdmin){
                                    showUserIconClickPopup(
                                        view,
                                        groupID,
                                        resultName,
                                        resultId,
                                        messageBean,
                                        isAdmin
                                    )
                                }else{
                                    // The second query fetches only admins; the popup is shown
                                    // after it whatever the result, with isAdmin false for
                                    // ordinary members.
                                    V2TIMManager.getGroupManager().getGroupMemberList(groupID,
                                        V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN,
                                        0,
                                        object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                                            override fun onSuccess(t: V2TIMGroupMemberInfoResult?) {
                                                val groupMemberInfoResult = t
                                                if (groupMemberInfoResult?.memberInfoList
                                                        ?.filter {
                                                            return@filter it.userID == getUserInfo()?.id.toString()
                                                        }?.isNotEmpty() == true
                                                ) {
                                                    isAdmin = true
                                                }
                                                showUserIconClickPopup(
                                                    view,
                                                    groupID,
                                                    resultName,
                                                    resultId,
                                                    messageBean,
                                                    isAdmin
                                                )
                                            }

                                            // If the admin query fails, no popup appears and
                                            // nothing is reported.
                                            override fun onError(code: Int, desc: String?) {
                                            }

                                        })
                                }


                            } catch (e: Exception) {
                                // Catches exceptions from the owner check and the popup display in
                                // the first callback; the nested admin callback runs later and is
                                // not covered.
                                Toaster.show("用户鉴权失败")
                            }

                        }

                        // If the owner query fails, no popup appears and nothing is reported.
                        override fun onError(code: Int, desc: String?) {
                        }

                    })




            }

            override fun onReEditRevokeMessage(view: View?, messageInfo: TUIMessageBean?) {
                if (null == messageInfo) return
                // Only text messages can be re-edited; their text is appended to the input, and
                // other types are just logged.
                if (messageInfo.msgType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    val textMessageInfo = messageInfo
                    val text = textMessageInfo.v2TIMMessage.textElem.text
                    chatView.inputLayout.appendText(text)
                } else {
                    TUIChatLog.e(
                        TAG,
                        "error type: " + messageInfo.msgType
                    )
                }
            }

            override fun onTextSelected(view: View?, position: Int, messageInfo: TUIMessageBean) {
                // The selected position is set before the menu opens so the menu acts on the
                // selected text range.
                chatView.messageLayout.setSelectedPosition(position)

                chatView.messageLayout.showItemPopMenu(messageInfo, view)
            }

            override fun onMessageReadStatusClick(view: View?, messageBean: TUIMessageBean?) {
                if (messageBean != null && chatInfo != null) {
                    val bundle = Bundle()
                    bundle.putSerializable("messageBean", messageBean)
                    bundle.putSerializable("chatInfo", chatInfo as Serializable?)
                    // The receipt screen is opened by name through TUICore, with the message and
                    // chat info in the bundle.
                    TUICore.startActivity("MessageReceiptDetailActivity", bundle)
                }
            }

        })


        // 使用扩展插件
        setTitleBarExtension()
    }

    /**
     * 显示点击头像弹窗
     */
    fun showUserIconClickPopup(
        view: View?,
        groupID: String,
        resultName: String,
        resultId: String,
        messageBean: TUIMessageBean,
        isAdmin: Boolean
    ) {
        // A new menu is built on each long press with the tapped member's name and the current
        // user's admin status.
        customGroupPopMenu = CustomGroupPopMenu(requireContext(), resultName, isAdmin)
        customGroupPopMenu?.listener = object : CustomGroupPopMenu.ClickListener {
            override fun onAtClick() {
                // Inserts a mention of the tapped member, the same way as the "@" picker does.
                chatView.inputLayout.addInputText(resultName, resultId)
            }

            override fun onRedPack() {
                // Opens the send screen aimed at this member, passing their id, name and avatar
                // URL from the message.
                SendGroupRedPacketActivity.launch(
                    requireContext(),
                    messageBean.groupId,
                    resultId,
                    resultName,
                    messageBean.faceUrl
                )
            }

            override fun onOutMember() {
                // Removes the member from the group through the view model.
                viewModel.groupUserKill(groupID, resultId)
            }
        }
        // If the anchor view is null, the menu is built but never shown.
        customGroupPopMenu?.showPopupWindow(view ?: return)
    }

    private fun setTitleBarExtension() {
        // Groups whose id starts with "ct" keep the default title bar.
        if (groupInfo?.id?.startsWith("ct") == true) {
            return
        }
        titleBar.setLeftIcon(com.tencent.qcloud.tuikit.timcommon.R.drawable.nav_bth_back_black)
        titleBar.rightIcon.visibility = View.GONE
        // The left header opens group settings, not back navigation, even though its icon is a
        // back arrow.
        titleBar.setOnLeftHeaderClickListener {
            GroupSettingActivity.launch(requireContext(), groupInfo?.id ?: "")
        }
    }


    private fun initListener() {

        // Fires on each group info load; the flags can switch on dialogs but never switch them
        // off.
        viewModel.groupInfo.observe(viewLifecycleOwner) {
            // A delFlag of 1 shows the dissolved dialog and a status of 2 shows the disabled
            // dialog; both checks run, so both flags can be set together.
            if (it.delFlag == 1) {
                viewModel.setShowGroupDissolvedDialog(true)
            }
            if (it.status == 2) {
                viewModel.setShowGroupDisableDialog(true)
            }
            // The title is the name followed by the member count, for example "Team(12)".
            titleBar.setTitle(
                it.name + "(" + it.userNum + ")",
                ITitleBarLayout.Position.MIDDLE
            )

            // 通知信息填充
            Log.e("群公告", it.introduce.toString())
            // The notice is recomposed on each load. Closing it hides the view, and later loads
            // replace only the content, so the notice stays hidden.
            composeViewNotice.setContent {
                val introduce = it.introduce
                if (!introduce.isNullOrEmpty()) {
                    GroupNoticeView(introduce, closeClick = {
                        composeViewNotice.visibility = View.GONE
                    })
                }
            }

        }
        //跳转用户详情
        viewModel.userInfo.observe(viewLifecycleOwner) {
            // When isFriend is 2 the detail screen opens without any rank check.
            if (it.isFriend == 2) {
                GroupUserDetailActivity.launch(
                    requireContext(),
                    groupInfo?.id ?: "",
                    it.userId.toString()
                )
            } else {
                // 获取当前登录的身份
                val myGroupUserInfo =
                    viewModel.goupMemberList.value?.firstOrNull { item -> item.userId == getUserInfo()?.id }
                // 判断，是否为非群主或者非群管理用户点击了群成员，然后判断群开关
                val clickGroupUserInfo =
                    viewModel.goupMemberList.value?.firstOrNull { item -> item.userId == it.userId }

                // Detail is blocked only when the viewer and the tapped member both have rank 3
                // and disableDetail is on. If the member list is not loaded, the lookups give null
                // and detail opens.
                if (myGroupUserInfo?.rank == 3 && viewModel.groupInfo.value?.disableDetail == true) {
                    if (clickGroupUserInfo?.rank == 3) {
                        // 进行弹窗提示，不可以查看
                        Toaster.show("非管理员不可以查看")
                        return@observe
                    }
                }
                GroupUserDetailActivity.launch(
                    requireContext(),
                    groupInfo?.id ?: "",
                    it.userId.toString()
                )
            }
        }
        //观察检查红包状态
        viewModel.checkRedPacketStatus.observe(viewLifecycleOwner) {
            // The manager decides from the check result which callback runs: the first receives
            // the packet, the second handles a packet that can no longer be received.
            RedPacketClickManager.groupRedPacket(
                it,
                customImGrpSendBean,
                childFragmentManager,
                {
                    //进行抢红包
                    customImGrpSendBean?.let {
                        // Reads customImGrpSendBean again when the callback runs, so it uses
                        // whatever packet was tapped last.
                        viewModel.receiveRedPacket(it.customGrpSendResult?.id ?: "")
                    }
                },
                {
                    //跳转红包详情页面 失效时候的界面
                    customImGrpSendBean?.also {
                        //插入一条数据 红包失效
                        viewModel.insertRedPacket(
                            it.customGrpSendResult?.id ?: "",
                            customImGrpSendBean!!.v2TIMMessage
                        )
                        // The expired path records the packet locally, then opens the detail page
                        // in mode 2 for that packet.
                        RedPacketDetailActivity.launch(
                            requireContext(),
                            2,
                            it.customGrpSendResult?.id ?: ""
                        )
                    }
                })
        }

        // After a receive succeeds, the packet is recorded locally and its detail page opens, the
        // same as the expired path.
        viewModel.receiveRedPacketStatus.observe(viewLifecycleOwner) {
            //跳转红包详情页面
            customImGrpSendBean?.also {
                viewModel.insertRedPacket(
                    it.customGrpSendResult?.id ?: "",
                    customImGrpSendBean!!.v2TIMMessage
                )
                RedPacketDetailActivity.launch(
                    requireContext(),
                    2,
                    it.customGrpSendResult?.id ?: ""
                )
            }

        }


    }

    /**
     * Must be called before the view is created; initView relies on the presenter being non-null.
     */
    fun setPresenter(presenter: GroupChatPresenter?) {
        this.presenter = presenter
    }


    /**
     * Gives the base fragment the group presenter passed in through setPresenter.
     */
    override fun getPresenter(): GroupChatPresenter? {
        return presenter
    }


    /**
     * Exposes the group from the arguments as the chat info, so the base class and the chatInfo
     * reads above use the same object.
     */
    override fun getChatInfo(): ChatInfo? {
        return groupInfo
    }
}
