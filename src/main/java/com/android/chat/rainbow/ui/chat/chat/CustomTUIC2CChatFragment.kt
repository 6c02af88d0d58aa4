/*
 * Runs a one-to-one chat screen on top of the TUIKit base chat fragment, adding red packet,
 * transfer and ID card actions and custom handling for message taps. onCreateView reads ChatInfo
 * from the "chatInfo" argument and only then calls initView, which wires the presenter given
 * earlier through setPresenter, the input bar's extra actions, the message click listener and the
 * title bar. Tapping a CustomPrivateSendBean stores it in customPrivateSendBean and asks the view
 * model for the packet's detail. The detailResult and privateRobSuccess observers later read that
 * stored bean to record the packet and open its detail page.
 */
package com.android.chat.rainbow.ui.chat.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomPrivateSendBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.RedPacketClickManager
import com.android.chat.rainbow.ui.chat.frienddetail.FriendDetailActivity
import com.android.chat.rainbow.ui.chat.redpacketdetail.RedPacketDetailActivity
import com.android.chat.rainbow.ui.chat.sendpacket.SendPrivateRedPacketActivity
import com.android.chat.rainbow.ui.chat.sharefriendcard.ShareFriendsCardActivity
import com.android.chat.rainbow.ui.chat.transfer.TransferActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.message.CallingMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.MergeMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog
import java.util.HashMap

class CustomTUIC2CChatFragment : TUIBaseChatFragment() {
    private val TAG = CustomTUIC2CChatFragment::class.java.simpleName
    /**
     * Stays null until onCreateView finds it in the arguments, and initView runs only when it was
     * found.
     */
    private var chatInfo: ChatInfo? = null
    /**
     * Set from outside through setPresenter, so that call has to come before the view is created
     * for initView to pass a presenter to the chat view.
     */
    private var presenter: C2CChatPresenter? = null
    private val viewModel by viewModels<CustomTUIC2CChatViewModel>()
    /**
     * Holds the last tapped private red packet message. The click listener writes it, and the view
     * model observers read it to know which message and packet id to act on.
     */
    internal var customPrivateSendBean: CustomPrivateSendBean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TUIChatLog.i(TAG, "oncreate view $this")
        baseView = super.onCreateView(inflater, container, savedInstanceState)
        // With no arguments the base view is returned as is, so none of the custom wiring below
        // takes place.
        val bundle = arguments ?: return baseView
        // A missing key gives null here, which the next check turns into an early return.
        chatInfo = bundle.getSerializable("chatInfo") as ChatInfo?

        if (chatInfo == null) return baseView
        initView()

