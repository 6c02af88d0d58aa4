/*
 * Holds the about screen's state: the latest version record and two flags the screen watches to
 * show its update dialogs. getVersion fetches the record, stores it, and either raises the offer
 * flag or shows a toast. The setters let the screen lower one flag and raise the other. The
 * request's subscription is added to mDispose from BaseViewModel.
 */
package com.android.chat.rainbow.ui.setting.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.ApkMsgResultBean
import com.hjq.toast.Toaster

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import rxhttp.wrapper.param.RxHttp

class AboutUsViewModel : BaseViewModel() {


    private var _isShowApkVersion = MutableLiveData(false)
    private val _isShowVersionUpgradeDialog = MutableLiveData(false)
    private val _apkMsgResultBean = MutableLiveData<ApkMsgResultBean>()


    fun isShowApkVersion(): LiveData<Boolean> = _isShowApkVersion

    fun setIsShowApkVersion(boolean: Boolean) {
        _isShowApkVersion.value = boolean
    }

    fun isShowVersionUpgradeDialog(): LiveData<Boolean> = _isShowVersionUpgradeDialog

    fun setIsShowVersionUpgradeDialog(boolean: Boolean) {
        _isShowVersionUpgradeDialog.value = boolean
    }

    fun getApkMsgResultBean(): LiveData<ApkMsgResultBean> = _apkMsgResultBean

    fun getVersion() {
        // Asks the server for the Android version record; results are observed on the main thread
        // because LiveData's value setter must run there.
        val disposable: Disposable = RxHttp.get("/api/app/version")
            .add("remark", "android")
            .toObservableResponse(ApkMsgResultBean::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ApkMsgResultBean> {
                // The record is stored before the flag so the screen has it when the dialog is
                // shown.
                _apkMsgResultBean.value = it
                // For example, verNumber 105 with updateState 1 raises the flag; verNumber 104, or
                // any record with updateState 3, shows the toast instead.
                if (it.updateState != 3 && it.verNumber > VERSION_NUMBER)
                    _isShowApkVersion.value = true
                else {
                    Toaster.show("暂无版本更新")
                }
            }, Consumer<Throwable> { })
        mDispose.add(disposable)
    }

    companion object {
        /** The version number of this build, the one place it is written; shown as "1.0.4". */
        const val VERSION_NUMBER = 104
        /**
         * Each digit becomes one part: 104 gives "1.0.4", and 110 gives "1.1.0".
         */
        val VERSION_NAME = VERSION_NUMBER.toString().toList().joinToString(".")
    }

}
