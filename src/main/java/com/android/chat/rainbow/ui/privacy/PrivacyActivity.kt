/*
 * Shows one article inside a WebView. launch puts a "type" string into the Intent, and onCreate
 * reads it and asks PrivacyViewModel to fetch it. onCreate then observes privacyDataBean to fill
 * the WebView with the HTML content and the title bar with the title. The root view is padded for
 * system bars, and the title bar's left button closes the screen.
 */
package com.android.chat.rainbow.ui.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.android.chat.rainbow.R
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

class PrivacyActivity : AppCompatActivity() {

    private val viewmodel: PrivacyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_privacy)
        // After enableEdgeToEdge, content would draw under the status and navigation bars. Padding
        // by their insets prevents this, and returning the insets unconsumed lets child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val titleBar = findViewById<TitleBar>(R.id.title_bar)!!

        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                this@PrivacyActivity.finish()
            }
        })

        // A missing extra becomes an empty string, which is still sent as the article id.
        val type = intent.getStringExtra("type") ?: ""

        viewmodel.pfArticleGet(type)
        // Observing with this activity as owner delivers results only while it is started and
        // stops them on destroy.
        viewmodel.privacyDataBean.observe(this) {
            val webView = findViewById<WebView>(R.id.web)!!
            // A null content becomes an empty page, and the null base URL gives relative links in
            // the HTML no site to resolve against.
            webView.loadDataWithBaseURL(null, it.content ?: "", "text/html", "utf-8", null)
            titleBar.setTitle(it.title ?: "")
        }

    }

    companion object {
        fun launch(context: Context, type: String) {
            val intent = Intent(context, PrivacyActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

    }
}
