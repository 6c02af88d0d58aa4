/*
 * Holds the join applicants for a group helper screen, tracks which of them are selected, and
 * sends the selected ones to the server to be agreed or rejected. Each selection change replaces
 * the whole list in LiveData with copied items, so observers always get a new list. setGroupId and
 * setHelperId should be called before apply or ignore, because both requests send those values as
 * they stand, and they are empty by default. A successful request shows a toast and posts an
 * EventGroupHelperApplyBean on the default EventBus.
 */
package com.android.chat.rainbow.ui.chat.grouphelper

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.eventbean.EventGroupHelperApplyBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.JoinUserListData
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

class GroupHelperApplyViewModel : BaseViewModel() {
    private val _joinUserList = MutableLiveData<List<JoinUserListData>>()
    val joinUserList: LiveData<List<JoinUserListData>> get() = _joinUserList
    fun setJoinUserList(value: List<JoinUserListData>) = _joinUserList.setValue(value)
    private var groupId = ""
    fun setGroupId(value: String) {
        this.groupId = value
    }
    private var helperId = ""
    fun setHelperId(value: String) {
        this.helperId = value
    }
    private var _isSelectAll = MutableLiveData<Boolean>()
    val isSelectAll: LiveData<Boolean> get() = _isSelectAll
    fun setSelectAll(value: Boolean) {
        _isSelectAll.value = value
        // Copies every item with the new flag. If the list was never set, the list stays unset
        // while the select-all flag still changes.
        _joinUserList.value?.map { it.copy(isSelect = value) }?.toMutableList()?.apply { _joinUserList.value = this }
    }
    fun toggleSelection(id: Int) {
        _joinUserList.value?.map {
            when (it.id == id) {
                true -> it.copy(isSelect = !it.isSelect)
                else -> it
            }
        }?.toMutableList()?.apply {
            // The changed copy is stored as a Compose snapshot state list. Select-all is then
            // worked out again: 3 items with 2 selected gives false, and an empty list gives true.
            _joinUserList.value = toMutableStateList()
            _isSelectAll.value = all { it.isSelect }
        }
    }
    fun apply() {
        // A null list returns with no feedback. A list with nothing selected only shows a toast
        // and sends no request.
        val list = _joinUserList.value ?: return
        if (list.count { it.isSelect } != 0) {
            // The joinIds of the selected items are joined with commas, so selecting items with
            // joinId 5 and 9 gives "5,9".
            val joinIds = list.filter { it.isSelect }.joinToString(",") { it.joinId.toString() }
            imGroupJoinManageAgree(groupId, helperId, joinIds = joinIds)
        } else
            Toaster.show("请选择")
    }
    /**
     * Uses the same selection rules as apply but calls the reject endpoint.
     */
    fun ignore() {
        val list = _joinUserList.value ?: return
        if (list.count { it.isSelect } != 0) {
            val joinIds = list.filter { it.isSelect }.joinToString(",") { it.joinId.toString() }
            imGroupJoinManageReject(groupId, helperId, joinIds = joinIds)
        } else
            Toaster.show("请选择")
    }
    private fun imGroupJoinManageAgree(
        groupId: String,
        helperId: String,
        joinIds: String,
    ) {
        // Posts the three form fields. On success it shows a toast and posts the event, and on
        // failure it shows the error's message.
        val disposable = RxHttp.postForm("/api/group/join/manage/agree")
            .add("groupId", groupId)
            .add("helperId", helperId)
            .add("joinIds", joinIds)
            .toObservableResponse<String>(String::class.java)
            .handleNetworkErrors(
                {
                    Toaster.show("已操作")
                    EventBus.getDefault().post(EventGroupHelperApplyBean())
                },
                {
                    Toaster.show(it.message)
                }
            ).subscribe()
        // Keeps the subscription in the view model's mDispose container.
        mDispose.add(disposable)
    }
    private fun imGroupJoinManageReject(
        groupId: String,
        helperId: String,
        joinIds: String,
    ) {
        val disposable = RxHttp.postForm("/api/group/join/manage/reject")
            .add("groupId", groupId)
            .add("helperId", helperId)
            .add("joinIds", joinIds)
            .toObservableResponse<String>(String::class.java)
            .handleNetworkErrors(
                {
                    Toaster.show("已操作")
                    EventBus.getDefault().post(EventGroupHelperApplyBean())
                },
                {
                    Toaster.show(it.message)
                }
            ).subscribe()
        mDispose.add(disposable)
    }
}
