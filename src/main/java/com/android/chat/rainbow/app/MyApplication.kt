/*
 * Sets up process-wide services and tracks the activities that are alive. onCreate stores the
 * singleton, then starts crash reporting, key-value storage, networking, toasts, the title bar
 * style and the chat SDK. getInstance only works after that assignment. A lifecycle callback adds
 * each created activity to activityStack and removes it once destroyed, and exitApp and reboot use
 * that set to finish every tracked activity. The same callback sends ordinary activities back to
 * SplashActivity when the background_killer preferences hold was_killed as true.
 */
package com.android.chat.rainbow.app

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDex
import com.android.chat.rainbow.database.MyAppDatabase
import com.android.chat.rainbow.net.RxHttpManager
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.splash.SplashActivity
import com.android.chat.rainbow.util.BackgroundKiller
import com.android.chat.rainbow.util.notification.NotificationHelper
import com.android.chat.rainbow.view.TitleBarLightStyle
import com.hjq.bar.TitleBar
import com.hjq.toast.Toaster
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuichat.classicui.ClassicUIService
import dagger.hilt.android.HiltAndroidApp
import kotlin.jvm.JvmStatic

@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {
    companion object {
        /**
         * Assigned in onCreate. The private setter stops other code from replacing it.
         */
        lateinit var instance: MyApplication
            private set

        @JvmStatic
        @JvmName("requireInstance")
        fun getInstance(): MyApplication {
            // Throws if called before onCreate has assigned instance.
            return instance
        }
    }

    /**
     * Null until onCreate builds it.
     */
    var notificationHelper: NotificationHelper? = null

    /**
     * Insertion order is kept, and adding the same activity twice has no effect. The set is
     * created on first use by the lifecycle callbacks.
     */
    val activityStack: LinkedHashSet<Activity> by lazy { LinkedHashSet() }
    var isReloadApp = true

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // once onCreate starts.
        MultiDex.install(this)
    }
    override fun onCreate() {
        super.onCreate()
        BackgroundKiller.init(this)
        instance = this
        notificationHelper = NotificationHelper(this)
        MyAppDatabase.getDatabase(this)
        // Registered in Application.onCreate, before any activity is created, so the first
        // activity is tracked as well.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
        MMKV.initialize(this)
        RxHttpManager.instance.init(this)
        Toaster.init(this)
        TitleBar.setDefaultStyle(TitleBarLightStyle())
        TuiManagerUtil.instance.addIMSdkListener(this)
        TuiManagerUtil.instance.init(this)
        if (ClassicUIService.getInstance() != null)
            Log.e("xxxxxxxxxxxxxxxxxxx,", "ClassicUIService is not null")
        else Log.e("xxxxxxxxxxxxxxxxxxx,", "ClassicUIService is null")
        BackgroundKiller.init(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        TuiManagerUtil.instance.removeGroupListener()
        Log.d("xxxxx", "onTerminate")
    }

    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityStack.add(activity)
            // Null intents, launcher-category activities and SplashActivity itself are skipped, so
            // the redirect below never fires for the splash screen it starts.
            if (null == activity.intent || activity.intent.hasCategory(Intent.CATEGORY_LAUNCHER) || activity is SplashActivity) return // 启动页不处理
            activity.getSharedPreferences("background_killer", MODE_PRIVATE).run {
                if (getBoolean("was_killed", false)) {
                    // CLEAR_TASK together with NEW_TASK drops the existing task so the splash
                    // starts alone. The current activity is then finished too.
                    activity.startActivity(Intent(activity, SplashActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    activity.finish()
                }
            }
        }
        override fun onActivityDestroyed(activity: Activity) {
            // Keeps the set limited to live activities, so exitApp never finishes an activity that
            // is already gone.
            activityStack.remove(activity)
        }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {
        }
        override fun onActivityStopped(activity: Activity) {}
    }

    fun exitApp() {
        // finish only asks each activity to close. Entries leave the set later, through
        // onActivityDestroyed.
        activityStack.forEach{ it.finish()}
    }

    fun reboot() {
        exitApp()
        val context: Context = this
        val packageName: String = context.packageName
        val startActivityClassName = SplashActivity::class.java.name
        // Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK. The
        // target is built from the package name and SplashActivity's class name.
        context.startActivity(
            Intent().setComponent(
                ComponentName(packageName, startActivityClassName)
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
