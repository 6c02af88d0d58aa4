package com.android.chat.rainbow.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.android.chat.rainbow.ui.splash.SplashActivity

/**
 * Tells a restart after the system killed the app in the background from a plain start: a process
 * that starts while the last one still had live activities was killed, and the "was_killed" flag
 * of the "background_killer" preferences says so until the splash screen has run again.
 */
object BackgroundKiller {
    // The application it was set up for; a second call for the same one does nothing.
    private var started: Application? = null

    fun init(app: Application) {
        if (started === app) return
        started = app
        val prefs = app.getSharedPreferences("background_killer", Context.MODE_PRIVATE)
        if (prefs.getInt("live_activities", 0) > 0) prefs.edit().putBoolean("was_killed", true).apply()
        prefs.edit().putInt("live_activities", 0).apply()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val live = prefs.getInt("live_activities", 0) + 1
                prefs.edit().putInt("live_activities", live).apply()
                if (activity is SplashActivity) prefs.edit().putBoolean("was_killed", false).apply()
            }

            override fun onActivityDestroyed(activity: Activity) {
                prefs.edit().putInt("live_activities", (prefs.getInt("live_activities", 0) - 1).coerceAtLeast(0)).apply()
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
