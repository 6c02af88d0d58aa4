/*
 * Backs a complaint form by holding the picked images, the feedback text and a phone number as
 * LiveData, and reporting the submission result through requestLiveData. submit checks the phone
 * and the text first. If images were picked, it uploads them and posts the report once the server
 * returns their URL; otherwise it posts the report directly. Both network calls are added to
 * mDispose and observed on the main thread, and any failure shows a toast and sets an Error state.
 * targetId and leaveType should be set before submit, because they are read when the report is
 * posted.
 */
package com.android.chat.rainbow.ui.complaint

import android.content.Context
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.UpdateReportImgDataBean
import com.android.chat.rainbow.ext.openAlbum
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.util.CoilEngine
import com.hjq.toast.Toaster
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.wrapper.param.RxHttp

class ComplaintViewModel : BaseViewModel() {
    /**
     * Starts as an empty list rather than null, and each update assigns a new list so observers
     * are notified.
     */
    private val _uploadList: MutableLiveData<MutableList<LocalMedia>> = MutableLiveData( mutableListOf() )

    val uploadList: LiveData<MutableList<LocalMedia>>
        get() = _uploadList


    fun openAlbum(context: Context) {
        context.openAlbum(SelectMimeType.ofImage(), 3, selectData = _uploadList.value) {
            // An empty or null picker result is ignored, so it never clears the earlier selection.
            if (!it.isNullOrEmpty()) {
                _uploadList.value = it.toMutableStateList()
            }
        }
    }

    fun deleteUploadList(position: Int) {
        val list = _uploadList.value
        // position must be a valid index; the changed list is copied into a new list and
        // reassigned so LiveData emits a change.
        list?.removeAt(position)
        _uploadList.value = list?.toMutableStateList()
    }

    fun previewUploadList(position: Int, context: Context) {
        // Opens a preview of a copy of the current list, starting at position, so the preview
        // works on its own list rather than the LiveData's.
        PictureSelector
            .create(context)
            .openPreview()
            .setImageEngine(CoilEngine())
            .isAutoVideoPlay(true)
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                override fun onPreviewDelete(position: Int) {


                }

                override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                    return false
                }
            })
            .startActivityPreview(
                position,
                false,
                ArrayList<LocalMedia>().also { it.addAll(_uploadList.value ?: arrayListOf()) })
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun uploadFiles() {
        val files = _uploadList.value?.map {
            // Uses the compressed file when a compress path exists, otherwise the real path; with
            // no selection the file list is empty.
            File(if (it.compressPath.isNullOrEmpty()) it.realPath else it.compressPath)
        }?.toMutableList() ?: mutableListOf()
        mDispose.add(
            RxHttp.postForm("/api/report/image")
                .addFiles("files", files)
                .toObservableResponse<UpdateReportImgDataBean>(typeOf<UpdateReportImgDataBean>().javaType)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {

                }
                .doFinally {

                }
                .subscribe(
                    {
                        // The returned url is stored before request() runs, because request reads
                        // _netImg for the img field.
                        _netImg = it.url
                        request()
                    },
                    {
                        Toaster.show(it.message)
                        _requestLiveData.value = ResultState.Error(it)
                    }
                )
        )
    }

    /**
     * 反馈内容
     * */

    private val _feedbackValue = MutableLiveData("")
    val feedbackValue: LiveData<String>
        get() = _feedbackValue

    fun changeFeedbackValue(value: String) {
        // Input longer than 200 characters is dropped and the previous value stays, so a
        // 201-character paste changes nothing.
        if (value.length > 200) return
        _feedbackValue.value = value
    }


    private val _requestLiveData = MutableLiveData<ResultState<String>>()

    val requestLiveData: LiveData<ResultState<String>>
        get() = _requestLiveData


    /**
     * Stays empty until an upload succeeds, so a report without images sends an empty img.
     */
    private var _netImg = ""

    private var targetId = ""

    fun setTargetId(value: String) {
        targetId = value
    }

    private var leaveType = 1

    fun setLeaveType(value: Int) {
        leaveType = value
    }

    /**
     * 请求网络
     * */


    @OptIn(ExperimentalStdlibApi::class)
    private fun request() {
        mDispose.add(
            RxHttp.postJson("/api/report/add")
                .add("content", _feedbackValue.value)
                /**
                 * 反馈描述
                 */
                .add("img", _netImg)
                /**
                 *  截图
                 */
                .add("leaveType", leaveType)
                .add("targetId", targetId)
                .add("phone",_phone.value)
                .toObservableResponse<String>(typeOf<String>().javaType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Toaster.show("提交成功")
                        _requestLiveData.value = ResultState.Success(it)
                    },
                    {
                        Toaster.show(it.message)
                        _requestLiveData.value = ResultState.Error(it)
                    }
                )
        )
    }


    /**
     * 联系方式
     * */
    private val _phone = MutableLiveData("")
    val phone: LiveData<String>
        get() = _phone

    fun setPhone(value: String) {
        // Input longer than 11 characters is ignored and the earlier value is kept.
        if (value.length > 11) return
        _phone.value = value
    }




    /**
     * 提交
     * */
    fun submit() {

        if (_phone.value.isNullOrEmpty()) {

            Toaster.show("请输入联系方式")

            return
        }


        // Together with the 200-character cap in changeFeedbackValue, accepted text is 5 to 200
        // characters; for example, "abcd" (length 4) stops here.
        if (_feedbackValue.value.isNullOrEmpty() || (_feedbackValue.value!!.length < 5)) {

            Toaster.show("内容描述不少于5个字")

            return
        }


        // With images, uploadFiles runs first and calls request itself on success; otherwise the
        // report is posted without an image.
        if (!_uploadList.value.isNullOrEmpty()) {
            uploadFiles()
        } else {
            request()
        }
    }
}
