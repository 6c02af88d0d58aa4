/*
 * Holds the state for a screen that lists nice numbers in groups, filters them by search text,
 * tracks one selected number, and buys or redeems it. getGoodNumberList fills both the full and
 * the displayed list. Search text passes through a debounced stream that filters the full list
 * into the displayed one. changeSelect marks an entry, buyGoodNumber stores it and opens the
 * password dialog, and buyGoodNumberRequest sends it. A successful buy or exchange reloads the
 * user profile and posts an event, and every subscription is added to mDispose.
 */
package com.android.chat.rainbow.ui.main.nicenumber

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.BeautyNoChild
import com.android.chat.rainbow.bean.BeautyNoResult
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.eventbean.EventGoodNumberBuySuccessBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.setUserInfo
import com.android.chat.rainbow.ext.toJson
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

class NiceNumberViewModel : BaseViewModel() {



    private val _searchText = MutableLiveData<String>("")
    val searchText: LiveData<String> get() = _searchText

    /**
     * The LiveData updates at once, but filtering runs only after 300 ms pass with no newer text.
     */
    fun setSearchText(value: String) {
        _searchText.value = value
        searchSubject.onNext(value)
    }

    private val searchSubject = PublishSubject.create<String>()
    private val _list = MutableLiveData<List<BeautyNoResult>>()
    /**
     * Unfiltered copy of the server response; every search filters from this, never from _list.
     */
    private val _total_list = MutableLiveData<List<BeautyNoResult>>()
    private val _showPayPasswordDialog = MutableLiveData<Boolean>()
    private val _noItem = MutableLiveData<BeautyNoChild>()
    private val _page = MutableLiveData(1)
    private val _showExcangeDialog = MutableLiveData<Boolean>()
    val list: LiveData<List<BeautyNoResult>> get() = _list
    val totalList: LiveData<List<BeautyNoResult>> get() = _total_list
    val showPayPasswordDialog: LiveData<Boolean> get() = _showPayPasswordDialog
    val noItem: LiveData<BeautyNoChild> get() = _noItem
    val page: LiveData<Int> get() = _page
    val showExcangeDialog: LiveData<Boolean> get() = _showExcangeDialog

