/*
 * Shows a group's members for choosing whose red-packet grabbing ("rob") to disable, grouped by
 * the first letter of their pinyin and filtered by a search box. getGroupNumber fetches the
 * group's members and the user's friend list together, replaces each member's username with a
 * non-empty friend remark, computes pinyin, and publishes both the full list and the grouped view.
 * Typed queries reach searchSubject, and the init subscription rebuilds the grouped view 300 ms
 * after typing stops. setGroupId must be called before getGroupNumber or robDisable, because
 * groupId starts empty.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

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
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import rxhttp.wrapper.param.RxHttp

class AllowReceiveRobViewModel : BaseViewModel() {

    //群聊id
    private var groupId = ""
    fun setGroupId(value: String) {
        this.groupId = value
    }

    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> = _searchText

    //放大镜搜索相关
    private val searchSubject = PublishSubject.create<String>()
    /**
     * Updates the visible text at once, but regrouping happens only after the debounce.
     */
    fun setSearchText(value: String) {
        _searchText.value = value
        searchSubject.onNext(value)
    }

    //全部群成员列表，包括非好友
    private val _normalTotalList = MutableLiveData<List<GroupNumberResult>>()
    val normalTotalList: LiveData<List<GroupNumberResult>> = _normalTotalList

    //根据搜索和a-z筛选后的成员列表
    private val _showNumberList = MutableLiveData<Map<String, List<GroupNumberResult>>?>()
    /**
     * Keys are the uppercased first pinyin character, e.g. pinyin "zhangsan" goes under "Z". A
     * member with empty pinyin goes under the "" key.
     */
    val showNumberList: LiveData<Map<String, List<GroupNumberResult>>?> = _showNumberList

    init {
        //自动搜索
        searchSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { query ->
                _showNumberList.value = if (query.isEmpty()) {
                    // An empty query shows every member. The result is null until the member list
                    // has loaded.
                    _normalTotalList.value
                        ?.sortedBy { it.pinyin }
                        ?.groupBy { it.pinyin.take(1).uppercase() }
                } else {
                    _normalTotalList.value
                        ?.filter {
                            // The pinyin match ignores case, but the username match is
                            // case-sensitive.
                            it.pinyin.contains(query, ignoreCase = true) ||
                                    (it.username?.contains(query) ?: false)
                        }
                        ?.sortedBy { it.pinyin }
                        ?.groupBy { it.pinyin.take(1).uppercase() }
                }
            }.apply { mDispose.add(this) }
    }


    fun getGroupNumber() {
        val totalListObservable: Observable<List<GroupNumberResult>> = RxHttp
            .get("/api/group/user/list")
            .add("groupId", groupId)
            .add("disableRob", false)
            .add("current", -1)
            .toObservableResponsePageList(GroupNumberResult::class.java)
            .map { it.records }

        val friendListObservable: Observable<MutableList<MyFriendResultBean>> = RxHttp
            .get("/api/friend/list")
            .toObservableResponseList(MyFriendResultBean::class.java)
            .map { it.map { friend -> friend.copy(isFriend = true) }.toMutableList() }

        // zip emits only after both requests succeed. If either fails, the error toast shows and
        // neither LiveData changes.
        Observable.zip(totalListObservable, friendListObservable,
            BiFunction { totalList, friendList ->
                val friendMap: MutableMap<String?, String?> =
                    friendList.associate { it.username to it.remark }.toMutableMap()
                // Lookup is by username. If two friends share a username, associate keeps the last
                // one's remark.
                totalList.map {
                    // 好友备注优先，否则用原用户名
                    val username = friendMap[it.username].takeIf { remark ->
                        !remark.isNullOrEmpty()
                    } ?: it.username
                    it.copy(
                        username = username,
                        pinyin = Pinyin.toPinyin(username ?: "", "")
                    )
                } to friendList
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // Stored as a Compose snapshot state list.
                _normalTotalList.value = it.first.toMutableStateList()
                val query = _searchText.value.orEmpty()
                // Applies the current query right away, using the same filter as the debounced
                // subscriber. A search typed before the load finished then takes effect without
                // waiting for another keystroke.
                _showNumberList.value =
                    _normalTotalList.value?.asSequence()
                        ?.filter { n ->
                            query.isEmpty() || n.pinyin.contains(query, ignoreCase = true) ||
                                    (n.username?.contains(query) ?: false)
                        }
                        ?.sortedBy { n -> n.pinyin }
                        ?.groupBy { n -> n.pinyin.take(1).uppercase() }

            }, { Toaster.show(it.message) }).apply { mDispose.add(this) }

    }


    /**
     * userIds is sent as-is in the ids form field. On success the member list is fetched again.
     */
    fun robDisable(userIds: String) {
        handleNetworkErrors(
            RxHttp.postForm("/api/group/user/rob/disable").add("groupId", groupId).add("ids", userIds)
                .toObservableResponse<String>(),
            onSuccess = {
                getGroupNumber()
            },
            onError = { Toaster.show(it.message) }
        ).subscribe().apply {
            // Tracked in mDispose like the other subscriptions.
            mDispose.add(this)
        }
    }


}
