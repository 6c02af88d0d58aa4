/*
 * Loads a group's non-banned members, lets the user search and multi-select them, and submits the
 * selection for a ban with a chosen duration. getGroupNumber zips the member list with the friend
 * list, so a friend's non-empty remark replaces the member's name and its pinyin drives sorting
 * and grouping. _normalTotalList keeps every member, while _showNumberList holds the current
 * search view keyed by first pinyin letter; changeSelect keeps both in step. setGroupId must come
 * before getGroupNumber, and removeGroupMember fills _selectList, which bannedEnable reads.
 */
package com.android.chat.rainbow.ui.chat.bannedtopost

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
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp
import java.util.concurrent.TimeUnit

class AddBannedMemberViewModel : BaseViewModel() {

    /**
     * Stays empty until setGroupId is called; both requests send it unchanged.
     */
    private var groupId = ""

    fun setGroupId(value: String) {
        groupId = value
    }

    //region 搜索
    private val _searchText = MutableLiveData<String>("")
    val searchText: LiveData<String> = _searchText

    /**
     * The LiveData updates at once for the input field, while the subject feeds the debounced
     * filter set up in init.
     */
    fun setSearchText(value: String) {
        _searchText.value = value
        searchSubject.onNext(value)
    }

    /**
     * Must be declared above the init block, because Kotlin runs initializers in order and init
     * subscribes to this subject.
     */
    private val searchSubject = PublishSubject.create<String>()
    //endregion


    //所有群成员数据源
    private val _normalTotalList = MutableLiveData<List<GroupNumberResult>>()


    //展示的数据源
    private val _showNumberList = MutableLiveData<Map<String, List<GroupNumberResult>>>()
    val showNumberList: LiveData<Map<String, List<GroupNumberResult>>> =
        _showNumberList

    init {
        // Debounce keeps only the last query after a 300 ms pause, so typing "zh" then "zha"
        // quickly filters once, for "zha". Its timer emits off the main thread, so observeOn is
        // needed before setting LiveData values.
        val disposable = searchSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { results ->
                if (results.isEmpty()) {
                    // Sorting before groupBy keeps the map keys in ascending letter order, because
                    // groupBy preserves encounter order; a pinyin of "zhang" lands under "Z", and
                    // an empty pinyin under an empty key.
                    _showNumberList.value = _normalTotalList.value?.sortedBy {
                        it.pinyin
                    }?.groupBy {
                        it.pinyin.take(1).uppercase()
                    }

                } else {
                    // Filters the full list rather than the shown one, so a shorter query after a
                    // longer one can find members again.
                    _showNumberList.value = _normalTotalList.value?.filter {
                        // Matches either the pinyin (ignoring case) or the display name
                        // (case-sensitive).
                        it.pinyin.contains(results, ignoreCase = true) || it.username?.contains(results) ?: false
                    }?.sortedBy {
                        it.pinyin
                    }?.groupBy {
                        it.pinyin.take(1).uppercase()
                    }
                }
            }
        mDispose.add(disposable)
    }

    fun changeSelect(item: GroupNumberResult) {
        // Toggles the member in the full list so the selection survives a search change or clear.
        _normalTotalList.value = _normalTotalList.value?.map {
            if (it.userId == item.userId) it.copy(isSelect = !it.isSelect) else it
        }?.toMutableList()

        // The shown map is flattened, toggled and regrouped instead of rebuilt from the query,
        // which keeps the current filter in place.
        _showNumberList.value = _showNumberList.value?.map {
            it.value
        }?.flatten()?.map {
            if (it.userId == item.userId) it.copy(isSelect = !it.isSelect) else it
        }?.sortedBy {
            it.pinyin
        }?.groupBy {
            it.pinyin.take(1).uppercase()
        }
    }


