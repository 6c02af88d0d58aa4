/*
 * Builds a selectable, searchable member list for one group and blacklists the chosen members.
 * getGroupNumber fetches the group's members and the user's friends in parallel. It replaces each
 * member's remark with the friend remark or the username, and converts that name to pinyin. The
 * full list lives in normalTotalList, and _showNumberList holds it sorted and grouped by the first
 * pinyin letter. Search text, selection toggles and the load all rewrite that grouped map.
 * setGroupId must run before getGroupNumber, and removeGroupMember must fill selectList before
 * addBlackList sends it.
 */
package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.github.promeg.pinyinhelper.Pinyin
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp
import java.util.Locale
import java.util.concurrent.TimeUnit

class AddGroupBlackListViewModel : BaseViewModel() {

    /**
     * 群组ID
     */
    private var groupId = ""
    fun setGroupId(value: String) {
        groupId = value
    }

    /**
     * 搜索
     */
    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> get() = _searchText
    fun setSearchText(value: String) {
        _searchText.value = value
        // The text LiveData updates at once, but filtering waits for the debounced subject below.
        searchSubject.onNext(value)
    }
    private val searchSubject = PublishSubject.create<String>() // 搜索被观察者
    init {
        // Only the last value after 300 ms of quiet reaches the filter, so typing "abc" quickly
        // filters once for "abc".
        searchSubject
            .debounce(300, TimeUnit.MILLISECONDS) // 搜索内容 300ms 内没有变化时才更新数据
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { searchText ->
                val groupedMap = if (searchText.isEmpty()) {
                    // An empty query shows every loaded member, grouped the same way as after
                    // loading.
                    normalTotalList.value?.asSequence()
                        ?.sortedWith(compareBy { it.pinyin })
                        ?.groupBy { it.pinyin.take(1).uppercase(Locale.ROOT) }
                } else {
                    normalTotalList.value?.asSequence()
                        ?.filter {
                            // A substring match on pinyin (ignoring case) or username.
                            it.pinyin.contains(searchText, ignoreCase = true) || it.username?.contains(searchText) ?: false
                        }
                        ?.sortedWith(compareBy { it.pinyin })
                        ?.groupBy {
                            // The key is the uppercased first pinyin character, so a member with
                            // empty pinyin lands under the "" key.
                            it.pinyin.take(1).uppercase(Locale.ROOT)
                        }
                }
                // Before the members load, normalTotalList is null and the shown map becomes null.
                _showNumberList.value = groupedMap
            }).also { mDispose.add(it) }
    }

    /**
     * UI需要展示的 解析成功的拼音数据
     */
    private val normalTotalList = MutableLiveData<List<GroupNumberResult>>()
    private val _showNumberList = MutableLiveData<Map<String, List<GroupNumberResult>>?>()
    val showNumberList: LiveData<Map<String, List<GroupNumberResult>>?> get() = _showNumberList

    /**
     * 改变选择状态
     */
    fun changeSelect(item: GroupNumberResult) {
        // The toggle is applied to the full list, which is the source for selectList and for later
        // searches.
        normalTotalList.value = normalTotalList.value?.map {
            if (it.userId == item.userId) {
                it.copy(isSelect = it.isSelect.not())
            } else {
                it
            }
        }?.toMutableList()

        // The same toggle is applied to the visible map, which is then regrouped, so the current
        // filter stays without rerunning the search.
        _showNumberList.value = _showNumberList.value?.values?.flatten()?.map {
            if (it.userId == item.userId) {
                it.copy(isSelect = it.isSelect.not())
            } else {
                it
            }
        }?.sortedWith(compareBy { it.pinyin })?.groupBy {
            it.pinyin.take(1).uppercase(Locale.ROOT)
        }
    }

    /**
     * 获取群成员列表
     */
    fun getGroupNumber() {
        val groupNumberApi =
            RxHttp.get("/api/group/user/list").add("groupId", groupId).add("current", -1)
                .add("rank", "3")
                .toObservableResponsePageList(GroupNumberResult::class.java).map {
                    // Only the page's records are kept, and paging metadata is dropped.
                    it.records
                }.subscribeOn(Schedulers.io())

        val myFriendApi = RxHttp.get("/api/friend/list")
            .toObservableResponseList(MyFriendResultBean::class.java).map {
                // 标记为我的好友
                it.map {m -> m.copy(isFriend = true) }.toMutableList()
            }.subscribeOn(Schedulers.io())

        // zip emits once both requests succeed, and if either fails, only the error toast runs and
        // no list is updated.
        val disposable = Observable.zip(groupNumberApi, myFriendApi) { list, friendList ->
            val friendMap = friendList.associateBy { it.username }.mapValues {
                it.value.remark
            }

            list.map {
                val friendRemark = friendMap[it.username]

                // 优先使用好友备注，否则使用用户名
                val nameRemarkFirst = friendRemark?.takeIf { m -> m.isNotEmpty() } ?: it.username
                // An empty separator joins the pinyin syllables with no spaces, so search can
                // match across syllables.
                val pinyinNameRemark = Pinyin.toPinyin(nameRemarkFirst ?: "", "")

                it.copy(remark = nameRemarkFirst, pinyin = pinyinNameRemark)
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ updatedGroupList ->
            normalTotalList.value = updatedGroupList.toMutableStateList()

            val groupedMap = normalTotalList.value?.asSequence()?.sortedWith(compareBy {
                it.pinyin
            })?.groupBy {
                it.pinyin.take(1).uppercase(Locale.ROOT)
            }

            // This shows the unfiltered grouping, whatever text is in searchText.
            _showNumberList.value = groupedMap
        }, {
            Toaster.show(it.message)
        })

        mDispose.add(disposable)
    }

    /**
     * 选择的列表
     */
    private val _selectList = MutableLiveData<List<GroupNumberResult>>()
    val selectList: LiveData<List<GroupNumberResult>> get() = _selectList

    /**
     * 是否显示移出群聊的对话框
     */
    private val _isShowRemoveGroupMemberDialog = MutableLiveData(false)
    val isShowRemoveGroupMemberDialog: LiveData<Boolean> get() = _isShowRemoveGroupMemberDialog
    fun setShowRemoveGroupMemberDialog(value: Boolean) {
        _isShowRemoveGroupMemberDialog.value = value
    }

    /**
     * 获取已选成员并显示确认对话框
     */
    fun removeGroupMember() {
        // The selection is read from the full list, so members hidden by the current search are
        // still included.
        _selectList.value = normalTotalList.value?.filter { item -> item.isSelect }

        // The empty-selection check only runs when the list is non-null; if members never loaded,
        // the dialog is still shown.
        _selectList.value?.let {
            if (it.isEmpty()) {
                Toaster.show("请选择群聊成员")
                return
            }
        }

        setShowRemoveGroupMemberDialog(true)
    }


    /**
     * This sends the selectList captured by removeGroupMember, with ids comma-joined, so users 3
     * and 7 become "3,7". On success it posts EventRefreshGroupInfoBean so listeners reload group
     * info.
     */
    fun addBlackList() {
        val disposable = RxHttp.postForm("/api/group/user/black/add").add("groupId", groupId)
            .add("userId", selectList.value?.joinToString(",") { it.userId.toString() })
            .toObservableResponse<String>().handleNetworkErrors({
                Toaster.show("添加成功")
                EventBus.getDefault().post(EventRefreshGroupInfoBean())
            }, {
                Toaster.show(it.message)
            }).subscribe()

        mDispose.add(disposable)
    }
}
