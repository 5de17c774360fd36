/*
 * Asks the user to draw a gesture pattern twice. The first valid drawing is kept in memory and
 * shown on the indicator. The second must match it exactly; then the pattern is saved through
 * SharedPreferencesUtil and the activity finishes. The reset button returns to the first-drawing
 * step, and the back key is swallowed so the screen cannot be left that way. Every step is driven
 * from the GestureCallBack passed to GestureContentView.
 */
package com.elravo.ifa.app.pro.ui.gesture;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.util.MD5Util;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.ToastUtil;
import com.elravo.king.framework.widget.gesture.GestureContentView;
import com.elravo.king.framework.widget.gesture.GestureDrawline;
import com.elravo.king.framework.widget.gesture.LockIndicator;

/**
 * 
 * 手势密码设置页面1、创建手势密码；2、修改手势密码。
 *
 */
public class GestureEditActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Values for the INTENT_KEY_STATE extra; onCreate falls back to INITSET when the extra is
	 * absent.
	 */
	public static final int INTENT_VALUE_STATE_INITSET = 1;
	public static final int INTENT_VALUE_STATE_MODIFY = 2;
	public static final String INTENT_KEY_STATE = "STATE";
	
	private LockIndicator mLockIndicator;

    // 标题、取消、重置入口
    private TextView mTextTitle;
    private TextView mTextCancel;
    private TextView mTextReset;
    private Button mResetBtn;

    // 提示语文本框
    private TextView mTextTip;

    // 手绘图案容器
    private FrameLayout mGestureContainer;

    // 手绘图案
    private GestureContentView mGestureContentView;

    private String mParamPhoneNumber;

    private int mParamIntentCode;

    private String mParamSetUpcode = null;

    // 第一次输入密码
    private boolean mIsFirstInput = true;
    
    // 上一次的传入值
    private String mFirstPassword = null;
    // 当前传入值
    private String mConfirmPassword = null;
    
    private int state = 0;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setUpViews must run first because setUpListeners uses mResetBtn, which is only assigned
		// there.
		setUpViews();
		setUpListeners();
		state = getIntent().getIntExtra(INTENT_KEY_STATE, INTENT_VALUE_STATE_INITSET);
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes the back key, so the activity is never closed by back; the
    	// success path calls finish() itself.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		return true;
    	}

    	return super.onKeyDown(keyCode, event);
	}
    
    private void setUpViews() {

        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextCancel = (TextView) findViewById(R.id.text_cancel);
        mTextReset = (TextView) findViewById(R.id.text_reset);
        mResetBtn = (Button) findViewById(R.id.reset_btn);
        // Reset stays hidden and unclickable until a first valid pattern has been drawn.
        mResetBtn.setClickable(false);
        mResetBtn.setVisibility(View.INVISIBLE);
        mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mGestureContentView = new GestureContentView(getApplicationContext(), false, "",
                new GestureDrawline.GestureCallBack() {

                    @Override
                    public void onGestureCodeInput(String inputCode) {
                        // Patterns shorter than 4 characters are rejected before any state
                        // changes, so a too-short drawing on the confirm step does not undo the
                        // first pattern.
                        if (!isInputPassValidate(inputCode)) {
                            ToastUtil.showMessage(GestureEditActivity.this, "最少连接4个点, 请重新输入");
                            mGestureContentView.clearDrawlineState(0L);
                            return;
                        }
                        // First step: remember the pattern, show it on the indicator and offer
                        // reset so the user can start over.
                        if (mIsFirstInput) {
                        	// 初次输入
                        	mFirstPassword = inputCode;
                            updateCodeList(inputCode);
                            mGestureContentView.clearDrawlineState(0L);
                            mResetBtn.setClickable(true);
                            mResetBtn.setVisibility(View.VISIBLE);
                        } else {
                        	// On a match only MD5(MD5(pattern)) is stored, never the raw pattern
                        	// string. On a mismatch mFirstPassword is kept, so the user can simply
                        	// try the confirmation again.
                        	if (inputCode.equals(mFirstPassword)) { // 再次输入
                        		// 开始使用手势密码
                        		SharedPreferencesUtil.setGesturePassword(GestureEditActivity.this, MD5Util.md5(MD5Util.md5(mFirstPassword)));
                        		Toast.makeText(GestureEditActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        		// 页面清空
                        		mGestureContentView.clearDrawlineState(0L);
                        		finish();
                        	} else {
                        		ToastUtil.showMessage(GestureEditActivity.this, "与上一次设置不一致，请重新绘制");
                        		// Unlike the other calls, this one passes 1000L instead of 0L
                        		// after a mismatch.
                        		mGestureContentView.clearDrawlineState(1000L);
                        	}
                        }
                        // Reached after every valid drawing, so the next valid drawing is always
                        // treated as the confirmation until reset sets the flag back to true.
                        mIsFirstInput = false;
                    }

                    @Override
                    public void checkedSuccess() {
                    }

                    @Override
                    public void checkedFail() {
                    }
                });
        
        // 设置手势解锁显示到界面
        mGestureContentView.setParentView(mGestureContainer);
        // The indicator starts empty before anything is drawn.
        updateCodeList("");
    }
    
    private void setUpListeners() {
        mResetBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the gesture view's resources after the base class teardown.
        recycle();
    }

    /**
     * 回收资源
     */
    private void recycle() {
        if (mGestureContentView != null) {
            mGestureContentView.recycle();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
            	finish();
            	break;
			// Puts the flow back to the first step. mFirstPassword is not cleared here; the next
			// valid drawing overwrites it.
			case R.id.reset_btn:
				mIsFirstInput = true;
				updateCodeList("");
                mTextTip.setText(getString(R.string.set_gesture_pattern));
                mResetBtn.setVisibility(View.INVISIBLE);
			default:
				break;
        }
    }
    
    /**
     * 
     * 更新状态
     * @param gesturePassword
     */
    private void updateCodeList(String gesturePassword) {
        // 更新选择的图案
        mLockIndicator.setPath(gesturePassword);
    }

    /**
     * 检查输入的密码是否合法
     * @param inputPassword
     */
    private boolean isInputPassValidate(String inputPassword) {
        // Returns false for null, an empty string or anything under 4 characters; for example
        // "0125" passes and "012" fails.
        return !TextUtils.isEmpty(inputPassword) && inputPassword.length() >= 4;
    }
}
