/*
 * Opens the about-us screen, using the settings activity to launch it.
 */
package com.android.chat.rainbow.ui.setting

import com.android.chat.rainbow.ui.setting.about.AboutUsActivity

internal class OpenAboutUsAction(
    private val activity: SettingActivity
) : () -> Unit {
    override fun invoke() {
        AboutUsActivity.launch(activity)
    }
}
