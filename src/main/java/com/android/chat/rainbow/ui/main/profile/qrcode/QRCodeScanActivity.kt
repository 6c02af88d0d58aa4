package com.android.chat.rainbow.ui.main.profile.qrcode

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.dp2px
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.main.addfriend.AddFriendActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendViewModel
import com.google.zxing.Result
import com.hjq.toast.Toaster
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.zxing.BarcodeCameraScanActivity

/**
 * Scans a QR code with the camera (zxing-lite), or decodes one from an album image. Started for a
 * result, it hands the text back under CameraScan.SCAN_RESULT; started plainly, a friend code
 * ("p=") opens AddFriendActivity itself.
 */
class QRCodeScanActivity : BarcodeCameraScanActivity() {

    private val viewModel: QRCodeSacViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.activity_qrcode_scan

    override fun initUI() {
        super.initUI()
        // The album entry, top right over the preview.
        val album = TextView(this).apply {
            text = "相册"
            textSize = 16f
            setTextColor(Color.WHITE)
            val padding = dp2px(15f)
            setPadding(padding, padding, padding, padding)
            setOnClickListener { viewModel.openAlbums(this@QRCodeScanActivity) }
        }
        (previewView.parent as ViewGroup).addView(
            album,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.END
            )
        )
        ViewCompat.setOnApplyWindowInsetsListener(album) { view, insets ->
            (view.layoutParams as FrameLayout.LayoutParams).topMargin =
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.requestLayout()
            insets
        }
        viewModel.dataResult.observe(this) {
            if (it is ResultState.Success) onScanText(it.data)
        }
    }

    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        // One result is enough: stop analysing frames.
        cameraScan.setAnalyzeImage(false)
        onScanText(result.result.text)
    }

    private fun onScanText(text: String?) {
        if (text.isNullOrEmpty()) {
            Toaster.show("请扫描正确的二维码")
            cameraScan.setAnalyzeImage(true)
            return
        }
        if (callingActivity != null) {
            setResult(RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, text))
        } else if (text.contains("p=")) {
            // Opened without waiting for a result (my QR code, add friend): a friend code is
            // handled here, as the me and message tabs handle the result.
            val uri = Uri.parse(text)
            val p = if (uri.isHierarchical) uri.getQueryParameter("p") else null
            if (p.isNullOrEmpty()) {
                Toaster.show("请扫描正确的二维码")
            } else {
                AddFriendActivity.launch(this, p, AddFriendViewModel.SOUCREW_QR)
            }
        } else {
            Toaster.show("请扫描正确的二维码")
        }
        finish()
    }
}
