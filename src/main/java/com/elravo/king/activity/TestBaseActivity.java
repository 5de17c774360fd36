/*
 * Sample activity whose onPrepareData passes doAsync a Request; its onSuccess callback binds the
 * response's "data" entry to an empty Profile class and sends message code 3.
 */
package com.elravo.king.activity;

import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.util.JsonUtils;

import java.util.Map;

public class TestBaseActivity extends BaseActivity {
	
	private class Profile {
		
		
	}
	
	@Override
	protected void onRefresh() {
		super.onRefresh();
	}
	
	@Override
	protected void onPrepareData() {
		doAsync(new BaseActivity.Request("url") {
			@Override
			protected void onSuccess(Map<?, ?> data) {
				Profile p=JsonUtils.bindData(data.get("data"),Profile.class);
				TestBaseActivity.this.sendMessage(3);
			}
		});
	}
}
