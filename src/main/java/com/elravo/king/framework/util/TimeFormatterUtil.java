/*
 * Formats a timestamp given in seconds since the epoch with a SimpleDateFormat pattern,
 * multiplying by 1000 to get milliseconds first.
 */
package com.elravo.king.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatterUtil {
    public static String format(long dateTime, String formatter) {
        Date date = new Date(1000 * dateTime);
        SimpleDateFormat format = new java.text.SimpleDateFormat(formatter);
        return format.format(date);
    }
}
