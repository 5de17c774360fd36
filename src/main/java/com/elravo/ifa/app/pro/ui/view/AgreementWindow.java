/*
 * Shows a popup listing three agreements. Each entry opens CommonWebActivity with that agreement's
 * page URL and title, then closes the popup. The constructor inflates the layout, sizes the window
 * and makes it focusable and dismissible by outside touches. init then binds the three text views
 * to this shared click handler.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;

/**
 * Title: AgreementWindow.java
 * <p/>
 * [协议弹窗]
 */
public class AgreementWindow extends PopupWindow implements View.OnClickListener {

    private TextView txt_agreementOne, txt_agreementTwo, txt_agreementThree;

    private View main;

    private Context context;

    public AgreementWindow(Context context) {
        super(context);
        // Inflated with a null parent because the popup itself is the container given by
        // setContentView.
        main = LayoutInflater.from(context).inflate(R.layout.agreement_window, null);
        this.context = context;
        this.setContentView(main);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = manager.getDefaultDisplay();
        // Width is 5/6 of the display width with integer math, e.g. 1080 px gives 900. Height
        // wraps the content.
        int width = d.getWidth();
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(width * 5 / 6);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A fully transparent background drawable is set together with outside-touchable so a
        // touch outside the window dismisses it.
        this.setBackgroundDrawable(new ColorDrawable(0x0));
        init();
    }

    private void init() {
        txt_agreementOne = (TextView) main.findViewById(R.id.txt_agreementOne);
        txt_agreementTwo = (TextView) main.findViewById(R.id.txt_agreementTwo);
        txt_agreementThree = (TextView) main.findViewById(R.id.txt_agreementThree);
        txt_agreementOne.setOnClickListener(this);
        txt_agreementTwo.setOnClickListener(this);
        txt_agreementThree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three cases follow the same steps. They pass "url" and "title" extras, add
        // FLAG_ACTIVITY_NEW_TASK because the stored context need not be an Activity, start the
        // page, and dismiss the popup. Clicks on other views do nothing.
        switch (v.getId()){
            case R.id.txt_agreementOne :
                Intent intent1 = new Intent(context,CommonWebActivity.class);
                intent1.putExtra("url", H5URL.WENOAH_AGREEMENT);
                intent1.putExtra("title", "示例平台投资顾问行为规范");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                dismiss();
                break ;
            case R.id.txt_agreementTwo :
                Intent intent2 = new Intent(context,CommonWebActivity.class);
                intent2.putExtra("url", H5URL.WENOAH_PLANNER_REGISTER);
                intent2.putExtra("title", "示例平台理财师注册协议");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
                dismiss();
                break ;
            case R.id.txt_agreementThree :
                Intent intent3 = new Intent(context,CommonWebActivity.class);
                intent3.putExtra("url", H5URL.WENOAH_TASTE_PLAN);
                intent3.putExtra("title", "100天体验计划补充协议");
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent3);
                dismiss();
                break ;
        }
    }

}
