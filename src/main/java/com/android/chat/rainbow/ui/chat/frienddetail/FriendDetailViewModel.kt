/*
 * Backs a friend detail screen for one-to-one chat. It loads the friend's profile over HTTP, reads
 * and writes the pin and do-not-disturb settings through the Tencent IM SDK, and calls HTTP
 * endpoints to block, unblock or remove the friend. Each piece of screen state lives in a private
 * MutableLiveData and is exposed read-only through a LiveData getter, so the view observes state
 * and calls setters or actions. setUserId must be called first, because the requests and SDK calls
 * read userId or the conversation ID derived from it. Rx subscriptions are collected in mDispose
 * from BaseViewModel, while SDK callbacks write LiveData directly.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.eventbean.EventFinishTUIC2CChatBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUICore

import org.greenrobot.eventbus.EventBus

import rxhttp.wrapper.param.RxHttp

class FriendDetailViewModel : BaseViewModel() {

    /**
     * Both start empty and are only set by setUserId.
     */
    private var userId: String = ""
    private var conversationID: String = ""

    private val _userInfo = MutableLiveData<UserInfoResultBean>()
    private val _isTop = MutableLiveData(false)
    private val _noDisturbing = MutableLiveData(false)
    private val _isBlack = MutableLiveData(false)
    private val _removeFriendSuccessStatus = MutableLiveData<ResultState<String>>()
    /**
     * The three dialog flags only record whether each confirmation dialog is showing. Setting them
     * starts no action.
     */
    private val _isShowCleanHistoryDialog = MutableLiveData(false)
    private val _isShowBlackDialog = MutableLiveData(false)
    private val _isShowRemoveFriendDialog = MutableLiveData(false)

    fun setUserId(value: String) {
        this.userId = value
        // The conversation ID is the user ID with a c2c_ prefix, so setUserId("42") gives
        // "c2c_42", the ID used for pinning and deleting the conversation.
        this.conversationID = "c2c_${value}"
    }

    fun getUserInfo(activity: Activity) {
        // The first lambda gets the parsed profile. The second shows the error message and closes
        // the activity, so the screen is not left open without a profile.
        val disposable = handleNetworkErrors(
            RxHttp.get("/client/im/user/friend/get")
                .add("userId", userId)
                .toObservableResponse<UserInfoResultBean>(),
            {
                _userInfo.value = it
                // inBlack is nullable, so comparing it with true treats both null and false as not
                // blocked.
                _isBlack.value = it.inBlack == true
            },
            {
                Toaster.show(it.message)
                activity.finish()
            }
        ).subscribe()
        // Tracked in mDispose so the subscription can be disposed together with the view model.
        mDispose.add(disposable)
    }

    fun getUserInfo(): LiveData<UserInfoResultBean> {
        return _userInfo
    }

    fun isTop(): LiveData<Boolean> {
        return _isTop
    }

    fun setTop(bool: Boolean) {
        // The switch state is written before the SDK answers. onError shows a toast and
        // restores the previous value.
        this._isTop.value = bool
        V2TIMManager.getConversationManager().pinConversation(
            conversationID,
            bool,
            object : V2TIMCallback {
                override fun onSuccess() {
                    if (bool) Toaster.show("置顶成功") else Toaster.show("取消成功")
                }

                override fun onError(code: Int, desc: String?) {
                    _isTop.value = !bool
                    Toaster.show("操作失败")
                }
            })
    }

    fun getNoDisturbing(): LiveData<Boolean> {
        return _noDisturbing
    }

    fun setNoDisturbing(noDisturbing: Boolean) {
        // Like setTop, the switch value is written before the SDK call, and setNoDisturbingIM
        // reverts it if the call fails.
        this._noDisturbing.value = noDisturbing
        setNoDisturbingIM(noDisturbing)
    }

    fun initIM() {
        // Errors in both lookups are ignored, so the switches keep their current values, which are
        // false at start.
        V2TIMManager.getConversationManager().getConversation(conversationID,
            object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(v2TIMConversation: V2TIMConversation?) {
                    _isTop.value = v2TIMConversation?.isPinned
                }

                override fun onError(code: Int, desc: String?) {
                }

            })

        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(
            mutableListOf(userId),
            object : V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> {
                override fun onSuccess(list: List<V2TIMReceiveMessageOptInfo>?) {
                    if (null != list && list.isNotEmpty()) {
                        // Only one user ID is requested, so only the first entry is read. The
                        // switch is on only when the option is receive-without-notify; any other
                        // option turns it off.
                        val v2TIMReceiveMessageOptInfo = list[0]
                        _noDisturbing.value =
                            v2TIMReceiveMessageOptInfo.c2CReceiveMessageOpt == V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE
                    }
                }

                override fun onError(code: Int, desc: String?) {
                }

            })
    }

    /**
     * true maps to receive-without-notify and false to normal receive. On an SDK error the switch
     * is restored to its previous value.
     */
    private fun setNoDisturbingIM(bool: Boolean) {
        // 设置好友消息免打扰
        var option = V2TIMMessage.V2TIM_RECEIVE_MESSAGE // 正常接收消息
        if (bool) {
            // 接收消息但不提醒
            option = V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE
        }
        V2TIMManager.getMessageManager()
            .setC2CReceiveMessageOpt(mutableListOf(userId), option, object : V2TIMCallback {
                override fun onError(code: Int, desc: String?) {
                    _noDisturbing.value = !bool
                    Toaster.show("操作失败")
                }

                override fun onSuccess() {
                }
            })
    }

    fun isBlack(): LiveData<Boolean> {
        return _isBlack
    }

    /**
     * Changes only local state and does not contact the server, unlike addBlack and removeBlack.
     */
    fun setBlack(bool: Boolean) {
        _isBlack.value = bool
    }

    fun cleanHistoryMessage() {
        val param: MutableMap<String, Any> = HashMap()
        param["friendId"] = userId
        // The clear is requested by broadcasting a TUICore event that carries the friend ID. The
        // success toast follows at once, without waiting for a result from any listener.
        TUICore.notifyEvent(
            "eventUser",
            "eventSubKeyC2CClearMessage",
            param
        )
        Toaster.show("删除聊天记录成功")
    }

    fun addBlack() {
        val disposable = handleNetworkErrors(
            RxHttp.postForm("/api/user/black/add")
                .add("userId", userId)
                .toObservableResponse<String>(String::class.java),
            {
                // The blocked flag changes only after the server accepts the request, unlike the
                // pin and do-not-disturb switches, which change before the call.
                _isBlack.value = true
            },
            {
                Toaster.show(it.message)
            }
        ).subscribe()
        mDispose.add(disposable)
    }

    fun removeBlack() {
        val disposable = handleNetworkErrors(
            RxHttp.postForm("/api/user/black/del")
                .add("userId", userId)
                .toObservableResponse<String>(String::class.java),
            {
                _isBlack.value = false
            },
            {
                Toaster.show(it.message)
            }
        ).subscribe()
        mDispose.add(disposable)
    }

    fun getRemoveFriendSuccessStatus(): LiveData<ResultState<String>> {
        return _removeFriendSuccessStatus
    }

    fun removeFriend() {
        // Removal runs in two steps: the server removes the friendship first, and the local
        // conversation is deleted only after that succeeds.
        val disposable = handleNetworkErrors(
            RxHttp.postForm("/api/friend/remove")
                .add("friendId", userId)
                .toObservableResponse<String>(String::class.java),
            {
                Toaster.show("删除好友成功")
                V2TIMManager.getConversationManager().deleteConversation(conversationID,
                    object : V2TIMCallback {
                        // The success state and the finish-chat event are sent once the local
                        // delete finishes, whether or not it succeeds, since the server has
                        // already removed the friend.
                        override fun onSuccess() {
                            _removeFriendSuccessStatus.value = ResultState.Success("")
                            EventBus.getDefault().post(EventFinishTUIC2CChatBean())
                        }

                        override fun onError(code: Int, desc: String?) {
                            _removeFriendSuccessStatus.value = ResultState.Success("")
                            EventBus.getDefault().post(EventFinishTUIC2CChatBean())
                        }

                    }
                )
            },
            {
                // On a server failure no status is posted and the local conversation is kept.
                Toaster.show(it.message)
            }
        ).subscribe()
        mDispose.add(disposable)
    }

    fun isShowCleanHistoryDialog(): LiveData<Boolean> {
        return _isShowCleanHistoryDialog
    }

    fun setShowCleanHistoryDialog(bool: Boolean) {
        _isShowCleanHistoryDialog.value = bool
    }

    fun isShowBlackDialog(): LiveData<Boolean> {
        return _isShowBlackDialog
    }

    fun setShowBlackDialog(bool: Boolean) {
        _isShowBlackDialog.value = bool
    }

    fun isShowRemoveFriendDialog(): LiveData<Boolean> {
        return _isShowRemoveFriendDialog
    }

    fun setShowRemoveFriendDialog(bool: Boolean) {
        _isShowRemoveFriendDialog.value = bool
    }

}
