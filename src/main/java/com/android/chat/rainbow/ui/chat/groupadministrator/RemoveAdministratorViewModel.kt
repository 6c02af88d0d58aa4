/*
 * Loads a group's member list filtered by rank and lets the caller revoke a member's administrator
 * role. setGroupId must run before either request, since both read the stored id when they are
 * built. A successful removal fetches the list again so normalTotalList updates, and posts an
 * EventRefreshGroupInfoBean on EventBus so other screens can refresh.
 */
package com.android.chat.rainbow.ui.chat.groupadministrator

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

class RemoveAdministratorViewModel : BaseViewModel() {

    /**
     * Read each time a request is built, so changing it affects only later calls.
     */
    private var groupId = ""
    fun setGroupId(value : String){
        groupId = value
    }

    private val _normalTotalList = MutableLiveData<List<GroupNumberResult>>()
    val normalTotalList: LiveData<List<GroupNumberResult>>  get() = _normalTotalList
    /**
     * Each call adds a new subscription to mDispose. On success the LiveData is replaced with the
     * page's records. On failure only a toast is shown, and the last list stays in place.
     */
    fun getGroupNumber(){
        mDispose.add(
            RxHttp.get("/api/group/user/list")
                .add("groupId", groupId)
                .add("current", -1)
                .add("rank","2")
                .toObservableResponsePageList<GroupNumberResult>(GroupNumberResult::class.java).handleNetworkErrors(
                    onSuccess = {
                        _normalTotalList.value = it.records.toMutableStateList()

                    },
                    onError = {
                        Toaster.show(it.message)
                    }).subscribe()
        )

    }

    /**
     * Sends id as the ids form field. On success a toast is shown and the member list is fetched
     * again.
     */
    fun removeAdministrator(id:String){
        mDispose.add(
            RxHttp.postForm("/api/group/user/manage/cancel")
                .add("groupId",groupId)
                .add("ids",id)
                .toObservableResponse<String>().handleNetworkErrors(
            onSuccess = {
                Toaster.show("移除成功")
                getGroupNumber()
                EventBus.getDefault().post(EventRefreshGroupInfoBean())
            },
            onError = {
                Toaster.show(it.message)
            }).subscribe()
        )
    }
}
