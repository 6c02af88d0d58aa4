/*
 * Loads a group's members and the user's friend list in parallel, then merges them so each member
 * carries its friend remark (or username) and a pinyin sort key. The merged flat list is the
 * source of truth; the shown list is a map from the uppercase first pinyin letter to members,
 * rebuilt after loading, after each debounced search and after each selection toggle.
 * removeGroupMember gathers selected members and opens the confirm dialog, and addAdministrator
 * then posts their ids. setGroupId must be called before getGroupNumber or addAdministrator,
 * because both read groupId when building the request.
 */
package com.android.chat.rainbow.ui.chat.groupadministrator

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
import io.reactivex.rxjava3.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import java.util.Locale
import java.util.concurrent.TimeUnit

import rxhttp.wrapper.param.RxHttp

class AddGroupAdministratorViewModel : BaseViewModel() {
    /**
     * Starts empty and is sent as-is in both requests, so it must be set first.
     */
    private var groupId: String = ""
    
    // 搜索文本
    private val _searchText = MutableLiveData("")
    
    // 添加搜索防抖
    private val searchSubject = PublishSubject.create<String>()
    
    // 群成员原始数据
    private val _normalTotalList = MutableLiveData<MutableList<GroupNumberResult>>()
    
    // 显示的成员列表
    private val _showNumberList = MutableLiveData<Map<String, List<GroupNumberResult>>>()
    
    // 已选中的成员
    private val _selectList = MutableLiveData<List<GroupNumberResult>?>()
    
    // 是否显示删除成员弹窗
    private val _isShowRemoveGroupMemberDialog = MutableLiveData(false)

    /**
     * Only the last keyword after 300 ms of quiet is handled. For example, typing "z" then "zh"
     * quickly filters once, for "zh". Results move to the main thread because LiveData.value may
     * only be set there.
     */
    init {
        // 添加搜索防抖
        val disposable = searchSubject.debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { keyword ->
                if (keyword.isEmpty()) {
                    // 搜索内容为空，显示全部列表
                    _showNumberList.value = _normalTotalList.value?.sortedBy { it.pinyin }?.groupBy {
                        // A pinyin of "#" from getGroupNumber groups such members under "#".
                        it.pinyin.first().toString().uppercase()
                    }
                    return@subscribe
                }
                
                // 根据关键字过滤群成员列表
                _showNumberList.value = _normalTotalList.value?.filter {
                    // A member matches on either pinyin (ignoring case) or shown name
                    // (case-sensitive).
                    it.pinyin.contains(keyword, ignoreCase = true)
                            || it.username?.contains(keyword) == true
                }?.sortedBy { it.pinyin }?.groupBy {
                    it.pinyin.first().toString().uppercase()
                }
            }
        // Registered in mDispose together with the request subscriptions.
        mDispose.add(disposable)
    }

    fun setGroupId(value: String) {
        groupId = value
    }

    fun getSearchText(): LiveData<String> = _searchText

    fun setSearchText(value: String) {
        _searchText.value = value
        // The text updates at once for the UI, while filtering waits for the debounce.
        searchSubject.onNext(value) // 发送搜索内容，触发防抖
    }

    fun getShowNumberList(): LiveData<Map<String, List<GroupNumberResult>>> = _showNumberList
    // 获取已选中的成员列表
    fun getSelectList(): LiveData<List<GroupNumberResult>?> = _selectList
    
    // 是否显示删除成员弹窗
    fun isShowRemoveGroupMemberDialog(): LiveData<Boolean> = _isShowRemoveGroupMemberDialog
    
    // 设置是否显示删除成员弹窗
    fun setShowRemoveGroupMemberDialog(value: Boolean) {
        _isShowRemoveGroupMemberDialog.value = value
    }

