/*
 * Holds the user's editable profile fields as LiveData, seeded from the stored user info, and
 * sends each change to the server. Each update method posts one field through RxHttp. On success
 * it rewrites the stored user info JSON with the new value and posts EventUserInfoModifyBean on
 * EventBus; on failure it shows a toast. The album and date pickers set the LiveData first and
 * then call their private upload, which reads that value back. Every subscription is added to
 * mDispose.
 */
package com.android.chat.rainbow.ui.main.profile.editinfo

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.eventbean.EventUserInfoModifyBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.openAlbum
import com.android.chat.rainbow.ext.setUserInfo
import com.android.chat.rainbow.ext.toJson
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.hjq.toast.Toaster
import com.luck.picture.lib.config.SelectMimeType
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp
import java.io.File
import java.util.Calendar

class EditInfoViewModel : BaseViewModel() {
    /**
     * Each initial value is read from getUserInfo() once, when the view model is created; a
     * missing user or field falls back to an empty string or false.
     */
    private val _username = MutableLiveData(getUserInfo()?.username ?: "")
    val username: LiveData<String> = _username
    fun setUsername(value: String) { _username.value = value }

    private val _birthday = MutableLiveData(getUserInfo()?.birthday ?: "")
    val birthday: LiveData<String> = _birthday
    fun setBirthday(value: String) { _birthday.value = value }

    private val _introduce = MutableLiveData(getUserInfo()?.signature ?: "")
    val introduce: LiveData<String> = _introduce
    fun setIntroduce(value: String) { _introduce.value = value }

    private val _head = MutableLiveData(getUserInfo()?.head ?: "")
    val head: LiveData<String> = _head

    private val _id = MutableLiveData(getUserInfo()?.no ?: "")
    val id: LiveData<String> = _id

    /**
     * There is no setter, so this flag only mirrors the stored info read at creation.
     */
    private val _noBeautiful = MutableLiveData(getUserInfo()?.noBeautiful ?: false)
    val noBeautiful: LiveData<Boolean> = _noBeautiful
    /**
     * This only changes the LiveData and uploads nothing, unlike openAlbums.
     */
    fun setHead(value: String) { _head.value = value }

    fun openAlbums(context: Context) {
        context.openAlbum(SelectMimeType.ofImage(), 1, true) { result ->
            val list = result ?: return@openAlbum
            // A null or empty selection leaves the avatar unchanged and sends no request.
            if (list.isEmpty()) return@openAlbum
                val m = list[0]
                // A non-null, non-empty cutPath is preferred; otherwise realPath is used.
                val path = if (!m.cutPath.isNullOrEmpty()) m.cutPath else m.realPath
                // The value must be set before updateHead, because updateHead builds the uploaded
                // File from head.value.
                _head.value = path
                updateHead()
            }
    }

    private fun updateHead() {
        // This is a multipart form with the image under the key file; a null head gives File("").
        RxHttp.postForm("/api/user/upHead")
            .addFile("file", File(head.value ?: ""))
            .toObservableResponse<String>()
            .handleNetworkErrors({
                // The stored user info is rewritten with the value the server returned (when no
                // user info is stored, nothing is saved), and the me tab is told to reload it.
                val userInfo = getUserInfo()
                val newInfo = userInfo?.copy(head = it)
                val json = newInfo?.toJson()
                json?.let { data -> setUserInfo(data) }
                EventBus.getDefault().post(EventUserInfoModifyBean())
            }, {
                Toaster.show(it.message)
            }).subscribe().let { mDispose.add(it) }
    }

    fun updateUsername() {
        // This sends a JSON body and reads username.value at call time, so setUsername must come
        // first.
        RxHttp.postJson("/api/user/upName")
            .add("username", username.value)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                val userInfo = getUserInfo()
                // This stores the local value rather than the response, unlike updateHead, which
                // saves the string the server returned.
                val newInfo = userInfo?.copy(username = username.value)
                val json = newInfo?.toJson()
                json?.let { data -> setUserInfo(data) }
                EventBus.getDefault().post(EventUserInfoModifyBean())
            }, {
                Toaster.show(it.message)
            }).subscribe().let { mDispose.add(it) }
    }

    private fun updateBirthday() {
        // This is form-encoded, while the name and signature updates send JSON.
        RxHttp.postForm("/api/user/upBirth")
            .add("birthday", birthday.value)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                val userInfo = getUserInfo()
                val newInfo = userInfo?.copy(birthday = birthday.value)
                val json = newInfo?.toJson()
                json?.let { data -> setUserInfo(data) }
                EventBus.getDefault().post(EventUserInfoModifyBean())
                }, {
                Toaster.show(it.message)
            }).subscribe().let { mDispose.add(it) }
    }

    fun updateSignature() {
        // This is called by the UI after setIntroduce, and the stored signature takes
        // introduce.value.
        RxHttp.postJson("/api/user/upSignature")
            .add("signature", introduce.value)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                val userInfo = getUserInfo()
                val newInfo = userInfo?.copy(signature = introduce.value)
                val json = newInfo?.toJson()
                json?.let { data -> setUserInfo(data) }
                EventBus.getDefault().post(EventUserInfoModifyBean())
            }, {
                Toaster.show(it.message)
            }).subscribe().let { mDispose.add(it) }
    }

    /**
     * These flags only drive dialog visibility and are reset by the UI through the setters.
     */
    private val _showUsernameDialog = MutableLiveData(false)
    val showUsernameDialog: LiveData<Boolean> = _showUsernameDialog
    fun setShowUsernameDialog(value: Boolean) { _showUsernameDialog.value = value }

    private val _showIntroduceDialog = MutableLiveData(false)
    val showIntroduceDialog: LiveData<Boolean> = _showIntroduceDialog
    fun setShowIntroduceDialog(value: Boolean) { _showIntroduceDialog.value = value }

    fun showBirthdayPicker(context: Context) {
        // The cast throws ClassCastException unless the context is a ComponentActivity.
        val picker = DatePicker(context as ComponentActivity)
        picker.bodyWidth = 240
        val wheelLayout = picker.wheelLayout
        val minDate = Calendar.getInstance()
        // With current year Y, the wheel spans 1 January of Y−70 through 31 December of Y−18.
        minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR) - 70)
        val maxDate = Calendar.getInstance()
        maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) - 18)
        wheelLayout.setRange(
            DateEntity.target(minDate[Calendar.YEAR], 1, 1),
            DateEntity.target(maxDate[Calendar.YEAR], 12, 31),
            DateEntity.today()
        )
        picker.setOnDatePickedListener { year, month, day ->
            val formattedDate = "$year-$month-$day"
            _birthday.value = formattedDate
            // The birthday is set first because updateBirthday sends and stores birthday.value.
            updateBirthday()
        }
        picker.show()
    }
}
