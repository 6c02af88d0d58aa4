/*
 * Holds the main screen's state as private MutableLiveData exposed through read-only LiveData
 * getters, and loads user info, the IM token, the app version and the group lists from the server.
 * Each RxHttp request is either wrapped by handleNetworkErrors with success and error callbacks or
 * subscribed directly, and its Disposable is added to mDispose. getMyGroupList fetches the user's
 * groups, then each group's members, and rewrites the local group and member tables in one
 * coroutine, clearing them first and then inserting.
 */
package com.android.chat.rainbow.ui.main

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.chat.rainbow.ui.setting.about.AboutUsViewModel
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.bean.ApkMsgResultBean
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.database.MyAppDatabase
import com.android.chat.rainbow.database.SwitchUserManager
import com.android.chat.rainbow.database.bean.GroupBean
import com.android.chat.rainbow.database.bean.GroupMemberBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.setUserInfo
import com.android.chat.rainbow.ext.setUserSig
import com.android.chat.rainbow.ext.toJson
import com.hjq.toast.Toaster
import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.param.RxHttp

class MainViewModel: BaseViewModel() {
    /**
     * Bottom tab sections in display order; _selectIndex starts at 0.
     */
    val bottomList = mutableListOf<HomeSections>(
        HomeSections.MSG,
        HomeSections.COMMUNITY,
        HomeSections.NICENUMBE,
        HomeSections.PROFILE
    )
    private val _selectIndex = MutableLiveData(0)

    val selectIndex:LiveData<Int>
        get() = _selectIndex

    fun setSelectIndex(index:Int) {
        // LiveData.setValue must be called on the main thread, so callers must be on it too.
        _selectIndex.value = index
    }

    fun getUserInfo() {
        val observable =  RxHttp.get("/api/user/my")
            .toObservableResponse<UserInfoResultBean>()
        // The error callback is empty, so a failed user info request changes nothing.
        val disposable =  handleNetworkErrors(observable, {
            // The same result is cached as JSON through setUserInfo and also handed to
            // SwitchUserManager.
            setUserInfo(it.toJson())
            SwitchUserManager.updateUserInfo(it)
        }, {
        }).subscribe()
        mDispose.add(disposable)
    }

    private val _refreshTokenStatus = MutableLiveData<String>()

    val refreshTokenStatus: LiveData<String> get() = _refreshTokenStatus

    fun getIMToken() {
        // With this cache mode a failed network request falls back to the cached response, so an
        // earlier token can be returned when offline.
        val observable = RxHttp.get("/api/user/refresh/token")
            .setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            .toObservableResponse<String>()
        val disposable = handleNetworkErrors(observable, {
            // The observers receive the token string itself, and setUserSig stores the same value.
            _refreshTokenStatus.value = it
            setUserSig(it)
        }, {
           Toaster.show(it.message)
        }).subscribe()
        mDispose.add(disposable)
    }

    /**
     * getVersion only ever sets this to true; setIsShowApkVersion lets the UI set it back to
     * false.
     */
    private var _isShowApkVersion = MutableLiveData(false)
    val isShowApkVersion: LiveData<Boolean>
        get() = _isShowApkVersion

    fun setIsShowApkVersion(isShow: Boolean) { _isShowApkVersion.value = isShow }

    private val _isShowVersionUpgradeDialog = MutableLiveData(false)
    val isShowVersionUpgradeDialog: LiveData<Boolean>
        get() = _isShowVersionUpgradeDialog

    fun setIsShowVersionUpgradeDialog(isShow: Boolean) { _isShowVersionUpgradeDialog.value = isShow }


    private val _apkMsgResultBean = MutableLiveData<ApkMsgResultBean>()

    val apkMsgResultBean: LiveData<ApkMsgResultBean>
        get() = _apkMsgResultBean

