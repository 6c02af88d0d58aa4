/*
 * Backs a group chat screen in which each public method starts one job, either an RxHttp request
 * or a Room write on the IO dispatcher, and publishes the outcome into a private MutableLiveData
 * that a LiveData getter exposes read-only. Each HTTP subscription is added to mDispose from
 * BaseViewModel. getGroupNumber fills two member lists from one response and then, through
 * insertGroupMembers, copies the managers into the local database and announces the change on
 * EventBus. Three boolean flags drive dialogs, and the screen sets and clears them through the
 * setter methods.
 */
package com.android.chat.rainbow.ui.chat.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.database.MyAppDatabase
import com.android.chat.rainbow.database.RedPacketDatabaseBean
import com.android.chat.rainbow.database.bean.GroupMemberBean
import com.android.chat.rainbow.eventbean.EventRefreshRankBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import rxhttp.wrapper.param.RxHttp

class CustomTUIGroupChatViewModel : BaseViewModel() {
    private val _checkRedPacketStatus = MutableLiveData<Int>()

    private val _receiveRedPacketStatus = MutableLiveData<String>()

    private val _userInfo = MutableLiveData<GroupNumberResult>()
    private val _selfGroupNumberInfo = MutableLiveData<GroupNumberResult>()

    private val _manageList = MutableLiveData<List<GroupNumberResult>>()

    private val _goupMemberList = MutableLiveData<List<GroupNumberResult>>()

    private val _groupInfo = MutableLiveData<MyGroupResultBean>()

    /**
     * The three dialog flags start as false, so an observer that attaches before any event sees a
     * defined value instead of null.
     */
    private val _showGroupDissolvedDialog = MutableLiveData<Boolean>(false)
    private val _showGroupDisableDialog = MutableLiveData<Boolean>(false)
    private val _showInGroupDialog = MutableLiveData<Boolean>(false)

    /**
     * Saves the red packet id to the local Room table and then asks the IM SDK to modify the given
     * message. The insert comes first, so the row exists before the message change is submitted.
     * An empty id returns at once, and neither step runs.
     */
    fun insertRedPacket(id: String, v2TIMMessage: V2TIMMessage) {
        if (id.isEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val redPacketDatabaseBean = RedPacketDatabaseBean(id)
            val db = MyAppDatabase.getDatabase(MyApplication.instance)

            db.redPacketDao().insertRedPacket(redPacketDatabaseBean)
            V2TIMManager.getMessageManager().modifyMessage(v2TIMMessage
            ) { code, desc, v2TIMMessage ->

            }
        }
    }

    val checkRedPacketStatus: LiveData<Int>
        get() = _checkRedPacketStatus

    /**
     * Asks the server for the state of one red packet and publishes the returned integer
     * unchanged. An error only shows a toast and leaves checkRedPacketStatus as it was.
     */
    fun checkRedPacket(redPacketId: String) {
        RxHttp.get("/api/group/red/check")
            .add("redPacketId", redPacketId)
            .toObservableResponse<Int>()
            .handleNetworkErrors(
                onSuccess = { response ->
                    _checkRedPacketStatus.value = response
                },
                onError = { e ->
                    Toaster.show(e.message)
                })
            .subscribe()
            .let { mDispose.add(it) }

    }

    val receiveRedPacketStatus: LiveData<String>
        get() = _receiveRedPacketStatus

