package com.android.chat.rainbow.ui.setting.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.ui.update.VersionUpgradeDialogViewModel

/**
 * About us: the logo and this build's version, and the check for a newer one.
 */
class AboutUsActivity : AppCompatActivity() {

    val viewModel: AboutUsViewModel by ViewModelLazy(
        AboutUsViewModel::class,
        AboutUsStoreProvider1(this),
        AboutUsFactoryProvider1(this),
        AboutUsExtrasProvider1(null, this)
    )

    /** Downloads the newer version once the user agrees. */
    val versionUpgradeViewModel: VersionUpgradeDialogViewModel by ViewModelLazy(
        VersionUpgradeDialogViewModel::class,
        AboutUsStoreProvider2(this),
        AboutUsFactoryProvider2(this),
        AboutUsExtrasProvider2(null, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawn behind the system bars; AboutUsActivityContent pads the navigation bar and
        // AboutUsScreen the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            AboutUsActivityContent(this)()
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }
}
