package com.sz.yxlive.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern WEBSITE = Pattern.compile("^https?://\\S+$");

    /**
     * @return true for null, empty or blank text
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Rounds to two decimals, half up.
     */
    public static double DoubleFormat(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The text with every occurrence of the keyword in red.
     */
    public static CharSequence matcherSearchTitle(String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (isNull(keyword) || text == null) {
            return s;
        }
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            s.setSpan(new ForegroundColorSpan(Color.RED), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * How long ago, from the milliseconds elapsed: 刚刚, N分钟前, N小时前 or N天前.
     */
    public static String getTiemFormat(long millisAgo) {
        long minutes = millisAgo / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    public static boolean isIndexLegalInList(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * A password is 6 to 16 letters or digits.
     */
    public static boolean isLegalPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isWebsite(String url) {
        return url != null && WEBSITE.matcher(url).matches();
    }
}
