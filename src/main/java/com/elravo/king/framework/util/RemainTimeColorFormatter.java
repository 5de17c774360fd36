/*
 * Turns countdown values into coloured text for display. Most overloads return HTML font markup:
 * the numbers get one colour and the 天/时/分/秒 unit labels get grey (#999999). format_ does the same
 * with spans and returns a SpannableString. The overloads that parse their String input catch
 * their own failures and return the input unchanged. No state is shared beyond the two colour
 * constants, which only format_ uses.
 */
package com.elravo.king.framework.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class RemainTimeColorFormatter
{
    /**
     * Colour for the number parts in format_; grayColor below is applied to the unit labels and to
     * the trailing text.
     */
    private static final int redColor = Color.rgb(236, 44, 44);
    private static final int grayColor = Color.rgb(102, 102, 102);

    /**
     * Expects text shaped like "1天2时3分4秒": the pieces between markers become day "1", hour "2",
     * minute "3" and second "4", and the markers are re-emitted as grey labels.
     */
    public static String format(String content)
    {
        try
        {
            // If a marker is missing, indexOf gives -1 and substring throws; the catch below then
            // leaves content as it was passed in.
            String day = content.substring(0, content.indexOf("天"));
            String hour = content.substring(content.indexOf("天") + 1,
                    content.indexOf("时"));
            String minute = content.substring(content.indexOf("时") + 1,
                    content.indexOf("分"));
            String second = content.substring(content.indexOf("分") + 1,
                    content.indexOf("秒"));

            StringBuffer sb = new StringBuffer();
            sb.append("<font color='#fd8d4a'>");
            sb.append(day);
            sb.append("</font><font color='#999999'>天</font><font color='#fd8d4a'>");
            sb.append(hour);
            sb.append("</font><font color='#999999'>时</font><font color='#fd8d4a'>");
            sb.append(minute);
            sb.append("</font><font color='#999999'>分</font><font color='#fd8d4a'>");
            sb.append(second);
            sb.append("</font><font color='#999999'>秒</font>");

            content = sb.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // On success this is the rebuilt markup; on any exception, including a null content, it is
        // the original argument.
        return content;
    }

    /**
     * Only the numbers are wrapped in the caller's colour. The unit labels sit outside any font
     * tag, so they keep whatever colour surrounds the markup. The color string is inserted
     * verbatim into the attribute, e.g. "#ff0000", and numbers are not zero-padded.
     */
    public static String format(long day, long hour, long minute, long second,
                                String color)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='" + color + "'>");
        sb.append(day);
        sb.append("</font>天<font color='" + color + "'>");
        sb.append(hour);
        sb.append("</font>时<font color='" + color + "'>");
        sb.append(minute);
        sb.append("</font>分<font color='" + color + "'>");
        sb.append(second);
        sb.append("</font>秒");

        return sb.toString();
    }

    /**
     * Hours, minutes and seconds below 10 get a leading zero, so 2, 5, 7, 9 becomes "2天05时07分09秒";
     * the day count is never padded.
     */
    public static String format(long day, long hour, long minute, long second)
    {
        StringBuffer sb = new StringBuffer();

        String hourStr = "" + hour;
        String minuteStr = "" + minute;
        String secondStr = "" + second;

        if (hour < 10)
            hourStr = "0" + hour;

        if (minute < 10)
            minuteStr = "0" + minute;

        if (second < 10)
            secondStr = "0" + second;

        sb.append("<font color='#156df5'>");
        sb.append(day);
        sb.append("</font><font color='#999999'>天</font><font color='#156df5'>");
        sb.append(hourStr);
        sb.append("</font><font color='#999999'>时</font><font color='#156df5'>");
        sb.append(minuteStr);
        sb.append("</font><font color='#999999'>分</font><font color='#156df5'>");
        sb.append(secondStr);
        sb.append("</font><font color='#999999'>秒</font>");

        return sb.toString();
    }

    /**
     * Builds prefix + "D天HH时MM分SS秒" + suffix, padded as in the four-long overload, and styles it
     * by character offsets. The offsets come from the padded strings, so padding must happen
     * before the SpannableString is built.
     */
    public static SpannableString format_(long day, long hour, long minute,
                                          long second)
    {
        StringBuffer sb = new StringBuffer();

        String hourStr = "" + hour;
        String minuteStr = "" + minute;
        String secondStr = "" + second;
        String dayStr ="" + day;

        if (hour < 10)
            hourStr = "0" + hour;

        if (minute < 10)
            minuteStr = "0" + minute;

        if (second < 10)
            secondStr = "0" + second;

        String startStr = "建议您的客户在";
        String startEnd = "内线下转账";
        SpannableString span = new SpannableString(startStr + dayStr + "天"
                + hourStr + "时" + minuteStr + "分" + secondStr + "秒" + startEnd);

        // i starts just after the 7-character prefix. It advances by each number's length and by
        // one for each unit label. For day 2 and hour 5: day "2" covers 7–8, 天 covers 8–9, hour
        // "05" covers 9–11 and 时 covers 11–12.
        int i = startStr.length();

        // 天
        span.setSpan(new RelativeSizeSpan(1.2f), i, i + dayStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(redColor), i, i + dayStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        i += dayStr.length();

        // Each unit label is exactly one character, hence the end at i + 1.
        span.setSpan(new RelativeSizeSpan(1f), i, i + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(grayColor), i, i + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 时
        i++;
        span.setSpan(new RelativeSizeSpan(1.2f), i, i + hourStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(redColor), i,
                i + hourStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        i += hourStr.length();
        span.setSpan(new RelativeSizeSpan(1f), i, i + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(grayColor), i, i + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 分
        i++;
        span.setSpan(new RelativeSizeSpan(1.2f), i, i + minuteStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(redColor), i,
                i + minuteStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        i += minuteStr.length();
        span.setSpan(new RelativeSizeSpan(1f), i, i + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(grayColor), i, i + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 秒
        i++;
        span.setSpan(new RelativeSizeSpan(1.2f), i, i + secondStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(redColor), i,
                i + secondStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 秒后
        i += secondStr.length();
        // Here i points at the suffix, which gets normal size and grey from i up to span.length()
        // - 1.
        span.setSpan(new RelativeSizeSpan(1f), i, span.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(grayColor), i,
                span.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        i++;


        return span;
    }

    /**
     * Pads only values from 1 to 9, so 7 becomes "07", 0 stays "0" and 12 stays "12". Numbers use
     * #fd8d4a and labels use grey.
     */
    public static String format(long hour, long minute, long second)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='#fd8d4a'>");

        if (hour > 0 && hour < 10)
        {
            sb.append("0" + hour);
        } else
        {
            sb.append(hour);
        }

        sb.append("</font><font color='#999999'>时</font><font color='#fd8d4a'>");

        if (minute > 0 && minute < 10)
        {
            sb.append("0" + minute);
        } else
        {
            sb.append(minute);
        }

        sb.append("</font><font color='#999999'>分</font><font color='#fd8d4a'>");

        if (second > 0 && second < 10)
        {
            sb.append("0" + second);
        } else
        {
            sb.append(second);
        }
        sb.append("</font><font color='#999999'>秒</font>");

        return sb.toString();
    }

    /**
     * Splits at the first '%' and keeps the '%' with the first part: "3.2% today" gives "3.2%" in
     * the highlight colour and " today" in #333333. The branches differ only in the highlight:
     * #d10926 when isIncrease is true, #ff8d40 otherwise.
     */
    public static String format(String str, boolean isIncrease)
    {
        if (isIncrease)
        {
            try
            {
                // Without a '%', indexOf returns -1, so sub1 is empty and sub2 is the whole
                // string; no exception is raised in that case.
                String sub1 = str.substring(0, str.indexOf("%") + 1);
                String sub2 = str.substring(str.indexOf("%") + 1);

                StringBuffer sb = new StringBuffer();
                sb.append("<font color='#d10926'>");
                sb.append(sub1);
                sb.append("</font><font color='#333333'>");
                sb.append(sub2);
                sb.append("</font>");

                str = sb.toString();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else
        {
            try
            {
                String sub1 = str.substring(0, str.indexOf("%") + 1);
                String sub2 = str.substring(str.indexOf("%") + 1);

                StringBuffer sb = new StringBuffer();
                sb.append("<font color='#ff8d40'>");
                sb.append(sub1);
                sb.append("</font><font color='#333333'>");
                sb.append(sub2);
                sb.append("</font>");

                str = sb.toString();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // A null str throws inside the try and is returned as null.
        return str;
    }

    /**
     * [功能说明]格式化字符串
     *
     * @param preText             前半部分
     * @param latterText          后半部分，包在链接标签中
     */
    public static String format(String preText, String latterText)
    {
        // Only latterText is wrapped in an anchor, and its href is empty; preText goes before the
        // anchor as is. StringBuffer.append writes a null argument as "null".
        String content = "";
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append(preText);
            sb.append("<a href=''>");
            sb.append(latterText);
            sb.append("</a>");
            content = sb.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
            content = preText + latterText;
        }
        return content;
    }
}