    /**
     * 选中或取消选中成员
     * @param item 成员对象
     */
    fun changeSelect(item: GroupNumberResult) {
        // 更新原始列表中的选中状态
        val updatedNormalTotalList = _normalTotalList.value?.toMutableList()?.map {  data->
            if (data.userId == item.userId) {
                // copy gives a new object and a new list, so observers receive a changed value.
                data.copy(isSelect = !data.isSelect)
            } else {
                data
            }
        }?.toMutableList()
        // This flat list is what removeGroupMember reads, so it must hold the toggle too.
        _normalTotalList.value = updatedNormalTotalList

        // 更新显示列表中的选中状态
        val currentMap = _showNumberList.value?.toMutableMap()
        // Flattening the current map keeps the active search filter. The flat list and the map are
        // toggled separately, so they agree only if they agreed before the call.
        val updatedList = currentMap?.values?.flatten()?.sortedBy { it.pinyin }?.map {  data->
            if (data.userId == item.userId) {
                data.copy(isSelect = !data.isSelect)
            } else {
                data
            }
        }
        val sortedMap = updatedList?.groupBy {
            it.pinyin.first().toString().uppercase(Locale.ROOT)
        }
        _showNumberList.value = sortedMap
    }
    /**
     * Both requests run on io threads, and zip emits only once both succeed. If either fails, the
     * message is toasted and neither list changes.
     */
    fun getGroupNumber(){
        // 获取群成员列表
        val groupNumberList = RxHttp.get("/api/group/user/list")
            .add("groupId",groupId)
            .add("current",-1)
            .add("rank","3")
            .toObservableResponsePageList(GroupNumberResult::class.java)
            .map {
                it.records
            }.subscribeOn(Schedulers.io())

        // 获取好友列表
        val friendList = RxHttp.get("/api/friend/list")
            .toObservableResponseList(MyFriendResultBean::class.java)
            .map {
                // Only username and remark are read in the merge below.
                it.map {data->
                    data.copy(isFriend = true)
                }.toMutableList()
            }.subscribeOn(Schedulers.io())

        // 合并以上两个请求
        val disposable = Observable.zip(
            groupNumberList,
            friendList,
            BiFunction { groupNumber: List<GroupNumberResult>, friendList: MutableList<MyFriendResultBean> ->
                // 把好友备注设置在群成员列表，并设置拼音
                // 首先将friendList转换为Map
                val friendMap = friendList.associate { it.username to it.remark }

                // 然后对groupNumber进行map操作，对于每个元素，从friendMap中查找remark
                groupNumber.map { groupResultBean ->
                    // 查找remark，如果找到且不为空则使用，否则默认为username
                    val remark = friendMap[groupResultBean.username]?.takeIf { it.isNotEmpty() } ?: groupResultBean.username
                    // 构建新的对象并返回

                    val pinyin = Pinyin.toPinyin(remark ?: "", "").ifEmpty { "#" }
                    groupResultBean.copy(username = remark,pinyin = pinyin)
                }.sortedBy {
                    it.pinyin
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updatedGroupList ->
                _normalTotalList.value = updatedGroupList.toMutableList()
                // The list is already sorted, so both groups and members inside them follow pinyin
                // order.
                _showNumberList.value = updatedGroupList.groupBy {
                    it.pinyin.first().toString().uppercase(Locale.ROOT)
                }
            }, {
                Toaster.show(it.message)
            })
        mDispose.add(disposable)
    }

    /**
     * 收集选中的成员
     * 未选中任何成员时提示，否则显示弹窗
     */
    fun removeGroupMember(){
        // Reading the flat list means selected members hidden by the current search still count.
        val selectedMembers = _normalTotalList.value?.filter { it.isSelect }
        _selectList.value = selectedMembers
        val selectList = _selectList.value
        // Also covers members not yet loaded, where the filter result is null.
        if (selectList.isNullOrEmpty()) {
            Toaster.show("请选择群聊成员")
            return
        }
        setShowRemoveGroupMemberDialog(true)
    }

    /**
     * 执行添加群管理员操作
     * 将选中的成员添加为群管理员
     */
    fun addAdministrator() {
        // Ids are joined by commas. For example, users 12 and 34 give "12,34".
        val userIds = _selectList.value?.joinToString(",") { it.userId.toString() }
        val disposable = RxHttp.postForm("/api/group/user/manage/add")
            .add("groupId", groupId)
            .add("ids", userIds)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                // On success, the refresh event lets other screens reload group info.
                Toaster.show("设置成功")
                EventBus.getDefault().post(EventRefreshGroupInfoBean())
            }, {
                    Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }
}
