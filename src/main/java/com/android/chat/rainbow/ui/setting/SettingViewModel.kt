/*
 * Holds the settings screen's state as LiveData: cache size, a log-off dialog flag, a server
 * config and five privacy switches. Cache size is measured on an IO coroutine and posted back,
 * while clearing sets the text straight to "0.0M". getLocalUserInfo seeds the switches from the
 * locally stored user info. Each update method then changes its switch at once, posts the new
 * state to the server, and flips it back if the request fails. Every RxHttp subscription is
 * delivered on the main thread and added to mDispose from BaseViewModel.
 */
package com.android.chat.rainbow.ui.setting

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.complaint.Config
import com.android.chat.rainbow.util.CacheUtils
import com.hjq.toast.Toaster

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import rxhttp.wrapper.param.RxHttp

class SettingViewModel : BaseViewModel() {
    /**
     * Shows "0.0M" until getCache posts a measured value.
     */
    private val _cacheSize = MutableLiveData("0.0M")
    val cacheSize: LiveData<String> = _cacheSize

    fun getCache(context: Context) {
        // Measuring runs on Dispatchers.IO, so the result comes back through postValue, which may
        // be called off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val size = CacheUtils.getCacheSize(context)
            _cacheSize.postValue(CacheUtils.formatSize(size))
        }
    }

    /**
     * Clears synchronously on the calling thread, then uses setValue, so this must be called on
     * the main thread. The size is not measured again afterwards.
     */
    fun cleanCache(context: Context) {
        CacheUtils.clearCache(context)
        _cacheSize.value = "0.0M"
    }


    /**
     * Only a UI flag: true asks the screen to show the log-off dialog, and no request is made
     * here.
     */
    private val _logOffDialog = MutableLiveData(false)
    val logOffDialog: LiveData<Boolean> = _logOffDialog

    fun setLogOffDialog(value: Boolean) {
        _logOffDialog.value = value
    }

    /**
     * Observers get a Config at once. getConfig replaces it only when the request succeeds, and a
     * failure leaves it unchanged.
     */
    private val _config = MutableLiveData(
        Config(
            ""
        )
    )

    val config: LiveData<Config> = _config

    /**
     * The response is parsed into Config and delivered on the main thread, so _config can be set
     * with setValue.
     */
    fun getConfig() {
        val disposable = RxHttp.get("/client/pf/common/config")
            .toObservableResponse(Config::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _config.value = it
            }, GetConfigErrorConsumer)
        mDispose.add(disposable)
    }


    private val _friendVerify = MutableLiveData(false)
    val friendVerify: LiveData<Boolean> = _friendVerify

    /**
     * Updates optimistically: the switch changes before the request, and state is sent as 1 for
     * true or 0 for false.
     */
    fun updateFriendVerify(value: Boolean) {
        _friendVerify.value = value
        val disposable = RxHttp.postForm("/client/user/info/updateFriendVerify")
            .add("state", if (value) 1 else 0)
            .toObservableResponse(String::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateFriendVerifyConsumer, {
                // Restores the previous state on failure, without the toast the other switches
                // show.
                _friendVerify.value = !value
            })
        mDispose.add(disposable)
    }

    private val _allowNoAdd = MutableLiveData(false)
    val allowNoAdd: LiveData<Boolean> = _allowNoAdd

    fun updateAllowNoAdd(value: Boolean) {
        _allowNoAdd.value = value
        val disposable = RxHttp.postForm("/client/user/info/updateAllowNoAdd")
            .add("state", if (value) 1 else 0)
            .toObservableResponse(String::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateAllowNoAddConsumer, {
                // For example, updateAllowNoAdd(true) sends state=1. If that fails, the error
                // message is toasted and the switch goes back to false.
                Toaster.show(it.message)
                _allowNoAdd.value = !value
            })
        mDispose.add(disposable)
    }

    private val _allowQrAdd = MutableLiveData(false)
    val allowQrAdd: LiveData<Boolean> = _allowQrAdd

    fun updateAllowQrAdd(value: Boolean) {
        _allowQrAdd.value = value
        val disposable = RxHttp.postForm("/client/user/info/updateAllowQrAdd")
            .add("state", if (value) 1 else 0)
            .toObservableResponse(String::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateAllowQrAddConsumer, {
                Toaster.show(it.message)
                _allowQrAdd.value = !value
            })
        mDispose.add(disposable)
    }

    private val _allowCardAdd = MutableLiveData(false)
    val allowCardAdd: LiveData<Boolean> = _allowCardAdd

    fun updateAllowCardAdd(value: Boolean) {
        _allowCardAdd.value = value
        val disposable = RxHttp.postForm("/client/user/info/updateAllowCardAdd")
            .add("state", if (value) 1 else 0)
            .toObservableResponse(String::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateAllowCardAddConsumer, {
                Toaster.show(it.message)
                _allowCardAdd.value = !value
            })
        mDispose.add(disposable)
    }

    private val _allowGroupJoin = MutableLiveData(false)
    val allowGroupJoin: LiveData<Boolean> = _allowGroupJoin

    fun updateAllowGroupJoin(value: Boolean) {
        _allowGroupJoin.value = value
        val disposable = RxHttp.postForm("/client/user/info/updateAllowGroupJoin")
            .add("state", if (value) 1 else 0)
            .toObservableResponse(String::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateAllowGroupJoinConsumer, {
                Toaster.show(it.message)
                _allowGroupJoin.value = !value
            })
        mDispose.add(disposable)
    }

    /**
     * Reads getUserInfo for each switch, and any switch is false when the lookup gives null. Uses
     * setValue, so call this on the main thread.
     */
    fun getLocalUserInfo() {
        _friendVerify.value = getUserInfo()?.friendVerify ?: false
        _allowNoAdd.value = getUserInfo()?.allowNoAdd ?: false
        _allowQrAdd.value = getUserInfo()?.allowQrAdd ?: false
        _allowCardAdd.value = getUserInfo()?.allowCardAdd ?: false
        _allowGroupJoin.value = getUserInfo()?.allowGroupJoin ?: false
    }

}
