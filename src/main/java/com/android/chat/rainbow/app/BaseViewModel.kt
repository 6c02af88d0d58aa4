/*
 * Gives subclasses one shared CompositeDisposable. addDispose runs the block and keeps the
 * returned subscription, and onCleared clears them all when the ViewModel is discarded.
 */
package com.android.chat.rainbow.app

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base ViewModel
 */
open class BaseViewModel : ViewModel() {

    val mDispose by lazy {
        CompositeDisposable()
    }

    fun addDispose(block: () -> Disposable) {
        mDispose.add(block())
    }

    override fun onCleared() {
        super.onCleared()
        mDispose.clear()
    }
}
