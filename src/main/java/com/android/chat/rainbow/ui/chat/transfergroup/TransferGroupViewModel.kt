/*
 * Loads a group's members, splits them into managers (rank not 3, sorted by ascending rank) and
 * ordinary members (rank 3, grouped by the first letter of their pinyin), and filters both through
 * a 300 ms debounced search. Selection is a single-choice isSelect flag copied into the shown and
 * total lists. confirmTransfer checks that someone is selected before raising the dialog flag, and
 * transferGroup then posts the selected user id. setGroupId should run before getGroupNumber and
 * transferGroup, since both send groupId.
 */
package com.android.chat.rainbow.ui.chat.transfergroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.eventbean.EventTransferGroupInfoBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.github.promeg.pinyinhelper.Pinyin
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

/**
 * 转让群主
 */
class TransferGroupViewModel : BaseViewModel() {
    /**
     * Starts empty and is sent unchanged in both requests until setGroupId replaces it.
     */
    private var groupId: String = ""

    fun setGroupId(value: String) {
        groupId = value
    }
    
    // 搜索关键词
    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> = _searchText
    fun setSearchText(value: String) {
        _searchText.value = value
        searchSubject.onNext(value) // 推送搜索到RxJava
    }
    
    // 防抖搜索
    private val searchSubject = PublishSubject.create<String>()
    
    // 原始所有数据
    private val _totalList = MutableLiveData<List<GroupNumberResult>>()
    private val _manageList = MutableLiveData<List<GroupNumberResult>>()
    val manageList: LiveData<List<GroupNumberResult>> = _manageList
    private val _manageTotalList = MutableLiveData<List<GroupNumberResult>>()
    val manageTotalList: LiveData<List<GroupNumberResult>> = _manageTotalList
    private val _normalTotalList = MutableLiveData<List<GroupNumberResult>>()
    val normalTotalList: LiveData<List<GroupNumberResult>> = _normalTotalList
    // 普通成员（按字母分组+实时搜索）
    private val _showNumberList = MutableLiveData<Map<String, List<GroupNumberResult>>>()
    val showNumberList: LiveData<Map<String, List<GroupNumberResult>>> = _showNumberList
    // 显隐转让对话框
    private val _showTransferDialog = MutableLiveData(false)
    val showTransferDialog: LiveData<Boolean> = _showTransferDialog

    /**
     * Debounce waits for 300 ms without input and then emits only the latest keyword, so typing
     * "z" then "zh" quickly filters once, with "zh". observeOn moves the result to the main thread
     * before the LiveData values are set. An empty keyword restores the full lists.
     */
    init {
        // 防抖搜索：同时过滤管理员和普通成员
        val disposable = searchSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { keyword ->
                if (keyword.isEmpty()) {
                    _manageList.value = _manageTotalList.value
                    _showNumberList.value = _normalTotalList.value?.let { groupByPinyin(it) }
                } else {
                    // Filtering starts from the total lists, which changeSelect also updates, so a
                    // selection made earlier survives a new search. Before any load the totals are
                    // null, so the results stay null.
                    _manageList.value = _manageTotalList.value?.filter { matchesQuery(it, keyword) }
                    _showNumberList.value = _normalTotalList.value
                        ?.filter { matchesQuery(it, keyword) }
                        ?.let { groupByPinyin(it) }
                }
            }
        mDispose.add(disposable)
    }

    fun getGroupNumber() {
        // Pinyin is built with an empty separator, so the syllables of a name are joined into one
        // string. A load resets both shown lists to the full data and does not reapply the current
        // search text.
        val disposable = RxHttp.get("/api/group/user/list")
            .add("groupId", groupId)
            .add("current", -1)
            .toObservableResponsePageList(GroupNumberResult::class.java)
            .handleNetworkErrors(
                onSuccess = { data ->
                    // 生成拼音并存储
                    val list = data.records.map { item ->
                        item.copy(
                            pinyin = Pinyin.toPinyin(item.username, "")
                        )
                    }
                    _totalList.value = list
                    _manageTotalList.value = list.filter { it.rank != 3 }.sortedBy { it.rank }
                    _normalTotalList.value = list.filter { it.rank == 3 }
                    _manageList.value = _manageTotalList.value
                    _showNumberList.value = _normalTotalList.value?.let { groupByPinyin(it) }
                },
                onError = { Toaster.show(it.message) },
            )
            .subscribe()
        mDispose.add(disposable)
    }

    // 切换选中状态
    fun changeSelect(userId: String) {
        // Only the item whose userId string equals the argument is marked selected, and all others
        // are cleared, so an unknown id clears every selection. The shown and total lists are
        // updated together so that later filtering keeps the flag. _totalList is not touched.
        _manageList.value = _manageList.value?.map { item ->
            item.copy(isSelect = item.userId.toString() == userId)
        }
        _showNumberList.value = _showNumberList.value?.mapValues { (_, list) ->
            list.map { item ->
                item.copy(isSelect = item.userId.toString() == userId)
            }
        }
        _manageTotalList.value = _manageTotalList.value?.map { item ->
            item.copy(isSelect = item.userId.toString() == userId)
        }
        _normalTotalList.value = _normalTotalList.value?.map { item ->
            item.copy(isSelect = item.userId.toString() == userId)
        }
    }

    // 拼音或用户名匹配
    private fun matchesQuery(item: GroupNumberResult, query: String): Boolean {
        // Pinyin matches ignoring case; the username is case-sensitive.
        return item.pinyin.contains(query, ignoreCase = true) || (item.username?.contains(query) == true)
    }

    // 按拼音首字母分组
    private fun groupByPinyin(list: List<GroupNumberResult>): Map<String, List<GroupNumberResult>> {
        // An empty pinyin gets an empty key. Locale.ROOT keeps keys
        // independent of device locale, so "zhang" gives "Z". groupBy keeps the sorted order.
        return list.sortedBy { it.pinyin }
            .groupBy { item ->
                item.pinyin.take(1).uppercase(Locale.ROOT)
            }
    }

    // 获取当前选中的成员
    private fun getSelectedItem(): GroupNumberResult? {
        // The shown manager list is checked first and then the shown member groups. An item hidden
        // by the current search is not found here.
        val item = _manageList.value?.firstOrNull { it.isSelect }
        if (item != null) return item

        // 从普通成员取
        val normal = _showNumberList.value?.values?.flatten()?.firstOrNull { it.isSelect }
        if (normal != null) return normal

        return null
    }

    // 确定转让，显示弹窗
    fun confirmTransfer() {
        val selectItem = getSelectedItem()
        // Without a selection the dialog is never raised, and a toast asks the user to pick a
        // member.
        if (selectItem == null) { Toaster.show("请选择转让成员"); return }
        showTransferDialog(true)
    }

    // 执行转让
    fun transferGroup() {
        // The selection is read again here rather than passed in from confirmTransfer. On success,
        // a toast is shown and an EventTransferGroupInfoBean is posted on the default EventBus.
        // The dialog flag is left as it is.
        val selectItem = getSelectedItem()
        val disposable = RxHttp.postForm("/api/group/transfer")
            .add("groupId", groupId)
            .add("toUserId", selectItem?.userId)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    Toaster.show("转让成功")
                    EventBus.getDefault().post(EventTransferGroupInfoBean())
                },
                onError = { Toaster.show(it.message) },
            )
            .subscribe()
        mDispose.add(disposable)
    }

    /**
     * confirmTransfer sets this to true. Setting it back to false is left to the caller.
     */
    fun showTransferDialog(value: Boolean) {
        _showTransferDialog.value = value
    }
}
