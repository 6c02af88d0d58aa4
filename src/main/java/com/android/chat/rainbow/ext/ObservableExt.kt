/*
 * Wraps an Observable so work runs on the IO scheduler, callbacks run on the main thread, and
 * errors never reach the subscriber. Each item goes to onSuccess. A connection failure becomes a
 * NetworkErrorException, a disabled account shows a dialog whose confirm logs out, and other
 * errors pass to onError unchanged. Nothing runs until the returned Observable is subscribed.
 */
package com.android.chat.rainbow.ext

import androidx.fragment.app.FragmentActivity

import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.net.exception.AccountDisableException
import com.android.chat.rainbow.ui.chat.dialog.AccountDisableDialog
import com.android.chat.rainbow.ui.setting.LogoutUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.net.ConnectException

fun <T : Any> Observable<T>.handleNetworkErrors(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Observable<T> {
    // doOnError only observes the error; onErrorComplete below keeps it from the subscriber.
    return this
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError {
            if (it is ConnectException) {
                onError(NetworkErrorException("当前网络不可用，请检查网络设置"))
            } else if (it is AccountDisableException) {
                // 获取当前的 Activity
                val currentActivity = MyApplication.getInstance().activityStack.last()
                if (currentActivity is FragmentActivity) {
                    // A null reason, start time or end time is shown as empty text.
                    AccountDisableDialog.newInstance(it.data.reason ?: "", it.data.startTime ?: "", it.data.endTime ?: "")
                        .apply {
                            setListener {
                                LogoutUtil.logout(currentActivity)
                            }
                            show(currentActivity.supportFragmentManager, "AccountDisableDialog")
                        }
                }
            }else {
                onError(it)
            }
        }
        .doOnNext {
            onSuccess(it)
        }
        .onErrorComplete()
}

/** The same, in the form most view models call it. */
@JvmName("handleNetworkErrorsOf")
fun <T : Any> handleNetworkErrors(observable: Observable<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Observable<T> =
    observable.handleNetworkErrors(onSuccess, onError)
