/*
 * Sets up the chat SDK layer for the app through one lazily created singleton. Its init stores the
 * application, registers custom message types, and adds UI hooks for avatar clicks, the input
 * "more" panel and the conversation long-press menu. It then attaches the friend, message,
 * conversation and group listeners. addIMSdkListener starts the SDK with the app id and a
 * connection listener, and removeIMSdkListener reverses that. Incoming messages are logged,
 * group-tip messages are deleted, and group helper and group notice payloads become EventBus
 * events before each message goes to the application's notification helper. Every screen launch or
 * dialog uses the last entry of the application's activity stack as the foreground activity.
 */
package com.android.chat.rainbow.ui.chat

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.chat.rainbow.R
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.eventbean.EventGroupDismissBean
import com.android.chat.rainbow.eventbean.EventRefreshGroupNumberInfoBean
import com.android.chat.rainbow.eventbean.EventUnreadCountBean
import com.android.chat.rainbow.ext.formatZeroMoney
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ui.chat.chat.CustomGroupChatActivity
import com.android.chat.rainbow.ui.chat.chat.CustomTUIC2CChatActivity
import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.android.chat.rainbow.ui.chat.custommsg.ban.CustomImUserBanBean
import com.android.chat.rainbow.ui.chat.custommsg.ban.CustomImUserBanHolder
import com.android.chat.rainbow.ui.chat.custommsg.businesscard.CustomBusinessCardBean
import com.android.chat.rainbow.ui.chat.custommsg.businesscard.CustomBusinessCardHolder
import com.android.chat.rainbow.ui.chat.custommsg.friendntf.CustomMsgFriendNtfBean
import com.android.chat.rainbow.ui.chat.custommsg.friendntf.CustomMsgFriendNtfHolder
import com.android.chat.rainbow.ui.chat.custommsg.grouphelper.CustomGroupHelperBean
import com.android.chat.rainbow.ui.chat.custommsg.grouphelper.CustomImGroupHelperHolder
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.CustomGroupNoticeBean
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.CustomGroupNoticeResult
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.CustomImGroupNoticeHolder
import com.android.chat.rainbow.ui.chat.custommsg.notice.CustomImNoticeBean
import com.android.chat.rainbow.ui.chat.custommsg.notice.CustomImNoticeHolder
import com.android.chat.rainbow.ui.chat.custommsg.rcinfontf.CustomRcInfoNtfBean
import com.android.chat.rainbow.ui.chat.custommsg.rcinfontf.CustomRcInfoNtfHolder
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomGrpExpireNoticeBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImGrpRobBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImGrpRobEndBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImGrpSendBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImUserFlowerExpireBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImUserFlowerRobBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomPrivateSendBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomUserFlowerExpireNoticeBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.CustomIGrpExpireNoticeHolder
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.CustomImGrpRobEndHolder
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.CustomImGrpRobHolder
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.CustomImUserFlowerExpireHolder
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.CustomImUserFlowerRobHolder
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.CustomPrivateSendHolder
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.CustomRedpacketHolder
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.CustomUserFlowerExpireNoticeHolder
import com.android.chat.rainbow.ui.chat.custommsg.wallet.CustomWalletRechargeBean
import com.android.chat.rainbow.ui.chat.custommsg.wallet.CustomWalletRechargeHolder
import com.android.chat.rainbow.ui.chat.custommsg.wallet.CustomWalletWithdrawBean
import com.android.chat.rainbow.ui.chat.custommsg.wallet.CustomWalletWithdrawHolder
import com.android.chat.rainbow.ui.chat.dialog.CommonSingleButtonDialog
import com.android.chat.rainbow.ui.chat.frienddetail.FriendDetailActivity
import com.android.chat.rainbow.ui.chat.sendpacket.SendGroupRedPacketActivity
import com.android.chat.rainbow.ui.chat.sendpacket.SendPrivateRedPacketActivity
import com.android.chat.rainbow.ui.chat.sharefriendcard.ShareFriendsCardActivity
import com.android.chat.rainbow.ui.chat.transfer.TransferActivity
import com.android.chat.rainbow.ui.im.custommsg.loginnotice.CustomImLoginNoticeBean
import com.android.chat.rainbow.ui.im.custommsg.loginnotice.CustomImLoginNoticeHolder
import com.android.chat.rainbow.ui.setting.LogoutUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendshipListener
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs
import kotlin.jvm.JvmStatic
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

