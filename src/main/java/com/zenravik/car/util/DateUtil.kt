/*
 * Converts Unix timestamps and second counts into display strings in the device locale, and picks
 * a cash voucher by price. Most formatters take seconds and multiply by 1000 before building a
 * Date, while formatWithPattern takes milliseconds. Each call builds its own SimpleDateFormat, so
 * no formatter state is shared. The remaining-time pair splits one countdown into a number and a
 * unit label, both measured against the current clock.
 */
package com.zenravik.car.util

import com.zenravik.car.bean.response.Voucher
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    private var MILLIS_PER_SECOND = 1000
    private var MILLIS_PER_MINUTE = (60 * MILLIS_PER_SECOND).toLong()
    private var MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE
    private var ONE_DAY = 24 * MILLIS_PER_HOUR
    private var MILLIS_PER_THIRTY_DAYS = (30 * 24 * MILLIS_PER_HOUR)
    /**
     * Treats a year as 360 days of 24 hours, so this equals 31,104,000,000 ms.
     */
    private var MILLIS_PER_YEAR = 360 * 24 * MILLIS_PER_HOUR
    private var MILLIS_PER_EIGHT_HOURS = 8 * MILLIS_PER_HOUR

    private val DATE_PATTERN = "yyyy-MM-dd"
    private val SHORT_DATE_PATTERN = "MM-dd"
    private val HOUR_MINUTE_PATTERN = "HH:mm"
    private val MINUTE_DATETIME_PATTERN = "$DATE_PATTERN $HOUR_MINUTE_PATTERN"
    private val TIME_PATTERN = "HH:mm:ss"
    private val MINUTE_SECOND_PATTERN = "mm:ss"
    private val SECOND_PATTERN = "ss"
    private val DATETIME_PATTERN = "$DATE_PATTERN $TIME_PATTERN"
    private val DATETIME_MILLIS_PATTERN = "$DATETIME_PATTERN:SSS"

    private var MIN_TIME = Long.MIN_VALUE

    fun formatDotDate(time: Long): String {
        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        // The seconds are scaled to milliseconds, and getTimeOffset() returns 0, so the date is
        // shown in the default time zone without any shift.
        return sdf.format(Date(time * 1000 + getTimeOffset()))
    }

    fun formatTime(time: Long): String {
        val sdf = SimpleDateFormat(TIME_PATTERN, Locale.getDefault())
        return sdf.format(Date(time * 1000 + getTimeOffset()))
    }

    fun formatWithPattern(time: Long, fmt: String): String{
        val sdf = SimpleDateFormat(fmt, Locale.getDefault())
        // Unlike the other formatters, time is already in milliseconds here, so it is not
        // multiplied.
        return sdf.format(Date(time + getTimeOffset()))
    }

    fun weekdayName(time: Long): String {
        val calendar = Calendar.getInstance()
        // Uses the default time zone with no offset added, and any DAY_OF_WEEK outside the seven
        // constants yields the unknown label.
        calendar.timeInMillis = time * 1000
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            Calendar.SUNDAY -> "周日"
            else -> "未知"
        }
    }

    private fun getTimeOffset(): Long {
        return 0
    }

    fun formatDuration(s: Int): String {
        if (s in 0..59) {
            return "$s" + "秒"
        } else if (s in 60..3599) {
            return "${s / 60}" + "分 " + s % 60 + "秒"
        } else if (s >= 3600) {
            // For 3725 seconds, 3725/3600 gives 1 hour, 3725%3600/60 gives 2 minutes and 3725%60
            // gives 5 seconds.
            return "${s / 3600}" + "时 " + s % 3600 / 60 + "分 " + s % 60 + "秒"
        } else {
            // Reached only for negative input.
            return "计算错误"
        }
    }

    fun formatRemainingTime(endTime: Long): String {
        val end = endTime - System.currentTimeMillis() / 1000
        return remainingUnit(end)
    }

    fun remainingValue(endTime: Long): String {
        val end = endTime - System.currentTimeMillis() / 1000
        return formatRemainingValue(end)
    }

    /**
     * Gives the number half of the countdown and uses the same 3600 and 86400 thresholds as
     * remainingUnit. So 7200 seconds left gives "2" with hours, anything under a minute rounds up
     * to "1" minute, and a past end time gives "0".
     */
    private fun formatRemainingValue(end: Long): String {
        return when {
            end < 0 -> "0"
            end < 60 -> "1"
            end < 3600 -> "${end / 60}"
            end < 3600 * 24 -> "${end / 3600}"
            else -> "${end / 3600 / 24}"
        }
    }

    private fun remainingUnit(end: Long): String {
        return when {
            end < 3600 -> "分钟"
            end < 3600 * 24 -> "小时"
            else -> "天"
        }
    }

    /**
     * 匹配原价最接近折扣价且优惠结束时间最近的现金优惠券
     */
    fun selectBestVoucher(cashCouponList: List<Voucher>, discountPrice: Int): Voucher {

        // The list must not be empty, because index 0 seeds the best voucher and gap before the
        // loop, and the loop then visits that element again.
        var mVoucher = cashCouponList[0]

        var mEndAt =  cashCouponList[0].endAt

        var bestGap = Math.abs(cashCouponList[0].money - discountPrice)

        for (bean: Voucher in cashCouponList) {
            // Takes the absolute difference between face value and discountPrice. With a price of
            // 50, vouchers of 45 and 58 give gaps 5 and 8, so 45 is kept.
            val gap = when {
                bean.money-discountPrice > 0 -> bean.money-discountPrice
                bean.money-discountPrice < 0 -> discountPrice-bean.money
                else -> 0
            }
            if (gap < bestGap) {
                mVoucher = bean
                bestGap = gap
                mEndAt = bean.endAt - (System.currentTimeMillis() / 1000).toInt()
            } else if (bestGap == gap) {
                val end = bean.endAt - (System.currentTimeMillis() / 1000).toInt()
                if (end < mEndAt) {
                    mEndAt = end
                    mVoucher = bean
                }
            }
        }

        return mVoucher
    }

}
