/*
 * Loads a group's members with the banned flag set, relabels each with the viewer's friend remark
 * when one exists, and exposes a full list plus a search-filtered list. setGroupId should run
 * before getGroupNumber or bannedDisable, since both send the stored groupId. getGroupNumber zips
 * the member and friend requests, adds pinyin, stores the full list and replays the current search
 * text so the filter runs again. Search input goes through a subject debounced by 300 ms whose
 * subscriber filters the full list. bannedDisable posts an unban request and hands a reload
 * callback to handleNetworkErrors; every subscription is added to mDispose.
 */
package com.android.chat.rainbow.ui.chat.bannedtopost

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.github.promeg.pinyinhelper.Pinyin
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import rxhttp.wrapper.param.RxHttp

class BannedToPostBlackListViewModel : BaseViewModel() {

    /**
     * Stays empty until setGroupId is called, so earlier requests send an empty groupId.
     */
    private var groupId = ""

    fun setGroupId(value: String) {
        this.groupId = value
    }

    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> get() = _searchText

    // 防抖搜索
    private val searchSubject = PublishSubject.create<String>()
    /**
     * The text LiveData updates at once, but only the last value of a burst reaches the filter,
     * once 300 ms pass with no further input.
     */
    fun setSearchText(value: String) {
        _searchText.value = value
        searchSubject.onNext(value)
    }

    /**
     * The subscriber reads the list fields declared below only when a debounced value arrives,
     * which happens after construction has finished.
     */
    init {
        // 防抖输入
        searchSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { key ->
                if (key.isEmpty()) {
                    // 恢复原列表
                    _showNumberList.value = _normalTotalList.value
                } else {
                    // 搜索匹配
                    _showNumberList.value = _normalTotalList.value?.filter { item ->
                        // 匹配：拼音 / 用户名
                        item.pinyin.contains(key, ignoreCase = true) ||
                                item.username?.contains(key) == true
                    }
                }
            }.let {
                mDispose.add(it)
            }
    }


    // 原始完整列表
    private val _normalTotalList = MutableLiveData<List<GroupNumberResult>>()

    // 当前展示列表
    private val _showNumberList = MutableLiveData<List<GroupNumberResult>>()

    val normalTotalList: LiveData<List<GroupNumberResult>> get() = _normalTotalList

    val showNumberList: LiveData<List<GroupNumberResult>> get() = _showNumberList


    fun getGroupNumber() {
        // 群成员
        val observableGroup = RxHttp.get("/api/group/user/list")
                .add("groupId", groupId)
                .add("current", -1)
                .add("rank", "3")
                .add("banned", true)
                .toObservableResponsePageList<GroupNumberResult>()
                .map { it.records }
                .subscribeOn(Schedulers.io())

        // 好友列表
        val observableFriend = RxHttp.get("/api/friend/list")
                .toObservableResponseList<MyFriendResultBean>()
                .map {
                    it.map { item ->
                        item.copy(isFriend = true)
                    }.toMutableList()
                }
                .subscribeOn(Schedulers.io())

        // zip emits only once both requests succeed; if either one fails, the error callback shows
        // its message.
        val dispose = Observable.zip(observableGroup, observableFriend)
        { groupList, friendList ->
            val friendMap = mutableMapOf<String?, String?>()
            // If two friends share a username, the later remark overwrites the earlier one.
            friendList.forEach { friend ->
                friendMap[friend.username] = friend.remark
            }
            // The username field is replaced by the display name, so the username search matches
            // the remark. For example, member "u1" with the remark "Tom" becomes "Tom", and its
            // pinyin comes from "Tom".
            groupList.map { origin: GroupNumberResult ->
                val nickName = if (!friendMap[origin.username].isNullOrEmpty()) {
                    friendMap[origin.username]
                } else {
                    origin.username
                }
                // A null name yields the pinyin of an empty string.
                val pinyin = Pinyin.toPinyin(nickName ?: "", "")
                origin.copy(username = nickName, pinyin = pinyin)
            }
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _normalTotalList.value = it.toMutableStateList()
                    // A reload resets the shown list to the full list, then applies the search
                    // text again.
                    _showNumberList.value = normalTotalList.value
                    // This re-runs the debounced filter with the current text; an empty text
                    // restores the full list.
                    searchSubject.onNext(_searchText.value ?: "")
                }, {
                    Toaster.show(it.message)
                })
        mDispose.add(dispose)
    }

    /**
     * 取消禁言
     */
    fun bannedDisable(userIds:String){
        // userIds is sent as a single "ids" form value; the first callback reloads the member list
        // and the second toasts the error message.
        val observableDisable = RxHttp.postForm("/api/group/user/banned/disable")
            .add("groupId", groupId)
            .add("ids", userIds)
            .toObservableResponse<String>().handleNetworkErrors({
                getGroupNumber()
            }, {
                Toaster.show(it.message)
            })

        observableDisable.let {
            val subscribeDisable = it.subscribe()
            mDispose.add(subscribeDisable)
        }
    }
}
