/*
 * Shows a screen where the user answers a security question and sets a new password, drawn with
 * Compose over state held in ResetPasswordViewModel. onCreate starts loading the question through
 * getUserQuestion. It then observes the view model's LiveData fields as Compose state, so each
 * keystroke and visibility toggle goes through a view model setter before the fields recompose.
 * The confirm button calls updatePassword, and the result returns through updateSuccess, which an
 * effect handles once by showing a toast and logging out.
 */
package com.android.chat.rainbow.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.R
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.login.LoginInputPassword
import com.android.chat.rainbow.ui.login.LoginSeleQuestionView
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.hjq.toast.Toaster

/**
 * Holds no input state of its own. Every field value and toggle lives in the view model, and the
 * composables only read it back.
 */
class ResetPasswordActivity : AppCompatActivity() {

    /**
     * viewModels scopes the view model to this activity, so typed input survives configuration
     * changes such as rotation even though the composition is rebuilt.
     */
    private val viewModel by viewModels<ResetPasswordViewModel>()

    companion object{
        // Starts the screen with a plain intent and no extras, so nothing is passed in. What the
        // screen shows comes entirely from the view model.
        fun launch(context: Context){
            context.startActivity(Intent(context,ResetPasswordActivity::class.java))

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw under the system bars. The Surface, Box and LazyColumn then add
        // navigation bar, status bar and keyboard insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Runs on every onCreate, so the question is requested again whenever the activity is
        // recreated, even though the view model itself persists.
        viewModel.getUserQuestion()
        setContent {
            // The initial values apply until the LiveData first emits, so the fields start empty
            // and masked.
            val password by viewModel.password.observeAsState("")
            val isShowPassword  by viewModel.isShowPassword.observeAsState(false)
            val confirmPassword by viewModel.confirmPassword.observeAsState("")
            val isShowConfirmPassword  by viewModel.isShowConfirmPassword.observeAsState(false)
            val secondPassword by viewModel.secondPassword.observeAsState("")
            val isShowSecondPassword  by viewModel.isShowSecondPassword.observeAsState(false)
            val question by viewModel.question.observeAsState("")

            // No initial value is given, so this is null until the first result arrives. The
            // is-check in the effect skips null and any state other than Success.
            val updateSuccess by viewModel.updateSuccess.observeAsState()
            // The reset result is read as composition state and handled once in an effect. On Success
            // LogoutUtil ends the login (IM, token, stored user, every activity) and opens the
            // password login screen.
            var resetHandled by rememberSaveable { mutableStateOf(false) }
            // Keyed on updateSuccess, so the effect restarts whenever a new result object is
            // posted.
            LaunchedEffect(updateSuccess) {
                if (updateSuccess is ResultState.Success && !resetHandled){
                    resetHandled = true
                    Toaster.show("重置密码成功")
                    LogoutUtil.logout(this@ResetPasswordActivity)
                }
            }

            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                // Called directly during composition rather than inside an effect, so it reapplies
                // on each recomposition of this scope. Dark icons keep the status bar readable
                // against the white background.
                systemUiController.setStatusBarColor(Color.Transparent, darkIcons = true)
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding()
                        .background(Color.White),
                    color = Color.White
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .statusBarsPadding()
                            .background(Color.White)
                    ) {
                        // Drawn first inside the Box and anchored to its bottom end, so the Column
                        // below paints over it as a background decoration.
                        Image(
                            painter = painterResource(id = R.mipmap.login_img_city_bottom),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.White)
                                .align(Alignment.BottomEnd)
                        )
                        Column(
                            modifier = Modifier
                                .fillMaxSize(),
                        ) {
                            // The back action only finishes the activity and leaves any typed
                            // input in the discarded view model.
                            TitleBar("", leftClick = {
                                finish()
                            })

                            Text(
                                text                = "重置密码",
                                modifier            = Modifier
                                    .padding(start = 44.dp),
                                style               = TextStyle(color = Color(0xFF2F2F2F), fontSize = 22.sp, fontWeight = FontWeight.Bold, fontFamily = harmonyBlackFontFamily)
                            )

                            SpacerHeight(height = 40.dp)


                            // weight(1f) makes the list fill the space between the heading and the
                            // button, keeping the button at the bottom. imePadding shrinks the
                            // list while the keyboard is open so the focused field can scroll into
                            // view.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f)
                                    .imePadding(),
                                contentPadding = PaddingValues(horizontal = 12.dp,vertical = 18.dp),
                                verticalArrangement   = Arrangement.spacedBy(16.dp)
                            ) {
                                item {
                                    // Passes an empty options list and a no-op callback, so this
                                    // screen only displays the loaded question and offers no way
                                    // to change it.
                                    LoginSeleQuestionView("", question, arrayListOf(), R.mipmap.ic_login_pass, false) {}
                                }
                                item {
                                    // The security answer uses the password input so it can be
                                    // masked. The toggle inverts the value observed in the current
                                    // composition, then waits for the view model to emit it back.
                                    LoginInputPassword("", hint = "请输入密保答案", value = secondPassword, icon_res = R.mipmap.ic_login_pass, isShowPassword = isShowSecondPassword, onChange = viewModel::setSecondPassword, onChangeShowPassword = {
                                        viewModel.setShowSecondPassword(!isShowSecondPassword)
                                    })
                                }
                                item {
                                    // The new password and its confirmation below are stored in
                                    // separate view model fields through their own setters.
                                    LoginInputPassword("", hint = "请输入新密码", value = password, icon_res = R.mipmap.ic_login_pass, isShowPassword = isShowPassword, onChange = viewModel::setPassword, onChangeShowPassword = {
                                        viewModel.setShowPassword(!isShowPassword)
                                    })
                                }
                                item {
                                    LoginInputPassword("", hint = "请再次输入密码", value = confirmPassword, icon_res = R.mipmap.ic_login_pass, isShowPassword = isShowConfirmPassword, onChange = viewModel::setConfirmPassword, onChangeShowPassword = {
                                        viewModel.setShowConfirmPassword(!isShowConfirmPassword)
                                    })
                                }
                            }

                            // Passes no arguments, so updatePassword works from the answer and
                            // passwords already held in the view model.
                            CommonButton(Modifier.fillMaxWidth().padding(horizontal = 22.dp),text = "确认") {
                                viewModel.updatePassword()
                            }

                            SpacerHeight(height = 40.dp)

                        }
                    }
                }
            }
        }
    }
}
