/*
 * Shows the signed-in user's card with a QR bitmap, and offers scanning and saving the card.
 * onCreate puts a Compose tree into the ComposeView of the XML layout, and that same view becomes
 * contentView. The "保存图片" button goes to MyQrCodePermissionAction. progressDialog, contentView and
 * getBitmap are internal, so code outside the class can reach them. The view model's showView flag
 * switches the button row off and on. The dialog is dismissed in onDestroy.
 */
package com.android.chat.rainbow.ui.main.profile.qrcode

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

/**
 * My QR code: the user's card with the QR of userInfo.qr; scan, and save the card to the album.
 */
class MyQrCodeActivity : AppCompatActivity() {

    /**
     * Starts the screen with no extras. Everything the page shows comes from the stored user info
     * and the view model.
     */
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MyQrCodeActivity::class.java))
        }
    }

    /**
     * Resolved lazily on first access, which happens inside setContent. The store, factory and
     * extras each come from a producer object built around this activity.
     */
    internal val viewModel: MyQrCodeViewMode by ViewModelLazy(
        MyQrCodeViewMode::class,
        MyQrCodeStoreProducer(this),
        MyQrCodeFactoryProducer(this),
        MyQrCodeExtrasProducer(null, this)
    )

    /**
     * Shown while the card is captured and saved.
     */
    internal var progressDialog: ProgressDialog? = null

    /**
     * The view captured into the saved image: the whole page, drawn without its bottom buttons.
     */
    internal var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge: the window draws behind the system bars, so the page adds
        // statusBarsPadding and navigationBarsPadding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_my_qr_code)
        // Built here but not shown here. setCancelable(false) stops the back key from dismissing
        // it while it is up.
        progressDialog = ProgressDialog(this).apply {
            setMessage("保存中...")
            setCancelable(false)
        }
        // The layout has to contain compose_view; `!!` throws at startup if it is missing.
        val composeView = findViewById<ComposeView>(R.id.compose_view)!!
        // The capture target is the whole ComposeView, so the title bar and the blue background
        // are saved as well.
        contentView = composeView
        composeView.setContent {
            // Defaults to true, so the buttons show until the view model posts false.
            val showView by viewModel.showView.observeAsState(true)
            // remember keeps the first read, so a profile change made while this screen is open
            // does not show until the screen is recreated.
            val userInfo = remember { getUserInfo() }
            // No qr in the stored user info gives no code.
            val qrCode = remember { runCatching { viewModel.createQrCode(this) }.getOrNull() }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF476DF3))
                    .statusBarsPadding()
                    .navigationBarsPadding(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TitleBar(
                    title = "我的二维码",
                    titleTextColor = Color.White,
                    tintLeftColor = Color.White,
                    leftClick = MyQrCodeFinishAction(this@MyQrCodeActivity)
                )
                SpacerHeight(30.dp)
                Column(
                    modifier = Modifier
                        .padding(horizontal = 30.dp)
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(15.dp))
                        .padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AsyncImage(
                            model = userInfo?.head,
                            contentDescription = "",
                            modifier = Modifier
                                .size(54.dp)
                                .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop
                        )
                        Column(
                            modifier = Modifier.padding(start = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Text(
                                text = userInfo?.username ?: "",
                                style = TextStyle(
                                    color = Color(0xFF0F1828),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            )
                            Text(
                                text = "ID:${userInfo?.no ?: ""}",
                                style = TextStyle(color = Color(0xFF7C7C7C), fontSize = 12.sp)
                            )
                        }
                    }
                    SpacerHeight(20.dp)
                    // With no code the 250dp image is left out, and the card gets shorter by that
                    // much.
                    qrCode?.let {
                        Image(bitmap = it, contentDescription = "", modifier = Modifier.size(250.dp))
                    }
                    SpacerHeight(16.dp)
                    Text(
                        text = "扫一扫上面的二维码，加我为好友",
                        style = TextStyle(color = Color(0xFF7C7C7C), fontSize = 13.sp)
                    )
                }
                SpacerHeight(40.dp)
                // Hidden while the page is captured, so the saved card carries no buttons.
                if (showView) {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 30.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(15.dp)
                    ) {
                        CommonButton(
                            modifier = Modifier.weight(1f),
                            text = "扫一扫",
                            height = 44.dp,
                            color = Color.White,
                            textColor = Color(0xFF476DF3),
                            onClick = MyQrCodeScanAction(this@MyQrCodeActivity)
                        )
                        CommonButton(
                            modifier = Modifier.weight(1f),
                            text = "保存图片",
                            height = 44.dp,
                            color = Color.White,
                            textColor = Color(0xFF476DF3),
                            onClick = MyQrCodePermissionAction(this@MyQrCodeActivity)
                        )
                    }
                } else {
                    // Takes up the 44dp height of the hidden button row.
                    SpacerHeight(44.dp)
                }
            }
        }
    }

    /**
     * Draws the view, at its size on screen, into a new bitmap.
     */
    internal fun getBitmap(view: View): Bitmap {
        // Focus is cleared before drawing, so the captured image does not include the focused
        // state of a child.
        view.clearFocus()
        // createBitmap throws if the view has not been laid out yet, because its width or height
        // is then 0, so call this only after layout. ARGB_8888 takes 4 bytes per pixel; a
        // 1080×2400 view needs about 10 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // Detaches the canvas once drawing is done. The caller owns the returned bitmap.
        canvas.setBitmap(null)
        return bitmap
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy, so a dialog still up while the screen closes does not
        // outlive its window.
        progressDialog?.dismiss()
        super.onDestroy()
    }
}