    /**
     * observeOn(mainThread) lets the success callback use setValue; the error callback is empty,
     * so failures are ignored.
     */
    fun getVersion() {
        val disposable =
            RxHttp.get("/api/app/version")
                .add("remark", "android")
                .toObservableResponse<ApkMsgResultBean>()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    _apkMsgResultBean.value = result
                    // the version number of this build
                    if (result.updateState != 3 && result.verNumber > AboutUsViewModel.VERSION_NUMBER) {
                        // Example: verNumber 12 against VERSION_NUMBER 10 with updateState 1 sets
                        // the flag, and the same result with updateState 3 does not. The result is
                        // stored in _apkMsgResultBean in either case.
                        _isShowApkVersion.value = true
                    }
                }, { throwable ->})
        mDispose.add(disposable)
    }

    private val _msgCount = MutableLiveData<Long>(0)

    val msgCount: LiveData<Long>
        get() = _msgCount

    /**
     * Besides storing the count, this asks the IM SDK for the unread count in conversations of
     * type 1 in the group "newFriends". A null result is stored as 0, and errors leave
     * newFriendsCount unchanged.
     */
    fun setMsgCount(count:Long) {
        _msgCount.value = count
        val filter = V2TIMConversationListFilter().apply {
            conversationType = 1
            conversationGroup = "newFriends"
        }
        V2TIMManager.getConversationManager().getUnreadMessageCountByFilter(filter, object :
            V2TIMValueCallback<Long> {
            override fun onSuccess(data: Long?) {
                setNewFriendsCount(data ?: 0)
            }
            override fun onError(code: Int, desc: String) {}
        })
    }
    private val _newFriendsCount = MutableLiveData<Long>(0)

    val newFriendsCount: LiveData<Long>
        get() = _newFriendsCount

    fun setNewFriendsCount(count:Long) {
        _newFriendsCount.value = count
    }

    fun getMyGroupList() {
        // Each member request subscribes on the io scheduler, so the requests run concurrently.
        // Because flatMap emits pairs as they finish, the list may not follow the server's group
        // order. toList emits once, after every request completes, and one failed member request
        // fails the whole chain.
        val observable = RxHttp.get("/api/group/my")
            .toObservableResponseList<MyGroupResultBean>()
            .flatMap { groupList ->
                Observable.fromIterable(groupList)
                    .flatMap { group ->
                        getGroupNumber(group.id.toString()).subscribeOn(Schedulers.io())
                            .map { members -> group to members }
                    }
                    .toList()
                    .toObservable()
            }
        val disposable = handleNetworkErrors(observable, { groupWithMembersList ->
            // One coroutine, so the deletes finish before the inserts start.
            viewModelScope.launch {
            // An empty group list still reaches this point through toList, so both tables are
            // cleared and left empty.
            deleteAllGroup()
            deleteAllGroupMembers()
            for ((groupResult, members) in groupWithMembersList) {
                Log.d("Group: ${groupResult.id}, Members: ${members.size}", "xxxxxxxxxxxxx")
                // A null group name is stored as an empty string.
                insertGroup(groupResult.id.toString(), groupResult.name ?: "")
                insertGroupMembers(groupResult.id.toString(), members)
            }
            }
        }, {}).subscribe()
        mDispose.add(disposable)
    }

    /**
     * Each helper gets the database and runs its DAO call on Dispatchers.IO, so the caller's
     * coroutine stays on its own dispatcher.
     */
    private suspend fun deleteAllGroup() {
        withContext(Dispatchers.IO) {
            val groupDao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).groupDao()
            groupDao.deleteAllGroups()
        }
    }

    private suspend fun deleteAllGroupMembers() {
        withContext(Dispatchers.IO) {
            val groupDao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).groupMember()
            groupDao.deleteAllGroupMembers()
        }
    }
    private suspend fun insertGroup(groupId:String,groupName:String) {
        withContext(Dispatchers.IO) {
            val groupDao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).groupDao()
            groupDao.insertGroup(GroupBean(groupId,groupName))
        }
    }

    private suspend fun insertGroupMembers(groupIdStr: String,list:List<GroupNumberResult> ) {
        withContext(Dispatchers.IO) {
            val data = list.map {
                // toString() on a null field gives the text "null", and a missing rank becomes 3.
                GroupMemberBean(userId = it.userId.toString(),
                    head = it.head.toString(), groupId = groupIdStr,
                    username = it.username.toString(), rank = it.rank ?: 3)
            }
            val groupDao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).groupMember()
            groupDao.insertGroupMembers(data)
        }
    }

    /**
     * Requests the member list with current set to -1 and keeps only the records of the returned
     * page.
     */
    private fun getGroupNumber(groupId: String):  Observable<List<GroupNumberResult>> {
        return RxHttp.get("/api/group/user/list")
            .add("groupId",groupId)
            .add("current",-1)
            .toObservableResponsePageList<GroupNumberResult>()
            .map { pageList -> pageList.records }
    }
}
