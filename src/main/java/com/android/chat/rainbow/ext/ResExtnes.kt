/*
 * Resolves color resource ids to color ints from a Context, Fragment, View or ViewHolder, each
 * reaching ContextCompat.getColor through a Context, and colours part of a SpannableString.
 */
package com.android.chat.rainbow.ext

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

fun Context.color(@ColorRes id: Int) = ContextCompat.getColor(this, id)

/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.color(@ColorRes id: Int) = ContextCompat.getColor(requireContext(), id)

fun RecyclerView.ViewHolder.color(@ColorRes id: Int) = itemView.color(id)

fun View.color(@ColorRes id: Int) = this.context.color(id)

/**
 * JvmName keeps this top-level form apart from the Context extension on the JVM.
 */
@JvmName("colorOf")
fun color(context: Context, @ColorRes id: Int) = context.color(id)

/**
 * Colours the characters of str from range.first up to, not including, range.last.
 */
fun toColorStr(str: SpannableString, range: IntRange, color: Int) =
    str.setSpan(ForegroundColorSpan(color), range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
