/*
 * Backs a screen that picks group members and sends them to the group rob-enable endpoint.
 * getGroupNumber loads the members and the friend list together, replaces names with friend
 * remarks where present, and fills both the unfiltered list and a shown map sorted by pinyin and
 * keyed by first letter. Search text goes through a 300 ms debounced subject that rebuilds the
 * shown map from the full list, and changeSelect toggles selection in both lists.
 * removeGroupMember snapshots the selected members and opens the confirmation dialog, and
 * robEnable then posts that snapshot, so groupId must be set and removeGroupMember called first.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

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
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp
import java.util.concurrent.TimeUnit
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

class AddAllowReceiveRobViewModel : BaseViewModel() {

    /**
     * Must be set before getGroupNumber or robEnable, since both send it as the groupId parameter.
     */
    var groupId = ""

    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> = _searchText
    /**
     * The visible text updates at once, while the list refilter waits for the debounce set up in
     * init.
     */
    fun setSearchText(value: String) {
        _searchText.value = value
        searchSubject.onNext(value)
    }

    private val searchSubject = PublishSubject.create<String>()

    /**
     * 群成员完整列表（未过滤）
     */
    private val _normalTotalList = MutableLiveData<List<GroupNumberResult>>()

    /**
     * Members grouped by the uppercased first character of their pinyin, sorted by pinyin before
     * grouping; an empty pinyin gives the key "".
     */
    private val _showNumberList =
        MutableLiveData<Map<String, List<GroupNumberResult>>>()
    val showNumberList: LiveData<Map<String, List<GroupNumberResult>>> =
        _showNumberList

    init {
        // Rebuilds the shown map only after 300 ms with no new text; if the full list has not
        // loaded yet, the map is set to null.
        mDispose.add(searchSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s ->
                if (s.isEmpty()) {
                    _showNumberList.value = _normalTotalList.value?.asSequence()
                        ?.sortedBy {
                            it.pinyin
                        }?.groupBy {
                            it.pinyin.take(1).uppercase()
                        }
                } else {
                    _showNumberList.value = _normalTotalList.value?.asSequence()
                        ?.filter {
                            // The pinyin match ignores case but the username match is
                            // case-sensitive, so a query "ab" matches pinyin "XABY" but not
                            // username "xAB".
                            it.pinyin.contains(s, ignoreCase = true)
                                    || it.username?.contains(s) == true
                        }
                        ?.sortedBy {
                            it.pinyin
                        }?.groupBy {
                            it.pinyin.take(1).uppercase()
                        }
                }
            })

    }

    /**
     * Toggles isSelect by userId in the full list and in the shown map; the map is flattened,
     * toggled and regrouped so the current search filter is kept.
     */
    fun changeSelect(item: GroupNumberResult) {
        _normalTotalList.value = _normalTotalList.value?.map { groupNumberResult ->
            return@map if (groupNumberResult.userId == item.userId) {
                groupNumberResult.copy(isSelect = !groupNumberResult.isSelect)
            } else {
                groupNumberResult
            }
        }?.toMutableList()
        _showNumberList.value = _showNumberList.value?.flatMap { it.value }
            ?.map { groupNumberResult ->
                return@map if (groupNumberResult.userId == item.userId) {
                    groupNumberResult.copy(isSelect = !groupNumberResult.isSelect)
                } else {
                    groupNumberResult
                }
            }?.sortedBy {
                it.pinyin
            }?.groupBy {
                it.pinyin.take(1).uppercase()
            }
    }


    fun getGroupNumber() {
        val groupMemberObservable = RxHttp.get("/api/group/user/list")
            .add("groupId", groupId)
            .add("disableRob", true)
            .add("current", -1)
            .toObservableResponsePageList(GroupNumberResult::class.java)
            .map {
                it.records
            }
        // zip emits only after both requests succeed; an error from either goes to the toast
        // handler and neither list is changed.
        mDispose.add(
            Observable.zip(
                groupMemberObservable,
                RxHttp.get("/api/friend/list")
                    .toObservableResponseList(MyFriendResultBean::class.java),
                BiFunction<List<GroupNumberResult>, List<MyFriendResultBean>,
                        Pair<List<GroupNumberResult>, List<MyFriendResultBean>>> { groupList, friendList ->
                    val map = friendList.associateBy({ it.username }, { it.remark })
                    return@BiFunction (groupList.map {
                        // 有好友备注时优先显示备注
                        val name = map[it.username]?.takeIf { remark -> remark.isNotEmpty() }
                            ?: it.username
                        // Pinyin is rebuilt from the display name with no separator, so sorting,
                        // grouping and search follow the remark when one exists.
                        it.copy(
                            username = name,
                            pinyin = Pinyin.toPinyin(name ?: "", "")
                        )
                    } to friendList)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (groupList, friendList) ->
                    _normalTotalList.value = groupList.toMutableStateList()
                    _showNumberList.value =
                        _normalTotalList.value?.asSequence()
                            ?.sortedBy { it.pinyin }
                            ?.groupBy {
                                it.pinyin.take(1).uppercase()
                            }
                }, {
                    Toaster.show(it.message)
                })
        )
    }




    private val _selectList = MutableLiveData<List<GroupNumberResult>>()
    val selectList: LiveData<List<GroupNumberResult>> = _selectList

    private val _isShowRemoveGroupMemberDialog = MutableLiveData(false)

    val isShowRemoveGroupMemberDialog: LiveData<Boolean> =
        _isShowRemoveGroupMemberDialog

    fun setShowRemoveGroupMemberDialog(value: Boolean) {
        _isShowRemoveGroupMemberDialog.value = value
    }

    fun removeGroupMember() {
        // Takes selected members from the full list, so members hidden by the current search are
        // included too.
        _selectList.value = _normalTotalList.value?.filter { it.isSelect }
        if (_selectList.value.isNullOrEmpty()) {
            Toaster.show("请选择群聊成员")
            return
        }
        setShowRemoveGroupMemberDialog(true)
    }


    /**
     * Sends the members captured by removeGroupMember; on success it shows a toast and posts a
     * group-info refresh event on the default EventBus, on failure it toasts the error message.
     */
    fun robEnable() {
        mDispose.add(
            handleNetworkErrors(
                RxHttp.postForm("/api/group/user/rob/enable")
                    .add("groupId", groupId)
                    .add("ids", _selectList.value?.joinToString(",") {
                        it.userId.toString()
                    })
                    .toObservableResponse<String>(typeOf<String>().javaType), {
                    Toaster.show("新增成功")
                    EventBus.getDefault().post(EventRefreshGroupInfoBean())
                }, {
                    Toaster.show(it.message)
                }).subscribe()
        )
    }
}
