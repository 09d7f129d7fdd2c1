/*
 * Formats a timestamp given in seconds with the caller's SimpleDateFormat pattern, multiplying by
 * 1000 because Date expects milliseconds. Text that is not numeric throws NumberFormatException.
 */
package com.jalmerio.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳转换
 */
public class UnixTimeUtils {

    /** 秒级时间戳按 format 显示，空时间戳返回空串 **/
    public static String TimeStamp2Date(String timestampString, String formats) {
        if (AppUtils.checkBlankSpace(timestampString)) {
            return "";
        }
        long timestamp = Long.parseLong(timestampString.trim()) * 1000;
        return new SimpleDateFormat(formats, Locale.CHINA).format(new Date(timestamp));
    }
}
