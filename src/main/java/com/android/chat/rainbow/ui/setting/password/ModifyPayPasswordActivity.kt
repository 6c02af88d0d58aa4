/*
 * Hosts the pay-password change screen in Compose, in one of two modes read from the launching
 * intent. The mode reaches the view model before any UI exists, and forget mode also asks the view
 * model to fetch the user's security question. Each view-model LiveData is observed as Compose
 * state and passed to ModifyPayPasswordContent together with the activity, so items can read type
 * and reach viewModel. A successful set-password result finishes the activity.
 */
package com.android.chat.rainbow.ui.setting.password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster

class ModifyPayPasswordActivity : AppCompatActivity() {

    internal val viewModel: ModifyPayPasswordViewModel by viewModels()

    /**
     * Stays REMEMBER_TYPE until onCreate reads the intent extra; the Compose items read this field
     * to pick hints, keyboards and visibility.
     */
    internal var type = REMEMBER_TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // A missing "type" extra falls back to REMEMBER_TYPE; any other integer is stored
        // unchanged.
        type = intent?.getIntExtra("type", REMEMBER_TYPE) ?: REMEMBER_TYPE
        viewModel.setType(type)

        if (type == FORGET_TYPE) {
            viewModel.getUserQuestion()
        }

        setContent {
            val oldPassword = viewModel.oldPassword.observeAsState(initial = "")
            val isShowOldPassword = viewModel.isShowOldPassword.observeAsState(initial = false)
            val password = viewModel.password.observeAsState(initial = "")
            val confirmPassword = viewModel.confirmPassword.observeAsState(initial = "")
            val isShowPayPassword = viewModel.isShowPayPassword.observeAsState(initial = false)
            val isShowSecondPassword = viewModel.isShowSecondPassword.observeAsState(initial = false)
            val setPassPasswordStatus = viewModel.setPassPasswordStatus.observeAsState()
            val question = viewModel.question.observeAsState(initial = "")

            // Keyed on the status value so the effect reruns for each new result; only Success
            // shows a toast and finishes.
            LaunchedEffect(setPassPasswordStatus.value) {
                if (setPassPasswordStatus.value is ResultState.Success) {
                    Toaster.show("修改成功")
                    finish()
                }
            }

            MaterialTheme {
                ModifyPayPasswordContent(
                    activity = this@ModifyPayPasswordActivity,
                    question = question,
                    oldPassword = oldPassword,
                    isShowOldPassword = isShowOldPassword,
                    password = password,
                    isShowPayPassword = isShowPayPassword,
                    confirmPassword = confirmPassword,
                    isShowSecondPassword = isShowSecondPassword
                )
            }
        }
    }

    companion object {
        /**
         * The type travels as the "type" extra that onCreate reads back.
         */
        fun launch(context: Context, type: Int) {
            val intent = Intent(context, ModifyPayPasswordActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        const val REMEMBER_TYPE = 1
        const val FORGET_TYPE = 2
    }
}
