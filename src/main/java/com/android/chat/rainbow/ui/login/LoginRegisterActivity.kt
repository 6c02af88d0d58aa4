/*
 * Shows the account registration screen in Jetpack Compose, with all form state held in a
 * LoginRegisterViewModel. onCreate first asks the model to load the security question list, then
 * builds a UI that reads each LiveData field through observeAsState. Every input sends its edits
 * back through a model setter, so data goes from model to screen to setter and back to model on
 * each change. The register button hands the activity to the model, the back link closes the
 * screen, and the agreement row keeps a checkbox state and opens privacy pages.
 */
package com.android.chat.rainbow.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.privacy.PrivacyActivity
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Holds no form state of its own; every field value lives in the view model, so recomposition and
 * rotation do not lose what the user typed.
 */
class LoginRegisterActivity : ComponentActivity() {

    /**
     * The viewModels() delegate scopes the model to this activity, so the same instance survives
     * configuration changes and is cleared only when the activity finishes.
     */
    private val viewModel: LoginRegisterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars so the background image reaches under the
        // status bar; the Surface's navigationBarsPadding and the 60.dp top spacer keep the
        // controls clear of the bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Runs before setContent and again on every recreation, including rotation; until the
        // model publishes a list, the selector below sees the empty ArrayList default.
        viewModel.getQuestionList()
        setContent {
            val context = LocalContext.current
            // The observeAsState defaults apply only while the LiveData has no value yet: empty
            // strings for text and false for visibility flags. Each later change recomposes the
            // screen.
            val account by viewModel.account.observeAsState("")
            val username by viewModel.username.observeAsState("")
            val password by viewModel.password.observeAsState("")
            val showPassword by viewModel.isShowPassword.observeAsState(false)
            val confirmPassword by viewModel.confirmPassword.observeAsState("")
            val showConfirmPassword by viewModel.isShowConfirmPassword.observeAsState(false)
            val showSecondPassword by viewModel.isShowSecondPassword.observeAsState(false)
            val secondConfirmPassword by viewModel.secondConfirmPassword.observeAsState("")
            val question by viewModel.question.observeAsState("")
            val questionList by viewModel.questionList.observeAsState(ArrayList())
            val showSecondConfirmPassword by viewModel.isShowSecondConfirmPassword.observeAsState(
                false
            )
            val check by viewModel.check.observeAsState(false)

            MaterialTheme {
                // The status bar colour is set during composition, so it is applied again on each
                // recomposition of this scope. Transparent with dark icons lets the icons show
                // over the background image.
                val systemUiController = rememberSystemUiController()
                systemUiController.setStatusBarColor(Color.Transparent, darkIcons = true)

                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                ) {
                    // Children are stacked in order, so the full-screen image is drawn first and
                    // the form column sits on top of it.
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

                        // Crop scales the image to cover the whole screen and cuts off any
                        // overflow. The empty content description gives screen readers nothing to
                        // announce for it.
                        Image(
                            painter = painterResource(id = R.mipmap.bg_login),
                            contentScale = ContentScale.Crop,
                            contentDescription = "",
                            modifier = Modifier.fillMaxSize()
                        )
                        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally){
                            SpacerHeight(60.dp)
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {

                                LoginTitle("注册")

                                // weight(1f, false) caps the list at the space left after the
                                // title, button and agreement rows, without forcing it to fill
                                // that space. Those rows stay on screen, and the fields scroll
                                // when they do not fit.
                                LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f,false)) {
                                    item {

                                        // The value is pushed to the model on every keystroke;
                                        // this composable does no length check against the range
                                        // the hint states.
                                        LoginInputAccount(
                                            title = "",
                                            value = account,
                                            true,
                                            hint = "请输入账号,长度6-20位",
                                            onChange = {
                                                viewModel.setAccount(it)
                                            }
                                        )
                                    }

                                    item {

                                        // The clear action sets the nickname to an empty string
                                        // through the same setter that typing uses.
                                        LoginInputAccount(
                                            title = "",
                                            value = username,
                                            true,
                                            hint = "请输入昵称(最多7位)",
                                            isShowClean = true,
                                            onClean = {
                                                viewModel.setUsername("")
                                            },
                                            onChange = {
                                                viewModel.setUsername(it)
                                            }
                                        )
                                    }

                                    item {

                                        // The eye toggle negates the value observed in this
                                        // composition: with showPassword false it calls
                                        // setShowPassword(true), and the next recomposition shows
                                        // the text.
                                        LoginInputPassword(
                                            subtitle = "",
                                            hint = "密码8-16位数包含英文/数字，不能连续4个重复",
                                            title = "密码8-16位数包含英文/数字，不能连续4个重复",
                                            value = password,
                                            icon_res = R.mipmap.ic_login_pass,
                                            onChange = viewModel::setPassword,
                                            isShowPassword = showPassword,
                                            onChangeShowPassword = {
                                                viewModel.setShowPassword(
                                                    showPassword.not()
                                                )
                                            }
                                        )
                                    }

                                    item {

                                        // Uses its own visibility flag, so showing the
                                        // confirmation does not reveal the first password field.
                                        LoginInputPassword(
                                            subtitle = "",
                                            hint = "密码8-16位数包含英文/数字，不能连续4个重复",
                                            title = "密码8-16位数包含英文/数字，不能连续4个重复",
                                            value = confirmPassword,
                                            icon_res = R.mipmap.ic_login_pass,
                                            onChange = viewModel::setConfirmPassword,
                                            isShowPassword = showConfirmPassword,
                                            onChangeShowPassword = {
                                                viewModel.setShowConfirmPassword(
                                                    showConfirmPassword.not()
                                                )
                                            }
                                        )
                                    }

                                    item {

                                        // Receives the loaded question list; while it is still the
                                        // empty default, there is nothing to choose from.
                                        LoginSeleQuestionView(
                                            title = "",
                                            value = question,
                                            questionList = questionList,
                                            onChange = {
                                                viewModel.setQuestion(it)
                                            }
                                        )
                                    }

                                    item {

                                        // The answer to the chosen security question is stored in
                                        // the secondConfirmPassword field and has its own
                                        // visibility toggle.
                                        LoginInputPassword(
                                            title = "",
                                            hint = "请输入密保问题答案",
                                            value = secondConfirmPassword,
                                            icon_res = R.mipmap.ic_login_pass,
                                            onChange = viewModel::setSecondConfirmPassword,
                                            isShowPassword = showSecondConfirmPassword,
                                            onChangeShowPassword = {
                                                viewModel.setShowSecondConfirmPassword(
                                                    showSecondConfirmPassword.not()
                                                )
                                            }
                                        )
                                    }

                                    item {
                                        // Placed as the last list item, so the tip scrolls
                                        // together with the fields.
                                        RegisterPasswordTip()

                                    }
                                }

                                // Sits outside the LazyColumn, so the register button stays
                                // visible however far the fields are scrolled.
                                CommonButton(
                                    text = "注册", //按钮内容
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 34.dp),
                                ) {
                                    // Passes this activity as the context argument; the field
                                    // values are not passed, because the model already holds them.
                                    viewModel.register(this@LoginRegisterActivity)
                                }

                                SpacerHeight(10.dp)

                                // finish() closes the activity and returns to the screen that
                                // started it; the view model is cleared with it, so the entered
                                // values are discarded.
                                RegisterToLogin {
                                    finish()
                                }

                                SpacerHeight(18.dp)

                                // The checkbox state is read from the model and every tap goes to
                                // setCheck. Each link opens PrivacyActivity with its own string
                                // argument, using the composition's context.
                                Login2Agreement(
                                    check = check,
                                    clickCheck = viewModel::setCheck,
                                    onPrivacyPolicyClick = {
                                        PrivacyActivity.launch(
                                            context, "7"
                                        )
                                    },
                                    onUserAgreementClick = {
                                        PrivacyActivity.launch(
                                            context, "6"
                                        )
                                    }
                                )
                                SpacerHeight(20.dp)

                            }
                        }

                    }
                }
            }
        }
    }

    companion object {
        /**
         * Starts the activity with no extras or flags, so it is pushed onto the caller's task. A
         * non-activity context would need FLAG_ACTIVITY_NEW_TASK, which is not added here.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, LoginRegisterActivity::class.java))
        }
    }
}
