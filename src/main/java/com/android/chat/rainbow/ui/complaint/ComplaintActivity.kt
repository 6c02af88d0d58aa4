/*
 * Shows a complaint form for a user or a group: onCreate reads the report type and target id from
 * the launching intent and passes both to ComplaintViewModel before building the Compose UI. The
 * UI observes the view model's LiveData for uploaded images, phone number and complaint text, and
 * each edit goes back through a view model method. The submit button calls submit(), and the
 * activity closes itself when requestLiveData becomes ResultState.Success.
 */
package com.android.chat.rainbow.ui.complaint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

class ComplaintActivity : AppCompatActivity() {
    companion object {
        const val REPORT_USER    = 1   // → 投诉用户
        const val REPORT_GROUP   = 2   // → 投诉群聊

        /**
         * Builds an explicit intent whose extra keys "reportType" and "targetId" must match the
         * keys onCreate reads back.
         */
        fun launch(context: Context, reportType: Int, targetId: String) {
            context.startActivity(
                Intent(context, ComplaintActivity::class.java).apply {
                    putExtra("reportType", reportType)
                    putExtra("targetId", targetId)
                }
            )
        }
    }

    private val viewModel by viewModels<ComplaintViewModel>()

    /**
     * These defaults stay in effect only until onCreate overwrites them from the intent.
     */
    private var reportType = REPORT_USER
    private var targetId   = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off window insets fitting so content draws behind the system bars; the
        // statusBarsPadding and navigationBarsPadding modifiers below keep the visible content
        // clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // A missing extra falls back to REPORT_USER, but any other int is passed on unchanged, so
        // launching with 3 sends 3 to setLeaveType.
        reportType = intent?.getIntExtra("reportType", REPORT_USER) ?: REPORT_USER
        targetId   = intent?.getStringExtra("targetId") ?: ""

        viewModel.setTargetId(targetId)
        viewModel.setLeaveType(reportType)

        setContent {
            // Each observeAsState value is the given initial one (empty list, empty string, or
            // null) until the LiveData emits, so the first frame shows an empty form.
            val uploadList = viewModel.uploadList.observeAsState(arrayListOf())
            val phone = viewModel.phone.observeAsState("")
            val feedbackValue = viewModel.feedbackValue.observeAsState("")
            val requestLiveData = viewModel.requestLiveData.observeAsState()

            // Close the page once the submission succeeds
            LaunchedEffect(requestLiveData.value) {
                // The effect restarts on every new request state, but only Success closes the
                // screen; any other state, or null, leaves the form open.
                if (requestLiveData.value is ResultState.Success) {
                    finish()
                }
            }

            MaterialTheme {
                rememberSystemUiController().run {
                    // Makes the status bar transparent with dark icons so the light background
                    // shows behind it.
                    setStatusBarColor(Color.Transparent, darkIcons = true)
                }
                Surface(
                    modifier = Modifier.fillMaxSize().navigationBarsPadding(),
                    color = Color(0xFFF7F7F7)
                ) {
                    // The padding applies to the whole column, so the title bar and form start
                    // below the status bar.
                    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
                        TitleBar(
                            title = "投诉",
                            leftClick = { finish() },
                        )
                        // The form sits on a white card with rounded top corners over the grey
                        // surface, filling the rest of the height.
                        Column(
                            Modifier
                                .fillMaxSize()
                                .background(Color.White, RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp))
                                .padding(horizontal = 12.dp, vertical = 12.dp)
                        ) {
                            /**
                             * 图片上传
                             */
                            ReportUpload(
                                uploadList.value,
                                openAlbum = {
                                    viewModel.openAlbum(this@ComplaintActivity)
                                },
                                deleteUploadImage = {
                                    viewModel.deleteUploadList(it)
                                },
                                previewImage = {
                                    viewModel.previewUploadList(it, this@ComplaintActivity)
                                },
                            )
                            /**
                             * 手机号
                             */
                            ReportContactMode(phone.value, change = {
                                viewModel.setPhone(it)
                            })

                            /**
                             * 举报内容
                             */
                            ReportContent(
                                feedbackValue.value,
                                change = {
                                    viewModel.changeFeedbackValue(it)
                                }
                            )

                            // Takes all leftover vertical space inside the card, pushing the
                            // submit button to the bottom.
                            Spacer(modifier = Modifier.weight(1f))

                            // The button does not check the form itself; each tap calls submit(),
                            // and the result comes back through requestLiveData.
                            CommonButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = "提交",
                                onClick = {
                                    viewModel.submit()
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