    init {
        // 防抖动配置：300ms延迟 + 主线程观察
        mDispose.add(searchSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Empty text restores the full list without filtering.
                if(it.isEmpty())
                    _list.value = _total_list.value
                else {
                    val temp = mutableListOf<BeautyNoResult>()
                    // One buffer is reused for every group, so each match set is copied with
                    // toMutableList before being stored; the next clear would otherwise empty
                    // groups already added.
                    var temp1 = mutableListOf<BeautyNoChild>()
                    _total_list.value?.forEach {
                        temp1.clear()
                        // A group with a null name or list makes the subscriber throw here.
                        val name = it.name!!
                        val list = it.list!!
                        val temp2 = list.filter {
                            // The match uses the current searchText rather than the emitted value.
                            // For example, text "88" keeps number "1888", drops "1234", and a
                            // group left with no matches is omitted.
                            it.no!!.contains(searchText.value.toString())
                        }.toMutableList()
                        temp1.addAll(temp2)

                        if (temp1.isNotEmpty()) {
                            temp.add(BeautyNoResult(temp1.toMutableList(), name, it.imgUrl, it.color))
                        }
                    }
                    _list.value = temp
                }
            })
    }



    /**
     * On success, each list gets its own copy of the response, so later edits to _list leave
     * _total_list untouched.
     */
    fun getGoodNumberList() {
        mDispose.add(RxHttp
            .get("/api/no/list")
            .toObservableResponseList(BeautyNoResult::class.java)
            .handleNetworkErrors(onSuccess = {
                _list.value = it.toMutableStateList()
                _total_list.value =  it.toMutableStateList()
            }, onError = {

            })
            .subscribe())
    }
    /**
     * Rebuilds every group from copies, so only entries whose no equals the argument end with
     * isSelect true. It changes only the displayed list, and the next search rebuilds that list
     * from _total_list without these flags.
     */
    fun changeSelect(no:String) {
        _list.value?.let { beautyNoResults ->

            _list.value = beautyNoResults.map { result ->
                val updatedList = result.list?.map { beautyNoChild ->
                    beautyNoChild.copy(isSelect = beautyNoChild.no == no)
                }?.toMutableList()
                result.copy(list = updatedList)
            }.toMutableList()

        }

    }

    fun setShowPayPasswordDialog(value: Boolean) {
        _showPayPasswordDialog.value = value
    }

    /**
     * Takes the first selected entry across all groups; with none selected, it only shows a toast.
     */
    fun buyGoodNumber() {
        val item = list.value.orEmpty()
            .asSequence()
            .flatMap { it.list.orEmpty().asSequence() }
            .firstOrNull { it.isSelect }
        if (item != null) {
            _noItem.value = item
            this@NiceNumberViewModel.setShowPayPasswordDialog(true)
        }else{
            Toaster.show("请选择靓号")
        }
    }

    /**
     * Sends the number stored in noItem, so buyGoodNumber must have run first.
     */
    fun buyGoodNumberRequest(password: String) {
        mDispose.add(RxHttp
            .get("/api/no/buy")
            .add("no", noItem.value?.no)
            .add("payPassword",password)
            .toObservableResponse(String::class.java)
            .handleNetworkErrors(onSuccess = {
                Toaster.show("购买成功")
                getUserInfo()
            }, onError = {
                Toaster.show(it.message)
            })
            .subscribe())
    }
    /**
     * Saves the profile as JSON before posting the event, so listeners read the updated user info.
     */
    fun getUserInfo(){
        mDispose.add(RxHttp.get("/api/user/my")
            .toObservableResponse<UserInfoResultBean>()
            .handleNetworkErrors(onSuccess = {
                val gson = it.toJson()
                setUserInfo(gson)
                EventBus.getDefault().post(EventGoodNumberBuySuccessBean())
            }, onError = {

            })
            .subscribe())
    }

    fun setPage(value: Int) {
        _page.value = value
    }

    /**
     * Page numbers below 1 become 1. With 25 items and pageSize 10, page 3 gives indices 20 to 25,
     * and page 4 gives fromIndex 30, which is past the end, so page 1 is returned instead. The
     * result is a subList view of the input.
     */
    fun <T> paginateList(
        list: List<T>,
        page: Int,
        pageSize: Int = 10  // 默认每页10条数据
    ): List<T> {
        if (list.isEmpty()) return emptyList()

        // 校正页码
        val correctedPage = page.coerceAtLeast(1)
        val totalPages = if (list.size % pageSize == 0) {
            list.size / pageSize
        } else {
            list.size / pageSize + 1
        }

        // 计算当前页数据范围
        val fromIndex = (correctedPage - 1) * pageSize
        if (fromIndex >= list.size) {
            return paginateList(list, 1, pageSize)  // 递归修正
        }
        val toIndex = (fromIndex + pageSize).coerceAtMost(list.size)
        return list.subList(fromIndex, toIndex)
    }

    fun setShowExcangeDialog(value: Boolean) {
        _showExcangeDialog.value = value
    }

    /**
     * On success, this reloads the user profile the same way a purchase does.
     */
    fun exchangeNiceNumber(exchangeCode: String,no:String) {
        mDispose.add(RxHttp
            .postForm("/api/exchange/code/cash")
            .add("code", exchangeCode)
            .add("no", no)
            .toObservableResponse(String::class.java)
            .handleNetworkErrors(onSuccess = {
                Toaster.show("兑换成功")
                getUserInfo()
            }, onError = {
                Toaster.show(it.message)
            })
            .subscribe())
    }
}
