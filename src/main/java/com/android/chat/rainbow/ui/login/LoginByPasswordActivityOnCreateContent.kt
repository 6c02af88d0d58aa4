/*
 * Renders the password-login screen as a composable lambda, reading all screen state from State
 * objects that are owned elsewhere. On each recomposition it makes the status bar transparent and
 * shows the privacy-agreement dialog or the agreement-check dialog when their flags are set. It
 * then draws the login form on a full-screen surface. User actions never change state here
 * directly. They call the activity's navigation methods or its viewmodel setters, which update the
 * State values and trigger recomposition.
 */
package com.android.chat.rainbow.ui.login

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.android.chat.rainbow.ui.privacy.PrivacyActivity
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The fields are read-only State handles, so reading .value inside invoke ties this composition to
 * their changes.
 */
class LoginByPasswordActivityOnCreateContent(
    private val privacyPolicy: State<Boolean>,
    private val activity: LoginByPasswordActivity,
    private val context: Context,
    private val isShowCheckDialog: State<Boolean>,
    private val account: State<String>,
    private val password: State<String>,
    private val isShowPassword: State<Boolean>,
    private val check: State<Boolean>,
):@Composable ()->Unit{
    @Composable
    override fun invoke() {
        val systemUiController = rememberSystemUiController()
        // The second argument is darkIcons, so status bar icons are drawn dark against the light
        // background.
        systemUiController.setStatusBarColor(
            color = Color.Transparent,true
        )
        // The two dialog checks are independent, so if both flags are true, both dialogs are
        // composed, with the check dialog after the privacy dialog.
        if (privacyPolicy.value) {
            PrivacyAgreementDialog(
                privacyDialogAction1(activity),
                privacyDialogAction2(activity),
                privacyDialogAction3(activity),
                privacyDialogAction4(context),
                privacyDialogAction5(context)
            )
        }

        if (isShowCheckDialog.value){
            LoginCheckDialog(
                loginCheckAction6(context = context),
                { PrivacyActivity.Companion.launch(context,"6") },
                {
                    // Confirming hides the dialog and ticks the agreement box but does not log in,
                    // so the user has to press login again.
                    activity.viewmodel.setShowCheckDialog(false)
                    activity.viewmodel.setCheck(true)
                },
                { activity.viewmodel.setShowCheckDialog(false) }
            )
        }

        Surface(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            color = Color(0xFFFAFAFA)
        ) {
            LoginByPasswordContent(
                account = account,
                password = password,
                showPassword = isShowPassword,
                check = check,
                forgetClick = {
                    activity.jumpForgetPasswordActivity()
                },
                registerClick = {
                    activity.jumpRegisterActivity()
                },
                passwordClick = {
                    activity.jumpLoginByEmailActivity()
                },
                emailClick = {
                    activity.jumpLoginByPasswordActivity()
                },
                showPasswordClick = {
                    activity.viewmodel.setShowPassword(!isShowPassword.value)
                },
                checkClick = {
                    activity.viewmodel.setCheck(!check.value)
                },
                loginClick = {
                    if (!check.value) {
                        // While check is false, pressing login only opens the check dialog;
                        // activity.login runs only once check is true.
                        activity.viewmodel.setShowCheckDialog(true)
                    } else {
                        activity.login()
                    }
                }
            )
        }
    }
}
