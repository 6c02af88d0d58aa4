/*
 * Holds the friend list used to pick a friend whose card is shared to a target, plus a debounced
 * text filter and the share request. getFriendList fills both a full search source and the shown
 * list. setSearchText feeds searchSubject, which rewrites friendList from that source once typing
 * pauses for 300 ms. The chosen friend, targetId and type must be set before shareCard posts them.
 * Success is reported through shareCardStatus and failures as a toast.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import rxhttp.wrapper.param.RxHttp

class ShareFriendsCardViewModel : BaseViewModel() {

    /**
     * Shown list: it starts empty, and after any search it holds filtered entries from
     * _totalFriendList rather than the entries as returned.
     */
    private val _friendList = MutableLiveData<List<MyFriendResultBean>?>(mutableListOf())
    val friendList: LiveData<List<MyFriendResultBean>?> get() = _friendList
    /**
     * Search source: every entry is a copy with isSelect = true, while friendList first gets the
     * entries as returned.
     */
    private val _totalFriendList =
        MutableLiveData<List<MyFriendResultBean>?>(mutableListOf())

    private val _searchText = MutableLiveData<String>("")
    val searchText: LiveData<String> get() = _searchText
    fun setSearchText(value: String) {
        // The text is stored at once so that a later getFriendList can re-run the same filter,
        // while the subject only delivers it after the debounce.
        _searchText.value = value
        searchSubject.onNext(value)
    }

    // 按用户ID、用户名或备注过滤好友列表
    private val searchSubject = PublishSubject.create<String>().apply {
        // debounce waits until 300 ms pass with no new value, so typing "abc" quickly filters only
        // once, for "abc"; results are moved to the main thread before the LiveData is written.
        mDispose.add(debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Empty text shows the whole search source again.
                if (it.isEmpty()) {
                    _friendList.value = _totalFriendList.value
                } else {
                    // An entry matches when its userId equals the text exactly, or its username or
                    // remark contains it: text "12" keeps userId 12, but keeps userId 123 only if
                    // its name or remark contains "12".
                    _friendList.value =
                        _totalFriendList.value?.filter { userSearchResult ->
                            userSearchResult.userId.toString() == it ||
                                    (userSearchResult.username?.contains(it) == true
                                            || userSearchResult.remark?.contains(it) == true)
                        }?.toMutableList()
                }
            }
        )
    }

    fun getFriendList() {
        mDispose.add(
            RxHttp.get("/api/friend/list")
                .toObservableResponseList(MyFriendResultBean::class.java)
                .handleNetworkErrors({
                    _totalFriendList.value = it
                        .map { friend ->
                            return@map friend.copy(isSelect = true)
                        }.toMutableList()
                    _friendList.value = it.toMutableList()
                    // Re-applies a search typed before the list arrived; it goes through the same
                    // debounce as typing.
                    _searchText.value?.takeIf { text -> text.isNotEmpty() }
                        ?.let { text -> searchSubject.onNext(text) }
                }) { e ->
                    Toaster.show(e.message)
                }.subscribe()
        )
    }

    private val _showShareFriendsCardDialog = MutableLiveData(false)
    val showShareFriendsCardDialog: LiveData<Boolean> get() = _showShareFriendsCardDialog
    fun setShowShareFriendsCardDialog(value: Boolean) {
        _showShareFriendsCardDialog.value = value
    }

    // 分享目标及目标类型
    var targetId: String = ""
    var type: Int = 1

    private val _userFriend = MutableLiveData<MyFriendResultBean?>()
    val userFriend: LiveData<MyFriendResultBean?> get() = _userFriend
    fun setUserFriend(value: MyFriendResultBean) {
        _userFriend.value = value
    }

    /**
     * friendId comes from the friend chosen with setUserFriend, and targetId and targetType from
     * the fields above; success posts Success with an empty string.
     */
    fun shareCard() {
        mDispose.add(
            RxHttp.postForm("/api/user/friend/share")
                .add("friendId", userFriend.value?.no)
                .add("targetId", targetId)
                .add("targetType", type)
                .toObservableResponse<String>(String::class.java)
                .handleNetworkErrors({
                    _shareCardStatus.value = ResultState.Success("")
                }) { e ->
                    Toaster.show(e.message)
                }.subscribe()
        )
    }

    private val _shareCardStatus = MutableLiveData<ResultState<String>>()
    val shareCardStatus : LiveData<ResultState<String>> get() = _shareCardStatus

}
