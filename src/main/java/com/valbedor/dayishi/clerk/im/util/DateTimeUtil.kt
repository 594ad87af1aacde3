/*
 * Formats a chat timestamp by comparing its calendar day with today's in the default time zone.
 */
package com.valbedor.dayishi.clerk.im.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 聊天时间显示：今天的只显示时分，其他显示月日时分
 */
object DateTimeUtil {

    @JvmStatic
    fun getTimeFormatText(date: Date): String {
        val day = Calendar.getInstance()
        val now = Calendar.getInstance()
        day.time = date
        // Year and day-of-year must both match, so the same day last year still shows month and
        // day.
        val today = day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
        return SimpleDateFormat(if (today) "HH:mm" else "MM-dd HH:mm", Locale.CHINA).format(date)
    }
}
