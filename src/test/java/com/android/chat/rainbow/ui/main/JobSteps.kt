package com.android.chat.rainbow.ui.main

import android.app.Activity
import android.app.Application
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.android.chat.rainbow.AppHarness
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** Steps the home and profile job tests share: screens the system would close, views, the album. */
internal object JobSteps {
    private val activities = mutableListOf<Activity>()

    /**
     * Starts a test: the click guards (the app's and the picker's) forget the last test's clicks, whose
     * clock ran ahead of this test's, and the picker's and screens' state of the last test goes.
     */
    fun start() {
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        activities.clear()
        SelectorProviders.getInstance().reset()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { activities += a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
    }

    /** Ends a test: the screens it left behind stop listening on the app's event bus. */
    fun finish() = EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)

    /** Takes the windows of finished screens away, as the system does when it destroys them. */
    fun dropFinished() = activities.filter { it.isFinishing && it.window.decorView.isAttachedToWindow }
        .forEach { it.windowManager.removeViewImmediate(it.window.decorView) }

    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun textView(root: View, text: String) = views(root).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    /** Clicks the View-based row showing [text] under [root], past the double-click guards. */
    fun clickView(root: View, text: String): Boolean {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        return generateSequence(textView(root, text)!! as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /** The user picks [file] in the album picker the app opened (the picker's gallery lists the device's media). */
    fun AppHarness.pickFromAlbum(file: File) {
        val app = RuntimeEnvironment.getApplication()
        await { shadowOf(app).peekNextStartedActivity()?.component?.className == PictureSelectorSupporterActivity::class.java.name }
        shadowOf(app).nextStartedActivity // the picker's own screen, which this step stands for
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(
            LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), file.path).apply {
                realPath = file.path
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) }
                width = bounds.outWidth
                height = bounds.outHeight
            }))
        SelectorProviders.getInstance().destroy() // the picker closes
    }

    /** A click on the node [m] picks, past the app's double-click guard. */
    fun AppHarness.click(m: SemanticsMatcher) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNode(m).performClick()
        idle()
    }

    fun AppHarness.shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Logs [a] in; the login screen has finished itself. */
    fun AppHarness.login(a: AppHarness.Account): MainActivity = loginAs(a).also { dropFinished() }
}
