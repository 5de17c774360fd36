package com.stats.agent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the page-statistics SDK (not served by any registry): it keeps the pages reported in
 * memory instead of sending them.
 */
public class PageAgent {

	public static final List<String> records = new ArrayList<String>();

	public static synchronized void onPageStart(String page) {
		records.add("start " + page);
	}

	public static synchronized void onPageEnd(String page) {
		records.add("end " + page);
	}
}
