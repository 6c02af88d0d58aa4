/*
 * Loads a group's blacklisted members, gives each record a pinyin spelling of its username, and
 * exposes them both as a flat list and as a map keyed by the uppercased first pinyin letter.
 * Search text from setSearchText waits until 300 ms pass with no new text, then the stored list is
 * filtered on the main thread into that same map. setGroupId must come before getGroupNumber or
 * removeBlackList, since both send the stored group id.
 */
package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupBlackListResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.github.promeg.pinyinhelper.Pinyin
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import rxhttp.wrapper.param.RxHttp
import java.util.Locale
import java.util.concurrent.TimeUnit

class GroupBlackListViewModel : BaseViewModel() {
    private var _groupId: String = ""

    // 搜索文本状态
    private val _searchText = MutableLiveData("")

    // 搜索防抖动处理
    private val searchSubject = PublishSubject.create<String>()
    /**
     * Unfiltered records with pinyin filled in; every search pass filters from this list, never
     * from the shown map.
     */
    private val _normalTotalList = MutableLiveData<MutableList<GroupBlackListResultBean>?>()

    // 过滤后的分组列表
    private val _showNumberList = MutableLiveData<Map<String, List<GroupBlackListResultBean>>?>()

    fun setGroupId(value: String) {
        _groupId = value
    }

    val searchText: LiveData<String> = _searchText

    fun setSearchText(value: String) {
        _searchText.value = value
        // Sending through the subject instead of filtering here means a burst of keystrokes runs
        // only one filter pass, 300 ms after the last one.
        searchSubject.onNext(value)
    }

    val normalTotalList: LiveData<MutableList<GroupBlackListResultBean>?> = _normalTotalList

    fun getShowNumberList(): LiveData<Map<String, List<GroupBlackListResultBean>>?> =
        _showNumberList

    init {
        // 设置搜索防抖动
        mDispose.add(
            searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { searchText ->
                    // 按搜索文本过滤并按拼音首字母分组
                    if (searchText.isEmpty()) {
                        // Empty text shows every record; a record with pinyin "zhangsan" sorts by
                        // pinyin and lands under key "Z". Before the first load the list is null,
                        // so the map stays null.
                        _showNumberList.value = _normalTotalList.value?.asSequence()
                            ?.sortedBy { it.pinyin }?.groupBy {
                                it.pinyin.take(1).uppercase(Locale.ROOT)
                            }
                    } else {
                        _showNumberList.value = _normalTotalList.value?.asSequence()
                            ?.filter {
                                // Pinyin matches ignoring case, the username case-sensitively. A
                                // record with a null username can only match through its pinyin.
                                it.pinyin.contains(searchText, ignoreCase = true) || it.username?.contains(
                                    searchText
                                ) == true
                            }?.sortedBy { it.pinyin }
                            ?.groupBy {
                                it.pinyin.take(1).uppercase(Locale.ROOT)
                            }
                    }

                })
    }


    fun getGroupNumber() {
        mDispose.add(RxHttp.get("/api/group/user/black/list")
            .add("groupId", _groupId)
            .add("current", -1)
            .toObservableResponsePageList(GroupBlackListResultBean::class.java)
            .handleNetworkErrors({
                // Pinyin is built from the username with an empty separator, and this string
                // drives the sort order, the group keys and the search match.
                it.records.map { record ->
                    record.copy(
                        pinyin = Pinyin.toPinyin(
                            record.username, ""
                        )
                    )
                }.toMutableStateList().let { list ->
                    _normalTotalList.value = list
                    // The grouped map is shown at once; the replayed search below then applies any
                    // active filter after the debounce.
                    _showNumberList.value = list.asSequence().sortedBy { it.pinyin }.groupBy {
                        it.pinyin.take(1).uppercase(Locale.ROOT)
                    }
                    searchSubject.onNext(_searchText.value ?: "")
                }
            }, {
                // On failure only a toast appears; both stored lists keep their previous values.
                Toaster.show(it.message)
            }).subscribe())
    }

    fun removeBlackList(userIds: String) {
        mDispose.add(RxHttp.postForm("/api/group/user/black/remove")
            .add("groupId", _groupId)
            .add("userId", userIds)
            .toObservableResponse<String>().handleNetworkErrors({
                // Reloading after a successful removal updates both lists and reapplies the
                // current search.
                getGroupNumber()
            }, {
                Toaster.show(it.message)
            }).subscribe())
    }

}
