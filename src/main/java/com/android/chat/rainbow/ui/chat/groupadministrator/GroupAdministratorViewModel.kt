/*
 * Loads a group's info, its member list and the current user's own membership record, and filters
 * the member list with a debounced search. setGroupId must be called before any load, because the
 * group requests read groupId. getGroupNumber zips the member page with the friend list, so
 * friends' remarks replace usernames, then computes pinyin and sorts by rank. It stores the result
 * in both manageList and manageTotalList. Search text flows through searchSubject, whose debounced
 * subscriber in init rebuilds manageList from manageTotalList. Every subscription is added to
 * mDispose.
 */
package com.android.chat.rainbow.ui.chat.groupadministrator

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.github.promeg.pinyinhelper.Pinyin
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.wrapper.param.RxHttp

class GroupAdministratorViewModel : BaseViewModel() {

    private var groupId: String = ""

    fun setGroupId(value: String) {
        this.groupId = value
    }

    private val _groupInfo = MutableLiveData<MyGroupResultBean>()
    val groupInfo: LiveData<MyGroupResultBean> = _groupInfo

    /**
     * 获取群信息
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun getGroupInfo() {
        // The response is parsed into MyGroupResultBean through its reified Java type. On success
        // it is published to groupInfo; on error its message is shown as a toast.
        mDispose.add(
            RxHttp.get("/api/group/get")
                .add("id", groupId)
                .toObservableResponse<MyGroupResultBean>(typeOf<MyGroupResultBean>().javaType)
                .handleNetworkErrors(
                    onSuccess = { groupData ->
                        _groupInfo.value = groupData
                    },
                    onError = { error ->
                        Toaster.show(error.message)
                    }
                )
                .subscribe()
        )
    }

    private val _manageList = MutableLiveData<List<GroupNumberResult>>()
    val manageList: LiveData<List<GroupNumberResult>> = _manageList

    private val _manageTotalList = MutableLiveData<List<GroupNumberResult>>()
    val manageTotalList: LiveData<List<GroupNumberResult>> = _manageTotalList

    fun getGroupNumber() {
        // Only the records of the returned page are kept. Running on the io scheduler lets zip run
        // this request alongside the friend request.
        val observableList =
            RxHttp.get("/api/group/user/list")
                .add("groupId", groupId)
                .add("current", -1)
                .toObservableResponsePageList(GroupNumberResult::class.java)
                .map { it.records }
                .subscribeOn(Schedulers.io())

        val observableFriends =
            RxHttp.get("/api/friend/list")
                .toObservableResponseList(MyFriendResultBean::class.java)
                .map { friends ->
                    friends.map {
                        // Every friend is marked isFriend, but the zip below reads only username
                        // and remark.
                        it.copy(isFriend = true)
                    }.toMutableList()
                }
                .subscribeOn(Schedulers.io())
        mDispose.add(
            Observable.zip(observableList, observableFriends) { manageList, friends ->
                val map = friends.associate { it.username to it.remark }
                val enrichedManageList = manageList.map { item ->
                    // 处理备注
                    val updatedUsername = map[item.username]?.takeIf { it.isNotEmpty() } ?: item.username
                    // Pinyin is derived from the displayed name, so search matches the remark
                    // rather than the raw username; a null name gives empty pinyin.
                    item.copy(username = updatedUsername, pinyin = Pinyin.toPinyin(updatedUsername ?: "", ""))
                }.sortedBy { it.rank }
                enrichedManageList
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        _manageList.value = result
                        // Holds the unfiltered result that search filters from; both lists are
                        // reset on every load, and the search text is applied again.
                        _manageTotalList.value = result
                        // This passes through the debounce, so the filtered list replaces the
                        // unfiltered one about 300 ms after loading.
                        searchSubject.onNext(_searchText.value ?: "")
                    },
                    { error ->
                        Toaster.show(error.message)
                    }
                )
        )
    }


    private val _selfGroupNumberInfo = MutableLiveData<GroupNumberResult>()
    val selfGroupNumberInfo: LiveData<GroupNumberResult> = _selfGroupNumberInfo

    //获取群成员详情
    @OptIn(ExperimentalStdlibApi::class)
    fun getGroupNumberInfo() {
        // Fetches the current user's own membership record in this group.
        mDispose.add(
            RxHttp.get("/api/group/user/get")
                .add("groupId", groupId)
                .add("userId", getUserInfo()?.id)
                .toObservableResponse<GroupNumberResult>(typeOf<GroupNumberResult>().javaType)
                .handleNetworkErrors(
                    onSuccess = { groupResult ->
                        _selfGroupNumberInfo.value = groupResult
                    },
                    onError = { error ->
                        Toaster.show(error.message)
                    }
                )
                .subscribe()
        )
    }

    /**
     * Starts as an empty string, so the reload in getGroupNumber always has text to push.
     */
    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> = _searchText

    fun setSearchText(value: String) {
        // Rapid calls collapse into the last value once the 300 ms debounce settles.
        _searchText.value = value
        searchSubject.onNext(value)
    }

    /**
     * Declared above init because property initializers and init blocks run in textual order;
     * placed below, it would be null when init subscribes.
     */
    private val searchSubject = PublishSubject.create<String>() // 搜索输入流

    init {
        // By default, debounce emits on RxJava's computation scheduler. Switching to the main
        // thread is needed, because LiveData.value may only be set there.
        mDispose.add(
            searchSubject.debounce(300, TimeUnit.MILLISECONDS) // 防抖 300ms
                .observeOn(AndroidSchedulers.mainThread()) // 确保在主线程
                .subscribe { keyword ->
                    if (keyword.isEmpty()) {
                        // An empty keyword restores the whole list as a Compose snapshot state
                        // list.
                        _manageList.value = _manageTotalList.value?.toMutableStateList()
                    } else {
                        // Matches the keyword as a substring of either the pinyin (ignoring case)
                        // or the display name (case-sensitive), keeping rank order.
                        _manageList.value = _manageTotalList.value?.asSequence()
                            ?.filter { manage ->
                                manage.pinyin.contains(keyword, ignoreCase = true)
                                        || manage.username?.contains(keyword) == true
                            }
                            ?.sortedBy { it.rank }
                            ?.toMutableList()
                    }
                }
        )
    }


}
