/*
 * Holds the state for a contacts screen: a new-friends count, a selected index, and two parallel
 * list pairs (groups and friends), each kept as a full copy and a displayed copy. Network loads
 * fill both copies of a pair. Search text goes into a PublishSubject, is debounced for 300 ms, and
 * then, on the main thread, the displayed list is replaced by the full list or a filtered copy of
 * it. groupContacts turns a friend list into letter headers and rows for a sectioned list. Every
 * subscription is added to mDispose.
 */
package com.android.chat.rainbow.ui.main.contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.util.PinyinUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import rxhttp.wrapper.param.RxHttp

class ContactFragmentViewModel : BaseViewModel() {

    private val _newFriendsCount = MutableLiveData(0L)

    val newFriendsCount: LiveData<Long> = _newFriendsCount

    fun setNewFriendsCount(value: Long) {
        // LiveData.setValue must be called on the main thread, so this setter is meant for UI
        // callers only.
        _newFriendsCount.value = value
    }

    private val _selectIndex = MutableLiveData(0)

    val selectIndex: LiveData<Int> = _selectIndex

    fun setSelectIndex(value: Int) {
        _selectIndex.value = value
    }

    //组集合
    private val _myGroupList = MutableLiveData<List<MyGroupResultBean>>(arrayListOf())

    val mygroupList: LiveData<List<MyGroupResultBean>> = _myGroupList

    /**
     * The unfiltered source that every group search reads from, so clearing the keyword brings
     * back all loaded groups.
     */
    private val _mytotalGroupList = MutableLiveData<List<MyGroupResultBean>>(arrayListOf())

    val mytotalgroupList: LiveData<List<MyGroupResultBean>> = _mytotalGroupList

    private val _searchGroupText = MutableLiveData("")
    val searchGroupText: LiveData<String> = _searchGroupText

    /**
     * Declared before the init block below, because property initializers and init blocks run in
     * source order and the subscription needs this subject to exist.
     */
    private val searchGroupSubject = PublishSubject.create<String>()


    init {
        mDispose.add(
            searchGroupSubject
                .debounce(300, TimeUnit.MILLISECONDS) // 防抖 300ms
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { keyword ->
                    if (keyword.isEmpty()) {
                        // An empty keyword shows the same list instance as the full copy, not a
                        // filtered one.
                        _myGroupList.value = _mytotalGroupList.value
                    } else {
                        _myGroupList.value =
                            _mytotalGroupList.value?.filter {
                                // A group matches if its userId string equals the keyword exactly
                                // or its name contains it case-sensitively; for keyword "12",
                                // userId 123 fails the id test but a name "Team12" passes.
                                it.userId.toString() == (keyword) || it.name?.contains(
                                    keyword
                                ) == true
                            }
                                ?.toMutableList()
                    }
                }
        )
    }

    fun setGroupSearchText(value: String) {
        _searchGroupText.value = value
        // The text value updates at once for the input field, while filtering waits until 300 ms
        // pass with no newer text.
        searchGroupSubject.onNext(value)
    }

    //获取我的群聊
    fun getMyGroupList() {
        // On success, both lists get separate mutable copies of the response, and the current
        // keyword is not applied again. The displayed list therefore shows everything until the
        // next search emission. The onError handler does nothing, so a failure leaves both lists
        // as they were.
        mDispose.add(
            RxHttp.get("/api/group/my")
                .toObservableResponseList(MyGroupResultBean::class.java)
                .handleNetworkErrors(
                    onSuccess = { data ->
                        val userBean = getUserInfo(this@ContactFragmentViewModel)
                        userBean?.id
                        _mytotalGroupList.value = data.toMutableList()
                        _myGroupList.value = data.toMutableList()
                    },
                    onError = {}).subscribe()
        )
    }


    //朋友集合
    private val _friendList = MutableLiveData<List<MyFriendResultBean>>(arrayListOf())

    val friendList: LiveData<List<MyFriendResultBean>> = _friendList

    private val _totalFriendList = MutableLiveData<List<MyFriendResultBean>>(arrayListOf())

    val totalFriendList: LiveData<List<MyFriendResultBean>> = _totalFriendList

    private val _searchText = MutableLiveData("")
    val searchText: LiveData<String> = _searchText

    private val searchSubject = PublishSubject.create<String>()


    init {
        mDispose.add(
            searchSubject
                .debounce(300, TimeUnit.MILLISECONDS) // 防抖 300ms
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { keyword ->
                    if (keyword.isEmpty()) {
                        _friendList.value = _totalFriendList.value
                    } else {
                        _friendList.value =
                            _totalFriendList.value?.filter {
                                // A friend matches on an exact userId string, or a case-sensitive
                                // substring of username or remark.
                                it.userId.toString() == (keyword) || it.username?.contains(
                                    keyword
                                ) == true || it.remark?.contains(keyword) == true
                            }?.toMutableList()
                    }
                }
        )
    }


    fun setSearchText(value: String) {
        _searchText.value = value
        // Feeds the debounced friend filter set up in the init block above.
        searchSubject.onNext(value)
    }

    fun getFriendList_2() {
        mDispose.add(
            RxHttp.get("/api/friend/list")
                .toObservableResponseList(MyFriendResultBean::class.java)
                .handleNetworkErrors(
                    onSuccess = { data ->
                        _totalFriendList.value = data.toMutableList()
                        _friendList.value = data.toMutableList()
                    },
                    onError = {}).subscribe()
        )
    }


    /**
     * The display name is the remark if it is non-empty, else the username, else "". That name is
     * used for both the letter key and the order within a section, which is a plain case-sensitive
     * string sort. If getFirstLetter gives "#" for one contact and "B" for two, the result is
     * [Title #, item, Title B, item, item].
     */
    fun groupContacts(contacts: List<MyFriendResultBean>): List<ContactListItem> {
        // 1. 按字母分组
        val groupedMap = contacts.groupBy { contact ->
            val name = contact.remark?.takeIf { it.isNotEmpty() } ?: contact.username ?: ""
            PinyinUtils.getFirstLetter(name)
        }

        // 2. 对每个分组内的联系人排序
        val sortedGroupedMap = groupedMap.mapValues { (_, contactList) ->
            contactList.sortedBy { contact ->
                contact.remark?.takeIf { it.isNotEmpty() } ?: contact.username ?: ""
            }
        }

        // 3. 生成最终列表
        val result = mutableListOf<ContactListItem>()
        // "#" comes first, so its section appears before A. Any key from getFirstLetter that is
        // not in this list is dropped from the result.
        val letters = listOf("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")

        letters.forEach { letter ->
            val contactsInGroup = sortedGroupedMap[letter]
            // Letters with no contacts get no header.
            if (contactsInGroup != null) {
                result.add(ContactListItem.LetterTitle(letter))

                contactsInGroup.forEach { contact ->
                    result.add(ContactListItem.ContactItem(contact, letter))
                }
            }
        }

        return result
    }

    /**
     * Row types for the sectioned list. Each contact row carries its section letter.
     */
    sealed class ContactListItem {
        data class LetterTitle(val letter: String) : ContactListItem()
        data class ContactItem(val contact: MyFriendResultBean, val letter: String) : ContactListItem()
    }
}
