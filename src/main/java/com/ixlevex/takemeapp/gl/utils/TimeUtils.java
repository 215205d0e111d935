/*
 * Static helpers that convert between durations, second or millisecond timestamps and formatted
 * strings. Each call creates its own SimpleDateFormat in the device's default time zone. The
 * duration formatters formatTimeS, getHMS, format and getTime(int) are pure arithmetic. The date
 * helpers read the current clock, and formatSimpleLocal and formatTimeLocal also read string
 * resources. Inputs are seconds or milliseconds depending on the method, so check the unit for
 * each call.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.LogUtil;
import com.ixlevex.util.ResourceUtil;

import io.rong.imkit.RongContext;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间转换工具类
 *
 */

public class TimeUtils {

    /**
     * 私有的构造方法,保证外界无法直接实例化
     */
    private TimeUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // 秒数换算成小时
    public static String getDateToString(long seconds) {
        // Floating-point division keeps the fraction: 5400 seconds gives 1.5, formatted as
        // "1.50hour".
        double hours = seconds / 3600.0;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // 保留两位
        return decimalFormat.format(hours) + "hour";
    }

    public static String formatTimeS(long second) {
        StringBuffer timeString = new StringBuffer();

        long oneHours = 3600;
        // Seconds are dropped once the value reaches a minute: 3725 gives " 1 hour 2 minutes", 125
        // gives " 2 minutes", and 45 gives " 45seconds". Only counts above 1 take the plural word,
        // so both 1 and 0 stay singular.
        if (second >= oneHours) {
            long houre = second / (oneHours);
            int h = (int) houre;
            long n = second % oneHours;
            String ab = h > 1 ? " hours" : " hour";
            timeString.append(houre >= 10 ? (" " + h + ab) : (" " + h + ab));

            int t = (int) (n / 60);
            String min = t > 1 ? " minutes" : " minute";
            // A whole number of hours, such as 7200, gives " 2 hours" with no minute part.
            if (t > 0) {
                timeString.append(t >= 10 ? (" " + t + min) : (t >= 10 ? (" " + t + min) : (" " + t + min)));
            }
        } else if (second >= 60) {
            int t = (int) (second / 60);
            String min = t > 1 ? " minutes" : " minute";
            timeString.append(t >= 10 ? (" " + t + min) : (" " + t + min));
        } else {
            String sec = second > 1 ? "seconds" : "second";
            timeString.append((second >= 10 ? (" " + second + sec) : (" " + second + sec)));
        }

        return timeString.toString();

    }


    /**
     * 生日时间戳（s）换算成年龄
     *
     * @param usertime
     * @return
     */
    public static String getAge(String usertime) {
        // usertime is a seconds timestamp written as a decimal string; non-numeric input throws
        // NumberFormatException.
        long time = Long.parseLong(usertime);

        time = time * 1000;
        Date nowDate = new Date();

        SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatM = new SimpleDateFormat("MM");

        String y1 = formatY.format(time);
        String y2 = formatY.format(nowDate);

        String m1 = formatM.format(time);
        String m2 = formatM.format(nowDate);

        int y1_int = Integer.parseInt(y1);
        int y2_int = Integer.parseInt(y2);
        int age = y2_int - y1_int;

        // Only the two-digit month strings are compared. A birth month of 08 and a current month
        // of 05 turn a year difference of 24 into 23; the day of the month is not compared.
        if (m2.compareTo(m1) < 0) {
            age--;
        }
        // A birth timestamp in the future gives a negative difference, which is clamped to "0".
        if (age < 0) {
            age = 0;
        }
        return age + "";
    }

