/*
 * Runs the forgotten-password screen, where the user enters an account, answers the security
 * question tied to it and sets a new password twice. All field values live in
 * LoginRetrievePasswordViewModel as LiveData; the composables observe them, and each input
 * callback writes the new text back through a view model setter, so every keystroke goes through
 * the view model before it is shown. Editing the account also asks the view model to look up that
 * account's question, which returns through question. Pressing the button calls updatePassword,
 * and when updateSuccess turns into ResultState.Success a toast is shown and the activity
 * finishes.
 */
package com.android.chat.rainbow.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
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
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.R
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.hjq.toast.Toaster

/**
 * @Description: 找回密码相关
 */
class LoginRetrievePasswordActivity : ComponentActivity() {

    /**
     * The viewModels delegate creates the view model lazily on first access, which is inside
     * setContent, and keeps it scoped to this activity so typed values survive configuration
     * changes.
     */
    private val viewModel by viewModels<LoginRetrievePasswordViewModel>()

    companion object {
        // Builds a plain explicit intent with no extras, so the screen always opens with the view
        // model's initial values.
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    LoginRetrievePasswordActivity::class.java
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false lets content draw behind the status and navigation bars; that is why the
        // Surface below adds navigationBarsPadding and a 35dp top inset, and the list adds
        // imePadding, or fields would sit under the bars or the keyboard.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // The observeAsState defaults apply until the LiveData first emits, so fields start
            // empty and passwords start hidden.
            val account by viewModel.account.observeAsState("")
            val password by viewModel.password.observeAsState("")
            val isShowPassword by viewModel.isShowPassword.observeAsState(false)
            val confirmPassword by viewModel.confirmPassword.observeAsState("")
            val isShowConfirmPassword by viewModel.isShowConfirmPassword.observeAsState(false)
            //第二密码-原账号的密保答案
            val secondPassword by viewModel.secondPassword.observeAsState("")
            val isShowSecondPassword by viewModel.isShowSecondPassword.observeAsState(false)
            // No default is given, so this is null until the first emission, and the effect below
            // ignores null.
            val updateSuccess by viewModel.updateSuccess.observeAsState()
            val question by viewModel.question.observeAsState("")
            //找回密码成功后弹窗
            LaunchedEffect(updateSuccess) {
                if (updateSuccess is ResultState.Success) {
                    Toaster.show("找回成功")
                    finish()
                }
            }

            // This runs on every recomposition, each time setting the status bar transparent with
            // dark icons so it matches the white background that shows through.
            MaterialTheme {
                //初始化沉浸式状态栏透明
                rememberSystemUiController().setStatusBarColor(
                    color = Color.Transparent, // 透明
                    darkIcons = true // 黑色状态栏文字
                )
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding()
                        .background(Color.White)
                        .padding(top = 35.dp),
                ) {
                    // Children of the Box are drawn in order, so the city image pinned to
                    // BottomEnd lies underneath the Column drawn after it.
                    Box(modifier = Modifier.background(Color.White)) {
                        Image(
                            painter = painterResource(id = R.mipmap.login_img_city_bottom),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.White)
                                .align(Alignment.BottomEnd)
                        )
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The empty title leaves only the back action, which closes the screen
                            // the same way a successful update does.
                            TitleBar(
                                title = "",
                                leftClick = {
                                    finish()
                                }
                            )
                            Text(
                                text = "找回密码",
                                modifier = Modifier
                                    .align(Alignment.Start)
                                    .padding(start = 44.dp),
                                style = TextStyle(
                                    color = Color(0xFF1A1A1A),
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = harmonyBlackFontFamily,
                                )
                            )
                            SpacerHeight(height = 40.dp)
                            // imePadding adds bottom padding while the keyboard is open, so the
                            // lower password fields can scroll above it.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .imePadding(),
                                contentPadding = PaddingValues(horizontal = 10.dp)
                            ) {
                                
                                item {
                                    // The question lookup runs on every change, including partial
                                    // account text, so one request is made per edited character;
                                    // its answer reaches the screen only through question.
                                    LoginInputAccount(
                                        "",
                                        value = account,
                                        hint = "请输入要找回账号",
                                        onChange = {
                                            viewModel.setAccount(it)
                                            //输入账号后，自动获取账号绑定的问题
                                            viewModel.getUserQuestion(loginName = it)
                                        }
                                    )
                                }
                                item {
                                    // Gets only the fetched question as content; the empty list
                                    // and the click handler that does nothing mean nothing can be
                                    // chosen here.
                                    LoginSeleQuestionView(
                                        "",
                                        value = question,
                                        ArrayList(),
                                        R.mipmap.ic_login_pass,
                                        false
                                    ) {
                                    }
                                }
                                item {
                                    // The show toggle writes the inverse of the value observed in
                                    // this composition, so a tap flips what is currently
                                    // displayed.
                                    LoginInputPassword(
                                        "",
                                        value = secondPassword,
                                        hint = "请输入原账号密保答案",
                                        icon_res = R.mipmap.ic_login_pass,
                                        isShowPassword = isShowSecondPassword,
                                        onChangeShowPassword = { viewModel.setShowSecondPassword(!isShowSecondPassword) },
                                        onChange = { viewModel.setSecondPassword(it) }
                                    )
                                }
                                item {
                                    // The 8-16 digits-and-letters rule appears only in the hint;
                                    // this screen passes the text to setPassword unchanged.
                                    LoginInputPassword(
                                        "",
                                        value = password,
                                        hint = "请输入新密码，数字和字母组成(8-16位)",
                                        icon_res = R.mipmap.ic_login_pass,
                                        isShowPassword = isShowPassword,
                                        onChangeShowPassword = { viewModel.setShowPassword(!isShowPassword) },
                                        onChange = { viewModel.setPassword(it) }
                                    )
                                }
                                item {
                                    // The two new passwords are not compared on this screen; each
                                    // is stored separately in the view model.
                                    LoginInputPassword(
                                        "",
                                        value = confirmPassword,
                                        hint = "再次确认新密码",
                                        icon_res = R.mipmap.ic_login_pass,
                                        isShowPassword = isShowConfirmPassword,
                                        onChangeShowPassword = {
                                            viewModel.setShowConfirmPassword(!isShowConfirmPassword)
                                        },
                                        onChange = { viewModel.setConfirmPassword(it) }
                                    )
                                }
                            }
                            SpacerHeight(height = 120.dp)
                            // updatePassword takes no arguments, so it has to work from the values
                            // already stored through the setters above; its result comes back only
                            // through updateSuccess.
                            CommonButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 22.dp),
                                "找回密码"
                            ) {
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
