/*
 * Shows three pages of transactions in a ViewPager, each fetched with the JSON-RPC method
 * fa.transaction_list using type "all", "locked" or "waiting", above monthly and today totals
 * fetched with fa.pay_sum. A pull on any list records that list's view id in pushEventId and calls
 * loadData. When a response arrives, its items are merged into mObjects1, mObjects2 or mObjects3
 * on the UI thread, the page counter is updated, and an outcome message is posted. onHandleMessage
 * then redraws that list and sets its pull mode. Each adapter renders its rows through
 * setHolderContent. When countdowns are enabled, a self-repeating one-second message advances each
 * row's currentTime so that the remaining payment time shrinks on screen.
 */
package com.elravo.ifa.app.pro.ui.sell;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.SellListModel;
import com.elravo.ifa.app.pro.ui.customer.CustomerInformationActivity;
import com.elravo.ifa.app.pro.ui.invest.TradeDetailActivity;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.config.Assembly;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.RemainTimeColorFormatter;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.Indicator;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 卖场管理
 *
 */
public class SellManagementFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SellManagementFragment";

    /**
     * Posted after monthlyStr and todayStr are stored; the handler copies both strings into their
     * text views.
     */
    private static final int MSG_UPDATE_PAY_SUM_DATA = 1000;

    /**
     * Static, so it is shared by every instance of this fragment. It holds the view id of the list
     * pulled most recently, and loadData reads it to choose which list to reload.
     */
    private static int pushEventId=0;
    // listview刷新状态
    private static final int MSG_INIT_DATA = 2000;
    /**
     * Values passed to loadData. Refresh asks again for page 0 and replaces the list; load more
     * asks for the next page and appends to it.
     */
    private static final int MSG_REFRESH_DATA = 2001;
    private static final int MSG_LOAD_MORE_DATA = 2002;

    /**
     * Outcome messages for each list. REFRESH_LIST means more pages remain, NO_MORE_DATA means the
     * last page is loaded, and NETWORK_ERROR means the request or its parsing failed.
     */
    private static final int MSG_REFRESH_LIST1 = 3000;
    private static final int MSG_NO_MORE_DATA1 = 3001;
    private static final int MSG_NETWORK_ERROR1 = 3002;

    private static final int MSG_REFRESH_LIST2 = 4000;
    private static final int MSG_NO_MORE_DATA2 = 4001;
    private static final int MSG_NETWORK_ERROR2 = 4002;

    private static final int MSG_REFRESH_LIST3 = 5000;
    private static final int MSG_NO_MORE_DATA3 = 5001;
    private static final int MSG_NETWORK_ERROR3 = 5002;

    /**
     * Re-requests only the pay sum. It is posted after each pull-down refresh.
     */
    private static final int MSG_REFRESH_PAYSUM = 6000;

    /**
     * One-second tick messages. Each tick that is handled advances currentTime on every row of its
     * list and then reposts itself.
     */
    private static final int MSG_REFRESH_DATE_1 = 7000;
    private static final int MSG_REFRESH_DATE_2 = 7001;
    private static final int MSG_REFRESH_DATE_3 = 7002;

    /**
     * Show and hide the head panel. blockEvent is set only when the visibility actually changes.
     */
    private static final int MSG_SHOW_HEAD_PANEL = 8000;
    private static final int MSG_HIDE_HEAD_PANEL = 8001;

    private LayoutInflater mLayoutInflater;
    private View view;
    private ViewPager mContainer;
    private Indicator mIndicator;
    private PullToRefreshListView mListView1;
    private PullToRefreshListView mListView2;
    private PullToRefreshListView mListView3;
    /**
     * Page views, kept in pager order, so that index 0, 1 and 2 match tab one, two and three and
     * the three lists.
     */
    private ArrayList<View> mViews = new ArrayList<View>(3);
    private TextView mTabOne;
    private TextView mTabTwo;
    private TextView mTabThree;
    private MyAdapter1 mAdapter1;
    private MyAdapter2 mAdapter2;
    private MyAdapter3 mAdapter3;
    private View mListViewNoneItemView1;
    private View mListViewNoneItemView2;
    private View mListViewNoneItemView3;
    private View mHeadPanel;
    private int mPosition=0;

    /**
     * Backing data for MyAdapter1, MyAdapter2 and MyAdapter3. Refresh and init replace the
     * contents, while load more appends to them.
     */
    private ArrayList<SellListModel> mObjects1 = new ArrayList<SellListModel>();
    private ArrayList<SellListModel> mObjects2 = new ArrayList<SellListModel>();
    private ArrayList<SellListModel> mObjects3 = new ArrayList<SellListModel>();

    /**
     * True when list 1 holds a row with orderStatus "1", which is the only case in which list 1's
     * countdown tick is started.
     */
    private boolean hasCountdownProduct_1=false;

    /**
     * countN is the server's total row count for a list. currentPageN is the zero-based index of
     * the last page that loaded successfully.
     */
    private int count1 = 0;
    private int currentPage1 = 0;
    private int count2 = 0;
    private int currentPage2 = 0;
    private int count3 = 0;
    private int currentPage3=0;
    /**
     * Rows per page. A request for page p asks for rows starting at p * limit.
     */
    private int limit = 10;
    private TextView mMonthlyTev;
    private TextView mTodayTev;

    /**
     * Pay totals exactly as the server returned them, stored until MSG_UPDATE_PAY_SUM_DATA puts
     * them on screen.
     */
    private String monthlyStr;
    private String todayStr;

    /**
     * Makes the base failure handling run only once per batch of requests. The flag is cleared
     * when the view is created and on each pull.
     */
    private boolean hasShowErrorFlag=false;

    private float downY = 0;
    private float threshold=10f;

    /**
     * Set whenever the head panel changes visibility.
     */
    private boolean blockEvent = false;

    /**
     * Builds the layout only once and caches it in view, so that later calls reuse the same pages,
     * lists and data without reloading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        mLayoutInflater = inflater;

        // Cleared on every call, including when the cached view is reused, so that the first
        // failure after returning to this screen reports again.
        hasShowErrorFlag = false;

        // Setup and the initial load run only the first time; on later calls this block is
        // skipped.
        if (view == null) {
            view = inflater.inflate(R.layout.sellmanagementfragment, container, false);

            this.mHeadPanel = view.findViewById(R.id.sell_head_panel);

            mIndicator = (Indicator) view.findViewById(R.id.indicator);

            mContainer = (ViewPager) view.findViewById(R.id.container);

            mTabOne = (TextView) view.findViewById(R.id.tab_one);
            mTabTwo = (TextView) view.findViewById(R.id.tab_two);
            mTabThree = (TextView) view.findViewById(R.id.tab_three);
            mTabOne.setOnClickListener(this);
            mTabTwo.setOnClickListener(this);
            mTabThree.setOnClickListener(this);

            mMonthlyTev = (TextView) view.findViewById(R.id.monthly_txt);
            mTodayTev = (TextView) view.findViewById(R.id.today_txt);

            // 卖场3个List的页面
            initViews(inflater, container);

            // Serves the three prebuilt page views. Each page is its own key, so isViewFromObject
            // can compare by identity.
            mContainer.setAdapter(new PagerAdapter() {

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    // instantiateItem returns the page view itself, so the key and the view are
                    // the same object.
                    return arg0 == arg1;
                }

                @Override
                public int getCount() {
                    return mViews.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Pages are never inflated here; the pager only attaches and detaches the
                    // views held in mViews.
                    View view = mViews.get(position);
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Only detaches the view; it stays in mViews for reuse and keeps its list
                    // data.
                    container.removeView(mViews.get(position));
                }
            });

            mContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Guards against a position outside the three pages before the indicator is
                    // moved. The indicator follows the finger, using positionOffset as the
                    // fraction of the way to the next page.
                    if (position < mViews.size()) {
                        mPosition=position;
                        mIndicator.scroll(position, positionOffset);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab highlight and list focus in line when the page is changed by
                    // swiping.
                    resetTabTextColor(position);
                }
            });

            // Defaults to list 1. MSG_INIT_DATA fetches all three lists whatever this value is.
            pushEventId = R.id.list1;
            // Fetches the pay sum and the first page of every list.
            loadData(MSG_INIT_DATA);
        }
        // A View can have only one parent, and the cached view may still be attached to the
        // previous container. It is detached here so that the framework can attach it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Handles every message kind in independent if chains, so each message matches at most one
     * branch per group. List outcomes redraw and set the pull mode; the other branches start the
     * pay-sum request, advance countdowns or toggle the head panel.
     */
    @Override
    protected void onHandleMessage(Message msg) {

        if (msg.what == MSG_UPDATE_PAY_SUM_DATA) {
            mMonthlyTev.setText(monthlyStr);
            mTodayTev.setText(todayStr);
        }

        if (msg.what == MSG_REFRESH_LIST1) {
            LogDebugger.debug(TAG, "msg = MSG_REFRESH_LIST1");
            doHideProgressBar();

            // BOTH allows pulling down to refresh and pulling up for more, because more pages
            // remain.
            mAdapter1.notifyDataSetChanged();
            mListView1.onRefreshComplete();
            mListView1.setMode(PullToRefreshBase.Mode.BOTH);
            if (mObjects1.size() == 0) {
                mListViewNoneItemView1.setVisibility(View.VISIBLE);
            } else {
                mListViewNoneItemView1.setVisibility(View.GONE);
            }

        } else if (msg.what == MSG_NO_MORE_DATA1) {
            doHideProgressBar();

            mAdapter1.notifyDataSetChanged();
            mListView1.onRefreshComplete();
            // PULL_FROM_START turns off pulling up for more once the last page is loaded; pulling
            // down still refreshes.
            mListView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (mObjects1.size() == 0) {
                mListViewNoneItemView1.setVisibility(View.VISIBLE);
            } else {
                mListViewNoneItemView1.setVisibility(View.GONE);
            }

        } else if (msg.what == MSG_NETWORK_ERROR1) {
            doHideProgressBar();

            // On error the rows already loaded stay, the empty panel is left as it was, and BOTH
            // lets the user retry either way.
            mAdapter1.notifyDataSetChanged();
            mListView1.onRefreshComplete();
            mListView1.setMode(PullToRefreshBase.Mode.BOTH);

        }
        if (msg.what == MSG_REFRESH_LIST2) {
            LogDebugger.debug(TAG, "msg = MSG_REFRESH_LIST2");
            doHideProgressBar();

            mAdapter2.notifyDataSetChanged();
            mListView2.onRefreshComplete();
            mListView2.setMode(PullToRefreshBase.Mode.BOTH);

            if (mObjects2.size() == 0) {
                mListViewNoneItemView2.setVisibility(View.VISIBLE);
            } else {
                mListViewNoneItemView2.setVisibility(View.GONE);
            }

        } else if (msg.what == MSG_NO_MORE_DATA2) {
            doHideProgressBar();

            mAdapter2.notifyDataSetChanged();
            mListView2.onRefreshComplete();
            mListView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (mObjects2.size() == 0) {
                mListViewNoneItemView2.setVisibility(View.VISIBLE);
            } else {
                mListViewNoneItemView2.setVisibility(View.GONE);
            }
        } else if (msg.what == MSG_NETWORK_ERROR2) {
            doHideProgressBar();

            mAdapter2.notifyDataSetChanged();
            mListView2.onRefreshComplete();
            mListView2.setMode(PullToRefreshBase.Mode.BOTH);

        }

        if (msg.what == MSG_REFRESH_LIST3) {
            LogDebugger.debug(TAG, "msg = MSG_REFRESH_LIST3");
            doHideProgressBar();

            mAdapter3.notifyDataSetChanged();
            mListView3.onRefreshComplete();
            mListView3.setMode(PullToRefreshBase.Mode.BOTH);

            if (mObjects3.size() == 0) {
                mListViewNoneItemView3.setVisibility(View.VISIBLE);
            } else {
                mListViewNoneItemView3.setVisibility(View.GONE);
            }

        } else if (msg.what == MSG_NO_MORE_DATA3) {
            doHideProgressBar();

            mAdapter3.notifyDataSetChanged();
            mListView3.onRefreshComplete();
            mListView3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (mObjects3.size() == 0) {
                mListViewNoneItemView3.setVisibility(View.VISIBLE);
            } else {
                mListViewNoneItemView3.setVisibility(View.GONE);
            }
        } else if (msg.what == MSG_NETWORK_ERROR3) {
            doHideProgressBar();

            mAdapter3.notifyDataSetChanged();
            mListView3.onRefreshComplete();
            mListView3.setMode(PullToRefreshBase.Mode.BOTH);

        }

        // Only the pay sum is fetched here. A failure is ignored, so the old totals stay on
        // screen.
        if (msg.what == MSG_REFRESH_PAYSUM) {
            HashMap<String, String> params = new HashMap<String, String>(1);
            String post = JsonrpcUtil.getPostData("100", "fa.pay_sum", params);
            doAsync(new Request(post, false, false) {

                @Override
                protected void onSuccess(Map<?, ?> headers) {
                    monthlyStr = JsonrpcUtil.getResponseData(headers, "monthly");
                    todayStr = JsonrpcUtil.getResponseData(headers, "today");
                    sendMessage(MSG_UPDATE_PAY_SUM_DATA);
                }

                @Override
                protected void onFailure(Map<?, ?> headers) {
                }
            });
        }

        // Adds one to every row's currentTime. setHolderContent subtracts currentTime from
        // expireTime, so the remaining time on screen falls by one each second. A value that
        // cannot be parsed is skipped and left unchanged.
        if (msg.what == MSG_REFRESH_DATE_1) {
            for (int i = 0; i < mObjects1.size(); i++) {
                SellListModel bean = mObjects1.get(i);
                try {
                    Long time = Long.parseLong(bean.currentTime);
                    time++;
                    bean.currentTime = time + "";
                } catch (Exception e) {
                }
            }
            mAdapter1.notifyDataSetChanged();

            // Reposts itself, so the tick repeats until the message is removed.
            sendMessageDelayed(MSG_REFRESH_DATE_1, 1000);
        } else if (msg.what == MSG_REFRESH_DATE_2) {
            for (int i = 0; i < mObjects2.size(); i++) {
                SellListModel bean = mObjects2.get(i);
                try {
                    Long time = Long.parseLong(bean.currentTime);
                    time++;
                    bean.currentTime = time + "";
                } catch (Exception e) {
                }
            }
            mAdapter2.notifyDataSetChanged();

            sendMessageDelayed(MSG_REFRESH_DATE_2, 1000);
        }

         // Changes the visibility and sets blockEvent only when the panel is not already in the
         // requested state, so repeated show or hide messages do nothing.
         if (msg.what == MSG_SHOW_HEAD_PANEL) {
             if (mHeadPanel.getVisibility()==View.GONE)
             {
                 blockEvent = true;
                 mHeadPanel.setVisibility(View.VISIBLE);
             }
         } else if (msg.what == MSG_HIDE_HEAD_PANEL) {
             if (mHeadPanel.getVisibility()==View.VISIBLE)
             {
                 blockEvent = true;
                 mHeadPanel.setVisibility(View.GONE);
             }
         }
    }

    /**
     * Inflates the three list pages and registers them, in order, as the pager pages. Each list
     * gets its own adapter, an item click listener keyed by the list's view id, and a refresh
     * listener.
     */
    private void initViews(LayoutInflater inflater, ViewGroup container) {

        View view1 = inflater.inflate(R.layout.selllist1, container, false);
        View view2 = inflater.inflate(R.layout.selllist2, container, false);
        View view3 = inflater.inflate(R.layout.selllist3, container, false);

        mListView1 = (PullToRefreshListView) view1.findViewById(R.id.list1);
        mListView2 = (PullToRefreshListView) view2.findViewById(R.id.list2);
        mListView3 = (PullToRefreshListView) view3.findViewById(R.id.list3);

        mListViewNoneItemView1 = (View) view1.findViewById(R.id.selllist_none_panel_1);
        mListViewNoneItemView2 = (View) view2.findViewById(R.id.selllist_none_panel_2);
        mListViewNoneItemView3 = (View) view3.findViewById(R.id.selllist_none_panel_3);

        // Cleared before the pages are added, so that mViews always holds exactly these three
        // pages.
        mViews.clear();
        mViews.add(view1);
        mViews.add(view2);
        mViews.add(view3);

        mAdapter1 = new MyAdapter1();
        mListView1.getRefreshableView().setAdapter(mAdapter1);
        // The list's view id lets the shared click listener class find which backing list a click
        // belongs to.
        mListView1.getRefreshableView().setOnItemClickListener(new MyOnItemClickListener(mListView1.getId()));
        // Each list gets a listener of the same class; the listener tells lists apart by
        // refreshView.getId().
        mListView1.setOnRefreshListener(new MyOnRefreshListener2());

        mAdapter2 = new MyAdapter2();
        mListView2.getRefreshableView().setAdapter(mAdapter2);
        mListView2.getRefreshableView().setOnItemClickListener(new MyOnItemClickListener(mListView2.getId()));
        mListView2.setOnRefreshListener(new MyOnRefreshListener2());

        mAdapter3 = new MyAdapter3();
        mListView3.getRefreshableView().setAdapter(mAdapter3);
        mListView3.getRefreshableView().setOnItemClickListener(new MyOnItemClickListener(mListView3.getId()));
        mListView3.setOnRefreshListener(new MyOnRefreshListener2());

        // Starts with tab one highlighted and list 1 focused, matching pager position 0.
        resetTabTextColor(0);

    }

    /**
     * Builds and sends the requests for one load type. MSG_INIT_DATA fetches the pay sum and the
     * first page of all three lists. Refresh and load-more first pick the page to request for the
     * list named by pushEventId, then fetch only that list; its page counter is updated only when
     * that page arrives.
     */
    private void loadData(final int msg) {

        // Working copies of the page counters. Only the copy for the pulled list is changed here;
        // the matching field is updated when that page arrives, so a failed load more does not
        // skip a page.
        int page1 = currentPage1, page2 = currentPage2, page3 = currentPage3;

        if (msg == MSG_INIT_DATA) {

            HashMap<String, String> params = new HashMap<String, String>(1);
            String post = JsonrpcUtil.getPostData("100", "fa.pay_sum", params);
            // Pay sum for the initial load. On success the totals are stored and posted for
            // display.
            doAsync(new Request(post, false) {

                @Override
                protected void onSuccess(Map<?, ?> headers) {
                    monthlyStr = JsonrpcUtil.getResponseData(headers, "monthly");
                    todayStr = JsonrpcUtil.getResponseData(headers, "today");
                    sendMessage(MSG_UPDATE_PAY_SUM_DATA);
                }

                @Override
                protected void onFailure(Map<?, ?> headers) {
                    // Only the first failure in a batch calls the base failure handling; later
                    // failures in the same batch stay quiet.
                    if (!hasShowErrorFlag) {
                        super.onFailure(headers);
                        hasShowErrorFlag = true;
                    }
                }
            });
            // Shown once for the initial load. Each list outcome message hides it again.
            doShowProgressBar();

        } else if (msg == MSG_REFRESH_DATA) {
            // pushEventId holds the view id of the list that was last pulled, so these branches
            // pick which list's requested page to reset.
            if (pushEventId == R.id.list1) {
                page1 = 0;
            } else if (pushEventId == R.id.list2) {
                page2 = 0;
            } else if (pushEventId == R.id.list3) {
                page3 = 0;
            }
        } else if (msg == MSG_LOAD_MORE_DATA) {
            if (pushEventId == R.id.list1) {
                page1++;
            } else if (pushEventId == R.id.list2) {
                page2++;
            } else if (pushEventId == R.id.list3) {
                page3++;
            }
        }


        // start	Y	uint	起始索引
        // limit	Y	uint	每页记录数
        // type	Y	String	查询类型

        if (msg == MSG_INIT_DATA || pushEventId == R.id.list1) {
            // Cleared before list 1 is reloaded, so that the countdown starts only if the new data
            // contains a row with status "1".
            hasCountdownProduct_1 = false;
            HashMap<String, String> params = new HashMap<String, String>(3);
            // The page is captured in a final local for the callback. For example, load more from
            // currentPage1 = 2 gives requestPage1 = 3, so start is 30 and limit is 10.
            final int requestPage1 = page1;
            params.put("start", (requestPage1 * limit) + "");
            params.put("limit", limit + "");
            params.put("type", "all");
            // List 1 asks for type "all".
            String post = JsonrpcUtil.getPostData("1", "fa.transaction_list", params);
            doAsync(new Request(post, false) {

                @Override
                protected void onSuccess(Map<?, ?> headers) {
                    String itemArrStr;

                    try {
                        // Missing "result", "pager", "items" or "count", or a non-numeric count,
                        // throws here and is reported as a list 1 network error.
                        JSONObject responseObj = new JSONObject(headers.get("result").toString());
                        JSONObject pagerObj = responseObj.getJSONObject("pager");
                        itemArrStr = responseObj.getString("items");
                        count1 = Integer.parseInt(pagerObj.get("count").toString());
                    } catch (Exception e) {
                        sendMessage(MSG_NETWORK_ERROR1);
                        return;
                    }
                    // A null result from binding is treated as a network error below.
                    final List<SellListModel> list = JsonUtils.bindDataList(itemArrStr, SellListModel.class);

                    // The lists change on the main thread, where their ListViews read them.
                    getActivity().runOnUiThread(new Runnable() { public void run() {
                    if (list != null) {
                        LogDebugger.debug("SellManagementFrament", "init size = " + list.size());
                        // Init and refresh replace the rows, while load more keeps them and
                        // appends the new page.
                        if (msg == MSG_INIT_DATA || msg == MSG_REFRESH_DATA) {
                            mObjects1.clear();
                        }
                        mObjects1.addAll(list);
                        // The page counter advances only after its data has actually been merged.
                        currentPage1 = requestPage1;
                        // Checks whether the loaded page reaches the server total. With count1 =
                        // 25, page 2 gives (2+1)*10 = 30 >= 25, so there is no more data; page 1
                        // gives 20 < 25, so more remains.
                        if ((currentPage1 + 1) * limit >= count1) {
                            sendMessage(MSG_NO_MORE_DATA1);
                        } else {
                            sendMessage(MSG_REFRESH_LIST1);
                        }

                        // Scans every row merged so far and stops at the first one with
                        // orderStatus "1".
                        if (Assembly.supportSellManagementCountDown) {
                            for (int i = 0; i < mObjects1.size(); i++) {
                                SellListModel bean = mObjects1.get(i);
                                if ("1".equals(bean.orderStatus)) {
                                    hasCountdownProduct_1 = true;
                                    break;
                                }
                            }
                            if (hasCountdownProduct_1) {
                                // Any tick already queued is removed first, so that a reload does
                                // not start a second tick chain and advance the time twice a
                                // second.
                                removeMessages(MSG_REFRESH_DATE_1);
                                sendMessageDelayed(MSG_REFRESH_DATE_1, 1000);
                            }
                        }

                    } else {
                        sendMessage(MSG_NETWORK_ERROR1);
                    }
                    }});

                }

                @Override
                protected void onFailure(Map<?, ?> headers) {
                    // Clears this list's refresh state even when the request itself fails.
                    sendMessage(MSG_NETWORK_ERROR1);

                    if (!hasShowErrorFlag) {
                        super.onFailure(headers);
                        hasShowErrorFlag = true;
                    }

                }
            });

        }

        // List 2 asks for type "locked". Parsing, merging, paging and error handling follow list
        // 1, except for the countdown check.
        if (msg == MSG_INIT_DATA || pushEventId == R.id.list2) {
            HashMap<String, String> params2 = new HashMap<String, String>(3);
            final int requestPage2 = page2;
            params2.put("start", (requestPage2 * limit) + "");
            params2.put("limit", limit + "");
            params2.put("type", "locked");
            String post2 = JsonrpcUtil.getPostData("2", "fa.transaction_list", params2);
            doAsync(new Request(post2, false) {

                @Override
                protected void onSuccess(Map<?, ?> headers) {
                    String itemArrStr;

                    try {
                        JSONObject responseObj = new JSONObject(headers.get("result").toString());
                        JSONObject pagerObj = responseObj.getJSONObject("pager");
                        itemArrStr = responseObj.getString("items");
                        count2 = Integer.parseInt(pagerObj.get("count").toString());
                    } catch (Exception e) {
                        sendMessage(MSG_NETWORK_ERROR2);
                        return;
                    }
                    final List<SellListModel> list = JsonUtils.bindDataList(itemArrStr, SellListModel.class);

                    getActivity().runOnUiThread(new Runnable() { public void run() {
                    if (list != null) {
                        LogDebugger.debug("SellManagementFrament", "init size = " + list.size());

                        if (msg == MSG_INIT_DATA || msg == MSG_REFRESH_DATA) {
                            mObjects2.clear();
                        }
                        mObjects2.addAll(list);
                        currentPage2 = requestPage2;
                        if ((currentPage2 + 1) * limit >= count2) {
                            sendMessage(MSG_NO_MORE_DATA2);
                        } else {
                            sendMessage(MSG_REFRESH_LIST2);
                        }
                        // For list 2 the tick is restarted after every successful load, whatever
                        // the row statuses are.
                        if (Assembly.supportSellManagementCountDown) {
                            removeMessages(MSG_REFRESH_DATE_2);
                            sendMessageDelayed(MSG_REFRESH_DATE_2, 1000);
                        }
                    } else {
                        sendMessage(MSG_NETWORK_ERROR2);
                    }
                    }});

                }

                @Override
                protected void onFailure(Map<?, ?> headers) {
                    sendMessage(MSG_NETWORK_ERROR2);

                    if (!hasShowErrorFlag) {
                        super.onFailure(headers);
                        hasShowErrorFlag = true;
                    }
                }
            });

        }

        // List 3 asks for type "waiting". It follows list 1, but no countdown tick is scheduled
        // for it.
        if (msg == MSG_INIT_DATA || pushEventId == R.id.list3) {

            HashMap<String, String> params3 = new HashMap<String, String>(3);
            final int requestPage3 = page3;
            params3.put("start", (requestPage3 * limit) + "");
            params3.put("limit", limit + "");
            params3.put("type", "waiting");
            String post3 = JsonrpcUtil.getPostData("3", "fa.transaction_list", params3);
            doAsync(new Request(post3, false) {

                @Override
                protected void onSuccess(Map<?, ?> headers) {
                    String itemArrStr;

                    try {
                        JSONObject responseObj = new JSONObject(headers.get("result").toString());
                        JSONObject pagerObj = responseObj.getJSONObject("pager");
                        itemArrStr = responseObj.getString("items");
                        count3 = Integer.parseInt(pagerObj.get("count").toString());
                    } catch (Exception e) {
                        sendMessage(MSG_NETWORK_ERROR3);
                        return;
                    }
                    final List<SellListModel> list = JsonUtils.bindDataList(itemArrStr, SellListModel.class);

                    getActivity().runOnUiThread(new Runnable() { public void run() {
                    if (list != null) {
                        LogDebugger.debug("SellManagementFrament", "init size = " + list.size());
                        if (msg == MSG_INIT_DATA || msg == MSG_REFRESH_DATA) {
                            mObjects3.clear();
                        }
                        mObjects3.addAll(list);
                        // Same paging rule as list 1, using count3.
                        currentPage3 = requestPage3;
                        if ((currentPage3 + 1) * limit >= count3) {
                            sendMessage(MSG_NO_MORE_DATA3);
                        } else {

                            sendMessage(MSG_REFRESH_LIST3);
                        }
                    } else {
                        sendMessage(MSG_NETWORK_ERROR3);
                    }
                    }});

                }

                @Override
                protected void onFailure(Map<?, ?> headers) {
                    sendMessage(MSG_NETWORK_ERROR3);

                    if (!hasShowErrorFlag) {
                        super.onFailure(headers);
                        hasShowErrorFlag = true;
                    }

                }
            });

        }

    }

    /**
     * Switches the pager to the tapped tab's page and updates the highlight directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_one:
                mContainer.setCurrentItem(0);
                resetTabTextColor(0);
                break;
            case R.id.tab_two:
                mContainer.setCurrentItem(1);
                resetTabTextColor(1);
                break;
            case R.id.tab_three:
                mContainer.setCurrentItem(2);
                resetTabTextColor(2);
                break;

            default:
                break;
        }

    }

    /**
     * Looks up a row's views once, when its view is inflated. The holder is stored as the view's
     * tag, so recycled rows skip findViewById.
     */
    private void initHolderElement(ViewHolder holder, View convertView) {
        holder.userName = (TextView) convertView.findViewById(R.id.userName);
        holder.orderStatusDesc = (TextView) convertView.findViewById(R.id.orderStatusDesc);
        holder.productName = (TextView) convertView.findViewById(R.id.productName);
        holder.quantityDesc = (TextView) convertView.findViewById(R.id.quantityDesc);
        holder.info1 = (TextView) convertView.findViewById(R.id.info1);
        holder.info2 = (TextView) convertView.findViewById(R.id.info2);

        holder.timePanel = convertView.findViewById(R.id.time_panel);
    }

    /**
     * Fills a recycled row from one model. The text and visibility of the time panel depend on
     * orderStatus, and every branch sets info1, info2 and the panel, so a reused row never keeps
     * values from an earlier row.
     */
    private void setHolderContent(ViewHolder holder, final SellListModel model) {
        holder.userName.setText(model.userName);
        holder.userName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the customer page only when the row has a uid, passing that uid and
                // supportOrder "1".
                String uid = model.uid;
                if (!StringUtils.isNull(uid)) {
                    Intent intent = new Intent(getActivity(), CustomerInformationActivity.class);
                    intent.putExtra("supportOrder", "1");
                    intent.putExtra("uid", uid);// customer 's account
                    getActivity().startActivity(intent);
                }

            }
        });

        holder.orderStatusDesc.setText(model.orderStatusDesc);

        holder.productName.setText(model.productName);
        holder.quantityDesc.setText("投资金额：" + model.quantityDesc);

        // information
        if ("1".equalsIgnoreCase(model.orderStatus)) {

            long timeLength = 0;
            try {
                // If either time cannot be parsed, timeLength stays 0 and the row shows the
                // pull-to-refresh prompt instead of a countdown.
                timeLength = Long.parseLong(model.expireTime) - Long.parseLong(model.currentTime);
            } catch (NumberFormatException e) {
            }
            // An expired or invalid countdown shows a single prompt line and an empty second line.
            if (timeLength <= 0) {
                holder.info2.setText("");
                holder.info1.setText("请下拉刷新查看支付结果");
            } else {
                // timeLength is in seconds. For example, 3725 gives minutes = 62 and hour = 1, so
                // the formatter receives 1, 62 % 60 = 2 and 3725 % 60 = 5.
                long second = timeLength;
                long minutes = second / 60;
                long hour = minutes / 60;
                String timeDesc;
                holder.info1.setText("剩余支付时间");
                // The formatter returns HTML text, which is why it is passed through
                // Html.fromHtml.
                timeDesc = RemainTimeColorFormatter.format(hour, minutes % 60, second % 60);
                holder.info2.setText(Html.fromHtml(timeDesc));
            }
            holder.timePanel.setVisibility(View.VISIBLE);
        } else if ("2".equalsIgnoreCase(model.orderStatus) || "4".equalsIgnoreCase(model.orderStatus)) {
            holder.info1.setText("支付确认时间");
            holder.info2.setText(model.transactionTime);
            holder.timePanel.setVisibility(View.VISIBLE);
        } else {
            // Any other status clears both lines and hides the time panel.
            holder.info1.setText("");
            holder.info2.setText("");
            holder.timePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row views shared by all three adapters, because all of them inflate the same
     * list_sell layout.
     */
    private class ViewHolder {
        TextView userName;
        TextView orderStatusDesc;
        TextView productName;
        TextView quantityDesc;// investment amount
        TextView info1;
        TextView info2;
        View timePanel;
    }

    // tab1
    public class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            // Each adapter reads its backing list directly, so callers must call
            // notifyDataSetChanged after changing that list.
            return mObjects1 == null ? 0 : mObjects1.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an index beyond the list instead of throwing.
            return mObjects1.size() > position ? mObjects1.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= getCount())
                return null;

            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // saved in the tag is reused.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_sell, null, false);
                holder = new ViewHolder();
                initHolderElement(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The model is read on every call, so redrawing after a countdown tick shows the
            // updated currentTime.
            final SellListModel model = mObjects1.get(position);
            setHolderContent(holder, model);

            return convertView;
        }
    }

    // tab2
    public class MyAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return mObjects2 == null ? 0 : mObjects2.size();
        }

        @Override
        public Object getItem(int position) {
            return mObjects2.size() > position ? mObjects2.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= getCount())
                return null;

            ViewHolder holder;
            if (convertView == null) {

                convertView = mLayoutInflater.inflate(R.layout.list_sell, null, false);

                holder = new ViewHolder();
                initHolderElement(holder, convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SellListModel model = mObjects2.get(position);
            setHolderContent(holder, model);

            return convertView;
        }
    }

    public class MyAdapter3 extends BaseAdapter {

        @Override
        public int getCount() {
            return mObjects3 == null ? 0 : mObjects3.size();
        }

        @Override
        public Object getItem(int position) {
            return mObjects3.size() > position ? mObjects3.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= getCount())
                return null;

            ViewHolder holder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_sell, null, false);

                holder = new ViewHolder();
                initHolderElement(holder, convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SellListModel model = mObjects3.get(position);
            setHolderContent(holder, model);

            return convertView;
        }
    }

    /**
     * One instance per list, each keyed by that list's view id, which picks the backing list to
     * index.
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        private int listid = 0;

        public MyOnItemClickListener(int listid) {
            this.listid = listid;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is treated as a row with no data; data rows start at 1, so row n maps to
            // index n - 1.
            if (position == 0)
                return;
            String transactionId = null;
            String uId = "";
            // Example: a click at position 3 in list 1 reads mObjects1.get(2). A position larger
            // than the list size returns without doing anything.
            if (listid == mListView1.getId()) {
                if (position > mObjects1.size())
                    return;
                transactionId = mObjects1.get(position - 1).transactionId;
                uId = mObjects1.get(position - 1).uid;
            } else if (listid == mListView2.getId()) {
                if (position > mObjects2.size())
                    return;
                transactionId = mObjects2.get(position - 1).transactionId;
                uId = mObjects2.get(position - 1).uid;
            } else if (listid == mListView3.getId()) {
                if (position > mObjects3.size())
                    return;
                transactionId = mObjects3.get(position - 1).transactionId;
                uId = mObjects3.get(position - 1).uid;
            }

            if (transactionId != null) {
                // Sets the shared static Ifa.X_KGW_UID to the row's uid before the detail screen
                // opens for transactionId.
                Ifa.X_KGW_UID = uId;
                Intent intent = new Intent(getActivity(), TradeDetailActivity.class);
                intent.putExtra("transactionId", transactionId);
                startActivity(intent);
            }
        }
    }

    // 3个list共用一个
    private class MyOnRefreshListener2<ListView> implements PullToRefreshBase.OnRefreshListener2 {

        /**
         * Shared by all three lists. Each handler records the pulled list in pushEventId before
         * calling loadData, which reads it to choose the list.
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pushEventId = refreshView.getId();
            // Cleared so that this pull's first failure is reported even after earlier errors.
            hasShowErrorFlag = false;
            loadData(MSG_REFRESH_DATA);
            // A pull-down refresh also reloads the monthly and today totals.
            sendMessage(MSG_REFRESH_PAYSUM);
            hasShowErrorFlag = false;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            pushEventId = refreshView.getId();
            hasShowErrorFlag = false;
            // Requests the page after currentPage for the pulled list and appends it on success.
            loadData(MSG_LOAD_MORE_DATA);
            hasShowErrorFlag = false;
        }

    }

    /**
     * Highlights the tab for page key, sets the other two to black and gives focus to the matching
     * list. A key outside 0 to 2 changes nothing.
     */
    private void resetTabTextColor(int key) {
        if (key == 0) {
            mTabOne.setTextColor(Color.parseColor("#1972f6"));
            mTabTwo.setTextColor(Color.BLACK);
            mTabThree.setTextColor(Color.BLACK);
            mListView1.requestFocus();
            
        } else if (key == 1) {
            mTabTwo.setTextColor(Color.parseColor("#1972f6"));
            mTabOne.setTextColor(Color.BLACK);
            mTabThree.setTextColor(Color.BLACK);
            mListView2.requestFocus();
        } else if (key == 2) {
            mTabThree.setTextColor(Color.parseColor("#1972f6"));
            mTabTwo.setTextColor(Color.BLACK);
            mTabOne.setTextColor(Color.BLACK);
            mListView3.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the repeating countdown ticks for lists 1 and 2 so that none run after the
        // fragment is destroyed.
        removeMessages(MSG_REFRESH_DATE_1);
        removeMessages(MSG_REFRESH_DATE_2);
    }

    /**
     * Ends the refresh animation on all three lists, whichever request failed.
     */
    @Override
    protected boolean onNetworkError() {
        mListView1.onRefreshComplete();
        mListView2.onRefreshComplete();
        mListView3.onRefreshComplete();

        boolean isHandle=false;
        // Returns false on the first network error after hasShowErrorFlag was cleared, and sets
        // the flag; once the flag is set it returns true.
        if (!hasShowErrorFlag) {
            isHandle=false;
            hasShowErrorFlag = true;
        }else{
            isHandle=true;
        }
        return isHandle;
    }
}
