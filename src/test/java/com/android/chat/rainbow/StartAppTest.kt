/*
 * Starts the app from its splash screen under Robolectric with native graphics, so screenshots
 * contain real pixels. The test checks that a fresh install is routed to the password login screen
 * and saves a screenshot of each screen it reaches.
 */
package com.android.chat.rainbow

import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.ui.login.LoginByPasswordActivity
import com.android.chat.rainbow.ui.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The start command (README): the app from its launcher, a screenshot of each screen it reaches. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest : AppHarness() {
    @Test fun freshStartOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        val splash = launch(SplashActivity::class.java)
        screenshot(splash, "start-1-splash")
        // follow waits until the splash asks to start another activity, then launches that
        // activity the way the system would.
        val login = follow()
        assertTrue(login is LoginByPasswordActivity)
        screenshot(login, "start-2-login")
    }
}
