/*
 * Loads the user's friends and the current group's members so friends can be picked for a group
 * invite. It also filters the picked list by a debounced search and posts the chosen ids. The full
 * list with selection and enable flags lives in _totalFriendList, while _friendList is the
 * displayed, possibly filtered copy rebuilt from it. getFriendList_2 and getGroupNumber may finish
 * in either order, because each calls changeListEnableStatus, which only acts once both lists are
 * non-empty. setGroupId must run before getGroupNumber or createGroup, since both send groupId.
 */
package com.android.chat.rainbow.ui.chat.groupmember

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.eventbean.EventInviteFriendsBean
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

class InviteFriendsViewModel : BaseViewModel() {

    private var groupId = ""
    fun setGroupId(id: String) {
        groupId = id
    }

    // 好友列表
    private val _friendList = MutableLiveData<MutableList<MyFriendResultBean>>(mutableListOf())
    val friendList: LiveData<MutableList<MyFriendResultBean>> = _friendList

    // 缓存总量好友列表
    private val _totalFriendList = MutableLiveData<MutableList<MyFriendResultBean>>(mutableListOf())

    // 群成员列表(用于匹配好友是否已在群内)
    private val _manageTotalList = MutableLiveData<List<GroupNumberResult>>()

    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> = _searchText

    /**
     * The value is stored at once for observers, but filtering waits for the debounced subject.
     */
    fun setSearchText(text: String) {
        _searchText.value = text
        searchSubject.onNext(text)
    }

    // 搜索防抖
    private val searchSubject = PublishSubject.create<String>().also { subject ->
        mDispose.add(
            subject.debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // An empty query shows the whole cached list. Otherwise a friend matches on an
                    // exact userId string or a case-sensitive substring of username or remark. For
                    // example, "12" matches username "a12b" but matches userId only if the id is
                    // exactly 12.
                    if (it.isEmpty()) {
                        _friendList.value = _totalFriendList.value
                    } else {
                        _friendList.value = _totalFriendList.value?.let { friends -> 
                            friends.filter { friend ->
                                friend.userId.toString() == it ||
                                friend.username?.contains(it) == true || 
                                friend.remark?.contains(it) == true
                            }.toMutableList()
                        }
                    }
                }
        )
    }

    fun getFriendList_2() {
        mDispose.add(
            RxHttp.get("/api/friend/list")
                .toObservableResponseList(MyFriendResultBean::class.java)
                .handleNetworkErrors({
                    // Only the cached copies get isEnableSelect = true. The displayed list briefly
                    // holds the raw items until changeListEnableStatus or the re-sent search text
                    // replaces it from the cache.
                    _totalFriendList.value = it.map { result ->
                        result.copy(isEnableSelect = true)
                    }.toMutableList()
                    _friendList.value = it.toMutableList()
                    changeListEnableStatus()
                    // Re-applies any query typed before the list arrived, after the 300 ms
                    // debounce.
                    searchSubject.onNext(_searchText.value ?: "")
                }, { Toaster.show(it.message) })
                .subscribe()
        )
    }

    /**
     * Toggles isSelect in both lists by userId, so the visible rows update without re-filtering
     * and the cache keeps the choice when the filter changes.
     */
    fun changeSelect(item: MyFriendResultBean) {
        _totalFriendList.value = _totalFriendList.value?.map {
            if (it.userId == item.userId) {
                it.copy(isSelect = !it.isSelect)
            } else {
                it
            }
        }?.toMutableList()

        _friendList.value = _friendList.value?.map {
            if (it.userId == item.userId) {
                it.copy(isSelect = !it.isSelect)
            } else {
                it
            }
        }?.toMutableList()
    }

    fun createGroup() {
        // Reads selection from the full list, so friends hidden by the current search are still
        // invited.
        if (_totalFriendList.value?.any { it.isSelect } == true) {
            val selectedFriends =
                _totalFriendList.value?.filter { it.isSelect }?.map { it.userId.toString() } ?: emptyList()
            // 邀请好友
            inviteFriends(selectedFriends)
        } else {
            Toaster.show("请选择好友")
        }
    }

    fun getGroupNumber() {
        mDispose.add(
            RxHttp.get("/api/group/user/list").add("groupId", groupId).add("current", -1)
                .toObservableResponsePageList(GroupNumberResult::class.java)
                .handleNetworkErrors({
                    // Replaces the member list with this page's records.
                    _manageTotalList.value = it.records
                    changeListEnableStatus()
                }, {
                    Toaster.show(it.message)
                }).subscribe()
        )
    }

    private fun changeListEnableStatus() {
        val manageList = _manageTotalList.value ?: return
        val totalFriendList = _totalFriendList.value ?: return

        // With no members or no friends yet, nothing is disabled. The other load's callback will
        // run this again.
        if (manageList.isEmpty()) return
        if (totalFriendList.isEmpty()) return

        // Friends already in the group are disabled, matched by userId; the rest keep the
        // isEnableSelect = true set when the list loaded.
        _totalFriendList.value = totalFriendList.map { friend ->
            if (manageList.any { it.userId == friend.userId }) {
                friend.copy(isEnableSelect = false)
            } else {
                friend
            }
        }.toMutableList()

        // Shows the whole updated list, dropping any active search filter until the next query
        // emission.
        _friendList.value = _totalFriendList.value?.toMutableList()
    }

    private fun inviteFriends(selectedFriends: List<String>) {
        mDispose.add(
            RxHttp.postForm("/api/group/join/invite").add("groupId", groupId)
                .add("ids",
                    selectedFriends.joinToString(",")).toObservableResponse<String>(String::class.java)
                .handleNetworkErrors({
                    // Other screens listening on EventBus refresh group info and receive the
                    // invited ids. Local selection flags are left as they are.
                    EventBus.getDefault().post(EventRefreshGroupInfoBean())
                    EventBus.getDefault().post(EventInviteFriendsBean(selectedFriends))
                    Toaster.show("邀请成功")
                }, {
                    Toaster.show(it.message)
                }).subscribe()
        )
    }
}
