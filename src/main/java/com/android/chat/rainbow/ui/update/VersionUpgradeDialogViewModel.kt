/*
 * Downloads an APK from the given URL into a timestamped file and publishes its progress through
 * LiveData. On success it opens the saved file's URI with the system package installer. On failure
 * it clears isDownloading and shows a toast.
 */
package com.android.chat.rainbow.ui.update

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.util.Android10DownloadFactory
import com.hjq.toast.Toaster

import rxhttp.wrapper.param.RxHttp

class VersionUpgradeDialogViewModel:BaseViewModel() {
    private var _progress= MutableLiveData<Float>(0f)
    val progress: LiveData<Float>
        get() = _progress
    var isDownloading:Boolean=false
    fun download(url:String,context:Context){
        // The timestamp gives each download its own file name, so repeated downloads do not
        // overwrite each other.
        val fileName="wanyue_"+System.currentTimeMillis()+".apk"
        val factory=Android10DownloadFactory(context,fileName)
        val downloadObservable = RxHttp.get(url)
            .setAssemblyEnabled(false)
            .toDownloadObservable(factory)
            .onMainProgress {
                val progress=it.progress
                val currentSize = it.currentSize
                val totalSize = it.totalSize
                // Scales the percent value to a 0..1 fraction, so 45 becomes 0.45.
                _progress.value=progress/100f
            }.subscribe(
                { uri ->
                    val intent = Intent()
                    // Starting an activity from a context that is not an Activity needs this flag,
                    // or the launch fails.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = Intent.ACTION_VIEW
                    //授予临时读取权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(
                        uri,
                        "application/vnd.android.package-archive"
                    )
                    context.startActivity(intent)


                }

            ) { throwable ->
                isDownloading = false
                Toaster.show("下载失败")
            }
        // Adding the subscription to mDispose keeps it with the view model's other request
        // subscriptions.
        mDispose.add(downloadObservable)

    }
}
