/*
 * Holds the group-list screen state as LiveData: all fetched groups, a filtered view of them, an
 * owned/joined split, a scroll selection and search text. getMyGroupList fills the lists, and
 * typed keywords then pass through a debounced subject that rebuilds the view from the full list.
 * The setters assign LiveData values directly, so they must be called on the main thread.
 */
package com.android.chat.rainbow.ui.main.contact.grouplist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import rxhttp.wrapper.param.RxHttp

class GroupListActivityViewModel : BaseViewModel() {
    //滑动选中的item
    private val _selectIndex = MutableLiveData<Int?>(0)
    val selectIndex: LiveData<Int?> get() = _selectIndex

    /**
     * Accepts any Int, with no range check against the list size.
     */
    fun setSelectIndex(value: Int) {
        _selectIndex.value = value
    }

    private val _myGroupList = MutableLiveData<MutableList<MyGroupResultBean>>(mutableListOf())
    val mygroupList: LiveData<MutableList<MyGroupResultBean>>
        get() = _myGroupList

    /**
     * Unfiltered groups from the last successful fetch; each keyword filter starts from this list.
     */
    private val _mytotalGroupList = MutableLiveData<MutableList<MyGroupResultBean>>(mutableListOf())
    val mytotalgroupList: LiveData<MutableList<MyGroupResultBean>>
        get() = _mytotalGroupList

    private val _searchGroupText = MutableLiveData<String?>("")
    val searchGroupText: LiveData<String?> get() = _searchGroupText
    private val searchGroupSubject = PublishSubject.create<String>()

    /**
     * The text updates at once, but filtering waits for the debounce: typing "a" then "ab" within
     * 300 ms filters only by "ab".
     */
    fun setGroupSearchText(value: String) {
        _searchGroupText.value = value
        searchGroupSubject.onNext(value) // 发出新的搜索文本到 Subject 中
    }
    private val _createdGroups = MutableLiveData<MutableList<MyGroupResultBean>>(mutableListOf())
    val createdGroups: LiveData<MutableList<MyGroupResultBean>> get() = _createdGroups

    private val _joinedGroups = MutableLiveData<MutableList<MyGroupResultBean>>(mutableListOf())
    val joinedGroups: LiveData<MutableList<MyGroupResultBean>> get() = _joinedGroups

    /**
     * The subscription starts at construction, so a keyword sent before the fetch succeeds filters
     * an empty list, and the view stays empty until the fetch resets it.
     */
    init {
        // 防抖处理
        mDispose.add(
            searchGroupSubject
            .debounce(300, TimeUnit.MILLISECONDS) // 防抖处理，300ms 无输入后才执行
            .observeOn(AndroidSchedulers.mainThread()) // 确保在主线程执行 UI 相关操作
            .subscribe { keyword ->
                    if (keyword.isEmpty()) {
                        // Assigns the same list instance as the full list, so both LiveData share
                        // one object until the next fetch or filter.
                        _myGroupList.value = _mytotalGroupList.value
                    } else {
                        // Filters the full list rather than the current view, so successive
                        // keywords do not narrow each other. Matches a case-sensitive substring
                        // of the group's name.
                        _myGroupList.value = _mytotalGroupList.value?.filter {
                            (it.name?.contains(
                                keyword
                            ) == true)
                        }?.toMutableList()
                    }
                }
        )
    }


    /**
     * With current user id 5 and groups owned by 5, 7 and 5, created gets two groups and joined
     * gets one; a null id marks only groups with a null userId as created. Failures are ignored,
     * which leaves all lists unchanged. On success the view resets to the full list even while a
     * keyword is active.
     */
    fun getMyGroupList() {
        mDispose.add(RxHttp.get("/api/group/my")
            .toObservableResponseList(MyGroupResultBean::class.java)
            .handleNetworkErrors(onSuccess = {
                val id = getUserInfo(this)?.id
                _createdGroups.value = it.filter { it.userId == id }.toMutableList()
                _joinedGroups.value = it.filter { it.userId != id }.toMutableList()

                _mytotalGroupList.value = it.toMutableList()
                _myGroupList.value = it.toMutableList()
            }, { }).subscribe()
        )
    }

    // 搜索文字
    private val _searchText = MutableLiveData<String?>("")
    val searchText: LiveData<String?> get() = _searchText

    private val searchSubject = PublishSubject.create<String>()

    fun setSearchText(text: String) {
        _searchText.value = text
        searchSubject.onNext(text) // 发出新的搜索文本到 Subject 中
    }
}
