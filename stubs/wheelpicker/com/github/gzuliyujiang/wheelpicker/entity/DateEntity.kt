// Stand-in for the gzuliyujiang wheel picker's DateEntity: a calendar date, month 1-12.
package com.github.gzuliyujiang.wheelpicker.entity

import java.util.Calendar

/**
 * today() turns Calendar's zero-based month into 1-12, so January is 1.
 */
class DateEntity private constructor(val year: Int, val month: Int, val day: Int) {

    companion object {
        @JvmStatic
        fun target(year: Int, month: Int, day: Int): DateEntity = DateEntity(year, month, day)

        @JvmStatic
        fun today(): DateEntity {
            val calendar = Calendar.getInstance()
            return DateEntity(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
        }
    }
}
