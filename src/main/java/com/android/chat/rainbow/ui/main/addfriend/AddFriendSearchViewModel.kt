/*
 * Runs user search for the add-friend screen. setSearchText pushes each edit into a subject
 * debounced by 300 ms, while searchContent searches at once. Each result is marked isFriend when
 * its id matches a userId in totalFriendList, so getFriendList must finish first for those marks
 * to appear. Responses whose key no longer equals the current text are dropped, and every
 * subscription is added to mDispose.
 */
package com.android.chat.rainbow.ui.main.addfriend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.bean.SearchUserResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import rxhttp.wrapper.param.RxHttp

class AddFriendSearchViewModel:BaseViewModel() {
    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> = _searchText
    /**
     * Sets the text synchronously and feeds the debouncer, so typing "ab" then "abc" within 300 ms
     * searches only "abc".
     */
    fun setSearchText(value: String) { _searchText.value = value; searchSubject.onNext(value) }

    /**
     * Skips the debounce and shows a prompt toast instead of sending a request when the text is
     * empty.
     */
    fun searchContent(){
        if (_searchText.value?.isEmpty() == true){
            Toaster.show("请输入搜索内容")
            return
        }
        search(_searchText.value!!)
    }
    /**
     * 搜索用户结果列表
     */
    private val _searchUserResultBeanList = MutableLiveData<MutableList<SearchUserResultBean>>()
    val searchUserResultBeanList: LiveData<MutableList<SearchUserResultBean>> = _searchUserResultBeanList

    /**
     * 搜索防抖。300毫秒
     */
    private val searchSubject = PublishSubject.create<String>()
    /**
     * Subscribed once in init, so the pipeline lasts until mDispose is cleared.
     */
    init {
        val disposable = searchSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { key ->
                search(key)
            }
        mDispose.add(disposable)
    }
    private fun search(key: String){
        // An empty key clears the result list without a request, for example after the field is
        // erased.
        if (key.isEmpty()) {
            _searchUserResultBeanList.value = mutableListOf()
            return
        }
        val disposable = RxHttp.get("/api/user/search")
            .add("key", key)
            .toObservableResponseList(SearchUserResultBean::class.java)
            .handleNetworkErrors(
            onSuccess = onSuccess@{
                // Ignore a response whose key no longer matches the current text.
                if (key != _searchText.value) return@onSuccess
                // Each item is copied rather than mutated, so the list published to observers
                // holds fresh objects.
                val searchResultBeanList = mutableListOf<SearchUserResultBean>()
                for (item in it){
                    // Linear scan per result, so the cost is results times friends. A null friend
                    // list counts as no match.
                    val ifextis = totalFriendList.value?.any {
                        it.userId == item.id
                    }?:false
                    if (ifextis) {
                        searchResultBeanList.add(item.copy(isFriend = true))
                    } else {
                        searchResultBeanList.add(item.copy())
                    }
                }
                // Published even when empty, so earlier results are replaced before the toast
                // shows.
                _searchUserResultBeanList.value = searchResultBeanList
                if (searchResultBeanList.isEmpty()){
                    Toaster.show("没有搜索到相关用户")
                }
            },
            onError = {
                Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }


    private val _totalFriendList = MutableLiveData<MutableList<MyFriendResultBean>>(mutableListOf())
    val totalFriendList: LiveData<MutableList<MyFriendResultBean>> = _totalFriendList
    /**
     * Errors are ignored, which leaves the previous list in place (empty at first), so results
     * then carry no friend marks.
     */
    fun getFriendList(){
        val disposable = RxHttp.get("/api/friend/list")
            .toObservableResponseList(MyFriendResultBean::class.java)
            .handleNetworkErrors(
            onSuccess = {
                _totalFriendList.value = it.toMutableList()
            },
            onError = {
            }
        ).subscribe()
        mDispose.add(disposable)
    }

}
