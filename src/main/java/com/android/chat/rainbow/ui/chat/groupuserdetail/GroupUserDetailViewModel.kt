/*
 * Backs a screen that shows one group member's details. It holds the member's group entry and the
 * viewer's own entry as LiveData, along with the pin and mute state of the one-to-one conversation
 * with that member and flags for confirmation dialogs. Callers set groupId and userId first,
 * because setting userId also derives the conversation ID that initIM and setTop use. Server
 * actions go through RxHttp. Several of them reload the member through getGroupNumberInfo on
 * success, while removal-style actions post a Success on groupUserKill instead. The IM toggles
 * change their LiveData at once and revert it when the SDK reports an error.
 */
package com.android.chat.rainbow.ui.chat.groupuserdetail

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.eventbean.EventRefreshGroupNumberInfoBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUICore
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

class GroupUserDetailViewModel : BaseViewModel() {
    /**
     * Assign this before calling initIM or setTop, since both read conversationID; until it is set
     * they use an empty ID.
     */
    var userId = ""
        set(newValue) {
            field = newValue
            // One-to-one conversation IDs are the user ID with a "c2c_" prefix
            conversationID = "c2c_${newValue}"
        }
    /**
     * Only the userId setter writes this, and only initIM and setTop read it.
     */
    private var conversationID = ""
    /**
     * Sent with every group endpoint here, so it must be set before any group request.
     */
    var groupId = ""
    /**
     * Read once when the view model is built. getGroupNumberInfo compares each result's ID against
     * it.
     */
    val selfUserId = getUserInfo()?.id.toString()

    /**
     * Only getGroupNumberInfo fills this, for results whose userId equals the viewed member.
     */
    private val _userInfo = MutableLiveData<GroupNumberResult>()
    val userInfo: LiveData<GroupNumberResult>
        get() = _userInfo
    private val _isTop = MutableLiveData(false)
    val isTop: LiveData<Boolean>
        get() = _isTop
    fun setTop(v: Boolean) {
        // The switch changes before the SDK answers. A failure shows a toast and restores the
        // previous value.
        _isTop.value = v
        V2TIMManager.getConversationManager()
            .pinConversation(conversationID, v, object : V2TIMCallback {
                override fun onSuccess() {
                    Toaster.show("置顶成功")
                }

                override fun onError(code: Int, desc: String?) {
                    _isTop.value = !v
                    Toaster.show("置顶失败")
                }
            })
    }
    private val _noDisturbing = MutableLiveData(false)
    val noDisturbing: LiveData<Boolean>
        get() = _noDisturbing

    /**
     * The switch changes first. If the SDK call fails, setNoDisturbingIM reverts it and shows a
     * toast; a success shows nothing.
     */
    fun setNoDisturbing(v: Boolean) {
        _noDisturbing.value = v
        setNoDisturbingIM(v)
    }

