/*
 * Shows one shop's name, introduction and logo from the CompanyFinancialDetail passed in the
 * "financial" intent extra, and puts that shop's product list into the pub_fl container. Tapping
 * the shop record opens the shop's profile page in CommonWebActivity, and the right header button
 * closes the screen. The activity adds itself to ActivityStack in onCreate and removes itself in
 * finish, so its stack entry lasts from creation until it finishes.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.CompanyFinancialDetail;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.king.activity.ActivityStack;
import com.elravo.king.framework.image.ImageUtil;

public class ShopDetailActivity extends FragmentActivity{
    private TextView titleView;
    private Button actionButton;
    private TextView shopNameView;
    private TextView introView;
    private LinearLayout shopLayout;
    private ImageView shopLogoView;
    /**
     * Set once in onCreate and read again by ShopLayoutClickListener on tap; onCreate dereferences
     * it at once, so the "financial" extra has to be present.
     */
    CompanyFinancialDetail financialDetail;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail2);
        financialDetail = (CompanyFinancialDetail) this.getIntent().getSerializableExtra("financial");
        actionButton = (Button) findViewById(R.id.right_btn);
        titleView = (TextView) findViewById(R.id.pub_title);
        shopNameView = (TextView) findViewById(R.id.shop_name_view);
        introView = ((TextView) findViewById(R.id.shop_intro_view));
        shopLayout = ((LinearLayout)findViewById(R.id.shop_record));
        shopLogoView = (ImageView) findViewById(R.id.shop_logo_view);
        titleView.setText("店铺详情");
        introView.setText(financialDetail.getShop_intro());
        shopNameView.setText(financialDetail.getShop_name());
        ImageUtil.displayImage(shopLogoView, financialDetail.getShop_logo_url());
        // Both listeners are static nested classes that hold the activity explicitly and reach its
        // package-visible financialDetail field.
        shopLayout.setOnClickListener(new ShopLayoutClickListener(this));
        actionButton.setOnClickListener(new ShopActionClickListener(this));
        // Paired with the removeActivity call in finish(), so every path that closes this screen
        // through finish() also drops its stack entry.
        ActivityStack.create().addActivity(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The product list is scoped to this shop by passing its financial id into the fragment.
        // A replace, so that after a recreation the list Android restored leaves the container.
        transaction.replace(R.id.pub_fl, new AllProductFragment(financialDetail.getFinancial_id()));
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStack.create().removeActivity(this);
    }

    /**
     * 店铺介绍: 打开店铺的介绍页
     */
    static final class ShopLayoutClickListener implements View.OnClickListener {
        private final ShopDetailActivity activity;

        ShopLayoutClickListener(ShopDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, CommonWebActivity.class);
            // The web page is built from the same detail shown here: the profile as "url" and the
            // shop name as "title", so the web header matches the name view.
            intent.putExtra("url", activity.financialDetail.getShop_profile());
            intent.putExtra("title", activity.financialDetail.getShop_name());
            intent.putExtra("encrypt", false);
            activity.startActivity(intent);
        }
    }

    /**
     * 返回
     */
    static final class ShopActionClickListener implements View.OnClickListener {
        private final ShopDetailActivity activity;

        ShopActionClickListener(ShopDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Going through finish() rather than a plain back press still runs the ActivityStack
            // removal.
            activity.finish();
        }
    }
}
