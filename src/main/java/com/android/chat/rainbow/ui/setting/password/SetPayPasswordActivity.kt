/*
 * Shows a screen where the user types a payment password twice and submits it through
 * SetPayPasswordViewModel. The activity keeps no state of its own. It observes the view model's
 * LiveData for both field values, both show/hide flags and the submission result, and sends every
 * edit, toggle and button press back to view model methods. Compose redraws when any observed
 * value changes. When the result turns into a Success, the activity shows a toast and closes.
 */
package com.android.chat.rainbow.ui.setting.password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.R
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.login.LoginInputPassword
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.hjq.toast.Toaster

class SetPayPasswordActivity : AppCompatActivity() {
    companion object {
        /**
         * The intent carries no extras, so everything the screen starts with comes from the view
         * model.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, SetPayPasswordActivity::class.java))
        }
    }

    /**
     * viewModels() scopes the view model to this activity, so typed values and flags survive a
     * configuration change such as rotation, even though the activity itself is recreated.
     */
    private val viewModel: SetPayPasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draw behind the system bars; the content applies status bar padding itself
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // The initial values passed to observeAsState are shown until the LiveData emits, so
            // the fields start empty and hidden if the view model holds nothing yet.
            val password by viewModel.password.observeAsState("")
            val confirmPassword by viewModel.confirmPassword.observeAsState("")
            val isShowPayPassword by viewModel.isShowPayPassword.observeAsState(false)
            val isShowSecondPassword by viewModel.isShowSecondPassword.observeAsState(false)
            // No initial value is given, so this is null until the view model posts a status; null
            // is not a Success, so the effect below does nothing at first.
            val setPassPasswordStatus by viewModel.setPassPasswordStatus.observeAsState()

            // The effect is keyed on the status and restarts each time a different status value is
            // observed. Only Success acts; any other state is left for the view model and not
            // shown on this screen.
            LaunchedEffect(setPassPasswordStatus) {
                if (setPassPasswordStatus is ResultState.Success) {
                    Toaster.show("设置成功")
                    finish()
                }
            }

            MaterialTheme {
                // This runs on every recomposition of the theme scope. It keeps the status bar
                // transparent, with dark icons that suit the white surface.
                rememberSystemUiController().setStatusBarColor(Color.Transparent, darkIcons = true)
                Surface(Modifier.fillMaxSize(), color = Color.White) {
                    Column(
                        Modifier
                            .fillMaxSize()
                            .statusBarsPadding()
                    ) {
                        // The title is empty, and the back action closes the screen without
                        // submitting anything.
                        TitleBar("", leftClick = { finish() })
                        Column(
                            Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painterResource(id = R.drawable.icon_set_pay_password),
                                "",
                                modifier = Modifier.size(75.dp)
                            )
                            SpacerHeight(30.dp)
                            Text(
                                "设置当前支付密码",
                                style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 22.sp, fontWeight = FontWeight.Bold)
                            )
                            SpacerHeight(49.dp)
                            // weight(1f) gives the list all the height left between the header and
                            // the button, which pins the button near the bottom. imePadding
                            // shrinks the list while the keyboard is open, so the fields stay
                            // visible above it.
                            LazyColumn(
                                Modifier
                                    .fillMaxWidth()
                                    .weight(1f)
                                    .imePadding(),
                                contentPadding = PaddingValues(horizontal = 22.dp, vertical = 0.dp),
                                verticalArrangement = Arrangement.spacedBy(20.dp)
                            ) {
                                item {
                                    // The hint asks for six digits, but only the number keyboard
                                    // layout is requested here; this screen checks neither length
                                    // nor characters.
                                    LoginInputPassword(
                                        "支付密码",
                                        hint = "纯数字(6位)",
                                        value = password,
                                        onChange = viewModel::setPassword,
                                        isShowPassword = isShowPayPassword,
                                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                        onChangeShowPassword = { viewModel.setShowPayPassword(!isShowPayPassword) }
                                    )
                                }
                                item {
                                    LoginInputPassword(
                                        "确认密码",
                                        hint = "请再次输入密码",
                                        value = confirmPassword,
                                        onChange = viewModel::setConfirmPassword,
                                        isShowPassword = isShowSecondPassword,
                                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                        onChangeShowPassword = { viewModel.setShowSecondPayPassword(!isShowSecondPassword) }
                                    )
                                }
                            }

                            CommonButton(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 22.dp, vertical = 0.dp), "确定"
                            ) {
                                // The button only starts the request; its outcome comes back
                                // through setPassPasswordStatus, which is observed above.
                                viewModel.setPayPassword()
                            }

                            SpacerHeight(40.dp)
                        }
                    }
                }
            }
        }
    }
}
