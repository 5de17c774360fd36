/*
 * Shows one product's detail page and keeps its trend chart, rate pager and action bar working.
 * onCreate binds the fixed views and hides the page; onPrepareData posts
 * product.new_product_detail, ProductDetailCallback stores the result in productDetail and sends
 * message 1000, and handleMessage parses each JSON sub-string and fills or skips its section
 * before revealing the page. The four-page trend chart gets page 0 from that response and the
 * other pages on first selection, through queryEarningTrendPoint, EarningTrendPointCallback and
 * message 9001. The top area picks a ViewStub template by its tmp code, and the action bar follows
 * the action code and slides back after scrolling settles.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Constant;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.model.ActionBarModel;
import com.elravo.ifa.app.pro.model.BotBarModel;
import com.elravo.ifa.app.pro.model.CommissionAreaModel;
import com.elravo.ifa.app.pro.model.CompanyFinancialDetail;
import com.elravo.ifa.app.pro.model.ContractFileModel;
import com.elravo.ifa.app.pro.model.FirstModel;
import com.elravo.ifa.app.pro.model.FundManagerModel;
import com.elravo.ifa.app.pro.model.InsuranceModel;
import com.elravo.ifa.app.pro.model.LifeMapListModel;
import com.elravo.ifa.app.pro.model.LifeMapModel;
import com.elravo.ifa.app.pro.model.MidBarModel;
import com.elravo.ifa.app.pro.model.ProductBotListModel;
import com.elravo.ifa.app.pro.model.ProductDetailNewModel;
import com.elravo.ifa.app.pro.model.ProductDetailTopAreaModel;
import com.elravo.ifa.app.pro.model.ProductDetailTopDataModel;
import com.elravo.ifa.app.pro.model.ProductEarningTrendModel;
import com.elravo.ifa.app.pro.model.ProductInfofileModel;
import com.elravo.ifa.app.pro.model.ProductRateListModel;
import com.elravo.ifa.app.pro.model.RateListItemModel;
import com.elravo.ifa.app.pro.model.TopBarModel;
import com.elravo.ifa.app.pro.model.TopListModel;
import com.elravo.ifa.app.pro.model.YellowModel;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.ui.subscribe.SubscribeProductActivity;
import com.elravo.ifa.app.pro.ui.view.MyScrollView;
import com.elravo.ifa.app.pro.ui.view.RoundImageView;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.image.ImageUtil;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.RemainTimeColorFormatter;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.CustomAlertDialog;
import com.elravo.king.framework.widget.CustomProgress;
import com.elravo.king.framework.widget.NoahLineChart_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 产品详情页
 */
