/*
 * Holds the blacklist screen's state: it loads the blocked users from the server, adds a pinyin
 * string to each, and keeps both the full list and the list shown after search filtering. New
 * search text goes into LiveData at once, and into a subject whose debounced events rebuild the
 * shown list on the main thread. Removing a user posts to the server and, on success, reloads the
 * whole list. Every subscription is added to mDispose.
 */
package com.android.chat.rainbow.ui.setting.blacklist

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.github.promeg.pinyinhelper.Pinyin

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import com.hjq.toast.Toaster

import rxhttp.wrapper.param.RxHttp

class UserBlackListViewModel : BaseViewModel() {
    // 原始搜索文本 LiveData
    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> get() = _searchText

    /**
     * The observable text changes at once, while filtering waits for the debounced subject;
     * sending the same text again still emits and filters again.
     */
    fun setSearchText(value: String) {
        _searchText.value = value
        searchSubject.onNext(value) // Rx 事件发送
    }
    /**
     * It has no replay, so only texts sent after the init subscription are filtered; that
     * subscription is made during construction, before any call can reach here.
     */
    private val searchSubject: PublishSubject<String> = PublishSubject.create()


    /**
     * Full list from the last successful load, each item carrying its computed pinyin; search
     * always filters this list, never the shown one.
     */
    private val _normalTotalList = MutableLiveData<List<UserBlackListResult>>()
    val normalTotalList : LiveData<List<UserBlackListResult>> =  _normalTotalList


    /**
     * What the screen shows, either the full list or a filtered subset; it is replaced when a load
     * succeeds or a debounced search fires.
     */
    private val _showNumberList = MutableLiveData<List<UserBlackListResult>>()
    val showNumberList : LiveData<List<UserBlackListResult>> = _showNumberList

    init {
        // Only the last text after a 300 ms pause is filtered. An empty text restores the full
        // list. Matching is a substring test on pinyin (ignoring case) or username. Before the
        // first load, the shown list stays null.
        mDispose.add(
            searchSubject
                .debounce(300, TimeUnit.MILLISECONDS) // 防抖：用户停止输入 300ms 后再执行
                .observeOn(AndroidSchedulers.mainThread()) // 确保在主线程更新 UI
                .subscribe { it ->
                    if (it.isEmpty()) {
                        // 输入为空时，显示所有原始数据
                        _showNumberList.value = _normalTotalList.value
                    } else {
                        // 根据输入过滤数据（仅显示匹配项）
                        _showNumberList.value =
                            _normalTotalList.value?.filter { item ->
                                item.pinyin.contains(it, ignoreCase = true) || item.username?.contains(it) == true
                            }
                    }
                }
        )
    }




    /**
     * Each success replaces both lists, so the shown list becomes the whole list even while search
     * text is set, until the next search event.
     */
    fun getUserBlackList() {
        mDispose.add(
            RxHttp.get("/api/user/black/list")
                .add("current",-1)
                .toObservableResponsePageList<UserBlackListResult>(UserBlackListResult::class.java)
                .handleNetworkErrors(
                    onSuccess = {
                        val list  = it.records.map {
                            // With an empty separator the syllables are joined directly, so a
                            // search can match across them, for example "gsan" inside "zhangsan".
                            val pinyin = Pinyin.toPinyin(it.username, "")
                            it.copy(pinyin = pinyin)
                        }
                        _normalTotalList.value = list.toMutableStateList()
                        _showNumberList.value = _normalTotalList.value
                    },
                    onError = {
                        Toaster.show(it.message)
                    }
                ).subscribe()
        )
    }

    /**
     * No local item is removed; a successful call starts a full reload, which refreshes both lists
     * from the server.
     */
    fun removeBlack(userId:String){
        mDispose.add(
            RxHttp.postForm("/api/user/black/del")
                .add("userId",userId)
                .toObservableResponse<String>(String::class.java)
                .handleNetworkErrors(
                    onSuccess = {
                        getUserBlackList()
                    },
                    onError = {
                        Toaster.show(it.message)
                    }
                ).subscribe()
        )
    }
}
