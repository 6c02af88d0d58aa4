package com.android.chat.rainbow.ext

import android.content.Context
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

fun Context.color(@ColorRes id: Int) = ContextCompat.getColor(this, id)

/**
 * requireContext throws if the fragment is not attached.
 */
fun Fragment.color(@ColorRes id: Int) = ContextCompat.getColor(requireContext(), id)

/**
 * Resolves through itemView's context.
 */
fun RecyclerView.ViewHolder.color(@ColorRes id: Int) = itemView.color(id)

fun View.color(@ColorRes id: Int) = this.context.color(id)
