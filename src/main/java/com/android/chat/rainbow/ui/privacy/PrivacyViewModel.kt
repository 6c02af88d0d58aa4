/*
 * Fetches one article for PrivacyActivity. pfArticleGet sends a GET with the given type as the
 * "id" parameter and stores the parsed PrivacyDataBean in privacyDataBean, which the activity
 * observes. The error callback is empty, so a failed request writes nothing and observers keep any
 * earlier value.
 */
package com.android.chat.rainbow.ui.privacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.PrivacyDataBean
import com.android.chat.rainbow.ext.handleNetworkErrors

import rxhttp.wrapper.param.RxHttp

class PrivacyViewModel : BaseViewModel() {

    private val _privacyDataBean = MutableLiveData<PrivacyDataBean>()
    val privacyDataBean: LiveData<PrivacyDataBean> = _privacyDataBean

    /**
     * 按 id 获取协议文章
     */
    fun pfArticleGet(type: String) {
        // The subscription is added to mDispose, which comes from BaseViewModel.
        mDispose.add(
            RxHttp.get("/api/article/get")
                .add("id", type)
                .toObservableResponse<PrivacyDataBean>()
                .handleNetworkErrors(
                    {
                        _privacyDataBean.value = it
                    },
                    {

                    }
                ).subscribe()
        )
    }
}
