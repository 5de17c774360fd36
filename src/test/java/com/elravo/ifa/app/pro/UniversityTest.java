package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.CourseWebActivity;
import com.elravo.ifa.app.pro.ui.MessageWebActivity;
import com.elravo.ifa.app.pro.ui.ProductWebActivity;
import com.elravo.ifa.app.pro.ui.account.LoginIndexActivity;
import com.elravo.ifa.app.pro.ui.university.MyCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UniversityTest {

	private StubServer server;
	private Application app;

	/** The course screens are reached after login: log in on the login screen. */
	@Before
	public void login() throws Exception {
		server = AppRunner.server();
		app = RuntimeEnvironment.getApplication();
		Activity login = AppRunner.start(new Intent(app, LoginIndexActivity.class));
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		login.findViewById(R.id.account_login_btn).performClick();
		AppRunner.waitFor(() -> Ifa.hasLogin);
	}

	private static WebView web(Activity activity, int id) {
		return (WebView) activity.findViewById(id);
	}

	@Test
	public void courseWebPageLoadsWithSessionCookieAndUserAgent() {
		String url = Constant.DOMAIN_H5 + "/static/college/open.html";
		Activity page = AppRunner.start(new Intent(app, CourseWebActivity.class).putExtra("url", url).putExtra("title", "开学了"));

		assertEquals(url, shadowOf(web(page, R.id.web_page)).getLastLoadedUrl());
		assertNotNull(shadowOf(web(page, R.id.web_page)).getLastAdditionalHttpHeaders().get("User-Agent"));
		assertTrue(CookieManager.getInstance().getCookie(url).contains("kgw_sid=" + Ifa.userSid));
		assertEquals("开学了", ((TextView) page.findViewById(R.id.title)).getText().toString());

		// With no page to go back to, back closes the screen.
		page.findViewById(R.id.header_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void messageWebPageGoesBackInItsHistoryBeforeClosing() {
		String url = Constant.DOMAIN_H5 + "/static/message/1.html";
		Activity page = AppRunner.start(new Intent(app, MessageWebActivity.class).putExtra("url", url));
		WebView view = web(page, R.id.web_page);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());

		shadowOf(view).setCanGoBack(true);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertTrue(!page.isFinishing());
	}

	@Test
	public void productWebPageCarriesTheSession() {
		String url = Constant.DOMAIN_H5 + "/static/product/new.html";
		Activity page = AppRunner.start(new Intent(app, ProductWebActivity.class).putExtra("url", url).putExtra("encrypt", false));
		assertEquals(url + "?from=android&kgw_sid=" + Ifa.userSid, shadowOf(web(page, R.id.web_page)).getLastLoadedUrl());

		// By default the session goes encrypted.
		page = AppRunner.start(new Intent(app, ProductWebActivity.class).putExtra("url", url + "?id=7"));
		assertTrue(shadowOf(web(page, R.id.web_page)).getLastLoadedUrl().matches("\\Q" + url + "?id=7&from=android&data=\\E[0-9A-F]+"));
	}

	@Test
	public void myCoursesShowOnlineAndLocalTabsAndEditTheList() {
		Activity page = AppRunner.start(new Intent(app, MyCourseActivity.class));
		WebView online = web(page, R.id.wv_course);
		assertEquals(H5URL.MY_COURSE_URL, shadowOf(online).getLastLoadedUrl());
		assertEquals(H5URL.LOCAL_COURSE_URL, shadowOf(web(page, R.id.wv_local)).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(H5URL.MY_COURSE_URL).contains("kgw_sid=" + Ifa.userSid));

		page.findViewById(R.id.course_book_edit_right).performClick();
		AppRunner.waitFor(() -> web(page, R.id.wv_local).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, online.getVisibility());
		page.findViewById(R.id.course_book_edit_left).performClick();
		AppRunner.waitFor(() -> online.getVisibility() == View.VISIBLE);

		// Edit mode: "select all" asks the page to select, and the page's own call comes back.
		page.findViewById(R.id.img_edit).performClick();
		page.findViewById(R.id.select_all).performClick();
		assertTrue(shadowOf(online).getLastLoadedUrl().contains("selectAll"));
		TextView selectAll = (TextView) page.findViewById(R.id.select_all);
		assertEquals("全不选", selectAll.getText().toString());
		shadowOf(online).getWebViewClient().shouldOverrideUrlLoading(online, "noah://selectAll");
		AppRunner.waitFor(() -> "全选".equals(selectAll.getText().toString()));
	}
}
