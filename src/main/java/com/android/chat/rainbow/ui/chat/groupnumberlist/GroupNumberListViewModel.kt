/*
 * Loads a group's members together with the current user's friend list, shows each member under
 * their friend remark when one is set, and publishes them grouped by the first letter of their
 * pinyin. getGroupNumber fills both the private full list and the shown map; the search pipeline
 * created in init only filters that full list, so it has no effect until a load has finished. Both
 * subscriptions are added to mDispose, which governs when they are disposed.
 */
package com.android.chat.rainbow.ui.chat.groupnumberlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.github.promeg.pinyinhelper.Pinyin
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import rxhttp.wrapper.param.RxHttp

class GroupNumberListViewModel : BaseViewModel() {

    //列表
    private val _numberList = MutableLiveData<Map<String, List<GroupNumberResult>>>()
    val numberList: LiveData<Map<String, List<GroupNumberResult>>> get() = _numberList

    //显示的列表
    private val _showNumberList = MutableLiveData<Map<String, List<GroupNumberResult>>>()
    val showNumberList: LiveData<Map<String, List<GroupNumberResult>>> get() = _showNumberList
    private val _list = MutableLiveData<List<GroupNumberResult>>()

    /**
     * Requests every page via current = -1, drops the signed-in user's own entry, and runs both
     * requests on the io scheduler.
     */
    fun getGroupNumber(groupId: String) {
        val groupData = RxHttp.get("/api/group/user/list")
            .add("groupId", groupId)
            .add("current", -1)
            .toObservableResponsePageList(GroupNumberResult::class.java)
            .map { response ->
                response.records.filter { it.userId != getUserInfo()?.id }
            }
            .subscribeOn(Schedulers.io())

        // Builds a username-to-remark map; if a username repeats, associate keeps the last remark.
        val friendData = RxHttp.get("/api/friend/list")
            .toObservableResponseList(MyFriendResultBean::class.java)
            .map { response ->
                response.associate { it.username to it.remark }
            }
            .subscribeOn(Schedulers.io())
        // zip waits for both requests; an error from either one ends up in the toast instead of
        // updating the lists.
        Observable.zip(groupData, friendData) { group, friendResult ->
            group.map {
                // A null or empty remark falls back to the member's own username.
                val nickName = friendResult[it.username].takeIf { remark -> !remark.isNullOrEmpty() } ?: it.username
                val remark = Pinyin.toPinyin(nickName ?: "", "")
                it.copy(
                    username = nickName,
                    pinyin = remark
                )
            }.sortedBy { it.pinyin }
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                _list.value=response
                // Keys are the first pinyin character in upper case, so a pinyin of "bob" is
                // listed under "B" and an empty pinyin under "".
                _showNumberList.value=response.groupBy { it.pinyin.take(1).uppercase() }
            }, { throwable ->
                Toaster.show(throwable.message)
            })
            .also { mDispose.add(it) }

    }

    //搜索
    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> get() = _searchText

    private val searchSubject = PublishSubject.create<String>()

    init {
        searchSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { query ->
                _list.value?.let { value->
                    if (value.isNotEmpty()) {
                        // contains is case-sensitive, and an empty query matches every non-null
                        // username, which brings back the full grouped list.
                        _showNumberList.value = value.asSequence()
                            .filter { item ->
                                item.username?.contains(query) ?: false
                            }
                            .map { value-> value.copy(pinyin = Pinyin.toPinyin(value.username, "")) }
                            .sortedBy { item -> item.pinyin }
                            .groupBy { it.pinyin.take(1).uppercase() }
                    }
                }
            }
            .also { mDispose.add(it) }
    }

    //搜索群成员
    fun setSearchText(value: String) {
        _searchText.value = value
        // The LiveData updates at once, while the filtering runs only after 300 ms with no further
        // input.
        searchSubject.onNext(value)
    }
}
