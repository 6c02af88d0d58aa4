/*
 * Lets the user pick one image from the album, decodes it off the main thread and publishes any QR
 * text found in it. The album callback takes the first result and prefers the cropped file over
 * the original. A coroutine on Dispatchers.IO then loads the bitmap at the media's recorded size,
 * parses it and posts a Success to dataResult.
 */
package com.android.chat.rainbow.ui.main.profile.qrcode

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.ext.openAlbum
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.util.BitmapUtils
import com.king.zxing.util.CodeUtils
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QRCodeSacViewModel  :BaseViewModel(){

    /**
     * This is internal rather than private, so code elsewhere in the module can post results too.
     */
    internal val _dataResult = MutableLiveData<ResultState<String>>()
    val dataResult :LiveData<ResultState<String>>
        get() =  _dataResult
    fun openAlbums(context: Context) {
         context.openAlbum(SelectMimeType.ofImage(),1,false){ result : ArrayList<LocalMedia>? ->
             result?.let{ result ->
                 if(result.isNotEmpty()) {
                     val media = result[0]
                     val cutPath = media.cutPath
                     val path = if (!cutPath.isNullOrEmpty()) {
                         cutPath
                     } else (media.realPath)
                     viewModelScope.launch(Dispatchers.IO) {
                         val bitmap = BitmapUtils.getBitmapFromFilePath(path, media.width, media.height)
                         // postValue is required because this runs off the main thread. An image
                         // that can't be read or holds no code gives an empty result.
                         _dataResult.postValue(ResultState.Success(bitmap?.let { CodeUtils.parseCode(it) } ?: ""))
                     }
                 }
             }
        }
    }
}
