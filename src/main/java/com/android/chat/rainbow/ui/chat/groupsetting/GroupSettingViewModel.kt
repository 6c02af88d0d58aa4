/*
 * Backs a group settings screen. It loads the member list, the group profile and the current
 * user's own membership row over HTTP with RxHttp, and publishes each result through LiveData.
 * Pinning and muting go through the Tencent IM SDK. Removing or quitting calls the server first,
 * then deletes the local conversation and posts a finish event on EventBus. Profile edits and
 * avatar uploads both end by fetching the group info again. Call setGroupId before anything else,
 * because every request reads groupId or conversationID, and each Rx subscription is added to the
 * inherited mDispose.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.eventbean.EventFinishTUIGroupChatBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.openAlbum
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import com.luck.picture.lib.config.SelectMimeType
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUICore
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp
import java.io.File

class GroupSettingViewModel : BaseViewModel() {

    /**
     * Empty until setGroupId runs; every HTTP request and SDK call here sends this value as it
     * stands.
     */
    private var groupId: String = ""
    private var conversationID = ""

    fun setGroupId(value: String) {
        groupId = value
        // The SDK conversation id is the group id with a "group_" prefix, so groupId "123" gives
        // "group_123". Pinning, initIM's conversation lookup and deleteConversation all use this
        // form.
        conversationID = "group_$groupId"
    }

    /******* 群成员管理 ********/
    private val _list = MutableLiveData<List<GroupNumberResult>>()
    val list: LiveData<List<GroupNumberResult>> get() = _list

    private val _manageList = MutableLiveData<List<GroupNumberResult>>()
    val manageList: LiveData<List<GroupNumberResult>> get() = _manageList

    @SuppressLint("CheckResult")
    fun getGroupNumber() {
        // Sends current as -1 together with the group id. On success, list gets every record
        // sorted ascending by rank, while manageList keeps only records with rank 1 or 2, in the
        // order the server returned them.
        RxHttp.get("/api/group/user/list")
            .add("groupId", groupId)
            .add("current", -1)
            .toObservableResponsePageList(GroupNumberResult::class.java)
            .handleNetworkErrors(
                onSuccess = {
                    _list.value = it.records.sortedBy { use -> use.rank }
                    _manageList.value = it.records.filter { use -> use.rank == 1 || use.rank == 2 }
                }, onError = {
                    Toaster.show(it.message)
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    /******* 群资料 ********/
    private val _groupInfo = MutableLiveData<MyGroupResultBean>()
    val groupInfo: LiveData<MyGroupResultBean> get() = _groupInfo

    @SuppressLint("CheckResult")
    fun getGroupInfo_2() {
        RxHttp.get("/api/group/get")
            .add("id", groupId)
            .toObservableResponse<MyGroupResultBean>()
            .handleNetworkErrors(
                onSuccess = {
                    _groupInfo.value = it
                }, onError = {
                    Toaster.show(it.message)
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    /******* 群成员信息 ********/
    private val _selfGroupNumberInfo = MutableLiveData<GroupNumberResult>()
    val selfGroupNumberInfo: LiveData<GroupNumberResult> get() = _selfGroupNumberInfo

    @SuppressLint("CheckResult")
    fun getGroupNumberInfo() {
        // Fetches only the signed-in user's row, using the id from getUserInfo(), which may be
        // null. The result goes to selfGroupNumberInfo.
        RxHttp.get("/api/group/user/get")
            .add("groupId", groupId)
            .add("userId", getUserInfo()?.id)
            .toObservableResponse<GroupNumberResult>()

            .handleNetworkErrors(
                onSuccess = {
                    _selfGroupNumberInfo.value = it
                }, onError = {
                    Toaster.show(it.message)
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    /******* 置顶 ********/
    private val _isTop = MutableLiveData<Boolean>(false)
    val isTop: LiveData<Boolean> get() = _isTop

    fun setTop(value: Boolean) {
        // The switch state is updated before the SDK answers. The failure callback shows a toast
        // and restores the previous value.
        _isTop.value = value
        // The pin call uses conversationID, so setGroupId must already have run.
        V2TIMManager.getConversationManager().pinConversation(conversationID, value, object :
            V2TIMCallback {
            override fun onSuccess() {
                Toaster.show("置顶成功")
            }

            override fun onError(code: Int, desc: String?) {
                // Sets the opposite of the requested value rather than reading the state stored
                // before the call.
                _isTop.value = !value
                Toaster.show("置顶失败")
            }

        })
    }

    /******* 消息免打扰 ********/
    private val _noDisturbing = MutableLiveData<Boolean>(false)
    val noDisturbing: LiveData<Boolean> get() = _noDisturbing

    /**
     * Muting and unmuting share this path; only the SDK failure callback writes the flag back.
     */
    fun setNoDisturbing(value: Boolean) {
        // The local flag changes at once and is reverted if the SDK call fails.
        _noDisturbing.value = value
        setNoDisturbingIM(value)
    }

    private fun setNoDisturbingIM(value: Boolean) {
        // Muting sends 2 and unmuting sends 0. initIM treats recvOpt == 2 as muted, so these two
        // values must stay in step.
        val opt = if (value) 2 else 0
        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(groupId, opt, object :
            V2TIMCallback {
            // Success leaves the flag alone because it was already set before the call.
            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String?) {
                _noDisturbing.value = !value
            }

        })
    }

    /******* 初始化IM数据 ********/
    fun initIM() {
        // Seeds isTop and noDisturbing from the SDK's current state. Both error callbacks do
        // nothing, so a failed lookup leaves the earlier value, which starts as false. A null
        // conversation writes null into isTop.
        V2TIMManager.getConversationManager()
            .getConversation(conversationID, object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(p0: V2TIMConversation?) {
                    _isTop.value = p0?.isPinned
                }

                override fun onError(p0: Int, p1: String?) {
                }
            })
        V2TIMManager.getGroupManager()
            .getGroupsInfo(mutableListOf(groupId), object :
                V2TIMValueCallback<MutableList<V2TIMGroupInfoResult>> {
                // Only one group id is requested, so the first result is the one read. A null list
                // or null groupInfo compares unequal to 2 and sets noDisturbing to false.
                override fun onSuccess(p0: MutableList<V2TIMGroupInfoResult>?) {

                    val groupInfo = p0?.get(0)?.groupInfo
                    _noDisturbing.value = groupInfo?.recvOpt == 2

                }

                override fun onError(p0: Int, p1: String?) {
                }

            })
    }

    /******* 移出群聊 ********/
    private val _removeOrQuitGroupStatus = MutableLiveData<ResultState<String>>()
    val removeOrQuitGroupStatus: LiveData<ResultState<String>> get() = _removeOrQuitGroupStatus

    @SuppressLint("CheckResult")
    fun removeGroup() {
        // The server removal runs first; the local conversation is deleted only after it succeeds.
        // A server error only shows a toast and leaves removeOrQuitGroupStatus unchanged.
        RxHttp.postForm("/api/group/remove")
            .add("groupId", groupId)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    // 移除群聊成功，清除会话以及关闭当前界面
                    V2TIMManager.getConversationManager().deleteConversation(conversationID, object :
                        V2TIMCallback{
                        // Both delete callbacks post the finish event and report Success, so the
                        // chat screen closes even when the local delete fails.
                        override fun onSuccess() {
                            EventBus.getDefault().post(EventFinishTUIGroupChatBean())
                            _removeOrQuitGroupStatus.value = ResultState.Success("")
                        }

                        override fun onError(p0: Int, p1: String?) {
                            EventBus.getDefault().post(EventFinishTUIGroupChatBean())
                            _removeOrQuitGroupStatus.value = ResultState.Success("")
                        }

                    })
                }, onError = {
                    Toaster.show(it.message)
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    /******* 退出群聊 ********/
    @SuppressLint("CheckResult")
    fun quitGroup() {
        // Follows the same sequence as removeGroup and reports into the same status LiveData, so
        // an observer cannot tell which of the two actions finished.
        RxHttp.postForm("/api/group/quit")
            .add("groupId", groupId)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    // 退出群聊成功，清除会话以及关闭当前界面
                    V2TIMManager.getConversationManager().deleteConversation(conversationID, object :
                        V2TIMCallback{
                        // As in removeGroup, a failed local delete is treated the same as a
                        // successful one.
                        override fun onSuccess() {
                            EventBus.getDefault().post(EventFinishTUIGroupChatBean())
                            _removeOrQuitGroupStatus.value = ResultState.Success("")
                        }

                        override fun onError(p0: Int, p1: String?) {
                            EventBus.getDefault().post(EventFinishTUIGroupChatBean())
                            _removeOrQuitGroupStatus.value = ResultState.Success("")
                        }

                    })
                }, onError = {
                    Toaster.show(it.message)
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    /******* 清除聊天记录Dialog ********/
    private val _isShowCleanHistoryDialog = MutableLiveData<Boolean>(false)
    val isShowCleanHistoryDialog: LiveData<Boolean> get() = _isShowCleanHistoryDialog

    /**
     * The dialog flags below change only through their setters. No action in this class resets a
     * flag after its request finishes.
     */
    fun setShowCleanHistoryDialog(value: Boolean) {
        _isShowCleanHistoryDialog.value = value
    }

    /******* 清除聊天记录 ********/
    fun cleanHistoryMessage() {
        // History clearing is handed off through a TUICore event keyed by groupId. Nothing comes
        // back to this class, so no LiveData reports whether it worked.
        val map = HashMap<String, Any>()
        map["groupId"] = groupId
        TUICore.notifyEvent("eventGroup", "eventSubKeyGroupClearMessage", map)
    }

    /******* 移出群聊Dialog ********/
    private val _isShowRemoveGroupDialog = MutableLiveData<Boolean>(false)
    val isShowRemoveGroupDialog: LiveData<Boolean> get() = _isShowRemoveGroupDialog

    fun setShowRemoveGroupDialog(value: Boolean) {
        _isShowRemoveGroupDialog.value = value
    }

    /******* 退出群聊Dialog ********/
    private val _isShowQuitGroupDialog = MutableLiveData<Boolean>(false)
    val isShowQuitGroupDialog: LiveData<Boolean> get() = _isShowQuitGroupDialog

    fun setShowQuitGroupDialog(value: Boolean) {
        _isShowQuitGroupDialog.value = value
    }

    /******* 输入群名称Dialog ********/
    private val _isShowInputGroupNameDialog = MutableLiveData<Boolean>(false)
    val isShowInputGroupNameDialog: LiveData<Boolean> get() = _isShowInputGroupNameDialog

    fun setShowInputGroupNameDialog(value: Boolean) {
        _isShowInputGroupNameDialog.value = value
    }

    /******* 输入群简介Dialog ********/
    private val _isShowInputGroupIntroDialog = MutableLiveData<Boolean>(false)
    val isShowInputGroupIntroDialog: LiveData<Boolean> get() = _isShowInputGroupIntroDialog

    fun setShowInputGroupIntroDialog(value: Boolean) {
        _isShowInputGroupIntroDialog.value = value
    }

    /******* 更新群资料信息 *******/
    @SuppressLint("CheckResult")
    fun updateGroupInfo(map: Map<String, String>) {
        // The groupId is added before the caller's map entries, and the body is sent as JSON. This
        // method publishes nothing itself; success triggers getGroupInfo_2, and failure only shows
        // a toast.
        RxHttp.postJson("/api/group/update")
            .add("groupId", groupId)
            .addAll(map)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    getGroupInfo_2()
                }, onError = {
                    Toaster.show(it.message)
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    /******* 上传群头像 *******/
    private val _head = MutableLiveData<String>()
    /**
     * Holds the local path of the chosen image, not a server address. uploadGroupHead reads the
     * file from this path.
     */
    val head: LiveData<String> get() = _head

    @SuppressLint("CheckResult")
    private fun uploadGroupHead() {
        // Reads the path from head, so _head must be set before this runs; openAlbums sets it just
        // before the call.
        RxHttp.postForm("/api/group/uploadHead")
            .addFile("file", File(head.value ?: ""))
            .add("groupId", groupId)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    getGroupInfo_2()
                }, onError = {
                    Toaster.show(it.message)
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    /**
     * Opens the picker for a single image with cropping enabled. A null or empty selection does
     * nothing. Otherwise the cropped path is preferred, e.g. a non-empty cutPath wins over
     * realPath. The path is stored in head and the upload starts at once.
     */
    fun openAlbums(context: Context) {
        context.openAlbum(selectType = SelectMimeType.ofImage()
            , selectMaxSelect = 1
            , isCrop = true) { list ->
            if (!list.isNullOrEmpty()){
                val item = list[0]
                _head.value = if (item.cutPath.isNullOrEmpty()) item.realPath else item.cutPath
                uploadGroupHead()
            }
        }
    }


}
