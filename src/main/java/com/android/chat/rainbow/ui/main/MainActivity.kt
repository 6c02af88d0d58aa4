package com.android.chat.rainbow.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.android.chat.rainbow.R

/**
 * The home screen: four tabs (messages, contacts, nice numbers, me) in a ViewPager2.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewPager = findViewById(R.id.viewpager_2)
    }

    fun selectedIndexTab(index: Int) {
        viewPager.setCurrentItem(index, false)
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