    /**
     * Reads the current pin and mute state of the conversation with userId. Errors are ignored, so
     * both values keep their default of false.
     */
    fun initIM() {
        V2TIMManager.getConversationManager().getConversation(conversationID, object : V2TIMValueCallback<V2TIMConversation?>{
            override fun onSuccess(t: V2TIMConversation?) {
                // A null conversation sets isTop to null rather than false.
                _isTop.value = t?.isPinned
            }
            override fun onError(code: Int, desc: String?) {
            }
        })
        // Only one user is queried, so only the first entry is used. A null or empty list leaves
        // the value unchanged.
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(mutableListOf(userId), object : V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>?>{
            override fun onSuccess(t: List<V2TIMReceiveMessageOptInfo>?) {
                if (t == null) {
                    return
                }
                if (t.isEmpty()) {
                    return
                }
                val info = t[0]
                // 2: messages are received without notification
                _noDisturbing.value = info.c2CReceiveMessageOpt == 2
            }
            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    /**
     * Turning mute on sends 2 and turning it off sends 0. On failure the switch flips back to its
     * value before the change.
     */
    private fun setNoDisturbingIM(v: Boolean) {
        val opt = if (v) {
            2
        } else {
            0
        }
        V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(mutableListOf(userId),opt, object : V2TIMCallback{
            override fun onSuccess() {
            }
            override fun onError(code: Int, desc: String?) {
                _noDisturbing.value = !v
                Toaster.show("免打扰设置失败")
            }
        })
    }

    /**
     * Hands the clearing of this user's messages to whatever listens for the TUICore event. The
     * success toast shows straight away, without waiting for any result.
     */
    fun cleanHistoryMessage() {
        val map: MutableMap<String, Any?> = HashMap()
        map["friendId"] = userId
        TUICore.notifyEvent("eventUser", "eventSubKeyC2CClearMessage", map)
        Toaster.show("删除聊天记录成功")
    }
    /**
     * On success the viewed member is reloaded so userInfo reflects the change. A failure only
     * shows the server message and keeps the screen open.
     */
    fun addBlack(activity: Activity) {
        val disposable = RxHttp.postForm("/api/user/black/add")
            .add("userId", userId)
            .toObservableResponse(String::class.java)
            .handleNetworkErrors({
                getGroupNumberInfo(activity, userId)
            }, {
                Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }
    /**
     * Mirrors addBlack on the removal endpoint, with the same reload on success.
     */
    fun removeBlack(activity: Activity) {
        val disposable = RxHttp.postForm("/api/user/black/del")
            .add("userId", userId)
            .toObservableResponse(String::class.java)
            .handleNetworkErrors({
                getGroupNumberInfo(activity, userId)
            }, {
                Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }

    fun removeFriend(activity: Activity) {
        val disposable = RxHttp.postForm("/api/friend/remove")
            .add("friendId", userId)
            .toObservableResponse(String::class.java)
            .handleNetworkErrors({
                Toaster.show("删除好友成功")
                // When the viewer's own entry has rank 3, success ends the screen through
                // groupUserKill instead of reloading. selfGroupNumberInfo stays null until the
                // viewer's own entry is loaded, and in that case the reload branch runs.
                if (selfGroupNumberInfo.value?.rank == 3) {
                    _groupUserKill.value = ResultState.Success("")
                } else {
                    getGroupNumberInfo(activity, userId)
                }

            }, {
                Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }
    private val _otherGroupNumberInfo = MutableLiveData<GroupNumberResult>()
    val otherGroupNumberInfo: LiveData<GroupNumberResult>
        get() = _otherGroupNumberInfo

    private val _selfGroupNumberInfo = MutableLiveData<GroupNumberResult>()
    val selfGroupNumberInfo: LiveData<GroupNumberResult>
        get() = _selfGroupNumberInfo

    /**
     * The userId parameter picks whose entry to fetch and may differ from the viewed member, which
     * is reached as this.userId. Any failure shows the message and finishes the activity,
     * including the reloads that follow blacklist, friend and ban actions.
     */
    fun getGroupNumberInfo(activity: Activity, userId: String) {
        val disposable = RxHttp.get("/api/group/user/get")
            .add("groupId", groupId)
            .add("userId", userId)
            .toObservableResponse<GroupNumberResult>()
            .handleNetworkErrors({
                // Only the viewed member's result goes to userInfo, so the viewer's own lookup
                // can't replace it. Each result also goes to selfGroupNumberInfo or
                // otherGroupNumberInfo depending on whose ID it carries. The viewer's own entry is
                // only known after a lookup of selfUserId.
                if (it.userId.toString() == this.userId) _userInfo.value = it
                // Example: viewing "42" while signed in as "7", a lookup of "42" fills userInfo
                // and otherGroupNumberInfo, and a lookup of "7" fills only selfGroupNumberInfo.
                // When viewing yourself, one lookup fills both userInfo and selfGroupNumberInfo.
                if (it.userId.toString() == selfUserId) {
                    _selfGroupNumberInfo.value = it
                } else {
                    _otherGroupNumberInfo.value = it
                }
            }, {
                Toaster.show(it.message)
                activity.finish()
            }).subscribe()
        mDispose.add(disposable)
    }

    /**
     * A shared end signal: groupUserKill, addGroupBlack and one branch of removeFriend post
     * Success here, and nothing here posts any other state.
     */
    private val _groupUserKill = MutableLiveData<ResultState<String>>()
    val groupUserKill: LiveData<ResultState<String>>
        get() = _groupUserKill

    /**
     * Removes the viewed member from the group through the ids field. Errors only show the server
     * message.
     */
    fun groupUserKill() {
        val disposable = RxHttp.postForm("/api/group/user/kill")
            .add("groupId", groupId)
            .add("ids", userId)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                Toaster.show("移出群聊成功")
                _groupUserKill.value = ResultState.Success("")
            }, {
                Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }

    private val _isShowSetTimeDialog = MutableLiveData(false)
    val isShowSetTimeDialog: LiveData<Boolean>
        get() = _isShowSetTimeDialog

    fun setShowSetTimeDialog(v: Boolean) {
        _isShowSetTimeDialog.value = v
    }

    /**
     * Holds the value that bannedEnable sends; it stays 0 until setBannedTime is called.
     */
    private val _bannedTime = MutableLiveData(0L)
    val bannedTime: LiveData<Long>
        get() = _bannedTime

    fun setBannedTime(v: Long) {
        _bannedTime.value = v
    }

    /**
     * Reads bannedTime at call time, so setBannedTime must come first. After success the member is
     * reloaded.
     */
    fun bannedEnable(activity: Activity) {
        val disposable = RxHttp.postForm("/api/group/user/banned/enable")
            .add("groupId", groupId)
            .add("ids", userId)
            .add("time", _bannedTime.value)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                getGroupNumberInfo(activity, userId)

            }, {
                Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }

    /**
     * Lifts the ban on the viewed member and reloads the member on success.
     */
    fun bannedDisable(activity: Activity) {
        val disposable = RxHttp.postForm("/api/group/user/banned/disable")
            .add("groupId", groupId)
            .add("ids", userId)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                getGroupNumberInfo(activity, userId)

            }, {
                Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }

    /**
     * Unlike addBlack, this does not reload. It ends the screen through groupUserKill and posts an
     * EventRefreshGroupNumberInfoBean for groupId over EventBus, so other subscribers can refresh
     * their member data.
     */
    fun addGroupBlack() {
        val disposable = RxHttp.postForm("/api/group/user/black/add")
            .add("groupId", groupId)
            .add("userId", userId)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                Toaster.show("加入黑名单成功")
                _groupUserKill.value = ResultState.Success("")
                EventBus.getDefault().post(EventRefreshGroupNumberInfoBean(groupId))
            }, {
                Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }

    /**
     * These dialog flags only hold visibility for the screen; none of them starts a request by
     * itself.
     */
    private val _isShowCleanHistoryDialog = MutableLiveData(false)
    val isShowCleanHistoryDialog: LiveData<Boolean>
        get() = _isShowCleanHistoryDialog

    fun setShowCleanHistoryDialog(v: Boolean) {
        _isShowCleanHistoryDialog.value = v
    }

    private val _isShowBlackDialog = MutableLiveData(false)
    val isShowBlackDialog: LiveData<Boolean>
        get() = _isShowBlackDialog

    fun setShowBlackDialog(v: Boolean) {
        _isShowBlackDialog.value = v
    }

    private val _isShowRemoveFriendDialog = MutableLiveData(false)
    val isShowRemoveFriendDialog: LiveData<Boolean>
        get() = _isShowRemoveFriendDialog

    fun setShowRemoveFriendDialog(v: Boolean) {
        _isShowRemoveFriendDialog.value = v
    }
}
