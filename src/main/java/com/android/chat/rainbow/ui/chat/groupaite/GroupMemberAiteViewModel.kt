/*
 * Loads a group's members and the user's friend list, labels each member with the friend remark or
 * the username, and publishes them grouped by the first letter of that label's pinyin for an
 * @-mention picker. setGroupId must be called before getGroupNumber and getGroupNumberInfo,
 * because both send groupId in their requests. Typed text goes through setSearchText into a
 * debounced subject, which refilters the full stored list and replaces the grouped map.
 * getGroupNumberInfo separately decides whether @all is offered. Every subscription is added to
 * mDispose.
 */
package com.android.chat.rainbow.ui.chat.groupaite

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.github.promeg.pinyinhelper.Pinyin
import com.hjq.toast.Toaster

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.reflect.typeOf
import kotlin.reflect.jvm.javaType

import rxhttp.wrapper.param.RxHttp
import io.reactivex.rxjava3.schedulers.Schedulers

class GroupMemberAiteViewModel : BaseViewModel() {

    //群id
    private var groupId: String = ""

    fun setGroupId( value: String) {
        groupId = value
    }

    //搜索框搜索事件
    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> = _searchText

    /**
     * The text LiveData changes at once, while the member map changes only when the debounce in
     * init fires.
     */
    fun setSearchText(value: String) {
        _searchText.value = value
        // searchSubject is already built here because Kotlin runs property initializers and init
        // blocks in declaration order, and its declaration sits above init.
        searchSubject.onNext(value)
    }

    //搜索事件
    private val searchSubject = PublishSubject.create<String>()

    //存放完整的数据
    private val _normalTotalList = MutableLiveData<List<GroupNumberResult>>()
    /**
     * Holds every member with pinyin and remark filled in, and each search pass filters from this
     * list rather than from the shown map.
     */
    val normalTotalList: LiveData<List<GroupNumberResult>> = _normalTotalList

    //存放联系人
    private val _showNumberList = MutableLiveData<Map<String, List<GroupNumberResult>>>()
    /**
     * Keys are the uppercased first pinyin character, so pinyin "zhangsan" goes under "Z" and an
     * empty pinyin goes under "". groupBy keeps first-seen order, so keys follow the pinyin sort.
     */
    val showNumberList: LiveData<Map<String, List<GroupNumberResult>>> = _showNumberList

    /**
     * Keystrokes arriving within 300 ms of each other collapse into one filter pass over the full
     * member list. An empty query shows every member. Before members have loaded, the map is set
     * to null. Pinyin matches ignoring case, the username case-sensitively.
     */
    init {
        //防抖处理下
        mDispose.add(
            searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { query ->
                    _showNumberList.value = _normalTotalList.value
                        ?.asSequence()
                        ?.filter { bean ->
                            query.isEmpty() || bean.pinyin.contains(query, ignoreCase = true) || bean.username?.contains(
                                query
                            ) == true
                        }?.sortedBy { it.pinyin }
                        ?.groupBy { it.pinyin.take(1).uppercase() }
                }
        )
    }

    //当前群成员是否可以@全体成员
    private val _isAtAll = MutableLiveData(false)
    val isAtAll: LiveData<Boolean> = _isAtAll

    /**
     * 获取群成员
     * */
    fun getGroupNumber() {
        // zip emits only after both requests, each run on the io scheduler, have succeeded. If
        // either fails, the toast shows the error and neither list is changed.
        mDispose.add(
            Observable.zip(
                RxHttp.get("/api/group/user/list")
                    .add("groupId", groupId)
                    .add("current", -1)
                    .toObservableResponsePageList(GroupNumberResult::class.java)
                    .map { it.records }
                    .subscribeOn(Schedulers.io()),
                RxHttp.get("/api/friend/list")
                    .toObservableResponseList(MyFriendResultBean::class.java)
                    .map { list ->
                        list.map { it.copy(isFriend = true) }.toMutableList()
                    }
                    .subscribeOn(Schedulers.io()),
                { listGroup, listFriend ->
                    //先把好友做成一个map表
                    val mapFriend = listFriend.associate { it.username to it.remark }
                    // A non-empty friend remark wins. An empty remark or a non-friend falls back
                    // to the username, so friend "alice" with remark "" is labelled "alice". If
                    // usernames repeat in the friend list, associate keeps the last one.
                    Pair(listGroup.map {
                        val remark =
                            mapFriend.get(it.username)?.ifEmpty { null } ?: it.username
                        it.copy(
                            pinyin = Pinyin.toPinyin(remark ?: "", ""),
                            remark = remark,
                        )
                    }, listFriend)
                }
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { (listGroup, friendList) ->
                        //存储联系人
                        _normalTotalList.value = (listGroup).toMutableStateList()
                        //用户的好友和非好友混合
                        _showNumberList.value = _normalTotalList.value
                            ?.asSequence()
                            ?.sortedBy { it.pinyin }
                            ?.groupBy {
                                // This load ignores the current searchText. The query filter
                                // applies only after the next setSearchText call.
                                it.pinyin.take(1).uppercase()
                            }
                    })
                { Toaster.show(it.message) }
        )
    }

    /**
     * 获取当前群成员是否可以@全体成员
     * */
    fun getGroupNumberInfo() {
        val userInfo = getUserInfo()
        // @all is allowed for any rank other than 3, including a missing rank. On error a toast is
        // shown and isAtAll keeps its previous value.
        mDispose.add(
            RxHttp.get("/api/group/user/get")
                .add("groupId", groupId)
                .add("userId", userInfo?.id)
                .toObservableResponse<GroupNumberResult>(typeOf<GroupNumberResult>().javaType)
                .handleNetworkErrors(
                    onSuccess = {
                        //rank为3时不可@全体成员
                        _isAtAll.value = it.rank == null || it.rank != 3
                    }
                    , onError = {
                        Toaster.show(it.message)
                    }
                )
                .subscribe()
        )
    }
}
