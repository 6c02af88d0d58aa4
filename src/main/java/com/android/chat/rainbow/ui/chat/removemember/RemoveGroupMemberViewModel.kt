/*
 * Backs a screen for removing members from a group chat. getGroupNumber fetches the group's
 * members and the user's friend list in parallel, shows each member under their friend remark when
 * one is set, computes pinyin, and stores both the full list and a view grouped by the first
 * pinyin letter. Search text is debounced and re-filtered from the full list into that grouped
 * view, and selection toggles update both lists. removeGroupMember gathers the selected members
 * and opens a confirmation dialog, after which removeGroupMemberRequest posts their ids and
 * broadcasts a refresh event.
 */
package com.android.chat.rainbow.ui.chat.removemember

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.github.promeg.pinyinhelper.Pinyin
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp
import java.util.concurrent.TimeUnit

class RemoveGroupMemberViewModel : BaseViewModel() {
    /**
     * Sent by both network calls, so it must be set before getGroupNumber or
     * removeGroupMemberRequest runs.
     */
    private var groupId: String = ""

    fun setGroupId(value: String) {
        groupId = value
    }

    //搜索内容
    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> = _searchText
    fun setSearchText(value: String) {
        _searchText.value = value
        // The LiveData changes at once, but filtering waits for the debounce in init.
        searchSubject.onNext(value)
    }

    /**
     * Declared above the init block because property initializers and init run in source order;
     * placed below it, the subject would still be null when init subscribes.
     */
    private val searchSubject = PublishSubject.create<String>()

    //群成员总列表
    private val _normalTotalList = MutableLiveData<List<GroupNumberResult>>()

    private val _showNumberList = MutableLiveData<Map<String, List<GroupNumberResult>>>()

    /**
     * 显示结果
     */
    val showNumberList: LiveData<Map<String, List<GroupNumberResult>>> = _showNumberList

    init {
        // Only the last value in a 300 ms quiet period is filtered, so typing "zh" quickly filters
        // once. Filtering reads _normalTotalList at that moment, so a search made before loading
        // finishes yields null.
        searchSubject.debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { filterText ->
                _showNumberList.value =
                    if (filterText.isEmpty()) {
                        // An empty search shows every member, sorted and grouped by the uppercased
                        // first letter of pinyin; an empty pinyin gets an empty key.
                        _normalTotalList.value?.sortedBy { it.pinyin }
                            ?.groupBy { member -> member.pinyin.take(1).uppercase() }
                    } else {
                        // Matches are substrings of either pinyin (ignoring case) or username.
                        _normalTotalList.value?.asSequence()?.filter { member ->
                            member.pinyin.contains(filterText, ignoreCase = true) || (member.username?.contains(
                                filterText
                            ) == true)
                        }?.sortedBy { member -> member.pinyin }
                            ?.groupBy { member -> member.pinyin.take(1).uppercase() }
                    }
            }.let { mDispose.add(it) }

    }

    /**
     * Each list is toggled separately by userId. The grouped view only holds members matching the
     * current search, so a hidden member is flipped only in the total list; the rebuilt view is
     * sorted and grouped again.
     */
    fun changeSelect(item: GroupNumberResult) {
        _normalTotalList.value = _normalTotalList.value?.map {
            if (it.userId == item.userId) {
                it.copy(isSelect = !it.isSelect)
            } else {
                it
            }
        }?.toMutableList()
        _showNumberList.value =
            _showNumberList.value?.values?.flatten()?.map { member ->
                if (member.userId == item.userId) {
                    member.copy(isSelect = !member.isSelect)
                } else {
                    member
                }
            }?.sortedBy { member -> member.pinyin }
                ?.groupBy { member -> member.pinyin.take(1).uppercase() }
    }

    /**
     * 获取群聊成员列表
     */
    fun getGroupNumber() {
        // Only the page's records are kept, and the request runs on the IO scheduler.
        val groupNumberListRequest =
            RxHttp.get("/api/group/user/list").add("groupId", groupId).add("current", -1)
                .add("rank", "3")
                .toObservableResponsePageList(GroupNumberResult::class.java).map { it.records }
                .subscribeOn(Schedulers.io())
        val friendListRequest =
            RxHttp.get("/api/friend/list").toObservableResponseList(MyFriendResultBean::class.java)
                .map { MutableList(it.size) { index -> it[index].copy(isSelect = true) } }
                .subscribeOn(Schedulers.io())
        // zip emits only once both requests succeed; if either fails, the error branch shows a
        // toast and neither list changes.
        Observable.zip(
            groupNumberListRequest, friendListRequest
        ) { t1, t2 ->
            val friendRemarkMap = t2.associate { it.username to it.remark }
            t1.map {
                val remark = friendRemarkMap[it.username]
                // A member "alice" whose remark is "Bob" is shown as "Bob" with pinyin built from
                // "Bob"; with an empty or missing remark, "alice" is kept.
                val safeRemark = if (remark.isNullOrEmpty()) it.username else remark
                it.copy(
                    username = safeRemark,
                    pinyin = Pinyin.toPinyin(safeRemark ?: "", "")
                )
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
            _normalTotalList.value = result.toMutableStateList()
            _showNumberList.value =
                _normalTotalList.value?.sortedBy { it.pinyin }
                    ?.groupBy { it.pinyin.take(1).uppercase() }
        }, {
            Toaster.show(it.message)
        }).let {
            mDispose.add(it)
        }
    }

    private val _selectList = MutableLiveData<List<GroupNumberResult>>()

    /**
     * 选择结果
     */
    val selectList: LiveData<List<GroupNumberResult>> = _selectList

    //是否显示提示对话框
    private val _isShowRemoveGroupMemberDialog = MutableLiveData(false)
    val isShowRemoveGroupMemberDialog: LiveData<Boolean> = _isShowRemoveGroupMemberDialog
    fun setShowRemoveGroupMemberDialog(value: Boolean) {
        _isShowRemoveGroupMemberDialog.value = value
    }

    fun removeGroupMember() {
        // Selection is read from the total list rather than the filtered view, so members hidden
        // by the current search are still included.
        _selectList.value = _normalTotalList.value?.filter { it.isSelect }
        if (_selectList.value.isNullOrEmpty()) {
            Toaster.show("请选择群聊成员")
        } else {
            setShowRemoveGroupMemberDialog(true)
        }
    }

    /**
     * 提交移出群聊成员请求
     */
    fun removeGroupMemberRequest() {
        // The ids of the selected members are joined with commas, for example "12,34".
        RxHttp.postForm("/api/group/user/kill").add("groupId", groupId).add(
            "ids", _selectList.value?.joinToString(",") { it.userId.toString() })
            .toObservableResponse<String>().handleNetworkErrors({
                Toaster.show("移出群聊成功")
                EventBus.getDefault().post(EventRefreshGroupInfoBean())
            }, {
                Toaster.show(it.message)
            }).subscribe()
            .let {
                mDispose.add(it)
            }
    }

    private val _groupUserKill = MutableLiveData<ResultState<String>>()
    val groupUserKill: LiveData<ResultState<String>> = _groupUserKill

}
