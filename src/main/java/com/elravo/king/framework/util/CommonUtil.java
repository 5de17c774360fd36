/*
 * Static helpers used across screens: input validation, clickable text spans, dp conversion,
 * bitmap decoding with downsampling, Uri-to-path lookup, parsing of batched server replies, list
 * height fitting and HTML colouring. They share no state apart from the link colour constant and
 * the application-wide content resolver that decodeUri uses. Both decode helpers read only the
 * bounds first, then decode with a sample size from sampleSize, so the image is never held at full
 * size.
 */
package com.elravo.king.framework.util;

import android.content.Context;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.elravo.ifa.app.pro.Constant;
import com.elravo.ifa.app.pro.IFAApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtil {

	/** 文字链接的颜色 (与注册协议链接同色) */
	private static final int LINK_COLOR = Color.rgb(25, 114, 246);

	/**
	 * 登录密码规则: 6-16位, 只含字母和数字, 且字母和数字都要有
	 */
	public static boolean isPasswordValid(String password) {
		// The first regex fixes the length and the alphabet. The two matches after it require at
		// least one digit and one letter, so "abcdef" and "123456" fail while "abc123" passes.
		if (password == null || !password.matches("[0-9A-Za-z]{6,16}")) {
			return false;
		}
		return password.matches(".*[0-9].*") && password.matches(".*[A-Za-z].*");
	}

	/**
	 * 是否全部为汉字 (空串为false)
	 */
	public static boolean isChineseChar(String str) {
		// The range covers only the CJK Unified Ideographs block, so Chinese punctuation, spaces
		// or digits make the result false.
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * [start, end) 为可点击的蓝色文字, 无下划线
	 */
	public static SpannableStringBuilder getSpannable(String str, int start, int end, ClickableSpan clickSpan) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(str);
		// start and end must lie within str, or setSpan throws IndexOutOfBoundsException.
		spannable.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new NoUnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(LINK_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * [start, end) 为可点击的蓝色文字, 带下划线 (链接样式)
	 */
	public static SpannableStringBuilder getLinkSpannable(String str, int start, int end, ClickableSpan clickSpan) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(str);
		// The underline comes from ClickableSpan's own default drawing, because no NoUnderlineSpan
		// is added here.
		spannable.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(LINK_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * 去掉下划线: 设在ClickableSpan之后, 覆盖它的下划线
	 */
	public static class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * dp 转 px (按屏幕密度, 四舍五入)
	 */
	public static int dip2px(Context context, double dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel; for example,
		// 1 dp at density 1.5 gives 1.5 + 0.5 = 2.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 邮箱格式: 用户名@域名.后缀 (null为false)
	 */
	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}

	/**
	 * 按宽度等比缩放; 图为null时返回null, 宽度未知 (<=0) 时原图返回
	 */
	public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
		if (bitmap == null || width <= 0) {
			return bitmap;
		}
		// Widening to long before multiplying keeps height times width from overflowing int. For
		// example, a 400x300 bitmap scaled to width 200 gets height 150. Math.max keeps a very
		// flat image at least one pixel tall, since createScaledBitmap rejects a height of 0.
		int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
	}

	/**
	 * 读取Uri指向的图片, 按2的幂缩小到长边不超过maxSize
	 */
	public static Bitmap decodeUri(Uri uri, int maxSize) throws IOException {
		ContentResolver resolver = IFAApplication.getInstance().getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The stream is opened twice because the bounds-only pass consumes it. That pass returns
		// no bitmap, only outWidth and outHeight.
		InputStream in = resolver.openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = sampleSize(options, maxSize);
		options.inJustDecodeBounds = false;
		in = resolver.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * 读取拍照文件, 按2的幂缩小到长边不超过Constant.GET_BITMAP_SIZE
	 */
	public static Bitmap decodeFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// If the file can't be decoded, outWidth and outHeight are set to -1. sampleSize then
		// returns 1, and the second decode returns null.
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inSampleSize = sampleSize(options, Constant.GET_BITMAP_SIZE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static int sampleSize(BitmapFactory.Options options, int maxSize) {
		int sample = 1;
		// The loop doubles the sample until the longer side divided by it fits. For example,
		// 4000x3000 with maxSize 1000 checks 4000, then 2000, then 1000, and returns 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * Uri对应的文件路径 (file:// 或媒体库的content://), 取不到时为null
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Other schemes are queried for the MediaStore DATA column; a null cursor or an empty
		// result gives null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 月份数字转为中文月份, 如 "3" -> "三月"
	 */
	public static String num2Month(String num) {
		String[] months = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };
		// Input must be "1" to "12", with optional surrounding spaces; "12" gives index 11. "0",
		// "13" or non-numeric text throw ArrayIndexOutOfBoundsException or NumberFormatException.
		return months[Integer.parseInt(num.trim()) - 1];
	}

	/**
	 * 批量请求中第一个出错的业务接口: {code, message, type}; 没有出错时 message 为空串
	 */
	public static String[] getErrorMsg(List<JSONObject> objBusinesses) {
		// The slots are code, message and type, in that order. Only the first object carrying an
		// error fills them, and the break stops the scan there.
		String[] info = { "", "", "" };
		for (JSONObject obj : objBusinesses) {
			JSONObject error = obj.optJSONObject("error");
			if (error != null) {
				info[0] = error.optString("code");
				info[1] = error.optString("message", "服务器返回了错误信息");
				try {
					// The error's data is itself JSON text. When it is missing or isn't an object,
					// the parse fails and type is left empty.
					info[2] = new JSONObject(error.optString("data")).optString("type");
				} catch (JSONException e) {
					info[2] = "";
				}
				break;
			}
		}
		return info;
	}

	/**
	 * ListView放在ScrollView里时, 按所有项的高度设置它的高度
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// No view is offered for reuse, and each row is measured with unspecified specs, so
			// every row reports its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so n rows add n-1 divider heights; 3 rows of 50 px with
		// 2 px dividers give 154. An empty adapter gives 0. The ListView must already have layout
		// params, as it does after being inflated inside a parent.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 存储卡是否可用
	 */
	public static boolean hasSdcard() {
		// Only the fully mounted, writable state counts; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 文字转为html: 其中的数字用 highlightColor, 其余用 textColor (颜色为不带#的6位十六进制)
	 */
	public static String toColorHtml(String text, String highlightColor, String textColor) {
		// Escaping comes first so the font tags added next aren't escaped themselves. The & is
		// replaced before < and > so that their entities aren't escaped twice.
		String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		// A whole run of digits such as 123 is wrapped once, not digit by digit. The colour
		// strings are inserted without escaping.
		html = html.replaceAll("(\\d+)", "<font color=\"#" + highlightColor + "\">$1</font>");
		return "<font color=\"#" + textColor + "\">" + html + "</font>";
	}
}
