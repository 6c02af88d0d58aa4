/*
 * Backs a friend picker for creating a group chat. The fetched friend list is kept twice: a full
 * copy and a displayed copy that is rebuilt from the full one whenever the search text settles
 * after a 300 ms debounce. Selection toggles are applied to both copies by userId, so a friend's
 * checkmark survives filtering. createGroup reads the selected ids from the full copy and either
 * hands them to an event subscriber or sends the create request itself.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.CreateGroupResultBean
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.eventbean.EventSelectFriendsByCreateGroupBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

class SelectFriendsViewModel() : BaseViewModel() {

    //好友列表
    private val _friendList = MutableLiveData<List<MyFriendResultBean>>(ArrayList())
    val friendList: LiveData<List<MyFriendResultBean>> get() = _friendList

    //全量好友列表，用于过滤
    private val _totalFriendList = MutableLiveData<List<MyFriendResultBean>>(ArrayList())

    //搜索关键字
    private val _searchText = MutableLiveData<String>("")
    val searchText: LiveData<String> get() = _searchText
    fun setSearchText(value: String) {
        _searchText.value = value
        // The text is stored at once for binding, but filtering waits for the debounce: typing "a"
        // then "ab" within 300 ms filters only by "ab".
        searchSubject.onNext(value)
    }

    //搜索防抖
    private val searchSubject = PublishSubject.create<String>()
    init {
        mDispose.add(
            searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text ->
                    if (text.isEmpty()) {
                        // An empty query restores the full list, including every current
                        // selection.
                        _friendList.value = _totalFriendList.value
                    } else {
                        // A friend matches when the query equals its userId as text, or occurs in
                        // its username or remark. Null names and remarks count as no match.
                        // Matching is case-sensitive: "12" matches userId 12, but it matches
                        // userId 123 only through a name or remark.
                        _friendList.value = _totalFriendList.value?.filter { it.userId.toString() == text || it.username?.contains(text) ?: false || it.remark?.contains(text) ?: false }?.toMutableList()
                    }
                }
        )
    }

    //获取好友列表
    fun getFriendList_2() {
        mDispose.add(
            RxHttp.get("/api/friend/list")
                .toObservableResponseList<MyFriendResultBean>(MyFriendResultBean::class.java)
                .handleNetworkErrors({
                    // Each list gets its own copy, so replacing one never changes the other.
                    _totalFriendList.value = it.toMutableList()
                    _friendList.value = it.toMutableList()
                    // Re-applies any query typed before the response arrived. Because this goes
                    // through the debounce, the unfiltered list shows for about 300 ms first.
                    searchSubject.onNext(_searchText.value ?: "")
                }, { Toaster.show(it.message) })
                .subscribe()
        )
    }

    //切换好友选中状态
    fun changeSelect(item: MyFriendResultBean) {
        // Beans are copied rather than changed in place, so observers receive new objects.
        _totalFriendList.value = _totalFriendList.value?.map {
            if (it.userId == item.userId) {
                it.copy(isSelect = !it.isSelect)
            } else {
                it
            }
        }?.toMutableList()

        // A friend hidden by the search is absent from this list, so only the full list changes
        // for it.
        _friendList.value = _friendList.value?.map {
            if (it.userId == item.userId) {
                it.copy(isSelect = !it.isSelect)
            } else {
                it
            }
        }?.toMutableList()
    }

    //创建群聊
    fun createGroup(activity: SelectFriendsActivity) {
        // A null or empty list, or one with nothing selected, shows the prompt and sends no
        // request. The selection is read from the full list, so friends the search hides count.
        if (_totalFriendList.value?.any { it.isSelect } ?: false) {
            // Ids are sent as strings in the order of the full list.
            val userIds = _totalFriendList.value?.filter { it.isSelect }?.map { it.userId.toString() } ?: ArrayList()
            // With the message tab listening, its create-group dialog asks for the group's name
            // and creates the group once this screen has closed; otherwise it is created here
            // under a default name.
            if (EventBus.getDefault().hasSubscriberForEvent(EventSelectFriendsByCreateGroupBean::class.java)) {
                EventBus.getDefault().post(EventSelectFriendsByCreateGroupBean(userIds))
                activity.finish()
                return
            }
            mDispose.add(
                RxHttp.postJson("/api/group/create")
                    .add("name", "${getUserInfo(this)?.username}创建的群聊")
                    .add("userIds", userIds)
                    .add("isPublic", false)
                    .add("introduce","")
                    .toObservableResponse<CreateGroupResultBean>()
                    .handleNetworkErrors({
                        // Only on success does the screen close; on failure it stays open for
                        // another try.
                        Toaster.show("创建成功")
                        activity.finish()
                    }, {
                        Toaster.show(it.message)
                    })
                    .subscribe()
            )
        } else {
            Toaster.show("请选择好友")
        }
    }
}
