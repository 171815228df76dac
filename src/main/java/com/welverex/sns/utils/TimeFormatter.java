/*
 * Turns a seconds timestamp into a relative Chinese label by comparing it with the current
 * calendar. The same hour gives minutes ago or just now, the same day gives HH:mm, the previous
 * day a yesterday prefix, and two to six days back a weekday name when in the same week. Other
 * days of the year give MM-dd HH:mm and other years the full date. formatRelativeTime first scales
 * the input to milliseconds through toMillisString. The class is a lazily created singleton, and
 * formatDuration separately renders a second count as a clock string.
 */
package com.welverex.sns.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 把消息的时间戳转换为可读的日期时间格式的工具类，
 * 它的核心功能是根据给定的时间戳和当前时间，返回一个相对时间的字符串。
 * **/
public class TimeFormatter {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1.
     */
    String[] weekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static TimeFormatter instance;

    private TimeFormatter() {
    }

    public static TimeFormatter getInstance() {
        if (instance == null) {
            instance = new TimeFormatter();
        }
        return instance;
    }

    public String formatRelativeTime(long time) {
        String formatString = null;
        // The input is turned into a string, given three trailing zeros and parsed back, which
        // multiplies it by 1000 as text; for example, 1700000000 becomes 1700000000000.
        long millisTime = Long.parseLong(toMillisString(time + ""));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        Calendar otherc = Calendar.getInstance();
        otherc.setTimeInMillis(millisTime);
        AppLogger.debug("davi", "getyeartime " + formatDateTime(millisTime, "yyyy-MM-dd HH:mm"));
        boolean yearTemp = c.get(Calendar.YEAR) == otherc.get(Calendar.YEAR) ?
                true : false;
        //今年
        if (yearTemp) {
            int temp = c.get(Calendar.MONTH) - otherc.get(Calendar.MONTH);
            //本月
            if (temp == 0) {
                // Only the day-of-month difference is used here; a timestamp later in the month
                // gives a negative value and takes the default MM-dd HH:mm branch.
                temp = c.get(Calendar.DATE) - otherc.get(Calendar.DATE);
                switch (temp) {
                    case 0:
                        //是否一小时内
                        formatString = formatHourMinute(millisTime);
                        // Within the same clock hour the label is the minute difference: 10:45
                        // against 10:30 gives 15 minutes ago, and an equal minute gives just now.
                        // 10:45 against 09:50 keeps the HH:mm text.
                        if (c.get(Calendar.HOUR_OF_DAY) - otherc.get(Calendar.HOUR_OF_DAY) == 0) {
                            AppLogger.debug("davi", "othercalendar.get(Calendar.MINUTE) " + otherc.get(Calendar.MINUTE));
                            int differTime = c.get(Calendar.MINUTE) - otherc.get(Calendar.MINUTE);
                            formatString = differTime + "分钟前";
                            if (differTime == 0) {
                                formatString = "刚刚";
                            }
                        }
                        break;
                    case 1:
                        formatString = "昨天 " + formatHourMinute(millisTime);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        //是否同一周
                        boolean weekTemp = otherc.get(Calendar.WEEK_OF_MONTH) == c.get(Calendar.WEEK_OF_MONTH) ?
                                true : false;
                        if (weekTemp) {
                            if (otherc.get(Calendar.DAY_OF_WEEK) == 1) {
                                // week Chủ nhật
                                //04-01 11:00
                                formatString = formatWithPattern(millisTime, "MM-dd HH:mm");
                            } else {
                                formatString = weekNames[otherc.get(Calendar.DAY_OF_WEEK) - 1] + formatHourMinute(millisTime);
                            }
                        } else {
                            formatString = formatWithPattern(millisTime, "MM-dd HH:mm");
                        }
                        break;
                    default:
                        formatString = formatWithPattern(millisTime, "MM-dd HH:mm");
                        break;
                }
            } else {
                formatString = formatWithPattern(millisTime, "MM-dd HH:mm");
            }
        } else {
            formatString = formatDateTime(millisTime, "yyyy-MM-dd HH:mm");
        }
        return formatString;
    }

    public String formatHourMinute(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    public String formatWithPattern(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }

    public String formatDateTime(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }

    private String toMillisString(String sendTime) {
        if (sendTime == null) {
            return "";
        }
        StringBuffer time = new StringBuffer();
        Calendar ca = Calendar.getInstance();
        try {
            // Appending 000 to the digits scales seconds to milliseconds; if the result no longer
            // parses as a long, the input string is returned as is.
            ca.setTime(new Date(Long.parseLong(sendTime + "000")));
        } catch (NumberFormatException e) {
            return sendTime;
        }
        int hourOfDay = ca.get(Calendar.HOUR_OF_DAY);
        int minute = ca.get(Calendar.MINUTE);
        time.append(ca.getTime().getTime());
        return time.toString();
    }

    /**
     * Renders seconds as mm:ss below an hour and hh:mm:ss from an hour on, each part zero-padded
     * to two digits; for example, 75 gives 01:15 and 3725 gives 01:02:05.
     */
    public String formatDuration(int s) {
        if (s < 10) {
            return "00:0" + s;
        } else if (s < 60) {
            return "00:" + s;
        } else if (s < 60 * 60) {
            int m = s / 60;
            int sWitoutM = s - m * 60;
            String m_ = (m < 10) ? "0" + m : "" + m;
            String s_ = (sWitoutM < 10) ? "0" + sWitoutM : "" + sWitoutM;
            return m_ + ":" + s_;
        } else {
            int h = s / (60 * 60);
            int sWitoutH = s - h * (60 * 60);
            int m = sWitoutH / 60;
            int sWitoutM = sWitoutH - m * 60;
            String h_ = (h < 10) ? "0" + h : "" + h;
            String m_ = (m < 10) ? "0" + m : "" + m;
            String s_ = (sWitoutM < 10) ? "0" + sWitoutM : "" + sWitoutM;
            return h_ + ":" + m_ + ":" + s_;
        }
    }
}