    public static String formatTime(String sec, String timeFormate) {

        // A null pattern falls back to minute precision.
        if (timeFormate == null)
            timeFormate = "yyyy-MM-dd HH:mm";
        SimpleDateFormat formate = new SimpleDateFormat(timeFormate);
        try {
            // sec may hold a fraction of a second: "1.5" becomes 1500.0 ms, which
            // SimpleDateFormat.format accepts as a Number. Any parse or format error yields "".
            double millis = Double.parseDouble(sec) * 1000;
            String times = formate.format(millis);
            return times;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * These patterns are public and not final. DATA_TIME is read by formatTime(String) and
     * date2TimeStamp on every call, so reassigning it changes both.
     */
    public static String DATA_TIME = "yyyy-MM-dd HH:mm:ss";
    public static String DATA_TIME_NOT_SEC = "yyyy-MM-dd HH:mm";
    public static String DATA_TIME1 = "yyyy/MM/dd";

    public static String formatTime(String sec) {
        return formatTime(sec, DATA_TIME);
    }

    public static String getDateTimeString(String fomate) {
        String dateString = null;
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat formatter;
        try {
            // An invalid pattern throws IllegalArgumentException here. It is caught, and the
            // method returns null.
            formatter = new SimpleDateFormat(fomate);
            Date curDate;
            if (calendar == null) {
                curDate = Calendar.getInstance().getTime();
            } else {
                curDate = calendar.getTime();
            }
            dateString = formatter.format(curDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateString;
    }

    public static String DATE_FORMAT = "HH:mm";
    public static String FOMATER_DATE = "MMM dd,yyyy hh:mm:ss aaa";
    public static String FOMATER_DATE_1 = "yyyyMMddHHmmss";

    /**
     * 返回当前时间的秒级时间戳
     *
     * @return
     */

    public static String getTime() {
        // The current time is formatted to whole seconds and then parsed back by data, which drops
        // the milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return data(date);

    }

    /**
     * 指定格式 从新编译返回
     *
     * @return
     */
    public static String data(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA);
        Date date = null;
        String times = null;
        try {
            date = sdf.parse(time);
            // The first 10 digits of the millisecond value equal the seconds count while that
            // value has 13 digits. On ParseException, times stays null and null is returned.
            times = String.valueOf(date.getTime()).substring(0, 10);
            Log.d("--444444---", times);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return times;
    }


    /**
     * 毫秒转时分秒
     *
     * @param ms
     * @return例子：01:10:10
     */
    public static String getHMS(long ms) {
        // Hours are not wrapped at 24: 3670000 ms gives 1 hour, 1 minute and 10 seconds, shown as
        // "01:01:10".
        long hour = ms / 60 / 60 / 1000;
        long minute = (ms - hour * 60 * 60 * 1000) / 60 / 1000;
        long second = (ms - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        String mhour, mminute, msecond;
        if (hour < 10)
            mhour = "0" + hour + ":";
        else
            mhour = hour + ":";
        if (minute < 10)
            mminute = "0" + minute + ":";
        else
            mminute = minute + ":";
        if (second < 10)
            msecond = "0" + second;
        else
            msecond = second + "";
        return mhour + mminute + msecond;
    }

    // 当前日期 yyyy-MM-dd
    public static String getDataTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }


    public static String getDataTime(String format) {

        return getDataTimeAddDay(format, 0);
    }

    /**
     * Calendar.add rolls over months and years as needed, and a negative i counts days backwards.
     * format must be a valid SimpleDateFormat pattern.
     */
    public static String getDataTimeAddDay(String format, int i) {
        String time = "";
        Calendar calendar = Calendar.getInstance();//获取日历
        SimpleDateFormat sdf = new SimpleDateFormat(format);//"yyyy-MM" 获取当前时间
        calendar.add(Calendar.DAY_OF_MONTH, i);
        LogUtil.e("time-->" + sdf.format(calendar.getTime()));
        time = sdf.format(calendar.getTime());
        return time;
    }


    public static String date2TimeStamp(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATA_TIME);
            // The result is in milliseconds, not seconds, and the input is read in the default
            // time zone. A parse failure returns "".
            return String.valueOf(sdf.parse(dateStr).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String format(long time) {
        // Under a minute only seconds are shown (45000 gives "45s"). Under an hour, minutes and
        // seconds are shown (125000 gives "02:05"). Otherwise hours, minutes and seconds are
        // shown, with hours not wrapped.
        if (time < 60000) {
            return time % 60000 / 1000 + "s";
        }
        if (time >= 60000 && time < 3600000) {
            return unitFormat(time % 3600000 / 60000) + ":" + unitFormat(time % 60000 / 1000);
        }
        return unitFormat(time / 3600000) + ":" + unitFormat(time % 3600000 / 60000) + ":" + unitFormat(time % 60000 / 1000);
    }

    private static String unitFormat(long i) {
        String retStr = null;
        // Pads to two digits, and any negative value becomes "00".
        if (i >= 0) {
            if (i < 10)
                retStr = "0" + i;
            else
                retStr = "" + i;
        } else {
            retStr = "00";
        }

        return retStr;
    }


    public static String getBirthdayTimeStamp(String age) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        // The result is 1 January of the current year minus age, at local midnight, as a seconds
        // timestamp. Non-numeric age throws NumberFormatException.
        year = year - Integer.parseInt(age);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1;
        try {
            d1 = sdf.parse(year + "-01-01");
            return d1.getTime() / 1000 + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static Date parse(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date d1 = null;
        try {
            d1 = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the current time is returned, so the result is never null.
            d1 = new Date();
        }

        return d1;

    }


    public static String getTime(int second) {
        // Under an hour the result is mm:ss, and from an hour up it is hh:mm:ss, each part
        // zero-padded to two digits: 75 gives "01:15" and 3725 gives "01:02:05".
        if (second < 10) {
            return "00:0" + second;
        }
        if (second < 60) {
            return "00:" + second;
        }
        if (second < 3600) {
            int minute = second / 60;
            second = second - minute * 60;
            if (minute < 10) {
                if (second < 10) {
                    return "0" + minute + ":0" + second;
                }
                return "0" + minute + ":" + second;
            } else {
                if (second < 10) {
                    return minute + ":0" + second;
                }
                return minute + ":" + second;
            }
        } else {
            int hour = second / 3600;
            int minute = (second - hour * 3600) / 60;
            second = second - hour * 3600 - minute * 60;
            if (hour < 10) {
                if (minute < 10) {
                    if (second < 10) {
                        return "0" + hour + ":0" + minute + ":0" + second;
                    }
                    return "0" + hour + ":0" + minute + ":" + second;
                }
                if (second < 10)
                    return "0" + hour + ":" + minute + ":0" + second;
                return "0" + hour + ":" + minute + ":" + second;
            } else {
                if (minute < 10) {
                    if (second < 10) {
                        return hour + ":0" + minute + ":0" + second;
                    }
                    return hour + ":0" + minute + ":" + second;
                } else {
                    if (second < 10) {
                        return hour + ":" + minute + ":0" + second;
                    }
                    return hour + ":" + minute + ":" + second;
                }
            }
        }
    }

    public static String formatSimpleLocal(long time) {
        if (time == 0) {
            return "";
        }

        // time is in seconds here. A timestamp in the future makes sub negative, so it falls into
        // the first bucket.
        long sub = System.currentTimeMillis() / 1000 - time; //s
        String timeStr = "";
        if (sub < 10 * 60) {            //10分钟以内
            timeStr = ResourceUtil.getStringFromRes(R.string.text_last_time_now);
        } else if (sub < 60 * 60) { //1小时以内
            timeStr = ResourceUtil.getStringFromRes(R.string.text_last_time_1_hour);
        } else if (sub < 6 * 60 * 60) { //6小时以内
            timeStr = ResourceUtil.getStringFromRes(R.string.text_last_time_6_hour);
        } else if (sub < 24 * 60 * 60) { //24小时以内
            timeStr = ResourceUtil.getStringFromRes(R.string.text_last_time_1_day);
        } else if (sub < 3 * 24 * 60 * 60) { //3天以内
            timeStr = ResourceUtil.getStringFromRes(R.string.text_last_time_3_day);
        }

        // Anything three days old or more leaves the empty string.
        return timeStr;
    }

    @SuppressLint("StringFormatInvalid")
    public static String formatTimeLocal(long time) {
        if (time == 0) {
            return "";
        }
        // time is in milliseconds. Day numbers count whole local days, in the same zone that
        // formatDate uses.
        int msgDay = (int) ((time + TimeZone.getDefault().getOffset(time)) / (1000 * 60 * 60 * 24));
        long now = System.currentTimeMillis();
        int nowDay = (int) ((now + TimeZone.getDefault().getOffset(now)) / (1000 * 60 * 60 * 24));
        String timeStr = "";
        // A time on a later local day than today matches neither of the first two branches and
        // shows its full date.
        if (msgDay == nowDay) { //当天
            timeStr = formatDate(time, "HH:mm");
        } else if (msgDay + 1 == nowDay) { //昨天
            // The yesterday string resource is used as a format pattern, with the HH:mm time as
            // its argument.
            timeStr = String.format(RongContext.getInstance().getBaseContext().getResources().getString(R.string.rc_yesterday_format), formatDate(time, "HH:mm"));
        } else {
            timeStr = formatDate(time, "yyyy-MM-dd");
        }

        return timeStr;
    }


    private static String formatDate(long time, String dateFormate) {
        // Uses the default locale and time zone, which matches the offset used for the day numbers
        // in formatTimeLocal.
        SimpleDateFormat formate = new SimpleDateFormat(dateFormate);
        return formate.format(new Date(time));
    }
}