    /**
     * The response body is not used, and every success sets the same fixed text. LiveData
     * dispatches on each setValue even when the value is equal, so observers still fire on every
     * successful grab.
     */
    fun receiveRedPacket(redPacketId: String) {
        RxHttp.postForm("/api/group/red/rob")
            .add("redPacketId", redPacketId)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = { response ->
                    _receiveRedPacketStatus.value = "成功"
                },
                onError = { e ->
                    Toaster.show(e.message)
                })
            .subscribe()
            .let { mDispose.add(it) }

    }

    val userInfo: LiveData<GroupNumberResult>
        get() = _userInfo

    /**
     * Uses the same endpoint as getGroupNumberInfo but for any userId. The result goes to
     * userInfo, so looking up another member never overwrites selfGroupNumberInfo. It uses
     * postValue, so the value is delivered later on the main thread rather than set at once.
     */
    fun getOtherUserInfo(groupId: String, userId: String) {
        RxHttp.get("/api/group/user/get")
            .add("userId", userId)
            .add("groupId", groupId)
            .toObservableResponse<GroupNumberResult>()
            .handleNetworkErrors(
                onSuccess = { response ->
                    _userInfo.postValue(response)
                },
                onError = { e ->
                    Toaster.show(e.message)
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    val selfGroupNumberInfo: LiveData<GroupNumberResult>
        get() = _selfGroupNumberInfo

    /**
     * Fetches the current user's own membership, taking the id from getUserInfo().
     */
    fun getGroupNumberInfo(groupId: String) {
        RxHttp.get("/api/group/user/get")
            .add("groupId", groupId)
            .add("userId", getUserInfo()?.id)
            .toObservableResponse<GroupNumberResult>()
            .handleNetworkErrors(
                onSuccess = { response ->
                    _selfGroupNumberInfo.value = response
                },
                onError = { e ->
                    Toaster.show(e.message)
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    val manageList: LiveData<List<GroupNumberResult>>
        get() = _manageList

    val goupMemberList: LiveData<List<GroupNumberResult>>
        get() = _goupMemberList

    fun getGroupNumber(groupId: String) {
        // Records with rank 1 or 2 go to manageList, and every record goes to goupMemberList, so
        // ranks [1,3,2,3] give two managers and four members. manageList is set before
        // insertGroupMembers runs, because that method reads manageList.value and setValue makes
        // the value readable immediately.
        RxHttp.get("/api/group/user/list")
            .add("groupId", groupId)
            .add("current", -1)
            .toObservableResponsePageList<GroupNumberResult>(GroupNumberResult::class.java)
            .handleNetworkErrors(
                onSuccess = { response ->
                    _manageList.value = response.records.filter { it.rank == 1 || it.rank == 2 }
                    _goupMemberList.value = response.records
                    // The managers are stored once the list that holds them has arrived.
                    insertGroupMembers(groupId)
                    // 当前用户已不在群成员里：提示并退出会话
                    if (response.records.none { it.userId == getUserInfo()?.id }) {
                        // Only ever set to true here; the screen clears it through
                        // setShowInGroupDialog.
                        _showInGroupDialog.value = true
                    }
                },
                onError = { e ->
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    val groupInfo: LiveData<MyGroupResultBean>
        get() = _groupInfo

    fun getGroupInfo(groupId: String) {
        // inGroup is always sent as true, and the returned bean is published as is.
        RxHttp.get("/api/group/get")
            .add("id", groupId)
            .add("inGroup", true)
            .toObservableResponse<MyGroupResultBean>()
            .handleNetworkErrors(
                onSuccess = { response ->
                    _groupInfo.value = response
                },
                onError = { e ->
                    Toaster.show(e.message)
                })
            .subscribe()
            .let { mDispose.add(it) }
    }

    val showGroupDissolvedDialog: LiveData<Boolean>
        get() = _showGroupDissolvedDialog

    /**
     * Uses setValue, which LiveData allows only on the main thread; the same holds for the other
     * two setters.
     */
    fun setShowGroupDissolvedDialog(show: Boolean) {
        _showGroupDissolvedDialog.value = show
    }

    val showGroupDisableDialog: LiveData<Boolean>
        get() = _showGroupDisableDialog

    fun setShowGroupDisableDialog(show: Boolean) {
        _showGroupDisableDialog.value = show
    }

    val showInGroupDialog: LiveData<Boolean>
        get() = _showInGroupDialog

    fun setShowInGroupDialog(show: Boolean) {
        _showInGroupDialog.value = show
    }

    private fun insertGroupMembers(groupId: String) {
        // Called once getGroupNumber has delivered the managers; if none exist, nothing in the
        // database is touched.
        val list = manageList.value ?: arrayListOf()
        if (list.isEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val dao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).groupMember()
            // Deletes every stored member row of this group before inserting, so the table holds
            // exactly the latest managers. Managers removed or demoted on the server also
            // disappear locally.
            dao.deleteGroupMembersByGroupId(groupId)
            // A null head or username is stored as an empty string, and userId is converted to
            // text for the entity.
            val gList = list.map {
                GroupMemberBean(
                    userId = it.userId.toString(),
                    head = it.head ?: "",
                    username = it.username ?: "",
                    groupId = groupId,
                    rank = it.rank ?: 3
                )
            }
            dao.insertGroupMembers(gList)
            // Posted after the insert, so subscribers that reload ranks read the new rows.
            EventBus.getDefault().post(EventRefreshRankBean())
        }
    }

    /**
     * Removes one member, sending the single userId in the ids field. A success shows a fixed
     * toast and changes no LiveData, so the member lists change only when getGroupNumber is called
     * again.
     */
    fun groupUserKill(groupId: String, userId: String) {
        RxHttp.postForm("/api/group/user/kill")
            .add("groupId", groupId)
            .add("ids", userId)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    Toaster.show("移出群聊成功")
                },
                onError = {
                    Toaster.show(it.message)
                }
            ).subscribe()
            .let { mDispose.add(it) }
    }
}
