/*
 * Lets the user edit the remark shown for one user: launch puts the user id and current remark
 * into the intent, and onCreate reads them back and passes them to the view model before building
 * the Compose UI. The UI observes the view model's remark and save status; edits go to setRemark,
 * Save calls saveRemark, and a Success status finishes the activity.
 */
package com.android.chat.rainbow.ui.chat.setremark

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.net.response.ResultState

class SetRemarkActivity : AppCompatActivity() {

    private val viewModel: SetRemarkViewModel by viewModels()
    private var remark = ""
    private var userId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so the view model always receives non-null values.
        remark = intent?.getStringExtra("remark") ?: ""
        userId = intent?.getStringExtra("userId") ?: ""

        viewModel.setRemark(remark)
        viewModel.setUserId(userId)

        // Lets the Compose content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            val remark by viewModel.getRemark().observeAsState("")
            val saveRemarkSuccessStatus by viewModel.getSaveRemarkSuccessStatus().observeAsState()
            // Close the screen once the remark has been saved
            LaunchedEffect(saveRemarkSuccessStatus) {
                // Only a Success result closes the screen; any other ResultState keeps it open.
                if (saveRemarkSuccessStatus is ResultState.Success<*>) {
                    this@SetRemarkActivity.finish()
                }
            }

            MaterialTheme {
                SetRemarkContent(
                    remark = remark,
                    onBack = { finish() },
                    onRemarkChange = viewModel::setRemark,
                    onSave = { viewModel.saveRemark() },
                )
            }
        }
    }

    companion object {
        fun launch(
            context: Context,
            userId: String,
            remark: String,
        ) {
            val intent = Intent(context, SetRemarkActivity::class.java)
            // These keys must match the ones read in onCreate.
            intent.putExtra("userId", userId)
            intent.putExtra("remark", remark)
            context.startActivity(intent)
        }
    }
}
