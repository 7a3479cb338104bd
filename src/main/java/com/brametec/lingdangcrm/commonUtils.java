/*
 * Stateless static helpers for date arithmetic, dp-to-pixel conversion and MD5 hex digests.
 */
package com.brametec.lingdangcrm;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class commonUtils {
    // 给定日期加减天数，按 format 输出（同时把 "2026-1-5" 补齐为 "2026-01-05"）
    public static String addDaysToGivenDate(String date, int days, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // An unparseable date throws ParseException, and Calendar rolls over month ends, so the
        // 31st of a month plus one day gives the 1st of the next month.
        calendar.setTime(sdf.parse(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return sdf.format(calendar.getTime());
    }

    public static int dpToPx(int dp, Context context) {
        // For example, 3 dp at density 1.5 is 4.5, which rounds to 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // 32 位小写十六进制 MD5
    public static String toMD5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // The BigInteger drops leading zero bytes, and the %032x padding puts them back, so the
        // result always has 32 characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
