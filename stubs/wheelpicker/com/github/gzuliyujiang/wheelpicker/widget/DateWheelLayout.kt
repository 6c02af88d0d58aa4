// Stand-in for the gzuliyujiang wheel picker's DateWheelLayout: year, month and day wheels
// (NumberPickers) kept inside a date range.
package com.github.gzuliyujiang.wheelpicker.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import java.util.Calendar

/**
 * Year and month changes and the range and default setters run refresh, which bounds years by the
 * range, months by the year, and days by the month's length and the range, clamping values: if the
 * range ends 2030-02-15, picking 2030 while March shows moves to February, days 1-15.
 */
class DateWheelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val yearWheel = newWheel()
    private val monthWheel = newWheel()
    private val dayWheel = newWheel()
    private var start = DateEntity.target(1900, 1, 1)
    private var end = DateEntity.target(DateEntity.today().year + 50, 12, 31)

    val selectedYear: Int get() = yearWheel.value
    val selectedMonth: Int get() = monthWheel.value
    val selectedDay: Int get() = dayWheel.value

    init {
        orientation = HORIZONTAL
        yearWheel.setOnValueChangedListener { _, _, _ -> refresh(selectedYear, selectedMonth, selectedDay) }
        monthWheel.setOnValueChangedListener { _, _, _ -> refresh(selectedYear, selectedMonth, selectedDay) }
        val today = DateEntity.today()
        refresh(today.year, today.month, today.day)
    }

    private fun newWheel(): NumberPicker = NumberPicker(context).also {
        it.wrapSelectorWheel = false
        it.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /** 0: year, month and day; 1: year and month; 2: month and day. */
    fun setDateMode(dateMode: Int) {
        yearWheel.visibility = if (dateMode == MODE_MONTH_DAY) GONE else VISIBLE
        dayWheel.visibility = if (dateMode == MODE_YEAR_MONTH) GONE else VISIBLE
    }

    fun setSelectedTextColor(color: Int) {
        // Below Android 10 the colour stays unchanged, since NumberPicker.setTextColor exists only
        // from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listOf(yearWheel, monthWheel, dayWheel).forEach { it.textColor = color }
        }
    }

    fun setRange(startValue: DateEntity, endValue: DateEntity) {
        setRange(startValue, endValue, null)
    }

    /** Limits the wheels to [startValue]..[endValue] and selects [defaultValue] (or the nearest date in range). */
    fun setRange(startValue: DateEntity, endValue: DateEntity, defaultValue: DateEntity?) {
        start = startValue
        end = endValue
        val value = defaultValue ?: DateEntity.target(selectedYear, selectedMonth, selectedDay)
        refresh(value.year, value.month, value.day)
    }

    fun setDefaultValue(defaultValue: DateEntity) {
        refresh(defaultValue.year, defaultValue.month, defaultValue.day)
    }

    /** Sets each wheel's bounds from the range and the wheels above it, keeping values in bounds. */
    private fun refresh(year: Int, month: Int, day: Int) {
        val y = setBounds(yearWheel, start.year, end.year, year)
        val m = setBounds(
            monthWheel,
            if (y == start.year) start.month else 1,
            if (y == end.year) end.month else 12,
            month
        )
        val days = Calendar.getInstance().run {
            clear()
            set(y, m - 1, 1)
            getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        setBounds(
            dayWheel,
            if (y == start.year && m == start.month) start.day else 1,
            if (y == end.year && m == end.month) minOf(end.day, days) else days,
            day
        )
    }

    private fun setBounds(wheel: NumberPicker, min: Int, max: Int, value: Int): Int {
        wheel.minValue = min
        wheel.maxValue = maxOf(min, max)
        wheel.value = value.coerceIn(wheel.minValue, wheel.maxValue)
        return wheel.value
    }

    private companion object {
        const val MODE_YEAR_MONTH = 1
        const val MODE_MONTH_DAY = 2
    }
}
