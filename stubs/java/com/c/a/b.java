package com.c.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the analytics SDK (not served by any registry): it keeps what the app reports in
 * memory instead of sending it. a(page) = page shown, b(page) = page left, a(ctx, id, value) = event.
 */
public class b {

	public static final List<String> records = new ArrayList<String>();

	public static synchronized void a(String page) {
		records.add("start " + page);
	}

	public static synchronized void b(String page) {
		records.add("end " + page);
	}

	public static synchronized void a(Context context, String eventId, String value) {
		records.add("event " + eventId + " " + value);
	}

	/** b(context) = a screen of the app shown (session resumed). */
	public static synchronized void b(Context context) {
		records.add("resume " + context.getClass().getSimpleName());
	}
}