public class ProductDetailNewActivity extends BaseHeadActivity
    implements MyScrollView.ScrollListener {

  /**
   * Share button. Message 1000 shows it and attaches the share listener only when
   * Constant.currentVersion is 2, hides it while keeping its space when the value is 1, and leaves
   * it as laid out for any other value.
   */
  private Button actionButton;
  private TextView actionBarTitle;
  /**
   * Made visible, holding the insurance tips text, only in the action code 5 case for category "4"
   * products whose insurance tips are non-empty; in every other case it is not touched after
   * lookup.
   */
  private TextView tipsText;
  LinearLayout topLayout;
  /**
   * Reminder strip holding the bank-card line and the top-remind line. It is shown when either has
   * content, and each line inside is then hidden on its own when it has nothing to show.
   */
  private LinearLayout remindLayout;
  MyScrollView scrollView;
  RelativeLayout actionBar;
  /**
   * Yellow strip row. Message 1000 hides it when contract_yellow_strip is empty or binds to null;
   * otherwise it shows the strip title and opens the strip url on tap.
   */
  private RelativeLayout yellowStripLayout;
  private TextView yellowStripText;
  CustomProgress progressDialog;
  private LinearLayout contractListLayout;
  private LinearLayout productTextLayout;
  private View productTextHeader;
  private RelativeLayout fundManagerLayout;
  private TextView fundManagerValue;
  private TextView fundManagerTitle;
  /**
   * Product file section and its row container. The section is shown only when the info file list
   * has at least one entry, and the rows are cleared before being refilled.
   */
  private LinearLayout fileSectionLayout;
  private LinearLayout fileListLayout;
  private TextView topSecondTail;
  private ImageView topSecondArrow;
  private RelativeLayout topSecondLayout;
  private TextView topThirdTitle, topThirdValue, topThirdTail;
  private TextView salesOrgText, regulatorText, fundSafetyText;
  private LinearLayout salesInfoLayout, insuranceInfoLayout, earningTrendLayout;
  /**
   * Chart tabs in page order: tabFirst is page 0 through tabFourth page 3. The same index is used
   * by charts, chartLoaded, the firstModel fields and the mid-bar lists, so the four must stay
   * aligned.
   */
  TextView tabFirst, tabSecond, tabThird, tabFourth;
  ViewPager chartPager;
  /**
   * Four chart views created by initChartTabs and handed to ChartPagerAdapter; the list index is
   * both the page index and the tab index. The list stays null until message 1000 finds an earning
   * trend, and every chart path runs only after that point.
   */
  private List<NoahLineChart_2> charts;
  /**
   * One flag per chart page, all false when created. A page becomes true once its data has been
   * drawn, and ChartPageChangeListener requests data only for pages that are still false, so each
   * period is fetched at most once after it succeeds.
   */
  List<Boolean> chartLoaded;
  private LinearLayout botListLayout;
  /**
   * Bound from fund_manager. Besides filling the row it supplies the url opened by the fund
   * manager row tap in onViewClick, which does nothing while this is null.
   */
  private FundManagerModel fundManager;
  private ProductDetailTopAreaModel topArea;
  private TopListModel topList;
  private ProductDetailTopDataModel topFirstData;
  ProductDetailTopDataModel topSecondData;
  private TextView mailTitleText;
  private LinearLayout companyLayout;
  private RoundImageView companyLogoView;
  private TextView companyNameText, companyIntroText;
  private LinearLayout productTagLayout;
  private LinearLayout revenueImageLayout;
  private ImageView revenueImageView;
  private LinearLayout commissionLayout;
  private TextView commissionTitleText, commissionSubtitleText,
      bankCardRemindText, topRemindText, commissionKeyText;
  private LinearLayout lifeMapLayout, lifeMapStepsLayout;
  private TextView lifeMapTitleText;
  private TextView topFirstTitle;
  private ImageView topFirstIcon;
  private TextView topFirstValue, topFirstTail;
  private LinearLayout topFirstDescLayout;
  private TextView topFirstDescTitle, topFirstDescValue;
  private TextView topSecondTitle, topSecondValue;
  /**
   * Whole detail response, set by ProductDetailCallback before message 1000 is sent.
   * handleMessage, onViewClick, SetAlarmCallback and the share listener all read it, so each of
   * them assumes the detail response has already arrived and bound.
   */
  ProductDetailNewModel productDetail;
  private RelativeLayout rateItemLayout1, rateItemLayout2, rateItemLayout3, rateItemLayout4,
      rateItemLayout5;
  ImageView rateIcon1, rateIcon2, rateIcon3, rateIcon4, rateIcon5;
  TextView rateLabel1, rateLabel2, rateLabel3, rateLabel4, rateLabel5;
  /**
   * Pages of the rate pager, one inflated view per rate item. Each setup method clears and refills
   * it, and RatesAdapter returns the view at the requested position, so its size has to match the
   * adapter's count.
   */
  List<View> rateViews;
  private LinearLayout rateLinkLayout;
  private View botBarLine1, botBarLine2;
  private TextView botBarTitle1, botBarTitle2;
  TextView midBarTitle1, midBarValue1, midBarTitle2, midBarValue2;
  /**
   * Mid-bar entries for tab 0; midBars2 to midBars4 hold tabs 1 to 3. updateTab copies the current
   * tab's list into the two shared mid-bar slots and falls back to "--" placeholders while that
   * list is still null.
   */
  List<MidBarModel> midBars;
  private ProductDetailTopDataModel topThirdData;
  private List<ProductBotListModel> botList;
  private ProductRateListModel rateList;
  /**
   * Rate items parsed from rate_list.list. Under template "3" their count, from 1 to 5, picks both
   * the stub and the setup method; any other count builds no rate area at all.
   */
  List<RateListItemModel> rateItems;
  private ProductEarningTrendModel earningTrend;
  private List<TopBarModel> topBars;
  private List<BotBarModel> botBars;
  // 各选项卡的图表数据
  FirstModel firstModel1, firstModel2, firstModel3, firstModel4;
  /**
   * Bound from action_bar. Besides choosing the bar's label and listener in message 1000, its
   * non-null value is what allows DelayedTask to slide the bar back in once scrolling settles.
   */
  private ActionBarModel actionBarModel;
  private LifeMapModel lifeMap;
  /**
   * Life-map nodes in display order; an item whose is_now is "1" marks the current node.
   */
  private List<LifeMapListModel> lifeMapItems;
  /**
   * These node views are reassigned for every node while the life map is built, so after the loop
   * they refer only to the last node's views.
   */
  private TextView lifeMapTopText;
  private ImageView lifeMapIcon;
  private View lifeMapLineLeft, lifeMapLineRight;
  private RelativeLayout lifeMapNodeLayout;
  private TextView lifeMapBotText;
  /**
   * Rate pager and its touch area. They are looked up inside the setup methods because they exist
   * only once a rate stub has been inflated; the rate touch and item listeners all drive this
   * pager.
   */
  ViewPager rateViewPager;
  private TextView rateBottomText;
  RelativeLayout rateTouchLayout;
  /**
   * Insurance extension, bound only for category "4" products. The history rate dialog, the
   * paused-trade case and the insurance contract row all read it.
   */
  private InsuranceModel insurance;
  List<MidBarModel> midBars2, midBars3, midBars4;
  private ProductInfofileModel infoFile;
  /**
   * Read by YellowStripClickListener at construction, so it has to be assigned before that
   * listener is created.
   */
  YellowModel yellowStrip;
  /**
   * Passed whole to ShopDetailActivity as the "financial" extra when the company row is tapped;
   * the tap does nothing while this is null.
   */
  private CompanyFinancialDetail companyDetail;
  /**
   * Product id from the "id" intent extra. It is sent as product_id in the detail, trend point and
   * alarm requests and passed on to the subscribe page.
   */
  String productId = "";
  // 当前展示的图表选项卡
  int currentTab = 0;
  /**
   * Last scroll Y sampled by DelayedTask. It is set to invalidIndex on each finger lift and again
   * once the scroll has settled, so the next sample cannot be taken as unchanged.
   */
  int pendingIndex = 0;
  /**
   * Sentinel for pendingIndex. Example: lifting the finger at Y 300 sets pendingIndex to this
   * value; the first sample, 300, differs, so it is stored and the check reschedules; if the
   * second sample is still 300 the scroll counts as settled.
   */
  int invalidIndex = -9000000;
  /**
   * Also read by the commission tap in onViewClick, which opens its url only after this has bound.
   */
  private CommissionAreaModel commissionArea = null;
  private boolean hasCurrentNode = false;
  /**
   * Index of the last life-map node whose is_now is "1", left at 0 when there is none. Middle
   * nodes with a lower index are drawn in the passed style.
   */
  private int currentNodeIndex = 0;
  /**
   * Rate page last selected in the pager; updateRateSelection stores it before restyling icons and
   * labels for that page.
   */
  int rateSelectedIndex = 0;

  /**
   * One shared instance. ScrollTouchListener posts it on finger lift, and it reposts itself until
   * the scroll position stops changing.
   */
  private Runnable delayedTask = new DelayedTask(this);

  /**
   * Posts message 9001 with the page index boxed as the message object; handleMessage casts it
   * back to Integer to choose which chart and mid-bar list to redraw.
   */
  static void sendChartMessage(ProductDetailNewActivity activity, Object obj) {
    activity.sendMessage(9001, obj);
  }

  /**
   * 切换收益走势图选项卡的样式及中间栏数据
   */
  static void updateTab(ProductDetailNewActivity activity, int tab) {
    // Returns without any change when the tab is already current. currentTab starts at 0, so
    // selecting page 0 before any other page restyles nothing and tab 0's first look is not set by
    // this method.
    if (tab != activity.currentTab) {
      activity.currentTab = tab;
      // Each case gives the chosen tab a background and text colour pair that the other tabs do
      // not get in that case. The first and last tabs have their own background pairs, while the
      // two middle tabs share one.
      switch (tab) {
        case 0:
          activity.tabFirst.setBackgroundResource(2130837988);
          activity.tabFirst.setTextColor(activity.getResources().getColor(2131230800));
          activity.tabSecond.setBackgroundResource(2130837985);
          activity.tabSecond.setTextColor(activity.getResources().getColor(2131230725));
          activity.tabThird.setBackgroundResource(2130837985);
          activity.tabThird.setTextColor(activity.getResources().getColor(2131230725));
          activity.tabFourth.setBackgroundResource(2130837989);
          activity.tabFourth.setTextColor(activity.getResources().getColor(2131230725));
          // Two or more entries fill both slots; one entry fills only the first, so the second
          // keeps what the previous tab left; an empty list changes neither slot; a null list
          // shows "--" placeholders. Colours arrive without "#", so it is prepended before
          // Color.parseColor, which throws on a malformed value.
          if (activity.midBars != null) {
            if (activity.midBars.size() >= 2) {
              activity.midBarTitle1.setText(activity.midBars.get(0).getTitle());
              activity.midBarValue1.setText(activity.midBars.get(0).getVal());
              activity.midBarValue1
                  .setTextColor(Color.parseColor("#" + activity.midBars.get(0).getColor()));
              activity.midBarTitle2.setText(activity.midBars.get(1).getTitle());
              activity.midBarValue2.setText(activity.midBars.get(1).getVal());
              activity.midBarValue2
                  .setTextColor(Color.parseColor("#" + activity.midBars.get(1).getColor()));
            } else if (activity.midBars.size() > 0) {
              activity.midBarTitle1.setText(activity.midBars.get(0).getTitle());
              activity.midBarValue1.setText(activity.midBars.get(0).getVal());
              activity.midBarValue1
                  .setTextColor(Color.parseColor("#" + activity.midBars.get(0).getColor()));
            }
          } else {
            activity.midBarTitle1.setText("--");
            activity.midBarValue1.setText("--");
            activity.midBarValue1.setTextColor(Color.parseColor("#ee6666"));
            activity.midBarTitle2.setText("--");
            activity.midBarValue2.setText("--");
            activity.midBarValue2.setTextColor(Color.parseColor("#59b071"));
          }
          break;
        case 1:
          activity.tabFirst.setBackgroundResource(2130837987);
          activity.tabFirst.setTextColor(activity.getResources().getColor(2131230725));
          activity.tabSecond.setBackgroundResource(2130837986);
          activity.tabSecond.setTextColor(activity.getResources().getColor(2131230800));
          activity.tabThird.setBackgroundResource(2130837985);
          activity.tabThird.setTextColor(activity.getResources().getColor(2131230725));
          activity.tabFourth.setBackgroundResource(2130837989);
          activity.tabFourth.setTextColor(activity.getResources().getColor(2131230725));
          // Same slot rules as tab 0, using tab 1's list.
          if (activity.midBars2 != null) {
            if (activity.midBars2.size() >= 2) {
              activity.midBarTitle1.setText(activity.midBars2.get(0).getTitle());
              activity.midBarValue1.setText(activity.midBars2.get(0).getVal());
              activity.midBarValue1
                  .setTextColor(Color.parseColor("#" + activity.midBars2.get(0).getColor()));
              activity.midBarTitle2.setText(activity.midBars2.get(1).getTitle());
              activity.midBarValue2.setText(activity.midBars2.get(1).getVal());
              activity.midBarValue2
                  .setTextColor(Color.parseColor("#" + activity.midBars2.get(1).getColor()));
            } else if (activity.midBars2.size() > 0) {
              activity.midBarTitle1.setText(activity.midBars2.get(0).getTitle());
              activity.midBarValue1.setText(activity.midBars2.get(0).getVal());
              activity.midBarValue1
                  .setTextColor(Color.parseColor("#" + activity.midBars2.get(0).getColor()));
            }
          } else {
            activity.midBarTitle1.setText("--");
            activity.midBarValue1.setText("--");
            activity.midBarValue1.setTextColor(Color.parseColor("#ee6666"));
            activity.midBarTitle2.setText("--");
            activity.midBarValue2.setText("--");
            activity.midBarValue2.setTextColor(Color.parseColor("#59b071"));
          }
          break;
        case 2:
          activity.tabFirst.setBackgroundResource(2130837987);
          activity.tabFirst.setTextColor(activity.getResources().getColor(2131230725));
          activity.tabSecond.setBackgroundResource(2130837985);
          activity.tabSecond.setTextColor(activity.getResources().getColor(2131230725));
          activity.tabThird.setBackgroundResource(2130837986);
          activity.tabThird.setTextColor(activity.getResources().getColor(2131230800));
          activity.tabFourth.setBackgroundResource(2130837989);
          activity.tabFourth.setTextColor(activity.getResources().getColor(2131230725));
          // Same slot rules as tab 0, using tab 2's list.
          if (activity.midBars3 != null) {
            if (activity.midBars3.size() >= 2) {
              activity.midBarTitle1.setText(activity.midBars3.get(0).getTitle());
              activity.midBarValue1.setText(activity.midBars3.get(0).getVal());
              activity.midBarValue1
                  .setTextColor(Color.parseColor("#" + activity.midBars3.get(0).getColor()));
              activity.midBarTitle2.setText(activity.midBars3.get(1).getTitle());
              activity.midBarValue2.setText(activity.midBars3.get(1).getVal());
              activity.midBarValue2
                  .setTextColor(Color.parseColor("#" + activity.midBars3.get(1).getColor()));
            } else if (activity.midBars3.size() > 0) {
              activity.midBarTitle1.setText(activity.midBars3.get(0).getTitle());
              activity.midBarValue1.setText(activity.midBars3.get(0).getVal());
              activity.midBarValue1
                  .setTextColor(Color.parseColor("#" + activity.midBars3.get(0).getColor()));
            }
          } else {
            activity.midBarTitle1.setText("--");
            activity.midBarValue1.setText("--");
            activity.midBarValue1.setTextColor(Color.parseColor("#ee6666"));
            activity.midBarTitle2.setText("--");
            activity.midBarValue2.setText("--");
            activity.midBarValue2.setTextColor(Color.parseColor("#59b071"));
          }
          break;
        case 3:
          activity.tabFirst.setBackgroundResource(2130837987);
          activity.tabFirst.setTextColor(activity.getResources().getColor(2131230725));
          activity.tabSecond.setBackgroundResource(2130837985);
          activity.tabSecond.setTextColor(activity.getResources().getColor(2131230725));
          activity.tabThird.setBackgroundResource(2130837985);
          activity.tabThird.setTextColor(activity.getResources().getColor(2131230725));
          activity.tabFourth.setBackgroundResource(2130837990);
          activity.tabFourth.setTextColor(activity.getResources().getColor(2131230800));
          // Same slot rules as tab 0, using tab 3's list.
          if (activity.midBars4 != null) {
            if (activity.midBars4.size() >= 2) {
              activity.midBarTitle1.setText(activity.midBars4.get(0).getTitle());
              activity.midBarValue1.setText(activity.midBars4.get(0).getVal());
              activity.midBarValue1
                  .setTextColor(Color.parseColor("#" + activity.midBars4.get(0).getColor()));
              activity.midBarTitle2.setText(activity.midBars4.get(1).getTitle());
              activity.midBarValue2.setText(activity.midBars4.get(1).getVal());
              activity.midBarValue2
                  .setTextColor(Color.parseColor("#" + activity.midBars4.get(1).getColor()));
            } else if (activity.midBars4.size() > 0) {
              activity.midBarTitle1.setText(activity.midBars4.get(0).getTitle());
              activity.midBarValue1.setText(activity.midBars4.get(0).getVal());
              activity.midBarValue1
                  .setTextColor(Color.parseColor("#" + activity.midBars4.get(0).getColor()));
            }
          } else {
            activity.midBarTitle1.setText("--");
            activity.midBarValue1.setText("--");
            activity.midBarValue1.setTextColor(Color.parseColor("#ee6666"));
            activity.midBarTitle2.setText("--");
            activity.midBarValue2.setText("--");
            activity.midBarValue2.setTextColor(Color.parseColor("#59b071"));
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * 请求指定时间段的收益走势数据
   */
  static void queryEarningTrendPoint(ProductDetailNewActivity activity, int index) {
    // Requests one period of trend data. The time parameter is the page index plus one, so page 0
    // sends "1" and page 3 sends "4"; the index also travels in the callback so the reply lands in
    // the right firstModel field and chart.
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("product_id", activity.productId);
    params.put("time", "" + (index + 1));
    String request = JsonrpcUtil.getPostData("1", "product.product_earning_trend_point",
        params);
    activity.doAsync(activity.new EarningTrendPointCallback(request, index));
  }

  /**
   * 更新费率选中状态
   */
  static void updateRateSelection(ProductDetailNewActivity activity, int index) {
    // The selected page's icon and label get one image and colour, every other page gets the other
    // pair. Only sizes 2 to 5 are handled, since a single rate has no icons; an index outside the
    // current size is stored but leaves the icons as they were.
    activity.rateSelectedIndex = index;
    if (activity.rateItems.size() == 2) {
      if (activity.rateSelectedIndex == 0) {
        activity.rateIcon1.setImageResource(2130837780);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230795));
        activity.rateIcon2.setImageResource(2130837779);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230790));
      } else if (activity.rateSelectedIndex == 1) {
        activity.rateIcon1.setImageResource(2130837779);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon2.setImageResource(2130837780);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230795));
      }
    } else if (activity.rateItems.size() == 3) {
      if (activity.rateSelectedIndex == 0) {
        activity.rateIcon1.setImageResource(2130837780);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230795));
        activity.rateIcon2.setImageResource(2130837779);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon3.setImageResource(2130837779);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230790));
      } else if (activity.rateSelectedIndex == 1) {
        activity.rateIcon1.setImageResource(2130837779);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon2.setImageResource(2130837780);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230795));
        activity.rateIcon3.setImageResource(2130837779);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230790));
      } else if (activity.rateSelectedIndex == 2) {
        activity.rateIcon1.setImageResource(2130837779);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon2.setImageResource(2130837779);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon3.setImageResource(2130837780);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230795));
      }
    } else if (activity.rateItems.size() == 4) {
      if (activity.rateSelectedIndex == 0) {
        activity.rateIcon1.setImageResource(2130837780);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230795));
        activity.rateIcon2.setImageResource(2130837779);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon3.setImageResource(2130837779);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon4.setImageResource(2130837779);
        activity.rateLabel4.setTextColor(activity.getResources().getColor(2131230790));
      } else if (activity.rateSelectedIndex == 1) {
        activity.rateIcon1.setImageResource(2130837779);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon2.setImageResource(2130837780);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230795));
        activity.rateIcon3.setImageResource(2130837779);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon4.setImageResource(2130837779);
        activity.rateLabel4.setTextColor(activity.getResources().getColor(2131230790));
      } else if (activity.rateSelectedIndex == 2) {
        activity.rateIcon1.setImageResource(2130837779);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon2.setImageResource(2130837779);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon3.setImageResource(2130837780);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230795));
        activity.rateIcon4.setImageResource(2130837779);
        activity.rateLabel4.setTextColor(activity.getResources().getColor(2131230790));
      } else if (activity.rateSelectedIndex == 3) {
        activity.rateIcon1.setImageResource(2130837779);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon2.setImageResource(2130837779);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon3.setImageResource(2130837779);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon4.setImageResource(2130837780);
        activity.rateLabel4.setTextColor(activity.getResources().getColor(2131230795));
      }
    } else if (activity.rateItems.size() == 5) {
      if (activity.rateSelectedIndex == 0) {
        activity.rateIcon1.setImageResource(2130837780);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230795));
        activity.rateIcon2.setImageResource(2130837779);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon3.setImageResource(2130837779);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon4.setImageResource(2130837779);
        activity.rateLabel4.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon5.setImageResource(2130837779);
        activity.rateLabel5.setTextColor(activity.getResources().getColor(2131230790));
      } else if (activity.rateSelectedIndex == 1) {
        activity.rateIcon1.setImageResource(2130837779);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon2.setImageResource(2130837780);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230795));
        activity.rateIcon3.setImageResource(2130837779);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon4.setImageResource(2130837779);
        activity.rateLabel4.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon5.setImageResource(2130837779);
        activity.rateLabel5.setTextColor(activity.getResources().getColor(2131230790));
      } else if (activity.rateSelectedIndex == 2) {
        activity.rateIcon1.setImageResource(2130837779);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon2.setImageResource(2130837779);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon3.setImageResource(2130837780);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230795));
        activity.rateIcon4.setImageResource(2130837779);
        activity.rateLabel4.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon5.setImageResource(2130837779);
        activity.rateLabel5.setTextColor(activity.getResources().getColor(2131230790));
      } else if (activity.rateSelectedIndex == 3) {
        activity.rateIcon1.setImageResource(2130837779);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon2.setImageResource(2130837779);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon3.setImageResource(2130837779);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon4.setImageResource(2130837780);
        activity.rateLabel4.setTextColor(activity.getResources().getColor(2131230795));
        activity.rateIcon5.setImageResource(2130837779);
        activity.rateLabel5.setTextColor(activity.getResources().getColor(2131230790));
      } else if (activity.rateSelectedIndex == 4) {
        activity.rateIcon1.setImageResource(2130837779);
        activity.rateLabel1.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon2.setImageResource(2130837779);
        activity.rateLabel2.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon3.setImageResource(2130837779);
        activity.rateLabel3.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon4.setImageResource(2130837779);
        activity.rateLabel4.setTextColor(activity.getResources().getColor(2131230790));
        activity.rateIcon5.setImageResource(2130837780);
        activity.rateLabel5.setTextColor(activity.getResources().getColor(2131230795));
      }
    }
  }

  /**
   * 初始化收益走势图及选项卡
   */
  private void initChartTabs() {
    // Each chart view is inflated without a parent so ChartPagerAdapter can attach it as a page.
    // After both loops there are four charts and four false entries in chartLoaded, one per page.
    charts = new ArrayList<NoahLineChart_2>();
    for (int i = 0; i < 4; i++) {
      NoahLineChart_2 view = (NoahLineChart_2) LayoutInflater.from(this).inflate(2130903072, null);
      charts.add(view);
    }
    chartLoaded = new ArrayList<Boolean>();
    for (int i = 0; i < charts.size(); i++) {
      chartLoaded.add(false);
    }
    // An offscreen limit of 4 with four pages keeps every page attached, so a chart drawn once
    // keeps its data while the user moves between tabs.
    chartPager.setOffscreenPageLimit(4);
    ChartPagerAdapter chartPagerAdapter = new ChartPagerAdapter(charts);
    chartPager.setAdapter(chartPagerAdapter);

    // Tab taps only move the pager; the page change listener then restyles the tabs and fetches
    // data, so taps and swipes share one flow.
    tabFirst.setOnClickListener(new TabFirstClickListener(this));
    tabSecond.setOnClickListener(new TabSecondClickListener(this));
    tabThird.setOnClickListener(new TabThirdClickListener(this));
    tabFourth.setOnClickListener(new TabFourthClickListener(this));

    chartPager.setOnPageChangeListener(new ChartPageChangeListener(this));
  }

  /**
   * Builds one rate page from rate_list's top description and the first item's val and tail, then
   * wires the pager, transformer and touch forwarding. A single rate gets no item tap listeners.
   * Any exception is printed and the wiring after it is skipped.
   */
  private void setupSingleRate() {
    if (rateViews == null) {
      rateViews = new ArrayList<View>();
    } else {
      rateViews.clear();
    }
    try {
      // Inflated without a parent so the pager adapter can attach it as a page.
      View view = LayoutInflater.from(this).inflate(2130903190, null);
      TextView rateText = (TextView) view.findViewById(2131165868);
      TextView valueText = (TextView) view.findViewById(2131165869);
      TextView tailText = (TextView) view.findViewById(2131165870);
      rateText.setText(rateList.getTop_desc());
      valueText.setText(rateItems.get(0).getVal());
      tailText.setText(rateItems.get(0).getTail());
      rateViews.add(view);
      // Looked up only now because these views come from the rate stub that handleMessage inflates
      // just before calling this method.
      rateTouchLayout = (RelativeLayout) findViewById(2131165980);
      rateViewPager = (ViewPager) findViewById(2131165981);
      rateBottomText = (TextView) findViewById(2131166007);
      rateBottomText.setText(rateList.getBot_desc());
      rateViewPager.setOffscreenPageLimit(1);
      // Turning off child clipping lets neighbouring pages draw outside the pager's bounds, so the
      // scaled side rates stay visible around the centre one.
      rateViewPager.setClipChildren(false);
      rateViewPager.setAdapter(new SingleRateAdapter(this));
      rateViewPager.setOnPageChangeListener(new RatePageChangeListener(this));
      rateViewPager.setPageTransformer(false, new SingleRateTransformer(this));
      rateTouchLayout.setOnTouchListener(new SingleRateTouchListener(this));

      rateLabel1 = (TextView) findViewById(2131165986);
      rateLabel1.setText(rateItems.get(0).getStart());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same page building as the single case with one page per item, plus tap listeners on the two
   * item layouts. The listeners and labels are set after the try block, so they run even when page
   * building threw.
   */
  private void setupTwoRates() {
    if (rateViews == null) {
      rateViews = new ArrayList<View>();
    } else {
      rateViews.clear();
    }
    try {
      for (int i = 0; i < 2; i++) {
        View view = LayoutInflater.from(this).inflate(2130903190, null);
        TextView rateText = (TextView) view.findViewById(2131165868);
        TextView valueText = (TextView) view.findViewById(2131165869);
        TextView tailText = (TextView) view.findViewById(2131165870);
        rateText.setText(rateList.getTop_desc());
        valueText.setText(rateItems.get(i).getVal());
        tailText.setText(rateItems.get(i).getTail());
        rateViews.add(view);
      }
      rateTouchLayout = (RelativeLayout) findViewById(2131165980);
      rateViewPager = (ViewPager) findViewById(2131165981);
      rateBottomText = (TextView) findViewById(2131166007);
      rateBottomText.setText(rateList.getBot_desc());
      rateViewPager.setOffscreenPageLimit(2);
      rateViewPager.setClipChildren(false);
      rateViewPager.setAdapter(new TwoRatesAdapter(this, 2));
      rateViewPager.setOnPageChangeListener(new RatePageChangeListener(this));
      rateViewPager.setPageTransformer(false, new TwoRatesTransformer(this));
      rateTouchLayout.setOnTouchListener(new TwoRatesTouchListener(this));
    } catch (Exception e) {
      e.printStackTrace();
    }

    rateItemLayout1.setOnClickListener(new TwoRatesFirstItemListener(this));
    rateItemLayout2.setOnClickListener(new TwoRatesSecondItemListener(this));
    rateLabel1.setText(rateItems.get(0).getStart());
    rateLabel2.setText(rateItems.get(1).getStart());
  }

  /**
   * Three-rate version of the same build, with three pages, three tap listeners and three labels,
   * all inside the try block.
   */
  private void setupThreeRates() {
    if (rateViews == null) {
      rateViews = new ArrayList<View>();
    } else {
      rateViews.clear();
    }
    try {
      for (int i = 0; i < 3; i++) {
        View view = LayoutInflater.from(this).inflate(2130903190, null);
        TextView rateText = (TextView) view.findViewById(2131165868);
        TextView valueText = (TextView) view.findViewById(2131165869);
        TextView tailText = (TextView) view.findViewById(2131165870);
        rateText.setText(rateList.getTop_desc());
        valueText.setText(rateItems.get(i).getVal());
        tailText.setText(rateItems.get(i).getTail());
        rateViews.add(view);
      }
      rateTouchLayout = (RelativeLayout) findViewById(2131165980);
      rateViewPager = (ViewPager) findViewById(2131165981);
      rateBottomText = (TextView) findViewById(2131166007);
      rateBottomText.setText(rateList.getBot_desc());
      rateViewPager.setOffscreenPageLimit(3);
      rateViewPager.setClipChildren(false);
      rateViewPager.setAdapter(new ThreeRatesAdapter(this, 3));
      // Starts on the middle of three pages. The page change listener is attached only afterwards,
      // so this first selection never reaches updateRateSelection and rateSelectedIndex stays 0.
      rateViewPager.setCurrentItem(1);
      rateViewPager.setOnPageChangeListener(new RatePageChangeListener(this));
      rateViewPager.setPageTransformer(false, new ThreeRatesTransformer(this));
      rateTouchLayout.setOnTouchListener(new ThreeRatesTouchListener(this));

      rateItemLayout1.setOnClickListener(new ThreeRatesFirstItemListener(this));
      rateItemLayout2.setOnClickListener(new ThreeRatesSecondItemListener(this));
      rateItemLayout3.setOnClickListener(new ThreeRatesThirdItemListener(this));

      rateLabel1.setText(rateItems.get(0).getStart());
      rateLabel2.setText(rateItems.get(1).getStart());
      rateLabel3.setText(rateItems.get(2).getStart());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Four-rate version of the same build, with four pages, tap listeners and labels.
   */
  private void setupFourRates() {
    if (rateViews == null) {
      rateViews = new ArrayList<View>();
    } else {
      rateViews.clear();
    }
    try {
      for (int i = 0; i < 4; i++) {
        View view = LayoutInflater.from(this).inflate(2130903190, null);
        TextView rateText = (TextView) view.findViewById(2131165868);
        TextView valueText = (TextView) view.findViewById(2131165869);
        TextView tailText = (TextView) view.findViewById(2131165870);
        rateText.setText(rateList.getTop_desc());
        valueText.setText(rateItems.get(i).getVal());
        tailText.setText(rateItems.get(i).getTail());
        rateViews.add(view);
      }

      rateTouchLayout = (RelativeLayout) findViewById(2131165980);
      rateViewPager = (ViewPager) findViewById(2131165981);
      rateBottomText = (TextView) findViewById(2131166007);
      rateBottomText.setText(rateList.getBot_desc());
      rateViewPager.setOffscreenPageLimit(4);
      rateViewPager.setClipChildren(false);
      rateViewPager.setAdapter(new FourRatesAdapter(this, 4));
      // Starts on the second of four pages; as with three rates, the listener is attached
      // afterwards and does not see this selection.
      rateViewPager.setCurrentItem(1);
      rateViewPager.setOnPageChangeListener(new RatePageChangeListener(this));
      rateViewPager.setPageTransformer(false, new FourRatesTransformer(this));
      rateTouchLayout.setOnTouchListener(new FourRatesTouchListener(this));

      rateItemLayout1.setOnClickListener(new FourRatesFirstItemListener(this));
      rateItemLayout2.setOnClickListener(new FourRatesSecondItemListener(this));
      rateItemLayout3.setOnClickListener(new FourRatesThirdItemListener(this));
      rateItemLayout4.setOnClickListener(new FourRatesFourthItemListener(this));

      rateLabel1.setText(rateItems.get(0).getStart());
      rateLabel2.setText(rateItems.get(1).getStart());
      rateLabel3.setText(rateItems.get(2).getStart());
      rateLabel4.setText(rateItems.get(3).getStart());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Five-rate version of the same build, with five pages, tap listeners and labels.
   */
  private void setupFiveRates() {
    if (rateViews == null) {
      rateViews = new ArrayList<View>();
    } else {
      rateViews.clear();
    }

    try {
      for (int i = 0; i < 5; i++) {
        View view = LayoutInflater.from(this).inflate(2130903190, null);
        TextView rateText = (TextView) view.findViewById(2131165868);
        TextView valueText = (TextView) view.findViewById(2131165869);
        TextView tailText = (TextView) view.findViewById(2131165870);
        rateText.setText(rateList.getTop_desc());
        valueText.setText(rateItems.get(i).getVal());
        tailText.setText(rateItems.get(i).getTail());
        rateViews.add(view);
      }

      rateTouchLayout = (RelativeLayout) findViewById(2131165980);
      rateViewPager = (ViewPager) findViewById(2131165981);
      rateBottomText = (TextView) findViewById(2131166007);
      rateBottomText.setText(rateList.getBot_desc());
      rateViewPager.setOffscreenPageLimit(5);
      rateViewPager.setClipChildren(false);
      rateViewPager.setAdapter(new FiveRatesAdapter(this, 5));
      // Starts on the centre page of five, index 2; the listener attached next does not see this
      // first selection.
      rateViewPager.setCurrentItem(2);
      rateViewPager.setOnPageChangeListener(new RatePageChangeListener(this));
      rateViewPager.setPageTransformer(false, new FiveRatesTransformer(this));

      /** 费率设定处点击 **/
      rateTouchLayout.setOnTouchListener(new FiveRatesTouchListener(this));

      /** 各个费率点击处理 **/
      rateItemLayout1.setOnClickListener(new FiveRatesFirstItemListener(this));
      rateItemLayout2.setOnClickListener(new FiveRatesSecondItemListener(this));
      rateItemLayout3.setOnClickListener(new FiveRatesThirdItemListener(this));
      rateItemLayout4.setOnClickListener(new FiveRatesFourthItemListener(this));
      rateItemLayout5.setOnClickListener(new FiveRatesFifthItemListener(this));

      rateLabel1.setText(rateItems.get(0).getStart());
      rateLabel2.setText(rateItems.get(1).getStart());
      rateLabel3.setText(rateItems.get(2).getStart());
      rateLabel4.setText(rateItems.get(3).getStart());
      rateLabel5.setText(rateItems.get(4).getStart());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the bar at once with no animation; message 1000 uses it when applying the action code.
   */
  private void showActionBar() {
    actionBar.setVisibility(View.VISIBLE);
  }

  /**
   * Slides the bar up from 200 pixels below its place to its place over 800 ms. Visibility is set
   * right after the animation starts so the view is drawn for the whole slide.
   */
  final void showActionBarAnimated() {
    TranslateAnimation mHiddenAction = new TranslateAnimation(0.0F, 0.0F, 200.0F, 0.0F);
    mHiddenAction.setDuration(800L);
    actionBar.startAnimation(mHiddenAction);
    actionBar.setVisibility(View.VISIBLE);
  }

  /**
   * Handles taps on the views registered with registerClickView: the commission, product revenue,
   * company, mail title and fund manager rows from onCreate, plus the top icon registered by
   * templates "1" and "6". Each case opens its page only when the data it needs has been bound.
   */
  @Override
  public final void onViewClick(int v) {
    switch (v) {
      // 佣金说明
      case 2131165899:
        if (commissionArea != null) {
          Intent intent5 = new Intent(ProductDetailNewActivity.this, CommonWebActivity.class);
          intent5.putExtra("url", commissionArea.getUrl());
          intent5.putExtra("encrypt", false);
          startActivity(intent5);
        }
        break;
      // 产品收益
      case 2131165904:
        if (!StringUtils.isNull(productDetail.getBenefit_rate_url())) {
          Intent intent1 = new Intent(ProductDetailNewActivity.this, CommonWebActivity.class);
          intent1.putExtra("url", productDetail.getBenefit_rate_url());
          intent1.putExtra("encrypt", false);
          startActivity(intent1);
        }
        break;
      // 产品公司展示页
      case 2131165914:
        if (companyDetail != null) {
          LogDebugger.debug("mCompany", "mCompany" + companyDetail.getShop_logo_url());
          LogDebugger.debug("mCompany", "mCompany" + companyDetail.getShop_name());
          Intent intent6 = new Intent(ProductDetailNewActivity.this, ShopDetailActivity.class);
          intent6.putExtra("financial", companyDetail);
          startActivity(intent6);
        }
        break;
      // Opens the history rate dialog sized to the screen. Insurance products pass their history
      // benefit rate and all others pass an empty string; the icon tied to this id is made visible
      // only for category "4".
      case 2131165963: {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        if ("4".equals(productDetail.getProduct_category())) {
          new HistoryRateDialog(ProductDetailNewActivity.this, width, height,
              insurance.getHistory_benefit_rate()).show();
          break;
        }
        new HistoryRateDialog(ProductDetailNewActivity.this, width, height, "").show();
        break;
      }
      // Mail title row: opens SendMailActivity with the product id. It is registered in onCreate
      // but made visible only when the info file carries a mail title.
      case 2131166048:
        if (productDetail != null) {
          Intent intent7 = new Intent(ProductDetailNewActivity.this, SendMailActivity.class);
          intent7.putExtra("productId", productDetail.getProduct_id());
          startActivity(intent7);
        }
        break;
      case 2131166049:
        if (fundManager != null) {
          Intent intent3 = new Intent(ProductDetailNewActivity.this, CommonWebActivity.class);
          intent3.putExtra("url", fundManager.getUrl());
          intent3.putExtra("encrypt", false);
          startActivity(intent3);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Dispatches on msg.what: 1000 builds the whole page from productDetail, 7000 and 7001 confirm
   * an alarm, and 9001 draws one chart page. Each value is checked in its own if, so only the
   * matching block runs.
   */
  @Override
  protected final void handleMessage(Message msg) {
    if (msg.what == 1000) {
      // Any currentVersion other than 1 or 2 leaves the share button as laid out and without a
      // listener.
      if (Constant.currentVersion == 2) {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new ActionButtonClickListener(this));
      } else if (Constant.currentVersion == 1) {
        actionButton.setVisibility(View.INVISIBLE);
      }
      // 根据collect_type切换底部销售机构信息
      if (!"2".equals(productDetail.getCollect_type())) {
        // Any collect_type other than "2", including a missing one, gets these three texts; "2"
        // hides the insurance info row and sets the other pair, leaving fundSafetyText as laid
        // out.
        salesOrgText.setText("销售机构：示例财富服务社");
        regulatorText.setText("证监会核准第三方基金销售机构");
        fundSafetyText.setText("资金交易安全由民生银行全程监督");
      } else {
        insuranceInfoLayout.setVisibility(View.GONE);
        salesOrgText.setText("销售机构：示例保险代理社");
        regulatorText.setText("保监会核准的保险经纪机构");
      }

      // Bound before the action bar and the later sections because the paused-trade check, the top
      // icon dialog and the contract row all read insurance.
      if ("4".equals(productDetail.getProduct_category())) {
        insurance = JsonUtils.bindData(productDetail.getInsurance_extend(),
            InsuranceModel.class);
      }

      setHeadTitle(productDetail.getProduct_name());

      // 产品收益
      if (!StringUtils.isNull(productDetail.getBenefit_rate_url())) {
        // Shown only when there is a benefit rate url; its tap in onViewClick opens that url.
        rateLinkLayout.setVisibility(View.VISIBLE);
      }

      // 底部操作栏，按action区分点击行为
      if (!StringUtils.isNull(productDetail.getAction_bar())) {
        // The bar is shown as soon as the model binds, before the code is checked, so an unknown
        // code leaves a visible bar with its laid-out text and no listener. Codes 2, 5 and 6 open
        // the subscribe page, 4 and 7 set an alarm, and 3 gets another background and a tap that
        // does nothing.
        actionBarModel = JsonUtils.bindData(productDetail.getAction_bar(), ActionBarModel.class);
        if (actionBarModel != null) {
          actionBar.setVisibility(View.VISIBLE);
          if ("2".equals(actionBarModel.getAction())) {
            actionBarTitle.setText(actionBarModel.getTitle());
            showActionBar();
            actionBar.setOnClickListener(new ActionTwoClickListener(this));
          } else if ("3".equals(actionBarModel.getAction())) {
            actionBarTitle.setText(actionBarModel.getTitle());
            actionBar.setBackgroundResource(2131230736);
            actionBar.setOnClickListener(new ActionThreeClickListener(this));
          } else if ("4".equals(actionBarModel.getAction())) {
            actionBarTitle.setText(actionBarModel.getTitle());
            showActionBar();
            actionBar.setOnClickListener(new ActionFourClickListener(this));
          } else if ("5".equals(actionBarModel.getAction())) {
            // 保险产品有提示时显示暂停交易
            if ("4".equals(productDetail.getProduct_category())
                && insurance != null && !StringUtils.isNull(insurance.getTips())) {
              // Category "4" with tips: the tips line is shown, the bar is relabelled, it gets the
              // same background as code 3, and a tap shows the tips again in a dialog.
              tipsText.setVisibility(View.VISIBLE);
              tipsText.setText(insurance.getTips());

              actionBarTitle.setText("暂停交易");
              showActionBar();
              actionBar.setBackgroundResource(2131230736);
              actionBar.setOnClickListener(new PausedTradeClickListener(this));
            } else {
              actionBarTitle.setText(actionBarModel.getTitle());
              showActionBar();
              actionBar.setOnClickListener(new ActionFiveClickListener(this));
            }
          } else if ("6".equals(actionBarModel.getAction())) {
            actionBarTitle.setText(actionBarModel.getTitle());
            showActionBar();
            actionBar.setOnClickListener(new ActionSixClickListener(this));
          } else if ("7".equals(actionBarModel.getAction())) {
            actionBarTitle.setText(actionBarModel.getTitle());
            showActionBar();
            actionBar.setOnClickListener(new ActionSevenClickListener(this));
          }
        }
      }

      // The top area holds the trend chart, rate list, bottom rows, top template and life map,
      // each as its own JSON string bound only when non-empty.
      if (!StringUtils.isNull(productDetail.getTop_area())) {
        topArea = JsonUtils.bindData(productDetail.getTop_area(),
            ProductDetailTopAreaModel.class);
        // 收益走势图
        if (!StringUtils.isNull(topArea.getEarning_trend())) {
          // A trend string that binds to null hides the whole trend section; an empty trend string
          // leaves the section as laid out.
          earningTrend = JsonUtils.bindData(topArea.getEarning_trend(),
              ProductEarningTrendModel.class);
          if (earningTrend != null) {
            earningTrendLayout.setVisibility(View.VISIBLE);

            // Has to run before page 0 is filled below, since it creates the charts and
            // chartLoaded lists.
            initChartTabs();

            if (!StringUtils.isNull(earningTrend.getTop_bar())) {
              topBars = JsonUtils.bindDataList(earningTrend.getTop_bar(), TopBarModel.class);
            }
            if (!StringUtils.isNull(earningTrend.getBot_bar())) {
              botBars = JsonUtils.bindDataList(earningTrend.getBot_bar(), BotBarModel.class);
              // Legend under the chart: two or more entries fill both lines, one entry only the
              // first; line colours get a "#" prepended.
              if (botBars.size() >= 2) {
                botBarLine1.setBackgroundColor(Color.parseColor("#" + botBars.get(0)
                    .getLine_color()));
                botBarLine2.setBackgroundColor(Color.parseColor("#" + botBars.get(1)
                    .getLine_color()));

                botBarTitle1.setText(botBars.get(0).getTitle());
                botBarTitle2.setText(botBars.get(1).getTitle());
              } else if (botBars.size() == 1) {
                botBarLine1.setBackgroundColor(Color.parseColor("#" + botBars.get(0)
                    .getLine_color()));
                botBarTitle1.setText(botBars.get(0).getTitle());
              }
            }
            if (!StringUtils.isNull(earningTrend.getFirst())) {
              firstModel1 = JsonUtils.bindData(earningTrend.getFirst(), FirstModel.class);
            }
            // Page 0 comes from the detail response itself. With more than one hs point the chart
            // gets the hs series and the income series; otherwise the income points are passed as
            // both series. Example: an hs list of exactly one point takes the second branch.
            if (firstModel1 != null) {
              if (firstModel1.getHs_ponits() != null && firstModel1.getHs_ponits().size() > 1) {
                charts.get(0).setChartData(firstModel1.getHs_ponits(),
                    firstModel1.getIncome_points(),
                    firstModel1.getX_rays(), firstModel1.getY_rays());
              } else {
                charts.get(0).setChartData(firstModel1.getIncome_points(),
                    firstModel1.getIncome_points(),
                    firstModel1.getX_rays(), firstModel1.getY_rays());
              }

              // Marks page 0 as drawn so returning to tab 0 does not request it again.
              chartLoaded.set(0, true);

              // 折线图中间展示模块
              if (!StringUtils.isNull(firstModel1.getMid_bar())) {
                // Tab 0's mid bar, filled with the same two-slot rule as updateTab.
                midBars = JsonUtils.bindDataList(firstModel1.getMid_bar(), MidBarModel.class);
                if (midBars != null) {
                  if (midBars.size() >= 2) {
                    midBarTitle1.setText(midBars.get(0).getTitle());
                    midBarValue1.setText(midBars.get(0).getVal());
                    midBarValue1
                        .setTextColor(Color.parseColor("#" + midBars.get(0).getColor()));

                    midBarTitle2.setText(midBars.get(1).getTitle());
                    midBarValue2.setText(midBars.get(1).getVal());
                    midBarValue2
                        .setTextColor(Color.parseColor("#" + midBars.get(1).getColor()));
                  } else if (midBars.size() > 0) {
                    midBarTitle1.setText(midBars.get(0).getTitle());
                    midBarValue1.setText(midBars.get(0).getVal());
                    midBarValue1
                        .setTextColor(Color.parseColor("#" + midBars.get(0).getColor()));
                  }
                }
              }
            }
          } else {
            earningTrendLayout.setVisibility(View.GONE);
          }
        }

        if (!StringUtils.isNull(topArea.getRate_list())) {
          // Rate items are parsed here, before the top template, because template "3" reads
          // rateItems to choose its stub.
          rateList = JsonUtils.bindData(topArea.getRate_list(), ProductRateListModel.class);
          if (rateList != null) {
            if (!StringUtils.isNull(rateList.getList())) {
              rateItems = JsonUtils.bindDataList(rateList.getList(), RateListItemModel.class);
            }
          }
        }

        if (!StringUtils.isNull(topArea.getBot_list())) {
          // Old rows are removed first. A single row uses a different row layout from the
          // multi-row case. Each text is title, a space, then value; for example left_title "Term"
          // and left_val "12" show "Term 12".
          botList = JsonUtils.bindDataList(topArea.getBot_list(), ProductBotListModel.class);
          if (botList != null) {
            botListLayout.removeAllViews();

            if (botList.size() == 1) {
              View view = mLayoutInflater.inflate(2130903193, null, false);
              TextView item1 = (TextView) view.findViewById(2131165919);
              item1.setText(
                  botList.get(0).getLeft_title() + " " + botList.get(0).getLeft_val());

              TextView item2 = (TextView) view.findViewById(2131165920);
              item2.setText(
                  botList.get(0).getRight_title() + " " + botList.get(0).getRight_val());

              botListLayout.addView(view);
            } else {
              for (int i = 0; i < botList.size(); i++) {
                View view = mLayoutInflater.inflate(2130903192, null, false);

                TextView item1 = (TextView) view.findViewById(2131165919);
                item1.setText(botList.get(i).getLeft_title() + " " + botList.get(i).getLeft_val());

                TextView item2 = (TextView) view.findViewById(2131165920);
                item2.setText(
                    botList.get(i).getRight_title() + " " + botList.get(i).getRight_val());

                botListLayout.addView(view);
              }
            }
          }
        }

        // 顶部收益展示，按tmp选择模板
        if (!StringUtils.isNull(topArea.getTop_list())) {
          // All three top data blocks are bound before the template is chosen; any of them may be
          // null and is then skipped by every template.
          topList = JsonUtils.bindData(topArea.getTop_list(), TopListModel.class);

          topFirstData = JsonUtils.bindData(topList.getFirst(),
              ProductDetailTopDataModel.class);
          topSecondData = JsonUtils.bindData(topList.getSecond(),
              ProductDetailTopDataModel.class);
          topThirdData = JsonUtils.bindData(topList.getThird(),
              ProductDetailTopDataModel.class);

          // Templates "1" and "6" share one stub, fill the desc row, register the top icon for the
          // history dialog and make the second block tappable when it has a url.
          if ("1".equals(topArea.getTmp()) || "6".equals(topArea.getTmp())) {
            ((ViewStub) findViewById(2131166009)).inflate();

            // Looked up only after inflating, since the stub's content is not in the hierarchy
            // before that.
            topFirstTitle = (TextView) findViewById(2131165962);
            topFirstIcon = (ImageView) findViewById(2131165963);
            registerClickView(2131165963);

            topFirstValue = (TextView) findViewById(2131165964);
            topFirstTail = (TextView) findViewById(2131165965);
            topFirstDescTitle = (TextView) findViewById(2131165967);
            topFirstDescValue = (TextView) findViewById(2131165968);
            topSecondArrow = (ImageView) findViewById(2131165974);
            topSecondTitle = (TextView) findViewById(2131165971);
            topSecondValue = (TextView) findViewById(2131165972);
            topSecondTail = (TextView) findViewById(2131165973);
            topSecondLayout = (RelativeLayout) findViewById(2131165969);

            topThirdTitle = (TextView) findViewById(2131165975);
            topThirdValue = (TextView) findViewById(2131165976);
            topThirdTail = (TextView) findViewById(2131165977);

            if (topFirstData != null) {
              topFirstTitle.setText(topFirstData.getTitle());
              topFirstValue.setText(topFirstData.getVal());
              topFirstTail.setText(topFirstData.getTail());
              topFirstDescTitle.setText(topFirstData.getDesc_title());
              topFirstDescValue.setText(topFirstData.getDesc_val());
              // Only category "4" products show the icon that opens the history rate dialog.
              if ("4".equals(productDetail.getProduct_category())) {
                topFirstIcon.setVisibility(View.VISIBLE);
              }
            }

            if (topSecondData != null) {
              topSecondTitle.setText(topSecondData.getTitle());
              topSecondValue.setText(topSecondData.getVal());
              topSecondTail.setText(topSecondData.getTail());
              // The arrow and tap appear only when the second block has a url;
              // TopSecondClickListener reads that url and title when it is constructed.
              if (!StringUtils.isNull(topSecondData.getUrl())) {
                topSecondArrow.setVisibility(View.VISIBLE);
                topSecondLayout.setOnClickListener(new TopSecondClickListener(this));
              }
            }
            if (topThirdData != null) {
              topThirdTitle.setText(topThirdData.getTitle());
              topThirdValue.setText(topThirdData.getVal());
              topThirdTail.setText(topThirdData.getTail());
            }
          } else if ("2".equals(topArea.getTmp())) {
            ((ViewStub) findViewById(2131166011)).inflate();

            // Template "2" uses its own stub and fills only title, value and tail of the three
            // blocks, with no desc row, icon or arrow.
            topFirstTitle = (TextView) findViewById(2131165962);
            topFirstValue = (TextView) findViewById(2131165964);
            topFirstTail = (TextView) findViewById(2131165965);

            topSecondTitle = (TextView) findViewById(2131165971);
            topSecondValue = (TextView) findViewById(2131165972);
            topSecondTail = (TextView) findViewById(2131165973);
            topThirdTitle = (TextView) findViewById(2131165975);
            topThirdValue = (TextView) findViewById(2131165976);
            topThirdTail = (TextView) findViewById(2131165977);

            if (topFirstData != null) {
              topFirstTitle.setText(topFirstData.getTitle());
              topFirstValue.setText(topFirstData.getVal());
              topFirstTail.setText(topFirstData.getTail());
            }
            if (topSecondData != null) {
              topSecondTitle.setText(topSecondData.getTitle());
              topSecondValue.setText(topSecondData.getVal());
              topSecondTail.setText(topSecondData.getTail());
            }
            if (topThirdData != null) {
              topThirdTitle.setText(topThirdData.getTitle());
              topThirdValue.setText(topThirdData.getVal());
              topThirdTail.setText(topThirdData.getTail());
            }
          } else if ("3".equals(topArea.getTmp())) {
            // 费率选择，按费率个数选择布局
            if (rateItems != null) {
              // Each count has its own stub whose item layouts, icons and labels are looked up
              // before the matching setup method, which then needs them for listeners and labels.
              // A count of 0 or above 5 inflates nothing.
              if (rateItems.size() == 1) {
                ((ViewStub) findViewById(2131166013)).inflate();
                // A single rate has a label but no item layout or icon.
                rateLabel1 = (TextView) findViewById(2131165986);
                setupSingleRate();
              } else if (rateItems.size() == 2) {
                ((ViewStub) findViewById(2131166015)).inflate();
                rateItemLayout1 = (RelativeLayout) findViewById(2131165982);
                rateItemLayout2 = (RelativeLayout) findViewById(2131165987);
                rateItemLayout1 = (RelativeLayout) findViewById(2131165982);
                rateItemLayout2 = (RelativeLayout) findViewById(2131165987);

                rateIcon1 = (ImageView) findViewById(2131165985);
                rateIcon2 = (ImageView) findViewById(2131165990);

                rateLabel1 = (TextView) findViewById(2131165986);
                rateLabel2 = (TextView) findViewById(2131165991);
                setupTwoRates();
              } else if (rateItems.size() == 3) {
                ((ViewStub) findViewById(2131166017)).inflate();
                rateItemLayout1 = (RelativeLayout) findViewById(2131165982);
                rateItemLayout2 = (RelativeLayout) findViewById(2131165987);
                rateItemLayout3 = (RelativeLayout) findViewById(2131165992);

                rateIcon1 = (ImageView) findViewById(2131165985);
                rateIcon2 = (ImageView) findViewById(2131165990);
                rateIcon3 = (ImageView) findViewById(2131165995);

                rateLabel1 = (TextView) findViewById(2131165986);
                rateLabel2 = (TextView) findViewById(2131165991);
                rateLabel3 = (TextView) findViewById(2131165996);

                setupThreeRates();
              } else if (rateItems.size() == 4) {
                ((ViewStub) findViewById(2131166019)).inflate();
                rateItemLayout1 = (RelativeLayout) findViewById(2131165982);
                rateItemLayout2 = (RelativeLayout) findViewById(2131165987);
                rateItemLayout3 = (RelativeLayout) findViewById(2131165992);
                rateItemLayout4 = (RelativeLayout) findViewById(2131165997);

                rateIcon1 = (ImageView) findViewById(2131165985);
                rateIcon2 = (ImageView) findViewById(2131165990);
                rateIcon3 = (ImageView) findViewById(2131165995);
                rateIcon4 = (ImageView) findViewById(2131166000);

                rateLabel1 = (TextView) findViewById(2131165986);
                rateLabel2 = (TextView) findViewById(2131165991);
                rateLabel3 = (TextView) findViewById(2131165996);
                rateLabel4 = (TextView) findViewById(2131166001);

                setupFourRates();
              } else if (rateItems.size() == 5) {
                ((ViewStub) findViewById(2131166021)).inflate();
                rateItemLayout1 = (RelativeLayout) findViewById(2131165982);
                rateItemLayout2 = (RelativeLayout) findViewById(2131165987);
                rateItemLayout3 = (RelativeLayout) findViewById(2131165992);
                rateItemLayout4 = (RelativeLayout) findViewById(2131165997);
                rateItemLayout5 = (RelativeLayout) findViewById(2131166002);

                rateIcon1 = (ImageView) findViewById(2131165985);
                rateIcon2 = (ImageView) findViewById(2131165990);
                rateIcon3 = (ImageView) findViewById(2131165995);
                rateIcon4 = (ImageView) findViewById(2131166000);
                rateIcon5 = (ImageView) findViewById(2131166005);

                rateLabel1 = (TextView) findViewById(2131165986);
                rateLabel2 = (TextView) findViewById(2131165991);
                rateLabel3 = (TextView) findViewById(2131165996);
                rateLabel4 = (TextView) findViewById(2131166001);
                rateLabel5 = (TextView) findViewById(2131166006);

                setupFiveRates();
              }
            }
          } else if ("4".equals(topArea.getTmp())) {
            ((ViewStub) findViewById(2131166023)).inflate();

            // Template "4" adds a desc row container that is hidden when both desc title and desc
            // value are empty, and shown with them otherwise.
            topFirstTitle = (TextView) findViewById(2131165962);
            topFirstValue = (TextView) findViewById(2131165964);
            topFirstTail = (TextView) findViewById(2131165965);
            topFirstDescLayout = (LinearLayout) findViewById(2131165966);
            topFirstDescTitle = (TextView) findViewById(2131165967);
            topFirstDescValue = (TextView) findViewById(2131165968);

            topSecondTitle = (TextView) findViewById(2131165971);
            topSecondValue = (TextView) findViewById(2131165972);
            topSecondTail = (TextView) findViewById(2131165973);

            topThirdTitle = (TextView) findViewById(2131165975);
            topThirdValue = (TextView) findViewById(2131165976);
            topThirdTail = (TextView) findViewById(2131165977);

            if (topFirstData != null) {
              topFirstTitle.setText(topFirstData.getTitle());
              topFirstValue.setText(topFirstData.getVal());
              topFirstTail.setText(topFirstData.getTail());

              if (StringUtils.isNull(topFirstData.getDesc_title())
                  && StringUtils.isNull(topFirstData.getDesc_val())) {
                topFirstDescLayout.setVisibility(View.GONE);
              } else {
                topFirstDescLayout.setVisibility(View.VISIBLE);
                topFirstDescTitle.setText(topFirstData.getDesc_title());
                topFirstDescValue.setText(topFirstData.getDesc_val());
              }
            }

            if (topSecondData != null) {
              topSecondTitle.setText(topSecondData.getTitle());
              topSecondValue.setText(topSecondData.getVal());
              topSecondTail.setText(topSecondData.getTail());
            }
            if (topThirdData != null) {
              topThirdTitle.setText(topThirdData.getTitle());
              topThirdValue.setText(topThirdData.getVal());
              topThirdTail.setText(topThirdData.getTail());
            }
          } else if ("5".equals(topArea.getTmp())) {
            ((ViewStub) findViewById(2131166023)).inflate();

            // Template "5" inflates the same stub as template "4" and also binds the icon and
            // arrow; the icon is not made visible here, and the arrow appears only when there is a
            // url.
            topFirstTitle = (TextView) findViewById(2131165962);
            topFirstIcon = (ImageView) findViewById(2131165963);

            topFirstValue = (TextView) findViewById(2131165964);
            topFirstTail = (TextView) findViewById(2131165965);
            topFirstDescTitle = (TextView) findViewById(2131165967);
            topFirstDescValue = (TextView) findViewById(2131165968);

            topSecondArrow = (ImageView) findViewById(2131165974);
            topSecondTitle = (TextView) findViewById(2131165971);
            topSecondValue = (TextView) findViewById(2131165972);
            topSecondTail = (TextView) findViewById(2131165973);
            topSecondLayout = (RelativeLayout) findViewById(2131165969);

            topThirdTitle = (TextView) findViewById(2131165975);
            topThirdValue = (TextView) findViewById(2131165976);
            topThirdTail = (TextView) findViewById(2131165977);

            if (topFirstData != null) {
              topFirstTitle.setText(topFirstData.getTitle());
              topFirstValue.setText(topFirstData.getVal());
              topFirstTail.setText(topFirstData.getTail());
              topFirstDescTitle.setText(topFirstData.getDesc_title());
              topFirstDescValue.setText(topFirstData.getDesc_val());
            }

            if (topSecondData != null) {
              topSecondTitle.setText(topSecondData.getTitle());
              topSecondValue.setText(topSecondData.getVal());
              topSecondTail.setText(topSecondData.getTail());
              if (!StringUtils.isNull(topSecondData.getUrl())) {
                topSecondArrow.setVisibility(View.VISIBLE);
                topSecondLayout.setOnClickListener(new TopSecondCodeClickListener(this));
              }
            }
            if (topThirdData != null) {
              topThirdTitle.setText(topThirdData.getTitle());
              topThirdValue.setText(topThirdData.getVal());
              topThirdTail.setText(topThirdData.getTail());
            }
          }
        }

        // 保险产品生命流程图
        if (!StringUtils.isNull(topArea.getLife_map())) {
          // The section and title are shown as soon as the model binds, but nodes are added only
          // when there are at least three, so fewer leaves an empty step row under the title.
          lifeMap = JsonUtils.bindData(topArea.getLife_map(), LifeMapModel.class);

          if (lifeMap != null) {
            lifeMapLayout.setVisibility(View.VISIBLE);
            lifeMapTitleText.setText(lifeMap.getTitle());

            lifeMapItems = JsonUtils.bindDataList(lifeMap.getList(), LifeMapListModel.class);

            int viewCount = lifeMapItems.size();
            if (viewCount >= 3) {
              // Finds the current node; with several is_now "1" items the last one wins, and with
              // none currentNodeIndex stays 0.
              for (int i = 0; i < lifeMapItems.size(); i++) {
                if ("1".equals(lifeMapItems.get(i).getIs_now())) {
                  hasCurrentNode = true;
                  currentNodeIndex = i;
                }
              }

              // Each node gets weight 1 with match-parent width, so all nodes share the row width
              // equally.
              for (int i = 0; i < viewCount; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);

                View view = getLayoutInflater().inflate(2130903278, null, false);

                lifeMapTopText = (TextView) view.findViewById(2131166233);
                lifeMapIcon = (ImageView) view.findViewById(2131166237);
                lifeMapLineLeft = view.findViewById(2131166235);
                lifeMapLineRight = view.findViewById(2131166236);
                lifeMapNodeLayout = (RelativeLayout) view.findViewById(2131166238);
                lifeMapBotText = (TextView) view.findViewById(2131166239);

                // The first node hides its left connector and the last its right. The two ends
                // look only at is_now; middle nodes are passed below currentNodeIndex, current
                // when is_now is "1", ahead otherwise. Example, four nodes with node 2 current:
                // node 0 in the not-now style also used for passed nodes, node 1 passed, node 2
                // current, node 3 ahead.
                if (i == 0) {
                  // 第一个节点
                  if ("1".equals(lifeMapItems.get(i).getIs_now())) {
                    lifeMapTopText.setText(lifeMapItems.get(i).getTop());
                    lifeMapBotText.setText(lifeMapItems.get(i).getBot());

                    lifeMapIcon.setBackgroundResource(2130837940);
                    lifeMapLineLeft.setVisibility(View.INVISIBLE);
                    lifeMapLineRight.setBackgroundResource(2131230817);
                    lifeMapNodeLayout.setBackgroundResource(2130837941);
                  } else {
                    lifeMapTopText.setText(lifeMapItems.get(i).getTop());
                    lifeMapBotText.setText(lifeMapItems.get(i).getBot());

                    lifeMapIcon.setBackgroundResource(2130837937);
                    lifeMapLineLeft.setVisibility(View.INVISIBLE);
                    lifeMapLineRight.setBackgroundResource(2131230722);
                    lifeMapNodeLayout.setBackgroundResource(2131230800);
                  }
                } else if (i == viewCount - 1) {
                  // 最后一个节点
                  LogDebugger.debug("productdetailNewActivity",
                      "mapListModels.get(i).getIs_now()" + lifeMapItems.get(i).getIs_now());

                  // The last node uses the passed-style left connector when it is current, and
                  // another connector resource when it is not.
                  if ("1".equals(lifeMapItems.get(i).getIs_now())) {
                    lifeMapTopText.setText(lifeMapItems.get(i).getTop());
                    lifeMapBotText.setText(lifeMapItems.get(i).getBot());

                    lifeMapIcon.setBackgroundResource(2130837940);
                    lifeMapLineLeft.setBackgroundResource(2131230722);
                    lifeMapLineRight.setVisibility(View.INVISIBLE);
                    lifeMapNodeLayout.setBackgroundResource(2130837941);
                  } else {
                    LogDebugger.debug("productdetailNewActivity", "走到没选中这里！！！！");
                    lifeMapTopText.setText(lifeMapItems.get(i).getTop());
                    lifeMapBotText.setText(lifeMapItems.get(i).getBot());

                    lifeMapIcon.setBackgroundResource(2130837939);
                    lifeMapLineLeft.setBackgroundResource(2130837557);
                    lifeMapLineRight.setVisibility(View.INVISIBLE);
                    lifeMapNodeLayout.setBackgroundResource(2131230800);
                  }
                } else if (i == viewCount - 2) {
                  // When current or ahead, the second-to-last node uses a right connector resource
                  // that the last node also uses on its left when that node is not current.
                  if (i < currentNodeIndex) {
                    lifeMapTopText.setText(lifeMapItems.get(i).getTop());
                    lifeMapBotText.setText(lifeMapItems.get(i).getBot());

                    lifeMapIcon.setBackgroundResource(2130837937);
                    lifeMapLineLeft.setBackgroundResource(2131230722);
                    lifeMapLineRight.setBackgroundResource(2131230722);
                    lifeMapNodeLayout.setBackgroundResource(2131230800);
                  } else if ("1".equals(lifeMapItems.get(i).getIs_now())) {
                    lifeMapTopText.setText(lifeMapItems.get(i).getTop());
                    lifeMapBotText.setText(lifeMapItems.get(i).getBot());

                    lifeMapIcon.setBackgroundResource(2130837940);
                    lifeMapLineLeft.setBackgroundResource(2131230722);
                    lifeMapLineRight.setBackgroundResource(2130837557);
                    lifeMapNodeLayout.setBackgroundResource(2130837941);
                  } else {
                    lifeMapTopText.setText(lifeMapItems.get(i).getTop());
                    lifeMapBotText.setText(lifeMapItems.get(i).getBot());

                    lifeMapIcon.setBackgroundResource(2130837939);
                    lifeMapLineLeft.setBackgroundResource(2131230817);
                    lifeMapLineRight.setBackgroundResource(2130837557);
                    lifeMapNodeLayout.setBackgroundResource(2131230800);
                  }
                } else {
                  // Nodes between the second and the second-to-last follow the same passed,
                  // current and ahead order with plain connectors on both sides.
                  if (i < currentNodeIndex) {
                    lifeMapTopText.setText(lifeMapItems.get(i).getTop());
                    lifeMapBotText.setText(lifeMapItems.get(i).getBot());

                    lifeMapIcon.setBackgroundResource(2130837937);
                    lifeMapLineLeft.setBackgroundResource(2131230722);
                    lifeMapLineRight.setBackgroundResource(2131230722);
                    lifeMapNodeLayout.setBackgroundResource(2131230800);
                  } else if ("1".equals(lifeMapItems.get(i).getIs_now())) {
                    lifeMapTopText.setText(lifeMapItems.get(i).getTop());
                    lifeMapBotText.setText(lifeMapItems.get(i).getBot());

                    lifeMapIcon.setBackgroundResource(2130837940);
                    lifeMapLineLeft.setBackgroundResource(2131230722);
                    lifeMapLineRight.setBackgroundResource(2131230817);
                    lifeMapNodeLayout.setBackgroundResource(2130837941);
                  } else {
                    lifeMapTopText.setText(lifeMapItems.get(i).getTop());
                    lifeMapBotText.setText(lifeMapItems.get(i).getBot());

                    lifeMapIcon.setBackgroundResource(2130837939);
                    lifeMapLineLeft.setBackgroundResource(2131230817);
                    lifeMapLineRight.setBackgroundResource(2131230817);
                    lifeMapNodeLayout.setBackgroundResource(2131230800);
                  }
                }
                // Inserting at index i keeps the nodes in list order.
                lifeMapStepsLayout.addView(view, i, params);
              }
            }
          }
        }
      }

      // 小黄条
      try {
        // Parsing is wrapped so a bad strip value only logs; in that case the strip keeps its
        // laid-out visibility.
        if (TextUtils.isEmpty(productDetail.getContract_yellow_strip())) {
          yellowStripLayout.setVisibility(View.GONE);
        } else {
          yellowStrip = JsonUtils.bindData(
              productDetail.getContract_yellow_strip(), YellowModel.class);
          if (yellowStrip != null) {
            yellowStripLayout.setVisibility(View.VISIBLE);
            yellowStripText.setText(yellowStrip.getTitle());
            yellowStripLayout.setOnClickListener(new YellowStripClickListener(this));
          } else {
            yellowStripLayout.setVisibility(View.GONE);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        LogDebugger.debug("productdetailactivity", "小黄条初始化失败");
      }

      // 佣金说明
      if (!StringUtils.isNull(productDetail.getCommission_area())) {
        // The row is shown with key, title and tail; its tap in onViewClick opens the commission
        // url.
        commissionArea = JsonUtils.bindData(productDetail.getCommission_area(),
            CommissionAreaModel.class);
        if (commissionArea != null) {
          commissionLayout.setVisibility(View.VISIBLE);
          commissionKeyText.setText(commissionArea.getKey());
          commissionKeyText.setText(commissionArea.getKey());
          commissionTitleText.setText(commissionArea.getTitle());
          commissionSubtitleText.setText(commissionArea.getTail());
        }
      }

      // 提醒栏
      if ("1".equals(Ifa.initUIInfo.bindBankCard)
          || !StringUtils.isNull(productDetail.getTop_remind())) {
        // Shown when the bind-bank-card flag is "1" or there is a top reminder; inside, the
        // bank-card line appears only with the flag and the reminder line only with non-empty
        // text.
        remindLayout.setVisibility(View.VISIBLE);
        if ("1".equals(Ifa.initUIInfo.bindBankCard)) {
          new MySpanWrapper(this, bankCardRemindText,
              RemainTimeColorFormatter.format("为保证你正常收取佣金， 请尽快", "完善银行卡信息"));
        } else {
          bankCardRemindText.setVisibility(View.GONE);
        }

        if (!StringUtils.isNull(productDetail.getTop_remind())) {
          topRemindText.setText(productDetail.getTop_remind());
        } else {
          topRemindText.setVisibility(View.GONE);
        }
      }

      /*** 产品收益图 ***/
      if (!StringUtils.isNull(productDetail.getRevenue_img())) {
        // The layout is shown before the image loads, so a failure only logs and leaves the layout
        // visible.
        try {
          revenueImageLayout.setVisibility(View.VISIBLE);
          ImageUtil.displayImage(revenueImageView, productDetail.getRevenue_img());
        } catch (Exception e) {
          LogDebugger.debug("productdetailactivity", "上传收益图展示失败！！！！！");
        }
      }

      // 产品信息
      try {
        // product_tag is a JSON array of groups with tag_name, tag_desc and a tag_list string that
        // is parsed again as an array of title and content pairs. A bad entry stops the loop;
        // groups added before it stay on screen.
        JSONArray tagArray = new JSONArray(productDetail.getProduct_tag());
        int length = tagArray.length();
        productTagLayout.removeAllViews();
        for (int i = 0; i < length; i++) {
          View view = mLayoutInflater.inflate(2130903198, null, false);

          TextView text1 = (TextView) view.findViewById(2131165928);
          text1.setText(tagArray.getJSONObject(i).getString("tag_name"));
          TextView text2 = (TextView) view.findViewById(2131165929);
          text2.setText(tagArray.getJSONObject(i).getString("tag_desc"));

          JSONArray tagArray2 = new JSONArray(tagArray.getJSONObject(i).getString("tag_list"));
          int length2 = tagArray2.length();
          LinearLayout item_layout = (LinearLayout) view.findViewById(2131165930);
          item_layout.removeAllViews();
          for (int j = 0; j < length2; j++) {
            View view2 = mLayoutInflater.inflate(2130903199, null, false);
            TextView text1_2 = (TextView) view2.findViewById(2131165931);
            text1_2.setText(tagArray2.getJSONObject(j).getString("title"));
            TextView text2_2 = (TextView) view2.findViewById(2131165932);
            text2_2.setText(tagArray2.getJSONObject(j).getString("content"));
            item_layout.addView(view2);
          }

          productTagLayout.addView(view);
        }
      } catch (Exception e) {
        e.printStackTrace();
        LogDebugger.debug("productdetailactivity", "产品信息 等初始化失败");
      }

      // 产品资料
      try {
        // Each file entry supplies name, size and url, and its tap opens the file viewer with url
        // and name. The section is shown only when the list is non-empty.
        if (!StringUtils.isNull(productDetail.getProduct_info_file())) {
          infoFile = JsonUtils.bindData(productDetail.getProduct_info_file(),
              ProductInfofileModel.class);

          if (infoFile != null) {
            if (!StringUtils.isNull(infoFile.getMail_title())) {
              mailTitleText.setVisibility(View.VISIBLE);
              mailTitleText.setText(infoFile.getMail_title());
            }

            JSONArray infoArray = new JSONArray(infoFile.getList());
            int length = infoArray.length();
            if (length > 0) {
              fileSectionLayout.setVisibility(View.VISIBLE);
              fileListLayout.removeAllViews();
              for (int i = 0; i < length; i++) {
                View view = mLayoutInflater.inflate(2130903195, null, false);
                String url = infoArray.getJSONObject(i).getString("url");
                String name = infoArray.getJSONObject(i).getString("name");

                TextView directionView = (TextView) view.findViewById(2131165272);
                directionView.setText(name);
                TextView sizeView = (TextView) view.findViewById(2131165924);
                sizeView.setText(infoArray.getJSONObject(i).getString("size"));
                LinearLayout downloadLayout = (LinearLayout) view.findViewById(2131165389);
                infoArray.getJSONObject(i).getString("url");
                downloadLayout.setOnClickListener(new InfoFileClickListener(this, url, name));
                fileListLayout.addView(view);
              }
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        LogDebugger.debug("productdetailactivity", "产品资料！！！！");
      }

      /*** 基金经理 ***/
      if (!StringUtils.isNull(productDetail.getFund_manager())) {
        // The row is shown with title and value when it binds; its url is opened by the row tap in
        // onViewClick.
        fundManager = JsonUtils.bindData(productDetail.getFund_manager(),
            FundManagerModel.class);
        if (fundManager != null) {
          fundManagerLayout.setVisibility(View.VISIBLE);
          fundManagerTitle.setText(fundManager.getTitle());
          fundManagerValue.setText(fundManager.getVal());
        }
      }

      /*** 产品h5 ***/
      try {
        // Each product_text entry becomes a row titled by its title that opens its url in the web
        // page; the header is shown only when there is at least one entry.
        JSONArray h5Array = new JSONArray(productDetail.getProduct_text());
        int length = h5Array.length();
        if (length > 0) {
          productTextHeader.setVisibility(View.VISIBLE);
        }
        productTextLayout.removeAllViews();
        for (int i = 0; i < length; i++) {
          View view = mLayoutInflater.inflate(2130903196, null, false);
          String title = h5Array.getJSONObject(i).getString("title");
          TextView textView = (TextView) view.findViewById(2131165926);
          textView.setText(title);
          LinearLayout linearLayout = (LinearLayout) view.findViewById(2131165925);

          String urlString = h5Array.getJSONObject(i).getString("url");
          linearLayout.setOnClickListener(new ProductTextClickListener(this, urlString, title));
          productTextLayout.addView(view);
        }
      } catch (Exception e) {
        e.printStackTrace();
        LogDebugger.debug("productdetailactivity", "产品H5初始化失败！！！！");
      }

      // 产品合同
      if ("4".equals(productDetail.getProduct_category())) {
        // Insurance products get one row labelled with the clause description whose tap lists
        // every contract for choice; other products get one row per contract.
        try {
          List<ContractFileModel> contracts = JsonUtils.bindDataList(productDetail
              .getContract_file_list(), ContractFileModel.class);
          if (!insurance.getClause_and_contract_desc().equals("")) {
            View view = mLayoutInflater.inflate(2130903196, null, false);
            TextView textView = (TextView) view.findViewById(2131165926);
            textView.setText(insurance.getClause_and_contract_desc());
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131165925);
            linearLayout.setOnClickListener(new InsuranceContractClickListener(this, contracts));
            contractListLayout.addView(view);
          }
        } catch (Exception e) {
          LogDebugger.debug("productdetailactivity", "产品合同pdf初始化失败！！");
        }
      } else {
        try {
          // Rows are cleared first; each contract's name and url go to its own file click
          // listener.
          JSONArray contractArray = new JSONArray(productDetail.getContract_file_list());
          int length = contractArray.length();
          contractListLayout.removeAllViews();
          for (int i = 0; i < length; i++) {
            View view = mLayoutInflater.inflate(2130903196, null, false);
            String title = contractArray.getJSONObject(i).getString("name");

            TextView contractText = (TextView) view.findViewById(2131165926);
            contractText.setText(title);
            LinearLayout downloadLayout = (LinearLayout) view.findViewById(2131165925);

            String urlString = contractArray.getJSONObject(i).getString("url");
            downloadLayout.setOnClickListener(new ContractFileClickListener(this, urlString, title));
            contractListLayout.addView(view);
          }
        } catch (Exception e2) {
          e2.printStackTrace();
          LogDebugger.debug("productdetailactivity", "产品合同pdf初始化失败！！");
        }
      }

      // 公司信息
      if (!StringUtils.isNull(productDetail.getCompanyFinancialDetail())) {
        // Shown with logo, name and intro; the whole model is passed to ShopDetailActivity when
        // the row is tapped.
        companyDetail = JsonUtils.bindData(productDetail.getCompanyFinancialDetail(),
            CompanyFinancialDetail.class);
        if (companyDetail != null) {
          companyLayout.setVisibility(View.VISIBLE);
          ImageUtil.displayImage(companyLogoView, companyDetail.getShop_logo_url());
          companyNameText.setText(companyDetail.getCompany_financial_name());
          companyIntroText.setText(companyDetail.getShop_intro());
        }
      }

      // The page is revealed and the loading indicator hidden only after every section is built.
      // If the detail binds to null, message 1000 is never sent and the page stays hidden.
      scrollView.setVisibility(View.VISIBLE);
      hideLoading();
    }

    // 7000 and 7001 are sent by SetAlarmCallback; 7001 is chosen for super booking products.
    if (7000 == msg.what) {
      CustomAlertDialog tipsDialog = new CustomAlertDialog(
          this, "提示", "已添加购买提醒，产品开售前将提醒您哦！", "好的");
      tipsDialog.show();
    }
    if (7001 == msg.what) {
      CustomAlertDialog tipsDialog = new CustomAlertDialog(
          this, "提示", "超级预约开始APP将推送提醒您", "好的");
      tipsDialog.show();
    }

    // 切换到对应选项卡时绘制图表
    if (9001 == msg.what) {
      // msg.obj is the page index from sendChartMessage. Each case redraws its chart with the same
      // two-series rule as page 0, rebinds that page's mid-bar list into the shared slots and
      // marks the page drawn; a null model changes nothing and the page stays undrawn.
      switch ((Integer) msg.obj) {
        case 0:
          if (firstModel1 != null) {
            if (firstModel1.getHs_ponits() != null && firstModel1.getHs_ponits().size() > 1) {
              charts.get(0).setChartData(firstModel1.getHs_ponits(),
                  firstModel1.getIncome_points(),
                  firstModel1.getX_rays(),
                  firstModel1.getY_rays());
            } else {
              charts.get(0).setChartData(firstModel1.getIncome_points(),
                  firstModel1.getIncome_points(),
                  firstModel1.getX_rays(),
                  firstModel1.getY_rays());
            }
            if (!StringUtils.isNull(firstModel1.getMid_bar())) {
              midBars = JsonUtils.bindDataList(firstModel1.getMid_bar(), MidBarModel.class);
              if (midBars != null) {
                if (midBars.size() >= 2) {
                  midBarTitle1.setText(midBars.get(0).getTitle());
                  midBarValue1.setText(midBars.get(0).getVal());
                  midBarValue1
                      .setTextColor(Color.parseColor("#" + midBars.get(0).getColor()));

                  midBarTitle2.setText(midBars.get(1).getTitle());
                  midBarValue2.setText(midBars.get(1).getVal());
                  midBarValue2
                      .setTextColor(Color.parseColor("#" + midBars.get(1).getColor()));
                } else if (midBars.size() > 0) {
                  midBarTitle1.setText(midBars.get(0).getTitle());
                  midBarValue1.setText(midBars.get(0).getVal());
                  midBarValue1
                      .setTextColor(Color.parseColor("#" + midBars.get(0).getColor()));
                }
              }
            }

            chartLoaded.set(0, true);
          }
          break;
        case 1:
          // Page 1 uses firstModel2 and midBars2.
          if (firstModel2 != null) {
            if (firstModel2.getHs_ponits() != null && firstModel2.getHs_ponits().size() > 1) {
              charts.get(1).setChartData(firstModel2.getHs_ponits(),
                  firstModel2.getIncome_points(),
                  firstModel2.getX_rays(),
                  firstModel2.getY_rays());
            } else {
              charts.get(1).setChartData(firstModel2.getIncome_points(),
                  firstModel2.getIncome_points(),
                  firstModel2.getX_rays(),
                  firstModel2.getY_rays());
            }
            if (!StringUtils.isNull(firstModel2.getMid_bar())) {
              midBars2 = JsonUtils.bindDataList(firstModel2.getMid_bar(), MidBarModel.class);
              if (midBars2 != null) {
                if (midBars2.size() >= 2) {
                  midBarTitle1.setText(midBars2.get(0).getTitle());
                  midBarValue1.setText(midBars2.get(0).getVal());
                  midBarValue1
                      .setTextColor(Color.parseColor("#" + midBars2.get(0).getColor()));

                  midBarTitle2.setText(midBars2.get(1).getTitle());
                  midBarValue2.setText(midBars2.get(1).getVal());
                  midBarValue2
                      .setTextColor(Color.parseColor("#" + midBars2.get(1).getColor()));
                } else if (midBars2.size() > 0) {
                  midBarTitle1.setText(midBars2.get(0).getTitle());
                  midBarValue1.setText(midBars2.get(0).getVal());
                  midBarValue1
                      .setTextColor(Color.parseColor("#" + midBars2.get(0).getColor()));
                }
              }
            }

            chartLoaded.set(1, true);
          }
          break;
        case 2:
          // Page 2 uses firstModel3 and midBars3.
          if (firstModel3 != null) {
            if (firstModel3.getHs_ponits() != null && firstModel3.getHs_ponits().size() > 1) {
              charts.get(2).setChartData(firstModel3.getHs_ponits(),
                  firstModel3.getIncome_points(),
                  firstModel3.getX_rays(),
                  firstModel3.getY_rays());
            } else {
              charts.get(2).setChartData(firstModel3.getIncome_points(),
                  firstModel3.getIncome_points(),
                  firstModel3.getX_rays(),
                  firstModel3.getY_rays());
            }
            if (!StringUtils.isNull(firstModel3.getMid_bar())) {
              midBars3 = JsonUtils.bindDataList(firstModel3.getMid_bar(), MidBarModel.class);
              if (midBars3 != null) {
                if (midBars3.size() >= 2) {
                  midBarTitle1.setText(midBars3.get(0).getTitle());
                  midBarValue1.setText(midBars3.get(0).getVal());
                  midBarValue1
                      .setTextColor(Color.parseColor("#" + midBars3.get(0).getColor()));

                  midBarTitle2.setText(midBars3.get(1).getTitle());
                  midBarValue2.setText(midBars3.get(1).getVal());
                  midBarValue2
                      .setTextColor(Color.parseColor("#" + midBars3.get(1).getColor()));
                } else if (midBars3.size() > 0) {
                  midBarTitle1.setText(midBars3.get(0).getTitle());
                  midBarValue1.setText(midBars3.get(0).getVal());
                  midBarValue1
                      .setTextColor(Color.parseColor("#" + midBars3.get(0).getColor()));
                }
              }
            }

            chartLoaded.set(2, true);
          }
          break;
        case 3:
          // Page 3 uses firstModel4 and midBars4.
          if (firstModel4 != null) {
            if (firstModel4.getHs_ponits() != null && firstModel4.getHs_ponits().size() > 1) {
              charts.get(3).setChartData(firstModel4.getHs_ponits(),
                  firstModel4.getIncome_points(),
                  firstModel4.getX_rays(),
                  firstModel4.getY_rays());
            } else {
              charts.get(3).setChartData(firstModel4.getIncome_points(),
                  firstModel4.getIncome_points(),
                  firstModel4.getX_rays(),
                  firstModel4.getY_rays());
            }
            if (!StringUtils.isNull(firstModel4.getMid_bar())) {
              midBars4 = JsonUtils.bindDataList(firstModel4.getMid_bar(), MidBarModel.class);
              if (midBars4 != null) {
                if (midBars4.size() >= 2) {
                  midBarTitle1.setText(midBars4.get(0).getTitle());
                  midBarValue1.setText(midBars4.get(0).getVal());
                  midBarValue1
                      .setTextColor(Color.parseColor("#" + midBars4.get(0).getColor()));

                  midBarTitle2.setText(midBars4.get(1).getTitle());
                  midBarValue2.setText(midBars4.get(1).getVal());
                  midBarValue2
                      .setTextColor(Color.parseColor("#" + midBars4.get(1).getColor()));
                } else if (midBars4.size() > 0) {
                  midBarTitle1.setText(midBars4.get(0).getTitle());
                  midBarValue1.setText(midBars4.get(0).getVal());
                  midBarValue1
                      .setTextColor(Color.parseColor("#" + midBars4.get(0).getColor()));
                }
              }
            }
            // Logs the hs points count, or null when the response carries no hs points.
            LogDebugger.debug("chart test5", "mFourthModel.getHs_ponits() = "
                + (firstModel4.getHs_ponits() == null ? null : firstModel4.getHs_ponits()
                .size()));
            chartLoaded.set(3, true);
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Posts product.set_alarm for the given id; on success SetAlarmCallback shows one of two
   * confirmation dialogs through messages 7000 and 7001.
   */
  public final void setAlarm(String productId) {
    HashMap<String, String> params = new HashMap<String, String>(1);
    params.put("product_id", productId);
    String request = JsonrpcUtil.getPostData("1", "product.set_alarm", params);
    doAsync(new SetAlarmCallback(request));
  }

  /**
   * 刷新回调
   */
  @Override
  public final void onPrepareData() {
    // The loading indicator shown here is hidden only at the end of message 1000.
    showLoading();
    HashMap<String, String> params = new HashMap<String, String>(1);
    params.put("product_id", productId);
    String serviceString = JsonrpcUtil.getPostData("1", "product.new_product_detail",
        params);
    doAsync(new ProductDetailCallback(serviceString));
  }

  @Override
  public void finish() {
    // Pending message 4000 is removed once finishing starts so it is not handled while the page
    // goes away; onDestroy removes it again.
    super.finish();
    removeMessages(4000);
  }

  public final void showSuperDialog() {
    // The flag is read per login phone number with default false, so the dialog shows on every
    // call until that user's flag is true.
    if (!SharedPreferencesUtil.getSharedPreferencesValue(this,
        "super_dialog_" + SharedPreferencesUtil.getLoginPhoneNumber(this), false)) {
      new SuperDialogFragment().show(getFragmentManager(), null);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Only looks up views and wires the scroll view; data arrives later through onPrepareData and
    // message 1000.
    super.onCreate(savedInstanceState);
    setHeadTitle("产品详情");
    // Read before any request is built, since every request sends productId.
    productId = getIntent().getStringExtra("id");
    actionButton = (Button) findViewById(2131165380);
    actionBarTitle = (TextView) findViewById(2131165261);
    yellowStripLayout = (RelativeLayout) findViewById(2131165893);
    yellowStripText = (TextView) findViewById(2131165894);
    // Ids registered here are routed to onViewClick; the top icon id is registered later by
    // templates "1" and "6".
    registerClickView(2131165899);
    remindLayout = (LinearLayout) findViewById(2131165901);
    topLayout = (LinearLayout) findViewById(2131165872);
    actionBar = (RelativeLayout) findViewById(2131165917);
    salesInfoLayout = (LinearLayout) findViewById(2131166054);
    insuranceInfoLayout = (LinearLayout) findViewById(2131166056);
    salesOrgText = (TextView) findViewById(2131166053);
    regulatorText = (TextView) findViewById(2131166055);
    fundSafetyText = (TextView) findViewById(2131166057);
    tipsText = (TextView) findViewById(2131165918);
    fileSectionLayout = (LinearLayout) findViewById(2131165909);
    fileListLayout = (LinearLayout) findViewById(2131165910);
    mailTitleText = (TextView) findViewById(2131166048);
    registerClickView(2131166048);
    contractListLayout = (LinearLayout) findViewById(2131165913);
    // 产品H5列表
    productTextLayout = (LinearLayout) findViewById(2131165912);
    productTextHeader = findViewById(2131165911);
    fundManagerLayout = (RelativeLayout) findViewById(2131166049);
    registerClickView(2131166049);
    fundManagerValue = (TextView) findViewById(2131166052);
    fundManagerTitle = (TextView) findViewById(2131166050);
    // 公司信息
    companyLayout = (LinearLayout) findViewById(2131165914);
    companyLogoView = (RoundImageView) findViewById(2131165915);
    companyNameText = (TextView) findViewById(2131165383);
    companyIntroText = (TextView) findViewById(2131165916);
    registerClickView(2131165914);
    productTagLayout = (LinearLayout) findViewById(2131165907);
    // 产品收益图
    revenueImageLayout = (LinearLayout) findViewById(2131165905);
    revenueImageView = (ImageView) findViewById(2131165906);
    // 佣金说明
    commissionLayout = (LinearLayout) findViewById(2131165896);
    commissionTitleText = (TextView) findViewById(2131165898);
    commissionSubtitleText = (TextView) findViewById(2131166028);
    bankCardRemindText = (TextView) findViewById(2131165902);
    topRemindText = (TextView) findViewById(2131165903);
    commissionKeyText = (TextView) findViewById(2131165897);
    // 保险产品生命流程图
    lifeMapLayout = (LinearLayout) findViewById(2131166043);
    lifeMapStepsLayout = (LinearLayout) findViewById(2131166046);
    lifeMapTitleText = (TextView) findViewById(2131166045);
    // 折线图
    botBarLine1 = findViewById(2131166039);
    botBarLine2 = findViewById(2131166041);
    botBarTitle1 = (TextView) findViewById(2131166040);
    botBarTitle2 = (TextView) findViewById(2131166042);
    midBarTitle1 = (TextView) findViewById(2131166034);
    midBarValue1 = (TextView) findViewById(2131166035);
    midBarTitle2 = (TextView) findViewById(2131166036);
    midBarValue2 = (TextView) findViewById(2131166037);
    botListLayout = (LinearLayout) findViewById(2131166027);
    // 产品收益
    rateLinkLayout = (LinearLayout) findViewById(2131165904);
    registerClickView(2131165904);

    earningTrendLayout = (LinearLayout) findViewById(2131166029);

    // The chart pager and tabs are looked up here but wired only in initChartTabs, once a trend is
    // present.
    chartPager = (ViewPager) findViewById(2131166038);
    tabFirst = (TextView) findViewById(2131166030);
    tabThird = (TextView) findViewById(2131166032);
    tabSecond = (TextView) findViewById(2131166031);
    tabFourth = (TextView) findViewById(2131166033);

    scrollView = (MyScrollView) findViewById(2131165871);
    // INVISIBLE keeps the layout measured but hides the content until message 1000 reveals it.
    scrollView.setVisibility(View.INVISIBLE);
    scrollView.setScrollListener(this);
    // Touches go to ScrollTouchListener, which starts the settle polling on finger lift without
    // consuming the event.
    scrollView.setOnTouchListener(new ScrollTouchListener(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    removeMessages(4000);
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.c.a.b.b("产品详情");
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.c.a.b.a("产品详情");
  }

  @Override
  public void scrollIng(int oldY, boolean isTouch) {
    // When isTouch is true the bar slides in; otherwise it is hidden when oldY is above 0, and at
    // oldY 0 nothing changes.
    if (isTouch) {
      showActionBarAnimated();
    } else if (oldY > 0) {
      actionBar.setVisibility(View.GONE);
    }
  }

  /**
   * 产品详情, 到达后由 1000 填充整页
   */
  final class ProductDetailCallback extends Request {

    ProductDetailCallback(String postData) {
      super(postData);
    }

    /**
     * The result is bound into productDetail before message 1000 is sent, so handleMessage can
     * read it; a null binding sends nothing and the page stays hidden.
     */
    @Override
    protected void onSuccess(Map<?, ?> map) {
      productDetail = JsonUtils.bindData(map.get("result"), ProductDetailNewModel.class);
      if (productDetail != null) {
        sendMessage(1000);
      }
    }
  }

  /**
   * 一个时间段的收益走势, 存入该选项卡的图表数据后由 9001 绘制
   */
  final class EarningTrendPointCallback extends Request {
    /**
     * Page index this reply belongs to, 0 to 3.
     */
    private final int index;

    EarningTrendPointCallback(String postData, int index) {
      super(postData);
      this.index = index;
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
      FirstModel model = JsonUtils.bindData(map.get("result"), FirstModel.class);
      if (model == null) {
        return;
      }
      // Indexes 0 to 2 go to their own fields; any other index goes to firstModel4. A null model
      // returns early, so message 9001 is sent only with data.
      if (index == 0) {
        firstModel1 = model;
      } else if (index == 1) {
        firstModel2 = model;
      } else if (index == 2) {
        firstModel3 = model;
      } else {
        firstModel4 = model;
      }
      sendChartMessage(ProductDetailNewActivity.this, index);
    }
  }

  /**
   * 开售提醒已设置: 超级预约的产品由 7001 提示, 其余由 7000
   */
  final class SetAlarmCallback extends Request {

    SetAlarmCallback(String postData) {
      super(postData);
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
      // Reads productDetail, so it relies on the detail having loaded before the alarm was set.
      sendMessage("1".equals(productDetail.getSuper_booking()) ? 7001 : 7000);
    }
  }

  /**
   * 手指离开后每 5 毫秒看一次滚动位置, 停下时底部操作栏滑回
   */
  static final class DelayedTask implements Runnable {
    private final ProductDetailNewActivity activity;

    DelayedTask(ProductDetailNewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      // Compares the current scroll Y with the last sample. Equal means the scroll has settled:
      // the sample is reset and the bar slides in if there is an action model and the bar is not
      // visible. Otherwise the new Y is stored and the check repeats 5 ms later.
      int y = activity.scrollView.getScrollY();
      if (activity.pendingIndex == y) {
        activity.pendingIndex = activity.invalidIndex;
        if (activity.actionBarModel != null && activity.actionBar.getVisibility() != View.VISIBLE) {
          activity.showActionBarAnimated();
        }
      } else {
        activity.pendingIndex = y;
        activity.scrollView.postDelayed(this, 5);
      }
    }
  }

  static final class ScrollTouchListener implements View.OnTouchListener {
    private final ProductDetailNewActivity activity;

    ScrollTouchListener(ProductDetailNewActivity activity) {
      this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Only the finger lift matters: the sample is reset so the first check cannot count as
      // settled, then the shared task is posted 5 ms later.
      if (event.getAction() == MotionEvent.ACTION_UP) {
        activity.pendingIndex = activity.invalidIndex;
        v.postDelayed(activity.delayedTask, 5);
      }
      // 不拦截, 滚动照常
      return false;
    }
  }

  /**
   * 收益走势图: 每个选项卡一页
   */
  static final class ChartPagerAdapter extends PagerAdapter {
    private final List<NoahLineChart_2> charts;

    ChartPagerAdapter(List<NoahLineChart_2> charts) {
      this.charts = charts;
    }

    @Override
    public int getCount() {
      return charts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    /**
     * Attaches the stored chart view for the position and returns it as the page key;
     * isViewFromObject then matches by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(charts.get(position));
      return charts.get(position);
    }

    /**
     * Detaches the view without discarding it, so the same chart instance can be attached again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }

  /**
   * 翻到一个选项卡: 换选项卡样式和中间栏, 该时间段还没有数据时去取
   */
  static final class ChartPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ProductDetailNewActivity activity;

    ChartPageChangeListener(ProductDetailNewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
      updateTab(activity, position);
      // Fetches only pages not yet drawn; chartLoaded is indexed by page, so positions have to
      // stay within its four entries.
      if (!activity.chartLoaded.get(position)) {
        queryEarningTrendPoint(activity, position);
      }
    }
  }

  /**
   * 点击选项卡翻到它的图表
   */
  static class TabClickListener implements View.OnClickListener {
    private final ProductDetailNewActivity activity;
    private final int tab;

    TabClickListener(ProductDetailNewActivity activity, int tab) {
      this.activity = activity;
      this.tab = tab;
    }

    @Override
    public void onClick(View v) {
      // Moving the pager fires ChartPageChangeListener, which does the restyle and fetch.
      activity.chartPager.setCurrentItem(tab);
    }
  }

  static final class TabFirstClickListener extends TabClickListener {
    TabFirstClickListener(ProductDetailNewActivity activity) {
      super(activity, 0);
    }
  }

  static final class TabSecondClickListener extends TabClickListener {
    TabSecondClickListener(ProductDetailNewActivity activity) {
      super(activity, 1);
    }
  }

  static final class TabThirdClickListener extends TabClickListener {
    TabThirdClickListener(ProductDetailNewActivity activity) {
      super(activity, 2);
    }
  }

  static final class TabFourthClickListener extends TabClickListener {
    TabFourthClickListener(ProductDetailNewActivity activity) {
      super(activity, 3);
    }
  }

  /**
   * 费率: 每个费率一页
   */
  static class RatesAdapter extends PagerAdapter {
    private final ProductDetailNewActivity activity;
    private final int count;

    RatesAdapter(ProductDetailNewActivity activity, int count) {
      this.activity = activity;
      this.count = count;
    }

    @Override
    public int getCount() {
      // Fixed at construction; it must not exceed the size of rateViews, since instantiateItem
      // reads rateViews by position.
      return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Each rate view is attached as is; destroyItem detaches it so it can be attached again
      // later.
      View view = activity.rateViews.get(position);
      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }

  static final class SingleRateAdapter extends RatesAdapter {
    SingleRateAdapter(ProductDetailNewActivity activity) {
      super(activity, 1);
    }
  }

  static final class TwoRatesAdapter extends RatesAdapter {
    TwoRatesAdapter(ProductDetailNewActivity activity, int count) {
      super(activity, count);
    }
  }

  static final class ThreeRatesAdapter extends RatesAdapter {
    ThreeRatesAdapter(ProductDetailNewActivity activity, int count) {
      super(activity, count);
    }
  }

  static final class FourRatesAdapter extends RatesAdapter {
    FourRatesAdapter(ProductDetailNewActivity activity, int count) {
      super(activity, count);
    }
  }

  static final class FiveRatesAdapter extends RatesAdapter {
    FiveRatesAdapter(ProductDetailNewActivity activity, int count) {
      super(activity, count);
    }
  }

  /**
   * 翻到一个费率时选中它
   */
  static final class RatePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ProductDetailNewActivity activity;

    RatePageChangeListener(ProductDetailNewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
      // Passes the page index straight through as the rate index.
      updateRateSelection(activity, position);
    }
  }

  /**
   * 两侧的费率页缩小变淡, 当中的一页原样
   */
  static class RatesTransformer implements ViewPager.PageTransformer {

    RatesTransformer(ProductDetailNewActivity activity) {
    }

    @Override
    public void transformPage(View page, float position) {
      // Scale shrinks by up to 20% as the page moves off centre, and alpha is scale minus 0.3.
      // Examples: position 0 gives scale 1.0 and alpha 0.7; position 0.5 or -0.5 gives 0.9 and
      // 0.6; position 1 or further gives 0.8 and 0.5.
      float scale = 1.0F - Math.min(Math.abs(position), 1.0F) * 0.2F;
      page.setScaleX(scale);
      page.setScaleY(scale);
      page.setAlpha(0.5F + scale - 0.8F);
    }
  }

  static final class SingleRateTransformer extends RatesTransformer {
    SingleRateTransformer(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  static final class TwoRatesTransformer extends RatesTransformer {
    TwoRatesTransformer(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  static final class ThreeRatesTransformer extends RatesTransformer {
    ThreeRatesTransformer(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  static final class FourRatesTransformer extends RatesTransformer {
    FourRatesTransformer(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  static final class FiveRatesTransformer extends RatesTransformer {
    FiveRatesTransformer(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  /**
   * 费率区域的触摸交给费率翻页, 两侧露出的费率也能拖动
   */
  static class RatesTouchListener implements View.OnTouchListener {
    private final ProductDetailNewActivity activity;

    RatesTouchListener(ProductDetailNewActivity activity) {
      this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Forwards every event to the rate pager and returns its result, so swipes on the wider
      // touch area move the pager.
      return activity.rateViewPager.dispatchTouchEvent(event);
    }
  }

  static final class SingleRateTouchListener extends RatesTouchListener {
    SingleRateTouchListener(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  static final class TwoRatesTouchListener extends RatesTouchListener {
    TwoRatesTouchListener(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  static final class ThreeRatesTouchListener extends RatesTouchListener {
    ThreeRatesTouchListener(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  static final class FourRatesTouchListener extends RatesTouchListener {
    FourRatesTouchListener(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  static final class FiveRatesTouchListener extends RatesTouchListener {
    FiveRatesTouchListener(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  /**
   * 点击一个费率档翻到它
   */
  static class RateItemListener implements View.OnClickListener {
    private final ProductDetailNewActivity activity;
    private final int index;

    RateItemListener(ProductDetailNewActivity activity, int index) {
      this.activity = activity;
      this.index = index;
    }

    @Override
    public void onClick(View v) {
      // Moving the pager fires RatePageChangeListener, which restyles the icons and labels for
      // this index.
      activity.rateViewPager.setCurrentItem(index);
    }
  }

  /**
   * Each subclass fixes the page its item layout selects: First is 0 through Fifth is 4.
   */
  static final class TwoRatesFirstItemListener extends RateItemListener {
    TwoRatesFirstItemListener(ProductDetailNewActivity activity) {
      super(activity, 0);
    }
  }

  static final class TwoRatesSecondItemListener extends RateItemListener {
    TwoRatesSecondItemListener(ProductDetailNewActivity activity) {
      super(activity, 1);
    }
  }

  static final class ThreeRatesFirstItemListener extends RateItemListener {
    ThreeRatesFirstItemListener(ProductDetailNewActivity activity) {
      super(activity, 0);
    }
  }

  static final class ThreeRatesSecondItemListener extends RateItemListener {
    ThreeRatesSecondItemListener(ProductDetailNewActivity activity) {
      super(activity, 1);
    }
  }

  static final class ThreeRatesThirdItemListener extends RateItemListener {
    ThreeRatesThirdItemListener(ProductDetailNewActivity activity) {
      super(activity, 2);
    }
  }

  static final class FourRatesFirstItemListener extends RateItemListener {
    FourRatesFirstItemListener(ProductDetailNewActivity activity) {
      super(activity, 0);
    }
  }

  static final class FourRatesSecondItemListener extends RateItemListener {
    FourRatesSecondItemListener(ProductDetailNewActivity activity) {
      super(activity, 1);
    }
  }

  static final class FourRatesThirdItemListener extends RateItemListener {
    FourRatesThirdItemListener(ProductDetailNewActivity activity) {
      super(activity, 2);
    }
  }

  static final class FourRatesFourthItemListener extends RateItemListener {
    FourRatesFourthItemListener(ProductDetailNewActivity activity) {
      super(activity, 3);
    }
  }

  static final class FiveRatesFirstItemListener extends RateItemListener {
    FiveRatesFirstItemListener(ProductDetailNewActivity activity) {
      super(activity, 0);
    }
  }

  static final class FiveRatesSecondItemListener extends RateItemListener {
    FiveRatesSecondItemListener(ProductDetailNewActivity activity) {
      super(activity, 1);
    }
  }

  static final class FiveRatesThirdItemListener extends RateItemListener {
    FiveRatesThirdItemListener(ProductDetailNewActivity activity) {
      super(activity, 2);
    }
  }

  static final class FiveRatesFourthItemListener extends RateItemListener {
    FiveRatesFourthItemListener(ProductDetailNewActivity activity) {
      super(activity, 3);
    }
  }

  static final class FiveRatesFifthItemListener extends RateItemListener {
    FiveRatesFifthItemListener(ProductDetailNewActivity activity) {
      super(activity, 4);
    }
  }

  /**
   * 分享产品 (旗舰版)
   */
  static final class ActionButtonClickListener implements View.OnClickListener {
    private final ProductDetailNewActivity activity;

    ActionButtonClickListener(ProductDetailNewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Builds a description ending with the share url and a second text without it, both naming
      // the adviser from Ifa.faInfo.realName; the dialog also gets the share url and product name,
      // so productDetail must already be loaded.
      ProductDetailNewModel model = activity.productDetail;
      String shareDescription = "理财师" + Ifa.faInfo.realName + "向您推荐精选产品，点击查看："
          + model.getShare_url();
      String wechatContent = "理财师" + Ifa.faInfo.realName + "向您推荐精选产品，点击查看详情";
      new ShareDialog(activity, model.getShare_url(), "", shareDescription,
          model.getProduct_name(), wechatContent, "分享", "分享到微信好友", "短信分享", "复制链接").show();
    }
  }

  /**
   * 为客户预约/认购: 打开产品的预约页
   */
  static class SubscribeClickListener implements View.OnClickListener {
    final ProductDetailNewActivity activity;

    SubscribeClickListener(ProductDetailNewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Opens the subscribe page with this product's id under "product_id".
      Intent intent = new Intent(activity, SubscribeProductActivity.class);
      intent.putExtra("product_id", activity.productId);
      activity.startActivity(intent);
    }
  }

  /** action 2: 预约 */
  static final class ActionTwoClickListener extends SubscribeClickListener {
    ActionTwoClickListener(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  /** action 3: 置灰, 不可操作 */
  static final class ActionThreeClickListener implements View.OnClickListener {
    ActionThreeClickListener(ProductDetailNewActivity activity) {
    }

    /**
     * Installed for code 3 so taps on the bar do nothing.
     */
    @Override
    public void onClick(View v) {
    }
  }

  /** action 4: 开售提醒 */
  static class AlarmClickListener implements View.OnClickListener {
    private final ProductDetailNewActivity activity;

    AlarmClickListener(ProductDetailNewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Sets the alarm for the current product; SetAlarmCallback then shows the confirmation.
      activity.setAlarm(activity.productId);
    }
  }

  static final class ActionFourClickListener extends AlarmClickListener {
    ActionFourClickListener(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  /** action 5: 购买 */
  static final class ActionFiveClickListener extends SubscribeClickListener {
    ActionFiveClickListener(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  /** action 6: 超级预约, 先说明区域确认后才通知客户 */
  static final class ActionSixClickListener extends SubscribeClickListener {
    ActionSixClickListener(ProductDetailNewActivity activity) {
      super(activity);
    }

    @Override
    public void onClick(View v) {
      activity.showSuperDialog();
      super.onClick(v);
    }
  }

  /** action 7: 超级预约开始提醒 */
  static final class ActionSevenClickListener extends AlarmClickListener {
    ActionSevenClickListener(ProductDetailNewActivity activity) {
      super(activity);
    }
  }

  /**
   * 保险产品暂停交易: 提示原因
   */
  static final class PausedTradeClickListener implements View.OnClickListener {
    private final ProductDetailNewActivity activity;

    PausedTradeClickListener(ProductDetailNewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Installed only when insurance is non-null and has tips, so both are present here.
      new CustomAlertDialog(activity, "提示", activity.insurance.getTips(), "好的").show();
    }
  }

  /**
   * 打开一个网页 (标题和地址)
   */
  static class WebClickListener implements View.OnClickListener {
    private final ProductDetailNewActivity activity;
    private final String url;
    private final String title;

    WebClickListener(ProductDetailNewActivity activity, String url, String title) {
      this.activity = activity;
      this.url = url;
      this.title = title;
    }

    @Override
    public void onClick(View v) {
      // Every web row opens CommonWebActivity with url, title and encrypt false.
      Intent intent = new Intent(activity, CommonWebActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("title", title);
      intent.putExtra("encrypt", false);
      activity.startActivity(intent);
    }
  }

  static final class ProductTextClickListener extends WebClickListener {
    ProductTextClickListener(ProductDetailNewActivity activity, String url, String title) {
      super(activity, url, title);
    }
  }

  static final class TopSecondClickListener extends WebClickListener {
    TopSecondClickListener(ProductDetailNewActivity activity) {
      // Reads topSecondData when constructed, so url and title are fixed at that moment; it is
      // created only when that url is non-empty.
      super(activity, activity.topSecondData.getUrl(), activity.topSecondData.getTitle());
    }
  }

  static final class TopSecondCodeClickListener extends WebClickListener {
    TopSecondCodeClickListener(ProductDetailNewActivity activity) {
      // Same capture as TopSecondClickListener; installed by template "5".
      super(activity, activity.topSecondData.getUrl(), activity.topSecondData.getTitle());
    }
  }

  /**
   * 小黄条: 打开它的页面
   */
  static final class YellowStripClickListener extends WebClickListener {
    YellowStripClickListener(ProductDetailNewActivity activity) {
      // Reads yellowStrip at construction; created only after it has bound to a non-null model.
      super(activity, activity.yellowStrip.getUrl(), activity.yellowStrip.getTitle());
    }
  }

  /**
   * 下载并打开一份产品文件
   */
  static class FileClickListener implements View.OnClickListener {
    private final ProductDetailNewActivity activity;
    private final String url;
    private final String name;

    FileClickListener(ProductDetailNewActivity activity, String url, String name) {
      this.activity = activity;
      this.url = url;
      this.name = name;
    }

    @Override
    public void onClick(View v) {
      // Opens AccessDataActivity with the file url and name; the view argument is not read, which
      // lets InsuranceContractClickListener call this with null.
      Intent intent = new Intent(activity, AccessDataActivity.class);
      intent.putExtra("data_url", url);
      intent.putExtra("data_name", name);
      activity.startActivity(intent);
    }
  }

  static final class InfoFileClickListener extends FileClickListener {
    InfoFileClickListener(ProductDetailNewActivity activity, String url, String name) {
      super(activity, url, name);
    }
  }

  static final class ContractFileClickListener extends FileClickListener {
    ContractFileClickListener(ProductDetailNewActivity activity, String url, String name) {
      super(activity, url, name);
    }
  }

  /**
   * 保险条款与合同: 选一份打开
   */
  static final class InsuranceContractClickListener implements View.OnClickListener {
    private final ProductDetailNewActivity activity;
    private final List<ContractFileModel> contracts;

    InsuranceContractClickListener(ProductDetailNewActivity activity,
        List<ContractFileModel> contracts) {
      this.activity = activity;
      this.contracts = contracts;
    }

    @Override
    public void onClick(View v) {
      // One dialog item per contract in list order, so the chosen index maps back to the same
      // contract.
      String[] names = new String[contracts.size()];
      for (int i = 0; i < names.length; i++) {
        names[i] = contracts.get(i).getName();
      }
      new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Reuses the file listener to open the chosen contract.
          new FileClickListener(activity, contracts.get(which).getUrl(),
              contracts.get(which).getName()).onClick(null);
        }
      }).show();
    }
  }
}
