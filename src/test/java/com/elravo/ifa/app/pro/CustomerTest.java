package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.ifa.app.pro.ui.product.ChooseCustomerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	private StubServer server;
	private Activity main;

	/** Logs in as advisor 10001 (张三), whose customers the stand-in holds. */
	@Before
	public void logIn() throws Exception {
		server = AppRunner.server();
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		login.findViewById(R.id.account_login_btn).performClick();
		main = AppRunner.next(login);
		assertTrue(main instanceof MainActivity);
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/** Group titles, each followed by its children's names, as the list's adapter gives them. */
	private static List<String> rows(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			rows.add("[" + adapter.getGroup(g) + "]");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				rows.add(((MyCustomerModel) adapter.getChild(g, c)).name);
			}
		}
		return rows;
	}

	/** Clicks a child row as a tap on it would. */
	private static void clickChild(ExpandableListView list, int group, int child) {
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, 0);
	}

	@Test
	public void chooseCustomerListsBoundCustomersByInitialAndReturnsTheChosenOne() {
		Activity choose = AppRunner.start(intent(ChooseCustomerActivity.class));
		TextView count = (TextView) choose.findViewById(R.id.latentNum);
		AppRunner.waitFor(() -> count.getText().length() > 0);

		// Only customers with a bound card (supportOrder 1) can be chosen.
		ExpandableListView list = (ExpandableListView) choose.findViewById(R.id.explistview);
		assertEquals("[[A], 安琪, [C], 陈晨, [L], 刘洋, [W], 王芳]", rows(list).toString());
		assertEquals("4 位客户", count.getText().toString());

		clickChild(list, 3, 0);
		assertEquals(100, shadowOf(choose).getResultCode());
		assertEquals("20001", shadowOf(choose).getResultIntent().getStringExtra("uid"));
		assertEquals("王芳", shadowOf(choose).getResultIntent().getStringExtra("name"));
		assertTrue(choose.isFinishing());
	}
}
