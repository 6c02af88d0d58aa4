/*
 * Holds a show/hide flag for observers and builds QR code images. createQrCode encodes the current
 * user's qr value into a black bitmap wrapped for Compose. createDiagonalGradientQRCode recolours
 * any QR bitmap: it paints a gradient the size of the source, then keeps that gradient only where
 * the source has alpha. Neither method calls the other or reads the flag.
 */
package com.android.chat.rainbow.ui.main.profile.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.ext.dp2px
import com.android.chat.rainbow.ext.getUserInfo
import com.king.zxing.util.CodeUtils

class MyQrCodeViewMode :BaseViewModel(){

    /**
     * Starts true, so observers see the view as shown until setShowView changes it; because it
     * uses setValue, callers must be on the main thread.
     */
    private val _showView = MutableLiveData(true)
    val showView:LiveData<Boolean>
    get() = _showView
    fun setShowView(isShow:Boolean){
        _showView.value = isShow
    }

    /**
     * Encodes the current user's qr field as a black QR code 250 dp wide, converted to pixels. If
     * getUserInfo returns null, the content is empty: zxing-lite returns no bitmap and this throws.
     */
    fun createQrCode(context: Context): ImageBitmap {
        val infoBean = getUserInfo()
        val qrBitmap = CodeUtils.createQRCode(
            infoBean?.qr ?: "",
            context.dp2px(250f),
            Color.parseColor("#000000")
        )
        return qrBitmap.asImageBitmap()

    }

    /**
     * 根据给定的颜色数组创建一个斜着渐变颜色的二维码。
     *
     * @param originalQRCode 原始的二维码图片（Bitmap）。
     * @param colors 渐变的颜色数组，例如 intArrayOf(color1, color2, color3)。
     * @param positions 颜色位置的浮点数组，必须与颜色数组的长度相同，或者为 null 使用均匀分布。
     * @return 重新染色后的二维码图片（Bitmap）。
     */
    fun createDiagonalGradientQRCode(
        originalQRCode: Bitmap,
        colors: IntArray?,
        positions: FloatArray?
    ): Bitmap {
        val width = originalQRCode.width
        val height = originalQRCode.height

        val gradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(gradientBitmap)
        // The gradient axis runs from the top-left corner to the bottom-right one, so on a 300×300
        // source colors[0] lands at (0,0) and the last colour at (300,300). colors must not be
        // null, and positions, if given, must match its length.
        val gradient = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            colors!!,
            positions,
            Shader.TileMode.CLAMP
        )

        val paint = Paint()
        paint.setShader(gradient)

        // 绘制渐变色
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val resultCanvas = Canvas(resultBitmap)

        // 先绘制渐变色
        resultCanvas.drawBitmap(gradientBitmap, 0f, 0f, null)

        // 使用原始的二维码进行遮罩，保留二维码图案
        val maskPaint = Paint()
        // DST_IN keeps the gradient scaled by the source's alpha: opaque QR pixels keep the full
        // gradient colour and transparent ones stay transparent.
        maskPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
        resultCanvas.drawBitmap(originalQRCode, 0f, 0f, maskPaint)

        return resultBitmap

    }
}
