/*
 * Keeps one group id and, through RxHttp, loads that group's details and the current user's
 * membership record, pushing each result into a LiveData that observers read. All five requests
 * send the stored id, so setGroupId has to run before any of them. The three write calls re-fetch
 * the group details when they succeed, so groupInfo shows the server's new state. Any failure
 * shows its message as a toast, and every subscription is added to mDispose.
 */
package com.android.chat.rainbow.ui.chat.groupmanage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster
import rxhttp.wrapper.param.RxHttp

class GroupManageViewModel : BaseViewModel() {
    /**
     * Shared by every request below and replaced only through setGroupId.
     */
    private var groupId:String = ""
    private val _groupInfo = MutableLiveData<MyGroupResultBean>()
    val groupInfo:LiveData<MyGroupResultBean> get() = _groupInfo

    fun setGroupId(value:String){
        groupId = value
    }

    // Renamed on the JVM so it does not clash with the groupInfo getter
    @JvmName("getGroupInfo_2")
    fun getGroupInfo(){
        val disposable = RxHttp.get("/api/group/get")
            .add("id",groupId)
            .toObservableResponse<MyGroupResultBean>()
            .handleNetworkErrors({
                // LiveData.setValue must run on the main thread, so this success callback has to
                // be delivered there.
                _groupInfo.value = it
            },{
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }

    private val _selfGroupNumberInfo = MutableLiveData<GroupNumberResult>()
    val selfGroupNumberInfo:LiveData<GroupNumberResult> get() = _selfGroupNumberInfo

    fun getGroupNumberInfo() {
        val disposable = RxHttp.get("/api/group/user/get")
            .add("groupId",groupId)
            .add("userId",getUserInfo()?.id)
            .toObservableResponse<GroupNumberResult>()
            .handleNetworkErrors({
                _selfGroupNumberInfo.value = it
            },{
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }

    fun updateGroupInfo(map:Map<String, Any>){
        val disposable = RxHttp.postJson("/api/group/update")
            .add("groupId",groupId)
            .addAll(map)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                // Re-fetches the group rather than patching it locally, so groupInfo reflects what
                // the server stored.
                getGroupInfo()
            },{
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }

    fun enableDetail(){
        // Sent as a form post, unlike the JSON body of updateGroupInfo.
        val disposable = RxHttp.postForm("/client/im/group/enableDetail")
            .add("groupId",groupId)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                getGroupInfo()
            },{
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }

    fun disEnableDetail(){
        val disposable = RxHttp.postForm("/client/im/group/disableDetail")
            .add("groupId",groupId)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                getGroupInfo()
            },{
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }

}
