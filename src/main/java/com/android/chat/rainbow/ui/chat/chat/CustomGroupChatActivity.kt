/*
 * Hosts a group chat screen on the TUIKit base chat activity. When the base class passes a
 * ChatInfo to initChat, it builds a CustomTUIGroupChatFragment, connects a new GroupChatPresenter
 * to it, and swaps the fragment into the empty_view container. Admin revokes reported by the
 * presenter go to the GroupChatViewModel as the group id plus the message sequence. The activity
 * stays registered on the default EventBus from onCreate to onDestroy, so an
 * EventFinishTUIGroupChatBean closes it.
 */
package com.android.chat.rainbow.ui.chat.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import com.android.chat.rainbow.eventbean.EventFinishTUIGroupChatBean
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatActivity
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CustomGroupChatActivity : TUIBaseChatActivity() {
private val TAG: String = CustomGroupChatActivity::class.java.simpleName

    private var presenter: GroupChatPresenter? = null
    private var chatFragment: CustomTUIGroupChatFragment? = null

    private var mChatInfo: ChatInfo? = null

    /**
     * The viewModels delegate is lazy, so the view model is first created when a revoke callback
     * reaches it, and it lives as long as this activity's scope.
     */
    private val viewModel by viewModels<GroupChatViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Any EventFinishTUIGroupChatBean posted on the default bus while this activity is registered
     * finishes it, and every registered instance receives the same event.
     */
    @Subscribe
    fun onEvent(event: EventFinishTUIGroupChatBean) {
        finish()
    }

    override fun initChat(chatInfo: ChatInfo?) {
        mChatInfo = chatInfo
        TUIChatLog.i(TAG, "inti chat $chatInfo")
        // A null chatInfo or type counts as 0 for this check. A type that is not a group only logs
        // and toasts, and execution still continues to the cast below.
        if (!TUIChatUtils.isGroupChat(chatInfo?.type ?: 0)) {
            TUIChatLog.e(TAG, "init group chat failed , chatInfo = $chatInfo")
            ToastUtil.toastShortMessage("init group chat failed.")
        }
        val info = chatInfo as GroupInfo
        chatFragment = CustomTUIGroupChatFragment()
        val bundle = Bundle()
        // The fragment reads its conversation back from the "chatInfo" argument key.
        bundle.putSerializable("chatInfo", info)
        chatFragment!!.arguments = bundle
        presenter = GroupChatPresenter()
        presenter!!.initListener()
        chatFragment!!.setPresenter(presenter)
        // A revoke without a group id is ignored. Otherwise the message's sequence number is sent
        // as a string, and any exception while reading the message or calling the view model is
        // caught and reported with a short toast.
        presenter!!.setGroupActionListener(object : ChatPresenter.OnGroupActionListener {
            override fun onAdminRevokeMessage(message: TUIMessageBean?) {
                try {
                    if (TextUtils.isEmpty(message?.groupId)) {
                        return
                    }
                    viewModel.revokeMessage(
                        message!!.groupId,
                        message.v2TIMMessage.seq.toString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.toastShortMessage("消息异常")
                }
            }
        })
        // commitAllowingStateLoss lets the replace run even if initChat arrives after the state
        // has been saved, but the transaction is then not kept for a restore.
        supportFragmentManager.beginTransaction().replace(R.id.empty_view, chatFragment!!)
            .commitAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, bundle: Bundle) {
            val intent = Intent(context, CustomGroupChatActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