    //获取群成员
    fun getGroupNumber() {

        val resP =
            RxHttp.get("/api/group/user/list")
                .add("groupId", groupId)
                .add("banned", false)
                .add("current", -1)
                .add("rank", "3")
                .toObservableResponsePageList<GroupNumberResult>()
                .map {
                    // Only the page's records are kept; the other paging fields are dropped.
                    it.records
                }
                .subscribeOn(Schedulers.io())


        val resP2 =
            RxHttp.get("/api/friend/list")
                .toObservableResponseList<MyFriendResultBean>()
                .map { list ->
                    list.map {
                        // Marks each entry as a friend; only username and remark are used in the
                        // merge below.
                        it.copy(isFriend = true)
                    }.toMutableList()
                }
                .subscribeOn(Schedulers.io())

        // zip waits for both requests; if either fails, only the error toast runs and both lists
        // keep their old values.
        val disposable =
            Observable.zip(resP, resP2) { response1, response2 ->
                val map = response2.associate { it.username to it.remark }
                response1.map {
                    // 有备注时优先显示备注，否则显示用户名
                    val nickname = map[it.username]?.takeIf { remark -> remark.isNotEmpty() } ?: it.username

                    // Pinyin comes from the displayed name, so remark "Bob" is what search and
                    // grouping see; a null name gives an empty pinyin.
                    it.copy(
                        username = nickname,
                        pinyin = Pinyin.toPinyin(nickname ?: "", ""),
                    )
                }
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _normalTotalList.value = it.toMutableStateList()

                    _showNumberList.value = _normalTotalList.value?.sortedBy {
                        it.pinyin
                    }?.groupBy {
                        it.pinyin.take(1).uppercase()
                    }

                },
                    {
                        Toaster.show(it.message)

                    })

        mDispose.add(disposable)
    }


    //总共选中的成员
    private val _selectList = MutableLiveData<List<GroupNumberResult>>()
    val selectList: LiveData<List<GroupNumberResult>> = _selectList


    //从群聊中，移除成员的弹窗
    private val _isShowRemoveGroupMemberDialog = MutableLiveData(false)
    val isShowRemoveGroupMemberDialog: LiveData<Boolean> = _isShowRemoveGroupMemberDialog

    fun setShowRemoveGroupMemberDialog(value: Boolean) {
        _isShowRemoveGroupMemberDialog.value = value
    }


    private val _isShowSetTimeDialog = MutableLiveData(false)
    val isShowSetTimeDialog: LiveData<Boolean> = _isShowSetTimeDialog

    fun setShowSetTimeDialog(value: Boolean) {
        _isShowSetTimeDialog.value = value
    }


    fun removeGroupMember() {
        // Reads selections from the full list, so members hidden by the current search still
        // count; an empty selection shows a toast and opens no dialog.
        _selectList.value = _normalTotalList.value?.filter {
            it.isSelect
        }

        if (_selectList.value.isNullOrEmpty()) {
            Toaster.show("请选择群聊成员")
            return
        }

        //弹窗，選擇到期時間
        setShowSetTimeDialog(true)

    }

    //禁言时间
    private val _bannedTime = MutableLiveData<Long>(0L)
    val bannedTime: LiveData<Long> = _bannedTime
    fun setBannedTime(value: Long) {
        _bannedTime.value = value
    }


    /**
     * 禁言选中的群成员
     */
    fun bannedEnable() {
        val disposable =
            RxHttp.postForm("/api/group/user/banned/enable")
                .add("groupId", groupId)
                .add("ids", _selectList.value?.joinToString(",") {
                    it.userId.toString()
                })
                .add("time", _bannedTime.value)
                .toObservableResponse<String>()
                .handleNetworkErrors({
                    Toaster.show("新增禁言成功")

                    // Posts a refresh event so that group information elsewhere reloads after the
                    // ban succeeds.
                    EventBus.getDefault().post(EventRefreshGroupInfoBean())

                }, {
                    Toaster.show(it.message)
                })
                .subscribe()
        mDispose.add(disposable)
    }
}