        return baseView
    }

    override fun initView() {
        super.initView()

        // Each extra bottom action opens a screen for this conversation's peer id, taken from
        // chatInfo.
        chatView.setPresenter(presenter, object : InputView.BottomMoreActionListener {
            override fun clickCamera() {
                chatView.inputLayout.startCaptureCheckPermission()
            }

            override fun clickPhoto() {
                chatView.inputLayout.startSendPhoto(activity!!)
            }

            override fun clickVideo() {
                chatView.inputLayout.startVideoRecordCheckPermission()
            }

            override fun clickRedpacket() {
                SendPrivateRedPacketActivity.launch(requireContext(), chatInfo?.id.orEmpty())
            }

            override fun clickTransfer() {
                TransferActivity.launch(requireContext(), chatInfo?.id.orEmpty())
            }

            override fun clickIDCard() {
                ShareFriendsCardActivity.launch(requireContext(), 1, chatInfo?.id.orEmpty())
            }

        })
        // With a null presenter these two calls are skipped, while chatView.setPresenter above
        // still receives the null.
        presenter?.let { it.setChatInfo(chatInfo) }
        presenter?.let { it.setTypingListener(chatView.mTypingListener) }
        chatView.setChatInfo(chatInfo)
        // The observer is registered before getUserInfo is called, so the loaded user's no is
        // shown in the title bar once the result arrives.
        with(viewModel) {
            userInfo.observe(viewLifecycleOwner) {
                chatView.titleBar.updateUserId(it.no)
            }
            // chatInfo is non-null here because onCreateView calls initView only after that check.
            getUserInfo(activity!!, chatInfo?.id!!)
        }
        chatView.messageLayout.setOnItemClickListener(object : OnItemClickListener {
            override fun onMessageClick(view: View, messageBean: TUIMessageBean) {
                // A merged message opens the forward chat page, with the bean and chatInfo under
                // the keys that page reads.
                if (messageBean is MergeMessageBean && chatInfo != null) {
                    val bundle = Bundle()
                    bundle.putSerializable("forward_merge_message_key", messageBean)
                    bundle.putSerializable("chatInfo", chatInfo)
                    TUICore.startActivity("TUIForwardChatActivity", bundle)
                }
                // This is a separate if rather than an else-if, so both type checks run on every
                // tap.
                if (messageBean is CustomPrivateSendBean) {
                    customPrivateSendBean = messageBean
                    // The answer comes back through detailResult, observed in initListener.
                    viewModel.privateDetail(messageBean.customPrivateSendResult?.id.orEmpty())
                }
            }

            override fun onMessageLongClick(view: View, messageBean: TUIMessageBean) {
                TUIChatLog.d(
                    TAG,
                    "chatfragment onTextSelected selectedText = "
                )
                chatView.messageLayout.showItemPopMenu(messageBean, view)
            }

            override fun onUserIconClick(view: View, message: TUIMessageBean?) {
                if (null == message) {
                    return
                }
                var userId: String? = null
                // A group message uses its sender. With the receiver-avatar flag, an own message
                // resolves to the peer userID and a received one to the logged-in user. Any other
                // message uses its sender.
                if (message.v2TIMMessage.groupID != null) {
                    userId = message.sender
                } else if (message.isUseMsgReceiverAvatar) {
                    userId =
                        if (message.v2TIMMessage.isSelf) message.v2TIMMessage.userID else V2TIMManager.getInstance().loginUser
                } else {
                    userId = message.sender
                }
                if (null == userId) {
                    return
                }
                val map = HashMap<String, Any>()
                map["ChatUserID"] = userId
                val extensionList = TUICore.getExtensionList(
                    "ChatUserIconClickedProcessorExtensionClassicID",
                    map
                )
                // When an extension is registered, only the first one's listener is called, and
                // only for messages not sent by this user, so own avatars do nothing. Without any
                // extension the friend profile page opens.
                if (extensionList.isNotEmpty()) {
                    if (!message.isSelf) {
                        val extensionListener = extensionList[0].extensionListener
                        if (null != extensionListener) {
                            val param = HashMap<String, Any>()
                            param["chatId"] = userId
                            extensionListener.onClicked(param)
                        }
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putString("chatId", userId)
                    TUICore.startActivity("FriendProfileActivity", bundle)
                }
            }

            override fun onReEditRevokeMessage(view: View, messageInfo: TUIMessageBean?) {
                if (messageInfo == null) {
                    return
                }
                // Only type 1 is restored to the input box as text; other types are only logged.
                when (messageInfo.msgType) {
                    // text message
                    1 -> {
                        chatView.inputLayout.appendText(messageInfo.v2TIMMessage.textElem.text)
                    }

                    else -> {
                        TUIChatLog.e(TAG, "error type: " + messageInfo.msgType)
                    }
                }
            }

            override fun onRecallClick(view: View, messageInfo: TUIMessageBean?) {
                if (messageInfo == null) {
                    return
                }
                // The cast requires the tapped message to be a CallingMessageBean.
                val callingMessageBean = messageInfo as CallingMessageBean
                val callType = callingMessageBean.callType

                // callType 1 maps to "audio" and 2 to "video". Any other value leaves type as the
                // empty string it starts with.
                var type = ""
                if (callType == 1) {
                    type = "audio"

                } else if (callType == 2) {
                    type = "video"

                }
                val param: MutableMap<String?, Any?> = HashMap()
                // The calling service gets a one-element array holding the other party of the
                // earlier call.
                param["userIDs"] = arrayOf<String?>(
                    callingMessageBean.userId
                )
                param["type"] = type
                TUICore.callService("TUICallingService", "call", param)
            }

            override fun onTextSelected(view: View, position: Int, messageInfo: TUIMessageBean) {
                // The selected position is recorded before the pop menu is shown for that message.
                chatView.messageLayout.setSelectedPosition(position)
                chatView.messageLayout.showItemPopMenu(messageInfo, view)
            }

            override fun onMessageReadStatusClick(view: View, messageBean: TUIMessageBean?) {
                // The receipt page needs both the message and chatInfo, so the tap is ignored if
                // either is null.
                if (messageBean != null && chatInfo != null) {
                    val bundle = Bundle()
                    bundle.putSerializable("messageBean", messageBean)
                    bundle.putSerializable("chatInfo", chatInfo)
                    TUICore.startActivity("MessageReceiptDetailActivity", bundle)
                }
            }
        })
        // Observers are registered only through this call, which runs initListener at its end.
        setTitleBarExtension()
    }

    private fun setTitleBarExtension() {
        // Conversations with ids "7" and "6" keep the default title bar
        if (chatInfo?.id != "7") {
            if (chatInfo?.id != "6") {
                titleBar.setLeftIcon(com.tencent.qcloud.tuikit.timcommon.R.drawable.nav_bth_back_black)
                //隐藏右上角设置按钮
                titleBar.rightIcon.visibility = View.GONE
                // Tapping the left header opens the peer's friend detail page.
                titleBar.setOnLeftHeaderClickListener {
                    FriendDetailActivity.launch(requireContext(), chatInfo?.id.orEmpty())
                }
            }
        }
        // Runs for every conversation id, including the two that keep the default title bar.
        initListener()
    }

    private fun initListener() {
        with(viewModel) {
            detailResult.observe(viewLifecycleOwner) {
                // RedPacketClickManager gets the detail and two callbacks: one to grab the packet
                // and one to record it and open its detail page.
                RedPacketClickManager.privateRedPacket(
                    it,
                    childFragmentManager,
                    {
                        // Asks the view model to grab the packet, passing the id as a string. A
                        // successful grab is delivered through privateRobSuccess below.
                        viewModel.privateRob(it.id.toString())
                    },
                    {
                        // If no red packet message has been tapped, the bean is null and nothing
                        // happens.
                        customPrivateSendBean?.run {
                            viewModel.insertRedPacket(
                                customPrivateSendResult?.id.orEmpty(),
                                v2TIMMessage
                            )
                            RedPacketDetailActivity.launch(
                                requireContext(),
                                1,
                                customPrivateSendResult?.id.orEmpty()
                            )
                        }
                    }
                )
            }
            // After a successful grab, the packet is recorded against the tapped message and its
            // detail page opens, as the group chat does on receiveRedPacketStatus.
            privateRobSuccess.observe(viewLifecycleOwner) {
                // Uses the bean stored by the most recent red packet tap, not data from the grab
                // result.
                customPrivateSendBean?.run {
                    viewModel.insertRedPacket(customPrivateSendResult?.id.orEmpty(), v2TIMMessage)
                    RedPacketDetailActivity.launch(requireContext(), 1, customPrivateSendResult?.id.orEmpty())
                }
            }
        }
    }

    /**
     * Must be called before onCreateView, because initView reads this field once.
     */
    fun setPresenter(presenter: C2CChatPresenter?) {
        this.presenter = presenter
    }

    override fun getPresenter(): C2CChatPresenter? {
        return presenter as C2CChatPresenter?
    }

    /**
     * Returns null until onCreateView has read a ChatInfo from the arguments.
     */
    override fun getChatInfo(): ChatInfo? {
        return chatInfo
    }
}