/**
 * 管理注册初始化腾讯 im
 */
class TuiManagerUtil private constructor(){

    // 线程安全的懒加载单例
    companion object{
        /** Tencent IM SDKAppID: the one app id initSDK and TUILogin.login use */
        const val SDK_APP_ID = 1400000000

        /**
         * The object is built on first access under a synchronized lazy, so callers that race on
         * first use all get the same object. The constructor is private, so this property is the
         * only way to reach the manager.
         */
        @JvmStatic
        val instance: TuiManagerUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TuiManagerUtil()
        }

        /**
         * Checks the friend relation for this one user id before opening a one-to-one chat. The
         * check is asynchronous, so the chat opens, or the toast shows, only after the callback
         * runs. The loop handles each result returned, which is normally one, since only one id is
         * sent.
         */
        fun startC2C(context: Context, userId: String, userName: String) {
            var list: MutableList<String>? = java.util.ArrayList<String>()
            list!!.add(userId);
            V2TIMManager.getFriendshipManager()
                .checkFriend(list, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                    object : V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
                        override fun onSuccess(v2TIMFriendCheckResults: List<V2TIMFriendCheckResult>) {
                            for (v2TIMFriendCheckResult in v2TIMFriendCheckResults) {
                                val relation = v2TIMFriendCheckResult.resultType
                                // Only a result type of 3 opens the chat screen. Every other value
                                // shows the not-a-friend toast and opens nothing.
                                if (relation == 3) {
                                    //跳转聊天
                                    val bundle = Bundle()
                                    // chatType 1 marks a one-to-one chat; startGroup puts 2 under
                                    // the same key. chatId carries the user id here and the group
                                    // id there.
                                    bundle.putInt("chatType", 1)
                                    bundle.putString("chatId", userId)
                                    bundle.putString("chatName", userName)
                                    CustomTUIC2CChatActivity.launch(context, bundle)
                                } else {
                                    //弹窗 toast 提示
                                    Toaster.show("对方还不是您的好友")
                                }
                            }
                        }

                        // Errors are ignored, so a failed check opens no chat and shows no message
                        // to the user.
                        override fun onError(code: Int, desc: String) {
                        }
                    })
        }

        /**
         * Opens a group chat directly, with no membership check. groupType is always "Public"
         * whatever the group really is, and the mention list starts empty.
         */
        fun startGroup(context: Context, groupId: String, groupName: String, icon: String) {
            val bundle = Bundle()
            bundle.putInt("chatType", 2)
            bundle.putString("chatId", groupId); //私聊，这里传userID;群聊，这里传groupID；
            bundle.putString("chatName", groupName)
            bundle.putString("faceUrl", icon)
            bundle.putString("groupType", "Public")
            bundle.putSerializable("atInfoList", ArrayList<Any?>());
            CustomGroupChatActivity.launch(context, bundle)
        }
    }

    /**
     * Read by the message listener to show notifications. It stays null until init or setMyapp
     * runs, and while it is null no notification is shown.
     */
    private var myapp: MyApplication? = null

    fun getMyapp(): MyApplication? {
        return myapp
    }

    /**
     * Lets callers replace or clear the application reference; passing null turns off
     * notifications from incoming messages.
     */
    fun setMyapp(myapp: MyApplication?) {
        this.myapp = myapp
    }

    //init
    fun init(myApplication: MyApplication) {

        // Assigned before any listener is registered, so the first message delivered after init
        // can already reach the notification helper.
        myapp = myApplication
        // Custom message types are registered before the message listeners are attached below.
        initCustomMessage()

        /**
         *  聊天窗口、会话列表点击事件的监听
         */
        TUICore.registerExtension("ChatUserIconClickedProcessorExtensionClassicID", object :
            ITUIExtension {
            // Returns a single item whose click handler branches on whether the click parameters
            // carry chatType.
            override fun onGetExtension(
                extensionID: String?,
                param: Map<String?, Any?>?
            ): MutableList<TUIExtensionInfo?>? {
                val info = TUIExtensionInfo()
                info.extensionListener = object : TUIExtensionEventListener() {
                    override fun onClicked(param: Map<String?, Any?>?) {
                        super.onClicked(param)
                        // A non-null chatType is handled as a group window click, covering the
                        // group name and message avatars. A missing chatType is handled as a
                        // one-to-one avatar click.
                        val int_chatType = param?.get("chatType") as Int?
                        if (int_chatType != null) {
                            //群聊窗口  群名字点击 或 消息头像点击
                            val foregroundActivity = MyApplication.instance.activityStack.last() as Activity
                            val string_id = param?.get("chatId") as String?
                        } else {
                            //单聊窗口  单聊窗口好友头像点击
                            val foregroundActivity =
                                MyApplication.instance.activityStack.last() as Activity
                            // A missing chatId is passed on as an empty string, so the detail
                            // screen still opens.
                            val id = param?.get("chatId") as String?
                            FriendDetailActivity.launch(
                                foregroundActivity,
                                id ?: ""
                            );
                        }
                    }
                }
                return mutableListOf(info)
            }
        })

        /**
         *  聊天窗口 更多里+面板点击处理
         *  扩展功能 转账面板
         */
        TUICore.registerExtension("ChatInputMoreExtensionClassicID", object :
            ITUIExtension {

            // Builds the extra "more" panel items from the chat ids in the parameters. A user id
            // gives transfer, red packet and card. A group id not starting with "ct" gives red
            // packet and card. Anything else returns an empty list. The user id is tested first,
            // so it wins when both ids are present.
            override fun onGetExtension(
                extensionID: String?,
                param: Map<String?, Any?>?
            ): MutableList<TUIExtensionInfo?>? {
                val mutableListTUI = mutableListOf<TUIExtensionInfo?>()
                val string_userID = param?.get("ChatInputMoreUserID") as String?
                val string_groupID = param?.get("ChatInputMoreGroupID") as String?
                if (string_userID != null) {
                    //单聊

                    //转账
                    val info = TUIExtensionInfo()
                    // string_userID is captured when the panel is built; the handler does not read
                    // the click's own parameters.
                    info.extensionListener = object : TUIExtensionEventListener() {
                        override fun onClicked(param: Map<String?, Any?>?) {
                            super.onClicked(param)
                            val foregroundActivity = MyApplication.instance.activityStack.last() as Activity
                            TransferActivity.launch(foregroundActivity, string_userID)
                        }
                    }
                    info.text = "转账" //扩展功能名字
                    info.icon = R.drawable.icon_transfer //扩展功能logo
                    // The transfer, red packet and card items use weights 1999, 1998 and 10, which
                    // set their order relative to each other and to other panel items.
                    info.weight = 1999
                    mutableListTUI.add(info)

                    //单聊红包
                    val info2 = TUIExtensionInfo()
                    info2.extensionListener = object : TUIExtensionEventListener() {
                        override fun onClicked(param: Map<String?, Any?>?) {
                            super.onClicked(param)
                            val foregroundActivity = MyApplication.instance.activityStack.last() as Activity
                            SendPrivateRedPacketActivity.launch(foregroundActivity, string_userID)
                        }
                    }
                    info2.text = "红包" //扩展功能名字
                    info2.icon = R.drawable.icon_pocket //扩展功能logo
                    info2.weight = 1998
                    mutableListTUI.add(info2)

                    //名片
                    val info3 = TUIExtensionInfo()
                    info3.extensionListener = object : TUIExtensionEventListener() {
                        override fun onClicked(param: Map<String?, Any?>?) {
                            super.onClicked(param)
                            val foregroundActivity = MyApplication.instance.activityStack.last() as Activity
                            // The second argument is 1 for a card shared from a one-to-one chat
                            // and 2 from a group chat, with the matching id as the third.
                            ShareFriendsCardActivity.launch(foregroundActivity, 1, string_userID)
                        }
                    }
                    info3.text = "名片" //扩展功能名字
                    info3.icon = R.drawable.icon_namecard //扩展功能logo
                    info3.weight = 10
                    mutableListTUI.add(info3)

                } else if (string_groupID != null && !string_groupID.startsWith("ct")) {
                    //群聊,非人工客服

                    //群聊 发红包
                    val info = TUIExtensionInfo()
                    // string_groupID is captured here and has already passed the null and "ct"
                    // prefix checks.
                    info.extensionListener = object : TUIExtensionEventListener() {
                        override fun onClicked(param: Map<String?, Any?>?) {
                            super.onClicked(param)
                            val foregroundActivity = MyApplication.instance.activityStack.last() as Activity
                            SendGroupRedPacketActivity.launch(foregroundActivity, string_groupID)
                        }
                    }
                    info.text = "红包" //扩展功能名字
                    info.icon = R.drawable.icon_pocket //扩展功能logo
                    info.weight = 1801
                    mutableListTUI.add(info)

                    //名片
                    val info2 = TUIExtensionInfo()
                    info2.extensionListener = object : TUIExtensionEventListener() {
                        override fun onClicked(param: Map<String?, Any?>?) {
                            super.onClicked(param)
                            val foregroundActivity = MyApplication.instance.activityStack.last() as Activity
                            ShareFriendsCardActivity.launch(foregroundActivity, 2, string_groupID)
                        }
                    }
                    info2.text = "名片" //扩展功能名字
                    info2.icon = R.drawable.icon_namecard //扩展功能logo
                    info2.weight = 10
                    mutableListTUI.add(info2)
                }
                return mutableListTUI
            }

            // Only defers to the interface's default handling; no custom view is raised.
            override fun onRaiseExtension(
                extensionID: String?,
                parentView: View?,
                param: Map<String?, Any?>?
            ): Boolean {
                return super.onRaiseExtension(extensionID, parentView, param)
            }
        })

        // Adds one "pin chat" item to the conversation menu. Its click asks the conversation
        // manager to set the pin state to the opposite of isTop. For example, isTop true sends
        // false and unpins the chat. The label stays fixed whatever the current state.
        TUICore.registerExtension("ConversationPopMenuExtensionClassicID",
            object : ITUIExtension{
                override fun onGetExtension(extensionID: String?, param: MutableMap<String, Any>?): MutableList<TUIExtensionInfo> {
                    val info = TUIExtensionInfo()
                    info.extensionListener =object : TUIExtensionEventListener(){
                        override fun onClicked(param: MutableMap<String, Any>?) {
                            super.onClicked(param)
                            // isTop and conversationId must both be present, because both casts
                            // are to non-null types and fail on a missing value.
                            val isTop = param?.get("isTop") as Boolean
                            val string = param?.get("conversationId") as String
                            V2TIMManager.getConversationManager()
                                .pinConversation(string, !isTop,object : V2TIMCallback {
                                    override fun onSuccess() {

                                    }
                                    // Both pin callbacks are empty, so success and failure give
                                    // the user no feedback.
                                    override fun onError(code: Int, desc: String) {
                                    }
                                })
                        }
                    }
                    info.text = "置顶聊天"
                    info.weight = 10000

                    return mutableListOf<TUIExtensionInfo>(info)
                }
            }
            )

        // These run after the extensions are registered and attach the SDK listeners held in the
        // fields below.
        initListener()
        addAdvancedMsgListener()
        addConversationListener()
        addGroupListener()
    }

    /**
     * Maps each businessID string to the bean and holder class used to render it. The same strings
     * are matched against the businessID field in incoming JSON. All but four types use the form
     * with the extra arguments 1 and true; the four without them are FriendNtf, GRP:Send,
     * User:Flower:Send and Friend:Card.
     */
    private fun initCustomMessage() {
        TUIChatConfigs.registerCustomMessage("IM:FriendNtf", CustomMsgFriendNtfBean::class.java, CustomMsgFriendNtfHolder::class.java)
        TUIChatConfigs.registerCustomMessage("IM:Notice", CustomImNoticeBean::class.java, CustomImNoticeHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("IM:GRP:Send", CustomImGrpSendBean::class.java, CustomRedpacketHolder::class.java)
        TUIChatConfigs.registerCustomMessage("IM:User:Flower:Send", CustomPrivateSendBean::class.java, CustomPrivateSendHolder::class.java)
        TUIChatConfigs.registerCustomMessage("IM:GRP:Rob", CustomImGrpRobBean::class.java, CustomImGrpRobHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("IM:GRP:RobEnd", CustomImGrpRobEndBean::class.java, CustomImGrpRobEndHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("IM:User:Flower:Rob", CustomImUserFlowerRobBean::class.java, CustomImUserFlowerRobHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("IM:User:Flower:Expire", CustomImUserFlowerExpireBean::class.java, CustomImUserFlowerExpireHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("IM:GRP:Expire:Notice", CustomGrpExpireNoticeBean::class.java, CustomIGrpExpireNoticeHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("IM:User:Flower:Expire:Notice", CustomUserFlowerExpireNoticeBean::class.java, CustomUserFlowerExpireNoticeHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("Wallet:Recharge", CustomWalletRechargeBean::class.java, CustomWalletRechargeHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("Wallet:Withdraw", CustomWalletWithdrawBean::class.java, CustomWalletWithdrawHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("Im:User:Disable", CustomImUserBanBean::class.java, CustomImUserBanHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("RC:InfoNtf", CustomRcInfoNtfBean::class.java, CustomRcInfoNtfHolder::class.java, 1, true)
        // The same two ids, IM:GroupNotice and IM:GroupHelper, are also parsed in onRecvNewMessage
        // to post group refresh events.
        TUIChatConfigs.registerCustomMessage("IM:GroupNotice", CustomGroupNoticeBean::class.java, CustomImGroupNoticeHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("IM:GroupHelper", CustomGroupHelperBean::class.java, CustomImGroupHelperHolder::class.java, 1, true)
        TUIChatConfigs.registerCustomMessage("IM:Friend:Card", CustomBusinessCardBean::class.java, CustomBusinessCardHolder::class.java)
        TUIChatConfigs.registerCustomMessage("IM:UserLogin:Notice", CustomImLoginNoticeBean::class.java, CustomImLoginNoticeHolder::class.java, 1, true)
    }


    /**
     * config 自定义配置
     */
    private fun initListener() {

        // Turns off the welcome custom message and turns on the main page input bar and file
        // sending in the chat UI's general config.
        TUIChatConfigs.getGeneralConfig().isEnableWelcomeCustomMessage = false
        TUIChatConfigs.getGeneralConfig().isEnableMainPageInputBar = true
        TUIChatConfigs.getGeneralConfig().isEnableFile = true

        //好友列表监听器
        V2TIMManager.getFriendshipManager().addFriendListener(object : V2TIMFriendshipListener() {

            /**
             * 好友资料发生变化
             *
             * @param v2TIMFriendInfoList 更新后的好友资料通知列表
             */
            override fun onFriendInfoChanged(v2TIMFriendInfoList: List<V2TIMFriendInfo>?) {
                // Only delegates to the base listener; friend profile changes cause no action in
                // the app.
                super.onFriendInfoChanged(v2TIMFriendInfoList)
            }
        })
    }


    /**
     * 初始化 IM 消息总接收
     */
    private val imSDKListener = object : V2TIMSDKListener() {
        // The connecting, connected and failed callbacks only call the base class and take no
        // action.
        override fun onConnecting() {
            super.onConnecting()
            //正在连接到服务器
        }

        override fun onConnectSuccess() {
            super.onConnectSuccess()
            //已经成功连接到服务器
        }

        override fun onConnectFailed(code: Int, error: String?) {
            super.onConnectFailed(code, error)
            //连接服务器失败
        }

        override fun onKickedOffline() {
            super.onKickedOffline()

            // The logout dialog is built in the first lambda passed to handleNetworkErrors, so
            // whether it shows depends on how that helper handles the user-info request.
            // subscribe() starts the request.
            handleNetworkErrors(
                RxHttp.get("/api/user/my")
                    .toObservableResponse<UserInfoResultBean>(typeOf<UserInfoResultBean>().javaType),
                {
                    // 账号下线
                    val foregroundActivity = MyApplication.instance.activityStack.last() as Activity
                    // The dialog needs a FragmentActivity for its fragment manager. With any other
                    // foreground activity, no dialog appears and no logout happens.
                    if(foregroundActivity is FragmentActivity){
                        val dialog = CommonSingleButtonDialog.newInstance(
                            "账号已在其他设备登录",
                            "确认")
                        // Logout runs only when the user confirms the dialog.
                        dialog.setListener {
                            LogoutUtil.logout(foregroundActivity)
                        }
                        dialog.show(foregroundActivity.supportFragmentManager, "CommonSingleButtonDialog")
                    }

                },
                {

                },
            ).subscribe()
        }

        // Unlike the kicked-offline path, this shows the re-login dialog at once, without a
        // network request, using the same dialog tag.
        override fun onUserSigExpired() {
            super.onUserSigExpired()
            //签名过期了
            // 账号下线
            val foregroundActivity = MyApplication.instance.activityStack.last() as Activity
            if(foregroundActivity is FragmentActivity){
                val dialog = CommonSingleButtonDialog.newInstance(
                    "账号登录过期请重新登录",
                    "确认")
                dialog.setListener {
                    LogoutUtil.logout(foregroundActivity)
                }
                dialog.show(foregroundActivity.supportFragmentManager, "CommonSingleButtonDialog")
            }
        }

        override fun onSelfInfoUpdated(info: V2TIMUserFullInfo?) {
            super.onSelfInfoUpdated(info)
            //当前用户的资料发生了更新
        }
    }


    /**
     * 初始化 IM
     */
    fun addIMSdkListener(context: Context) {

        //init
        val config = V2TIMSDKConfig()
        // INFO log level is the only config value set before initialisation.
        config.logLevel = V2TIMSDKConfig.V2TIM_LOG_INFO

        // The listener is added before initSDK, so the connection callbacks that follow
        // initialisation are delivered to it.
        V2TIMManager.getInstance().addIMSDKListener(imSDKListener)
        V2TIMManager.getInstance().initSDK(
            context,
            SDK_APP_ID,
            config
        )
    }
    /**
     * Detaches the connection listener and then uninitialises the SDK. The message, conversation
     * and group listeners added by init have their own remove methods and are not touched here.
     */
    fun removeIMSdkListener() {
        V2TIMManager.getInstance().removeIMSDKListener(imSDKListener)
        V2TIMManager.getInstance().unInitSDK()
    }


    /**
     * Held in a field so that addGroupListener and removeGroupListener pass the same object. Only
     * REST custom data is acted on, and only by logging; member enter and leave just delegate.
     */
    private val groupListener = object : V2TIMGroupListener() {

        override fun onReceiveRESTCustomData(groupID: String?, customData: ByteArray?) {
            super.onReceiveRESTCustomData(groupID, customData)
            // Null data is logged as an empty string; the bytes are decoded with the platform
            // default charset.
            Log.d("groupListener", String(customData ?: ByteArray(0)))
        }

        override fun onMemberEnter(
            groupID: String?,
            memberList: MutableList<V2TIMGroupMemberInfo>?
        ) {
            super.onMemberEnter(groupID, memberList)
            // 有新成员加入群聊
        }

        override fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {
            super.onMemberLeave(groupID, member)
            // 群成员离开群聊
        }
    }

    /**
     * 群监听
     */
    fun addGroupListener(){
        V2TIMManager.getInstance().addGroupListener(groupListener)
    }
    fun removeGroupListener(){
        V2TIMManager.getInstance().removeGroupListener(groupListener)
    }


    /**
     * C2C 单聊 群聊 消息监听
     */
    private val aAdvancedMsgListener = object : V2TIMAdvancedMsgListener() {
        // Handles each new message in a fixed order: log it, delete group-tip messages, turn known
        // custom JSON payloads into EventBus events, then pass the message to the notification
        // helper.
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            super.onRecvNewMessage(msg)
            Log.d("xxxxxxxxxxx新消息",msg.toString())
            // A message without a custom element logs an empty string here.
            val byteArray = msg?.customElem?.data ?: ByteArray(0)
            val string = String(byteArray, Charsets.UTF_8)
            Log.d("xxxxxxxxxxx新消息",string)

            // A non-null group tips type marks the message for deletion. The deletion is
            // asynchronous and its result is only logged. The code below still runs for the same
            // message object.
            val type = msg?.groupTipsElem?.type
            val groupTipsElem = msg?.groupTipsElem.toString()
            Log.d("xxxxxxxxxxx新消息","type:" + type + ", groupTipsElem:" + groupTipsElem)

            if (type != null) {

                V2TIMManager.getMessageManager()
                    .deleteMessages((mutableListOf(msg)), object : V2TIMCallback {
                        override fun onSuccess() {
                            Log.d("xxxxxxxxxxx新消息","删除成功")
                        }

                        override fun onError(code: Int, desc: String) {
                            Log.d("xxxxxxxxxxx新消息","删除失败")
                        }
                    })
            }




            // Only messages with custom data reach the JSON handling below.
            if(msg?.customElem?.data!=null){
                val bytes = msg?.customElem?.data ?: ByteArray(0)
                val jsonString: String = String(bytes, Charsets.UTF_8)
                val gson = Gson()
                val customElemType = object : TypeToken<Map<String, Any?>>() {}.type
                val myMap: Map<String, Any?> =
                    runCatching { gson.fromJson<Map<String, Any?>>(jsonString, customElemType) }.getOrNull() ?: emptyMap()
                val businessID = myMap["businessID"] as? String
                // "IM:GroupHelper" 群号更新
                if (businessID == "IM:GroupHelper") {
                    // Expects the shape data.data.groupId with a number. Gson reads untyped JSON
                    // numbers as Double, hence the Double cast. For example, groupId 10086 arrives
                    // as 10086.0, and the string "10086.0" goes to formatZeroMoney before it
                    // becomes the event's group id. A missing level fails the cast.
                    val data = myMap["data"]
                    val nestedMap = data as Map<String, Any?>
                    val nestedData = nestedMap["data"]
                    val groupIdMap = nestedData as Map<String, Any>
                    val groupId = groupIdMap["groupId"] as Double
                    EventBus.getDefault().post(EventRefreshGroupNumberInfoBean(groupId.toString().formatZeroMoney()))//通知群信息刷新
                }

                // "IM:GroupNotice" 群更新
                if (businessID == "IM:GroupNotice") {
                    // The same bytes are parsed again into the typed CustomResponse. The nested
                    // type picks the event. Dismiss posts a group-dismiss event, while JoinGroup
                    // and KickedUser both post a group-info refresh. Any other or null type posts
                    // nothing, and a null groupId is sent as an empty string.
                    val bytes = msg?.customElem?.data ?: ByteArray(0)
                    val jsonString: String = String(bytes, Charsets.UTF_8)
                    val gson = Gson()
                    val customElemType = object : TypeToken<CustomResponse<CustomGroupNoticeResult>?>() {}.type
                    val myMap: CustomResponse<CustomGroupNoticeResult>? = gson.fromJson(jsonString, customElemType)
                    when (myMap?.data?.data?.type) {
                        //群解散
                        "Dismiss" -> {
                            EventBus.getDefault().post(EventGroupDismissBean(myMap.data?.data?.groupId ?: ""))
                        }
                        //加群
                        "JoinGroup" -> {
                            EventBus.getDefault().post(EventRefreshGroupNumberInfoBean(myMap.data?.data?.groupId ?: ""))//通知groupinfo 信息
                        }
                        //被踢
                        "KickedUser" -> {
                            EventBus.getDefault().post(EventRefreshGroupNumberInfoBean(myMap.data?.data?.groupId ?: ""))//通知groupinfo 信息
                        }
                    }
                }
            }


            // Runs for every message, including group tips just queued for deletion. A null
            // application or helper skips the notification.
            myapp?.notificationHelper?.showNotification(msg)
        }

        override fun onRecvMessageModified(msg: V2TIMMessage?) {
            super.onRecvMessageModified(msg)
        }

        // The read-receipt callbacks only log and change no state.
        override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>?) {
            super.onRecvC2CReadReceipt(receiptList)
            Log.d("xxxxxxxxxxx","C2C 对端用户会话已读通知（对端用户调用 markC2CMessageAsRead，自己会收到该通知")
        }

        override fun onRecvMessageReadReceipts(receiptList: MutableList<V2TIMMessageReceipt>?) {
            super.onRecvMessageReadReceipts(receiptList)
            Log.d("xxxxxxxxxxx"," 消息已读回执通知（如果自己发送的消息支持已读回执，消息接收端调用 sendMessageReadReceipts，自己会收到该通知）")
        }
    }
    /**
     * This add and its remove pass the same held listener, so removal detaches exactly what init
     * attached.
     */
    fun addAdvancedMsgListener(){
        V2TIMManager.getMessageManager().addAdvancedMsgListener(aAdvancedMsgListener);
    }
    fun removeAdvancedMsgListener(){
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(aAdvancedMsgListener)
    }


    /**
     * Conversation changes are only logged. Changes to the total unread count are forwarded to
     * EventBus.
     */
    private val conversationListener = object : V2TIMConversationListener(){
        //会话刷新（包括删除，会话置顶，会话属性变更等）
        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
            super.onConversationChanged(conversationList)
            Log.d("imsdk", "onConversationChanged")
        }

        override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
            super.onTotalUnreadMessageCountChanged(totalUnreadCount)
            Log.d("imsdk", "onTotalUnreadMessageCountChanged")
            // Each change posts the new total as a Long. For example, after two messages are read
            // from five unread, subscribers receive 3.
            EventBus.getDefault().post(EventUnreadCountBean(totalUnreadCount));
        }

    }
    /**
     * Called from init; removeConversationListener detaches the same held object.
     */
    fun addConversationListener(){
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
    }
    fun removeConversationListener(){
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener)
    }


}
