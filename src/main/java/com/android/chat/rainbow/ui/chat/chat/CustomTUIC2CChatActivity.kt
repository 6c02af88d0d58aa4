/*
 * Hosts a one-to-one chat screen on the TUIKit base chat activity. initChat builds a
 * CustomTUIC2CChatFragment with the ChatInfo as its argument, attaches a new C2CChatPresenter, and
 * places the fragment in empty_view. For two specific conversation ids it first turns off the main
 * page input bar in the general chat config. onDestroy turns the bar back on, removes the
 * presenter's C2C event listener and unregisters from EventBus. An EventFinishTUIC2CChatBean on
 * the default bus finishes the activity.
 */
package com.android.chat.rainbow.ui.chat.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.chat.rainbow.eventbean.EventFinishTUIC2CChatBean
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatActivity
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CustomTUIC2CChatActivity : TUIBaseChatActivity() {
    private val TAG: String = CustomTUIC2CChatActivity::class.java.simpleName
    private var presenter: C2CChatPresenter? = null
    private var chatFragment: CustomTUIC2CChatFragment? = null
    private var mChatInfo: ChatInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initChat(chatInfo: ChatInfo?) {
        TUIChatLog.i(TAG, "inti chat $chatInfo")
        mChatInfo = chatInfo
        // chatInfo!! throws on a null argument. A type that is not C2C only logs and toasts, and
        // setup continues anyway.
        if (!TUIChatUtils.isC2CChat(chatInfo!!.type)) {
            TUIChatLog.e(TAG, "init C2C chat failed , chatInfo = $chatInfo")
            ToastUtil.toastShortMessage("init c2c chat failed.")
        }

        // Hide the input bar for these conversation ids; restored in onDestroy
        if(chatInfo.id == "7" || chatInfo.id =="6") {
            TUIChatConfigs.getGeneralConfig().setEnableMainPageInputBar(false)
        }

        chatFragment = CustomTUIC2CChatFragment()
        val bundle = Bundle()
        bundle.putSerializable("chatInfo", chatInfo)
        if (chatFragment != null) chatFragment!!.arguments = bundle

        presenter = C2CChatPresenter()
        presenter!!.initListener()
        if (chatFragment != null) chatFragment!!.setPresenter(presenter)

        // commitAllowingStateLoss lets the replace run even after the state has been saved, but
        // the transaction is then not kept for a restore.
        supportFragmentManager.beginTransaction().replace(
            R.id.empty_view, chatFragment!!
        ).commitAllowingStateLoss()
    }

    override fun onDestroy() {
        // The input bar is re-enabled for every conversation, not only for the two ids that
        // disabled it in initChat.
        TUIChatConfigs.getGeneralConfig().setEnableMainPageInputBar(true)
        presenter?.removeC2CChatEventListener()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Finishes on any EventFinishTUIC2CChatBean posted to the default bus between the register in
     * onCreate and the unregister in onDestroy.
     */
    @Subscribe
    fun onEvent(event: EventFinishTUIC2CChatBean) {
        finish()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, bundle: Bundle) {
            val intent = Intent(context, CustomTUIC2CChatActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
