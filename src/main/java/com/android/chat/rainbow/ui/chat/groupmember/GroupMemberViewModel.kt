/*
 * Holds a group's members for a screen, split into members whose rank is not 3 and members whose
 * rank is 3, and filters both as the user types. getGroupNumber loads the members and the friend
 * list in parallel. It shows each friend's remark in place of the username, builds pinyin, and
 * fills the two total lists and their visible copies. setSearchText feeds a subject whose
 * debounced subscriber, set up in init, rebuilds the visible lists from the totals. setGroupId
 * must run before getGroupNumber, since the request sends the stored id, which starts empty.
 */
package com.android.chat.rainbow.ui.chat.groupmember

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.github.promeg.pinyinhelper.Pinyin
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import rxhttp.wrapper.param.RxHttp

class GroupMemberViewModel : BaseViewModel() {
    private var groupId = ""
    private val _searchText = MutableLiveData("")
    /**
     * Each setSearchText call emits here, feeding the debounced pipeline built in init.
     */
    private val searchSubject = PublishSubject.create<String>()

    fun setGroupId(value: String) {
        groupId = value
    }

    fun getSearchText(): LiveData<String> = _searchText

    fun setSearchText(value: String) {
        // LiveData.setValue must run on the main thread, so this method must be called from it.
        _searchText.value = value
        searchSubject.onNext(value)
    }

    /**
     * The Total lists hold the full loaded data and are written only by getGroupNumber. manageList
     * and showNumberList are the filtered views that the search rewrites.
     */
    private val _manageList = MutableLiveData<List<GroupNumberResult>>()
    private val _manageTotalList = MutableLiveData<List<GroupNumberResult>>()
    private val _normalTotalList = MutableLiveData<List<GroupNumberResult>>()
    private val _showNumberList = MutableLiveData<List<GroupNumberResult>>()

    val manageList: LiveData<List<GroupNumberResult>> get() = _manageList
    val manageTotalList: LiveData<List<GroupNumberResult>> get() = _manageTotalList
    val normalTotalList: LiveData<List<GroupNumberResult>> get() = _normalTotalList
    val showNumberList: LiveData<List<GroupNumberResult>> get() = _showNumberList

    /**
     * With the 300 ms debounce, only the last text before a 300 ms pause is filtered. For example,
     * typing "ab" quickly filters once, for "ab".
     */
    init {
        // 使用 RxJava 的防抖处理
        val disposable = searchSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { query ->
                if (query.isEmpty()) {
                    _manageList.value = _manageTotalList.value?.toMutableStateList()
                    // Filtering by an empty query keeps every rank-3 member whose username is
                    // non-null.
                    _showNumberList.value = _normalTotalList.value?.filter { item ->
                        item.username?.contains(query) == true
                    }
                } else {
                    // A non-empty query matches either pinyin or username, then re-sorts so
                    // the owner and admins keep their rank order.
                    _manageList.value =
                        _manageTotalList.value?.asSequence()?.filter { item ->
                            item.pinyin.contains(query, ignoreCase = true) || item.username?.contains(query) == true
                        }?.sortedBy { it.rank }?.toMutableList()
                    // Rank-3 members are matched by username only, case-sensitively, with no
                    // pinyin match.
                    _showNumberList.value = _normalTotalList.value?.filter { item ->
                        item.username?.contains(query) == true
                    }
                }
            }

        mDispose.add(disposable)
    }

    fun getGroupNumber() {
        // current is sent as -1, and only the records of the page response are kept.
        val obs1 = RxHttp.get("/api/group/user/list")
            .add("groupId", groupId)
            .add("current", -1)
            .toObservableResponsePageList(GroupNumberResult::class.java)
            .map { it.records }
            .subscribeOn(Schedulers.io())
        val obs2 = RxHttp.get("/api/friend/list")
            .toObservableResponseList(MyFriendResultBean::class.java)
            .map {
                // Friends are marked isFriend, though only username and remark are read below.
                it.map { bean -> bean.copy(isFriend = true) }
                    .toMutableList()
            }
            .subscribeOn(Schedulers.io())
        // zip emits once both requests finish. If either fails, the error handler shows its
        // message and no list changes.
        val disposable = Observable.zip(
            obs1, obs2, { list1, list2 ->
                val remarkList = list2.associate { it.username to it.remark }
                list1.map {
                    var username = remarkList[it.username]
                    // An empty or missing remark falls back to the member's own username, so
                    // pinyin is built from whichever name is shown.
                    if (username.isNullOrEmpty()) username = it.username
                    it.copy(
                        username = username, pinyin = Pinyin.toPinyin(username ?: "", "")
                    )
                } to list2
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (list1, list2) ->
                _manageTotalList.value =
                    list1.filter { item -> return@filter item.rank == null || item.rank != 3 }
                        .sortedBy { item -> item.rank }.toMutableStateList()
                // manageList starts as a full copy of the sorted list, where members with a null
                // rank come first because sortedBy orders nulls before numbers.
                _manageList.value = _manageTotalList.value?.toMutableStateList()
                _normalTotalList.value =
                    list1.filter { item -> return@filter item.rank == 3 }.toMutableStateList()
                // As in the empty-search case, every rank-3 member with a non-null username is
                // shown.
                _showNumberList.value = _normalTotalList.value?.filter { item ->
                    item.username?.contains("") == true
                }
            }, {
                Toaster.show(it.message)
            })

        mDispose.add(disposable)
    }


    /**
     * Starts false and changes only through setShowMoreDialog.
     */
    private val _isShowMoreDialog = MutableLiveData(false)
    val isShowMoreDialog: LiveData<Boolean> get() = _isShowMoreDialog

    fun setShowMoreDialog(value: Boolean) {
        _isShowMoreDialog.value = value
    }
}
