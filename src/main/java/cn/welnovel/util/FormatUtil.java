/*
 * Checks user input (phone, email, password and name), shifts a coordinate pair by a fixed planar
 * transform, formats timestamps as relative Chinese labels, and turns integer cents into a
 * two-decimal string. All methods are static and keep no shared state, so they can be called in
 * any order. The validators return false for null rather than throwing. The two coordinate methods
 * repeat the same calculation, and each returns one half of the result. formatTime needs a
 * SimpleDateFormat that matches the stored timestamp strings.
 */
package cn.welnovel.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtil {

    /**
     * 验证手机号码是否合法
     * @param phoneNum 手机号码
     * @return
     */
    public static boolean isAvailablePhoneNum(String phoneNum) {
        boolean isAvailable = false;
        // Null or any length other than 11 returns false before the regex runs. The pattern then
        // needs one of the listed prefixes (13x, 145/147, 15x, 176 to 178, 18x) followed by eight
        // digits. So "13812345678" passes and "16612345678" fails.
        if (null != phoneNum && phoneNum.length() == 11) {
            Pattern p = Pattern
                    .compile("^(13[0-9]|14[57]|15[0-9]|17[678]|18[0-9])[0-9]{8}$");
            Matcher m = p.matcher(phoneNum);
            isAvailable = m.matches();
        }
        return isAvailable;
    }

    /**
     * 百度纬度
     * @param googleLat 谷歌纬度
     * @param googlelon 谷歌经度
     * @return 百度纬度
     */
    public static double toBaiduLat(String googleLat, String googlelon) {
        double x_pi = 52.35987755982988;// 3.14159265358979324 * 3000.0 / 180.0;
        double x;
        double y;
        double z;
        double lat, lon;
        double resultlon = 0, resultlat = 0;
        try {
            // Any exception is swallowed and leaves the result at 0. That covers a null argument
            // failing at trim() and a non-numeric string rejected by Double.valueOf. A blank
            // argument also returns 0, so callers cannot tell a failed conversion from a real
            // zero.
            if (googleLat.trim() != null && googleLat.trim().length() > 0
                    && googlelon.trim() != null
                    && googlelon.trim().length() > 0) {
                x = Double.valueOf(googlelon);
                y = Double.valueOf(googleLat);
                // x is the longitude and y the latitude. The point is treated as polar coordinates
                // (radius z, angle theta), and each part gets a tiny sine or cosine term keyed on
                // the other axis. The result is then shifted by a fixed 0.0065 in longitude and
                // 0.006 in latitude.
                z = Math.sqrt(x * x + y * y) + 0.00002
                        * Math.sin(y * x_pi);
                double theta = Math.atan2(y, x) + 0.000003
                        * Math.cos(x * x_pi);
                lon = z * Math.cos(theta) + 0.0065;
                lat = z * Math.sin(theta) + 0.006;
                resultlon = lon;
                resultlat = lat;
            }
        } catch (Exception e) {
        }
        return resultlat;
    }

    /**
     * 百度经度
     * @param googleLat 谷歌纬度
     * @param googlelon 谷歌经度
     * @return 百度经度
     */
    public static double toBaiduLon(String googleLat, String googlelon) {
        // Runs exactly the same transform as toBaiduLat but returns the longitude half. A caller
        // that needs both coordinates therefore parses and computes everything twice.
        double x_pi = 52.35987755982988;
        double x;
        double y;
        double z;
        double lat, lon;
        double resultlon = 0, resultlat = 0;
        try {
            if (googleLat.trim() != null && googleLat.trim().length() > 0
                    && googlelon.trim() != null
                    && googlelon.trim().length() > 0) {
                x = Double.valueOf(googlelon);
                y = Double.valueOf(googleLat);
                z = Math.sqrt(x * x + y * y) + 0.00002
                        * Math.sin(y * x_pi);
                double theta = Math.atan2(y, x) + 0.000003
                        * Math.cos(x * x_pi);
                lon = z * Math.cos(theta) + 0.0065;
                lat = z * Math.sin(theta) + 0.006;
                resultlon = lon;
                resultlat = lat;
            }
        } catch (Exception e) {
        }
        return resultlon;
    }

    /**
     * 验证邮箱是否合法
     *
     * @param email 电子邮箱
     * @return
     */
    public static boolean isAvailableEmail(String email) {
        boolean isAvailable = false;
        if (email == null) {
            isAvailable = false;
        } else {
            Pattern p = Pattern
                    .compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$");
            Matcher m = p.matcher(email);
            isAvailable = m.matches();
        }
        return isAvailable;
    }

    /**
     * 验证密码是否为6-8位
     * @param psw 密码
     * @return
     */
    public static boolean isAvailablePsw(String psw) {
        // Counts UTF-16 chars with inclusive bounds. Lengths 6, 7 and 8 pass, 5 and 9 fail, and
        // null fails.
        return psw != null && psw.length() >= 6 && psw.length() <= 8;
    }

    /**
     * 验证中文名字 是否合法
     *
     * @param name 姓名
     * @return
     */
    public static boolean isAvailableName(String name) {
        boolean isAvailable = false;
        if (null == name || "".equals(name)) {
            isAvailable = false;
        } else {
            Pattern p = Pattern
                    .compile("^[\u4E00-\u9FA5]{2,10}$");
            Matcher m = p.matcher(name);
            isAvailable = m.matches();
        }
        return isAvailable;
    }

    /**
     * 获取当前时间
     *
     * @param format 日期格式
     * @return
     */
    public static String getNowTime(String format) {
        // Builds a new formatter on every call, so nothing is shared between threads. An invalid
        // pattern makes the constructor throw IllegalArgumentException.
        SimpleDateFormat sdft = new SimpleDateFormat(format);
        return sdft.format(new Date());
    }

    /**
     * Compares the parsed time with the current clock. The label is "just now" under a minute,
     * then minutes, then hours, then today, yesterday or the day before (each with the time part).
     * Anything older shows only the date part. Unparseable input is printed and returned
     * unchanged. A future time gives a negative difference and so falls into the first branch.
     */
    public static String formatTime(SimpleDateFormat sdf, String oldTime) {
        Date oldDate = null;
        long differ = 0;
        Date nowDate = new Date();
        try {
            oldDate = sdf.parse(oldTime);
            differ = nowDate.getTime() - oldDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return oldTime;
        }

        if (differ < 60 * 1000) {// 一分钟以内
            return "刚刚";
        } else if (differ < 60 * 60 * 1000) {// 一小时以内
            // Integer division rounds down, so a difference of 150,000 ms shows as 2 minutes.
            long totalMinutes = differ / 1000 / 60;
            return totalMinutes + "分钟前";
        } else if (differ < 24 * 60 * 60 * 1000) {// 一天以内
            // For 9,000,000 ms (2.5 hours) this gives 2, shown as "2小时前".
            int hour = Integer.valueOf((int) (differ / 1000 / 60 / 60));
            return hour + "小时前";
        } else {
            Calendar current = Calendar.getInstance();
            Calendar today = Calendar.getInstance(); // 今天

            today.set(Calendar.YEAR, current.get(Calendar.YEAR));
            today.set(Calendar.MONTH, current.get(Calendar.MONTH));
            today.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
            // Calendar.HOUR——12小时制的小时数 Calendar.HOUR_OF_DAY——24小时制的小时数
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);

            Calendar yesterday = Calendar.getInstance();// 昨天

            yesterday.set(Calendar.YEAR, current.get(Calendar.YEAR));
            yesterday.set(Calendar.MONTH, current.get(Calendar.MONTH));
            // Calendar is lenient by default, so on the 1st of a month day 0 rolls back to the
            // last day of the previous month. Day -1 in the day-before calendar rolls back the
            // same way.
            yesterday.set(Calendar.DAY_OF_MONTH,
                    current.get(Calendar.DAY_OF_MONTH) - 1);
            yesterday.set(Calendar.HOUR_OF_DAY, 0);
            yesterday.set(Calendar.MINUTE, 0);
            yesterday.set(Calendar.SECOND, 0);

            Calendar qianday = Calendar.getInstance();// 前天

            qianday.set(Calendar.YEAR, current.get(Calendar.YEAR));
            qianday.set(Calendar.MONTH, current.get(Calendar.MONTH));
            qianday.set(Calendar.DAY_OF_MONTH,
                    current.get(Calendar.DAY_OF_MONTH) - 2);
            qianday.set(Calendar.HOUR_OF_DAY, 0);
            qianday.set(Calendar.MINUTE, 0);
            qianday.set(Calendar.SECOND, 0);

            current.setTime(oldDate);
            // Once a day has passed, oldTime must contain a space with the time after it, such as
            // a date followed by HH:mm. Without a space, reading arrDate[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] arrDate = oldTime.split(" ");
            String strTime = arrDate[1];

            // after and before are strict comparisons against each midnight. A time that falls
            // exactly on a computed midnight therefore skips to the next branch.
            if (current.after(today)) {
                return "今天 " + strTime;
            } else if (current.before(today) && current.after(yesterday)) {
                return "昨天 " + strTime;
            } else if (current.before(yesterday) && current.after(qianday)) {
                return "前天 " + strTime;
            } else {
                return arrDate[0];
            }
        }
    }

    /**
     * 格式化价格  例如：9900 --> 99.00
     * @param number
     * @return
     */
    public static String formatIntToDouble(int number) {
        // Divides by 100.0 and formats with two decimals. For example, 9900 gives "99.00", 5 gives
        // "0.05" and -150 gives "-1.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number / 100.0);
    }
}
