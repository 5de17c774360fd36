/*
 * Robolectric tests for the app's course screens: web pages that carry the session, the followed
 * and read course pages, a course's detail with its audio and video, audio played through
 * MediaPlayService, and the university home and category lists hosted in a bare FragmentActivity.
 * The setup signs in through the login form after clearing earlier started services, so the
 * service intents read later come only from the test. The audio tests build MediaPlayService by
 * hand from the intent the detail screen starts, then feed it each later start intent with rising
 * start ids. Because the player reports in real time, those tests wait with a polling loop instead
 * of moving the looper clock.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.model.CourseAudioModel;
import com.elravo.ifa.app.pro.service.MediaPlayService;
import com.elravo.ifa.app.pro.ui.CourseWebActivity;
import com.elravo.ifa.app.pro.ui.MessageWebActivity;
import com.elravo.ifa.app.pro.ui.ProductWebActivity;
import com.elravo.ifa.app.pro.ui.SplashActivity;
import com.elravo.ifa.app.pro.ui.account.LoginIndexActivity;
import com.elravo.ifa.app.pro.ui.university.CourseDetailActivity;
import com.elravo.ifa.app.pro.ui.university.MyCourseActivity;
import com.elravo.ifa.app.pro.ui.university.NewWorkChangeActivity;
import com.elravo.ifa.app.pro.ui.university.ScreenOffPlayerActivity;
import com.elravo.ifa.app.pro.ui.university.UniversityActivity;
import com.elravo.ifa.app.pro.ui.university.UniversityCourseFragment;
import com.elravo.ifa.app.pro.ui.university.UniversityMainFragment;
import com.elravo.ifa.app.pro.ui.university.YoukuPlayerActivity;
import com.elravo.ifa.app.pro.ui.view.XListView;
import com.elravo.ifa.app.pro.ui.youku.player.base.YoukuPlayerView;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshScrollView;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UniversityTest {

	/**
	 * Stub server, read here only for its per-method call counts.
	 */
	private StubServer server;
	private Application app;

	/** The course screens are reached after login: log in on the login screen. */
	@Before
	public void login() throws Exception {
		server = AppRunner.server();
		// The application is used to start screens, send broadcasts and read its shadow's started
		// services and activities.
		app = RuntimeEnvironment.getApplication();
		// The app's start asked for FileService (ViewsTest runs it); the player's service is looked at here.
		shadowOf(app).clearStartedServices();
		Activity login = AppRunner.start(new Intent(app, LoginIndexActivity.class));
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		login.findViewById(R.id.account_login_btn).performClick();
		// It opens the main screen, which these tests leave aside.
		AppRunner.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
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
		// The cookie for the page's URL must carry the session id the login stored.
		assertTrue(CookieManager.getInstance().getCookie(url).contains("kgw_sid=" + Ifa.userSid));
		assertEquals("开学了", ((TextView) page.findViewById(R.id.title)).getText().toString());

		// With no page to go back to, back closes the screen.
		page.findViewById(R.id.header_back).performClick();
		// Back on the header finishes the screen because the web view has no history.
		assertTrue(page.isFinishing());
	}

	@Test
	public void messageWebPageGoesBackInItsHistoryBeforeClosing() {
		String url = Constant.DOMAIN_H5 + "/static/message/1.html";
		Activity page = AppRunner.start(new Intent(app, MessageWebActivity.class).putExtra("url", url));
		WebView view = web(page, R.id.web_page);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());

		// Makes the shadow web view report history, so back goes to the previous page instead of
		// closing.
		shadowOf(view).setCanGoBack(true);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Exactly one goBack call and no finish.
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertTrue(!page.isFinishing());
	}

	@Test
	public void productWebPageCarriesTheSession() {
		String url = Constant.DOMAIN_H5 + "/static/product/new.html";
		Activity page = AppRunner.start(new Intent(app, ProductWebActivity.class).putExtra("url", url).putExtra("encrypt", false));
		// With encrypt false the session id goes in clear, after from=android, joined to the bare
		// URL with "?".
		assertEquals(url + "?from=android&kgw_sid=" + Ifa.userSid, shadowOf(web(page, R.id.web_page)).getLastLoadedUrl());

		// By default the session goes encrypted.
		page = AppRunner.start(new Intent(app, ProductWebActivity.class).putExtra("url", url + "?id=7"));
		// When the URL already has a query, the new parameters join it with "&". \Q and \E quote
		// the URL literally, and the data value must be uppercase hex digits.
		assertTrue(shadowOf(web(page, R.id.web_page)).getLastLoadedUrl().matches("\\Q" + url + "?id=7&from=android&data=\\E[0-9A-F]+"));
	}

	@Test
	public void myCoursesShowOnlineAndLocalTabsAndEditTheList() {
		Activity page = AppRunner.start(new Intent(app, MyCourseActivity.class));
		WebView online = web(page, R.id.wv_course);
		assertEquals(H5URL.COURSEWARE_FOLLOWED_H5, shadowOf(online).getLastLoadedUrl());
		assertEquals(H5URL.COURSEWARE_READED_H5, shadowOf(web(page, R.id.wv_local)).getLastLoadedUrl());
		// The session cookie is set for the followed-courses page as well.
		assertTrue(CookieManager.getInstance().getCookie(H5URL.COURSEWARE_FOLLOWED_H5).contains("kgw_sid=" + Ifa.userSid));

		page.findViewById(R.id.course_book_edit_right).performClick();
		// The right tab shows the read-courses page and hides the followed one.
		AppRunner.waitFor(() -> web(page, R.id.wv_local).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, online.getVisibility());
		page.findViewById(R.id.course_book_edit_left).performClick();
		AppRunner.waitFor(() -> online.getVisibility() == View.VISIBLE);

		// Edit mode: "select all" asks the page to select, and the page's own call comes back.
		page.findViewById(R.id.img_edit).performClick();
		page.findViewById(R.id.select_all).performClick();
		// Select all reaches the page as a load of a URL containing selectAll.
		assertTrue(shadowOf(online).getLastLoadedUrl().contains("selectAll"));
		TextView selectAll = (TextView) page.findViewById(R.id.select_all);
		assertEquals("全不选", selectAll.getText().toString());
		shadowOf(online).getWebViewClient().shouldOverrideUrlLoading(online, "noah://selectAll");
		AppRunner.waitFor(() -> "全选".equals(selectAll.getText().toString()));
	}

	// ---- course detail, audio and video ----

	private Activity openCourse(String id) {
		Activity detail = AppRunner.start(new Intent(app, CourseDetailActivity.class).putExtra("courseWareId", id));
		// The content view becomes visible once the course has loaded.
		AppRunner.waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
		return detail;
	}

	private static int drawableRes(ImageView view) {
		Drawable d = view.getDrawable();
		// Gives the resource id the drawable was made from, so icons compare as resource ids.
		return shadowOf(d).getCreatedFromResId();
	}

	/** A row of the audio list (row 0 is its header). */
	private static View audioRow(Activity detail, int row) {
		ListView list = (ListView) detail.findViewById(R.id.audio_list);
		// Builds a fresh row from the adapter rather than reading one on screen.
		return list.getAdapter().getView(row, null, list);
	}

	@Test
	public void courseDetailShowsItsAudioAndVideo() {
		Activity detail = openCourse("c101");
		assertEquals("认识资产配置", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals(R.drawable.off, drawableRes((ImageView) detail.findViewById(R.id.selector)));
		// A header plus two audio rows.
		assertEquals(3, ((ListView) detail.findViewById(R.id.audio_list)).getAdapter().getCount());
		assertEquals("第二节 配置的步骤", ((TextView) audioRow(detail, 2).findViewById(R.id.audio_title)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.video_wrapper).getVisibility());

		// The video opens the player, which plays its link.
		AdapterView<?> grid = (AdapterView<?>) detail.findViewById(R.id.video_grid);
		// Item 0 of the video grid is clicked with no view, since the grid's listener is given
		// only the position.
		grid.performItemClick(null, 0, 0);
		Activity player = AppRunner.next(detail);
		assertTrue(player instanceof YoukuPlayerActivity);
		assertEquals("XMTI4NzE5MjQ0MA", ((YoukuPlayerView) player.findViewById(R.id.YoukuPlayerView)).playing);
	}

	@Test
	public void theCourseOfAnAudioWithoutAQueryShowsItsLists() {
		CourseAudioModel playing = new CourseAudioModel();
		playing.courseWareId = "c101";
		playing.url = Constant.DOMAIN + "/resource/audio/c101-1.wav";
		// The model extra stands for an audio already playing; the screen still loads and shows
		// both lists.
		Activity detail = AppRunner.start(new Intent(app, CourseDetailActivity.class).putExtra("courseWareId", "c101").putExtra("model", playing));
		AppRunner.waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
		assertEquals(3, ((ListView) detail.findViewById(R.id.audio_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.video_wrapper).getVisibility());
	}

	@Test
	public void aCourseWithoutAudioOrVideoShowsItsTextOnly() {
		Activity detail = openCourse("c102");
		assertEquals(View.GONE, detail.findViewById(R.id.audio_wrapper).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.video_wrapper).getVisibility());
		// The divider is INVISIBLE, not GONE, so it still takes its space.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.before_video_divider).getVisibility());
		assertEquals(R.drawable.on, drawableRes((ImageView) detail.findViewById(R.id.selector)));
	}

	@Test
	public void followingACourseIsRecordedAndTogglesBack() {
		Activity detail = openCourse("c101");
		detail.findViewById(R.id.selector).performClick();
		AppRunner.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A newly opened detail reads the follow state back from the server.
		assertEquals(R.drawable.on, drawableRes((ImageView) openCourse("c101").findViewById(R.id.selector)));

		Activity again = openCourse("c101");
		again.findViewById(R.id.selector).performClick();
		AppRunner.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.off, drawableRes((ImageView) openCourse("c101").findViewById(R.id.selector)));
	}

	/**
	 * Waits for the playing screen without moving the clock: the player's clock is the looper's, and
	 * the service reports its state once a second of real time.
	 */
	private static void whilePlaying(BooleanSupplier condition) {
		// 15 seconds of wall-clock time before the loop fails.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs due main-thread work without advancing the looper clock, so the player's timing
			// is left alone.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// A real-time pause lets reports from the service's own timing arrive between
				// checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Interrupts are rethrown unchecked, since the supplier loop declares no checked
				// exception.
				throw new IllegalStateException(e);
			}
		}
	}

	private static boolean showsPlaying(Activity detail, boolean playing) {
		// Only the first audio's button is checked, row 1 after the header.
		int icon = drawableRes((ImageView) audioRow(detail, 1).findViewById(R.id.audio_play_pause));
		// A pause icon means playing; a play icon means stopped or paused.
		return icon == (playing ? R.drawable.player_led_pause_normal : R.drawable.player_led_play_normal);
	}

	/** Plays a course's first audio from its detail screen: the service gets what the screen sent. */
	private ServiceController<MediaPlayService> playFirstAudio(Activity detail) throws Exception {
		// Item 1 is the first audio, since item 0 is the header.
		CourseAudioModel audio = (CourseAudioModel) ((ListView) detail.findViewById(R.id.audio_list)).getAdapter().getItem(1);
		// The player of the device is Robolectric's: it learns the length of the file the stand-in serves.
		byte[] wav;
		try (InputStream in = new URL(audio.url).openStream()) {
			wav = in.readAllBytes();
		}
		// Reads the 4-byte little-endian value at offset 40, which in a canonical 44-byte WAV
		// header is the data size in bytes, and treats 16000 bytes as one second. For example,
		// 32000 bytes × 1000 / 16000 = 2000 ms.
		int millis = ByteBuffer.wrap(wav, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() * 1000 / 16000;
		// Registers that duration for the audio's URL with the shadow player, so preparing the URL
		// succeeds with that length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.url), new ShadowMediaPlayer.MediaInfo(millis, 0));

		audioRow(detail, 1).findViewById(R.id.audio_play_pause).performClick();
		// The click only asks for the service; the shadow records that intent instead of running
		// the service.
		Intent play = shadowOf(app).getNextStartedService();
		// The service is created and given the screen's intent as start id 1; later starts use ids
		// 2, 3 and 4.
		return Robolectric.buildService(MediaPlayService.class, play).create().startCommand(0, 1);
	}

	@Test
	public void courseAudioPlaysThroughTheServiceWithItsNotification() throws Exception {
		Activity detail = openCourse("c101");
		ServiceController<MediaPlayService> service = playFirstAudio(detail);
		try {
			whilePlaying(() -> showsPlaying(detail, true));
			// The playing notification is read back by its id, 1.
			Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
			assertNotNull(notification);
			// The shadow gives the intent saved in the notification's pending intent, which opens
			// the app's start screen.
			Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
		} finally {
			// Destroying the service in finally stops its playing and timers even when an
			// assertion fails.
			service.destroy();
		}
	}

	@Test
	public void lostNetworkPausesPlayingAndMobileDataAsksFirst() throws Exception {
		Activity detail = openCourse("c101");
		ServiceController<MediaPlayService> service = playFirstAudio(detail);
		try {
			whilePlaying(() -> showsPlaying(detail, true));
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Neither Wi-Fi nor mobile: playing pauses.
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
			// Connectivity changes reach the service only through this broadcast.
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			whilePlaying(() -> showsPlaying(detail, false));

			// Playing again on mobile data, with the app in front: the service pauses and asks.
			audioRow(detail, 1).findViewById(R.id.audio_play_pause).performClick();
			service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
			whilePlaying(() -> showsPlaying(detail, true));
			// The app's own process is reported as foreground, which makes the service ask before
			// playing on mobile data.
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
			process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// peek leaves the intent queued, so the next line can take it and deliver it.
			whilePlaying(() -> shadowOf(app).peekNextStartedService() != null);
			service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
			whilePlaying(() -> showsPlaying(detail, false));
			// The service starts the question screen from the application context.
			Intent ask = shadowOf(app).getNextStartedActivity();
			assertEquals(NewWorkChangeActivity.class.getName(), ask.getComponent().getClassName());

			// "Continue" resumes.
			Activity dialog = AppRunner.start(ask);
			dialog.findViewById(R.id.cut_learning_continue).performClick();
			// Continuing sends the service one more start intent, which resumes playing.
			service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
			whilePlaying(() -> showsPlaying(detail, true));
			assertTrue(dialog.isFinishing());
		} finally {
			service.destroy();
		}
	}

	private static NetworkInfo network(int type, boolean connected) {
		// Arguments are state, type, subtype 0, available and connected.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected);
	}

	@Test
	public void screenOffShowsTheLockScreenPlayer() throws Exception {
		Activity detail = openCourse("c101");
		ServiceController<MediaPlayService> service = playFirstAudio(detail);
		try {
			whilePlaying(() -> showsPlaying(detail, true));
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			// The top task is made the course detail, so the service treats that screen as in
			// front when the screen goes off.
			task.topActivity = new ComponentName(app, CourseDetailActivity.class);
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			// Waits in real time for the service to start the lock-screen player.
			whilePlaying(() -> shadowOf(app).peekNextStartedActivity() != null);

			Activity player = AppRunner.start(shadowOf(app).getNextStartedActivity());
			assertEquals(ScreenOffPlayerActivity.class, player.getClass());
			assertEquals("第一节 什么是资产配置", ((TextView) player.findViewById(R.id.screen_off_title)).getText().toString());
			assertEquals("认识资产配置", ((TextView) player.findViewById(R.id.screen_off_note)).getText().toString());
			player.findViewById(R.id.screen_off_play_pause).performClick();
			// Pausing on the lock screen sends the service a start intent with what set to pause.
			assertEquals("pause", shadowOf(app).getNextStartedService().getStringExtra("what"));
		} finally {
			service.destroy();
		}
	}

	// ---- course lists ----

	/** Nothing in this version hosts the course fragments: a plain FragmentActivity does. */
	private static FragmentActivity host(Fragment fragment) {
		// setup takes the activity through create, start and resume before the fragment is added.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now so the fragment's view exists when this returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/**
	 * Collects depth first, the root included, into the list it is given, and returns that same
	 * list.
	 */
	private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			find(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}

	/** The course names a list shows (between its pull header and its load-more footer). */
	private static List<String> courseNames(XListView list) {
		List<String> names = new ArrayList<>();
		// Skips index 0, the pull header, and the last index, the load-more footer.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.university_course_name)).getText().toString());
		}
		return names;
	}

	private static void loadMore(XListView list) {
		// The load-more button is the footer's first child.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
	}

	@Test
	public void categoryTabsListTheirCoursesAndPageOn() {
		UniversityCourseFragment fragment = new UniversityCourseFragment();
		FragmentActivity host = host(fragment);
		ViewGroup tabs = (ViewGroup) fragment.getView().findViewById(R.id.lis_indicator);
		// The category tabs are added once the categories have loaded.
		AppRunner.waitFor(() -> tabs.getChildCount() == 3);
		assertEquals("理财基础", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());

		// The first tab: the ten newest of the category, then the three left, then no more.
		XListView[] first = new XListView[1];
		// Several course lists can exist at once, so the first tab's list is picked as the one
		// showing ten courses.
		AppRunner.waitFor(() -> (first[0] = listShowing(host, 10)) != null);
		assertEquals("复利的力量", courseNames(first[0]).get(0));
		loadMore(first[0]);
		AppRunner.waitFor(() -> courseNames(first[0]).size() == 13);
		assertEquals("认识资产配置", courseNames(first[0]).get(12));
		// Index 14 is the footer after the header and 13 courses; its button is hidden when
		// nothing is left.
		assertEquals(View.GONE, ((ViewGroup) first[0].getAdapter().getView(14, null, first[0])).getChildAt(0).getVisibility());

		// A course opens its detail.
		first[0].performItemClick(null, 13, 0);
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("c101", detail.getStringExtra("courseWareId"));

		// A category without courses shows the empty view.
		tabs.getChildAt(2).performClick();
		AppRunner.waitFor(() -> tabs.getChildAt(2).isSelected());
		// The empty view is found by id anywhere in the fragment, since each tab's list has its
		// own.
		AppRunner.waitFor(() -> find(fragment.getView(), View.class, new ArrayList<>()).stream()
				.anyMatch(v -> v.getId() == R.id.rl_list_view_empty_layout && v.getVisibility() == View.VISIBLE));
	}

	/** The course list on screen that shows this many courses. */
	private static XListView listShowing(FragmentActivity host, int courses) {
		// Returns the first list with exactly that many courses, or null while none has them yet.
		for (XListView list : find(host.getWindow().getDecorView(), XListView.class, new ArrayList<>())) {
			if (courseNames(list).size() == courses) {
				return list;
			}
		}
		return null;
	}

	// ---- the university home ----

	private static ViewGroup group(Fragment fragment, int id) {
		return (ViewGroup) fragment.getView().findViewById(id);
	}

	private static UniversityMainFragment home() {
		UniversityMainFragment home = new UniversityMainFragment();
		host(home);
		// Sections are added once the home page data has loaded.
		AppRunner.waitFor(() -> group(home, R.id.ll_college_container).getChildCount() > 0);
		return home;
	}

	@Test
	public void homeShowsAdsCategoriesAndNewestCoursesAndRefreshes() {
		UniversityMainFragment home = home();
		ViewGroup categories = group(home, R.id.ll_home_category_container);
		assertEquals(3, categories.getChildCount());
		assertEquals("产品知识", ((TextView) categories.getChildAt(1).findViewById(R.id.tv_category)).getText().toString());

		// One section for each category with courses, its newest four.
		ViewGroup sections = group(home, R.id.ll_college_container);
		// Three categories but two sections, since only categories with courses get one.
		assertEquals(2, sections.getChildCount());
		assertEquals("理财基础", ((TextView) sections.getChildAt(0).findViewById(R.id.tv_column)).getText().toString());
		GridView grid = (GridView) sections.getChildAt(0).findViewById(R.id.gv_college);
		assertEquals(4, grid.getAdapter().getCount());
		TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.home_course_name);
		assertEquals("复利的力量", first.getText().toString());

		// The home page's two ads.
		ViewPager banner = (ViewPager) home.getView().findViewById(R.id.viewPager);
		assertEquals(2, banner.getAdapter().getCount());

		// Pulling refreshes the page and asks for the tips.
		int tips = server.callCount("fa.tips");
		int index = server.callCount("fa.course_ware_index");
		PullToRefreshScrollView refresh = (PullToRefreshScrollView) home.getView().findViewById(R.id.college_main_pull_refresh_scrollview);
		refresh.setRefreshing();
		// Refreshing ends once both requests have returned.
		AppRunner.waitFor(() -> !refresh.isRefreshing());
		assertEquals(tips + 1, server.callCount("fa.tips"));
		assertEquals(index + 1, server.callCount("fa.course_ware_index"));
	}

	@Test
	public void aCategoryOpensItsCourseListWhichPagesOn() {
		UniversityMainFragment home = home();
		group(home, R.id.ll_home_category_container).getChildAt(0).findViewById(R.id.rl_category_container).performClick();
		// The category click starts the list screen from the host activity.
		Activity list = AppRunner.next(home.getActivity());
		assertTrue(list instanceof UniversityActivity);
		assertEquals("理财基础", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());

		XListView courses = (XListView) list.findViewById(R.id.lv_pull_refresh_list);
		// The first page holds ten courses, and load more brings the count to 13.
		AppRunner.waitFor(() -> courseNames(courses).size() == 10);
		loadMore(courses);
		AppRunner.waitFor(() -> courseNames(courses).size() == 13);

		list.findViewById(R.id.rl_back).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void homeLinksOpenTheirScreens() {
		UniversityMainFragment home = home();
		FragmentActivity host = home.getActivity();
		ViewGroup section = (ViewGroup) group(home, R.id.ll_college_container).getChildAt(1);

		section.findViewById(R.id.tv_more).performClick();
		Intent more = shadowOf(host).getNextStartedActivity();
		assertEquals(UniversityActivity.class.getName(), more.getComponent().getClassName());
		// The second section's more link passes its category id as a string.
		assertEquals("2", more.getStringExtra("courseid"));

		GridView grid = (GridView) section.findViewById(R.id.gv_college);
		// Item 1 of the second section's grid is course c201.
		grid.performItemClick(null, 1, 0);
		assertEquals("c201", shadowOf(host).getNextStartedActivity().getStringExtra("courseWareId"));

		ViewPager banner = (ViewPager) home.getView().findViewById(R.id.viewPager);
		// The banner's pages are added as children once its images are set.
		AppRunner.waitFor(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		Intent ad = shadowOf(host).getNextStartedActivity();
		assertEquals(CourseWebActivity.class.getName(), ad.getComponent().getClassName());
		assertTrue(ad.getStringExtra("url").startsWith(Constant.DOMAIN + "/static/college/"));

		home.getView().findViewById(R.id.iv_home_title_right).performClick();
		assertEquals(MyCourseActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAudioPlayingShowsOnTheHomeAudioBar() throws Exception {
		UniversityMainFragment home = home();
		View bar = home.getView().findViewById(R.id.rl_home_audio_panel);
		assertEquals(View.GONE, bar.getVisibility());

		Activity detail = openCourse("c101");
		ServiceController<MediaPlayService> service = playFirstAudio(detail);
		try {
			// The home bar appears only when the service reports playing.
			whilePlaying(() -> bar.getVisibility() == View.VISIBLE);
			assertEquals("第一节 什么是资产配置", ((TextView) bar.findViewById(R.id.tv_home_audio_marquee)).getText().toString());

			// The bar opens the course that plays.
			bar.performClick();
			Intent course = shadowOf(home.getActivity()).getNextStartedActivity();
			assertEquals("c101", course.getStringExtra("courseWareId"));
			// The bar passes the playing audio as the model extra so the detail can show it.
			assertNotNull(course.getSerializableExtra("model"));
		} finally {
			service.destroy();
		}
	}
}
