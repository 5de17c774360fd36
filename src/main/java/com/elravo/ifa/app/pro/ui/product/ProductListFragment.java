/*
 * Shows a paged product list loaded through the JSON-RPC method "product.product_list", with
 * pull-down refresh, pull-up load-more, a one-second countdown tick and action buttons on each
 * row. loadData sends the request. Its success callback parses the response, updates mObjects on
 * the main thread and posts a result message. onHandleMessage reacts to that message by redrawing
 * the adapter, ending the refresh and choosing which pull directions stay enabled. MyAdapter hands
 * each row to getItemView, which binds a ViewHolder and routes button taps to onAllClick.
 * currentPage, count, mtop_remain and hasCountdownProduct are shared by the request callbacks, the
 * message handler and row binding.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Constant;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.ProductListModel;
import com.elravo.ifa.app.pro.model.UpdateModel;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.ui.update.UpdateVersionDialog;
import com.elravo.ifa.app.pro.ui.view.CircleProgress;
import com.elravo.ifa.app.pro.umeng.UmengMain;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.config.Assembly;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.RemainTimeColorFormatter;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.TimeFormatterUtil;
import com.elravo.king.framework.widget.CustomAlertDialog;
import com.elravo.king.framework.widget.CustomConfirmDialog;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Messages posted with sendMessage or sendMessageDelayed come back in onHandleMessage, and each
 * result or timer is identified by one of the int codes below.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProductListFragment extends BaseFragment {
    /**
     * These three codes are passed straight to loadData as a mode, not posted as messages, and
     * they decide how currentPage changes and whether the list is replaced.
     */
    private static final int MSG_INIT_DATA = 2000;
    private static final int MSG_REFRESH_DATA = 2001;
    private static final int MSG_LOAD_MORE_DATA = 2002;
    /**
     * Load outcomes posted by loadData; onHandleMessage uses them to choose the pull mode after a
     * load.
     */
    private static final int MSG_REFRESH_LIST = 3000;
    private static final int MSG_NO_MORE_DATA = 3001;
    private static final int MSG_NETWORK_ERROR = 3002;
    /**
     * Timer code for the one-second tick that advances every product's now_time and then posts
     * itself again.
     */
    private static final int MSG_REFRESH_DATE = 4000;
    /**
     * Action codes that row buttons pass to onAllClick.
     */
    private static final int GET_INFOR_TYPE = 1501;
    private static final int APPOINTMENT_TYPE = 1502;
    private static final int GO_SHARE_TYPE = 1503;
    private static final int APPREMIND_TYPE = 1504;//产品即将开始，提醒
    private static final int APPREMIND_NOTYPE = 1505;
    /**
     * Handled by reading an UpdateModel from msg.obj and showing an update dialog.
     */
    private static final int MSG_HAS_UPDATE = 6000;
    private static final int MSG_SET_ALARM_SUCCESS = 7000;
    /**
     * Matched case-insensitively against product_status; any other value, "1" included, is bound
     * as an on-sale product with a countdown.
     */
    private static final String PRODUCT_STATUS_FINISHED = "3";
    private static final String PRODUCT_STATUS_NOTSTART = "2";
    private LinearLayout top_layout;
    private TextView top_remain;

    /**
     * Rows behind the adapter: replaced on initial load or refresh, extended on load-more, and
     * edited in place by the tick and by getItemView.
     */
    private List<ProductListModel> mObjects = new ArrayList<ProductListModel>(1);
    private PullToRefreshListView mPullRefreshListView;
    private MyAdapter mAdapter;
    private LayoutInflater mLayoutInflater;
    /**
     * The request start is currentPage * limit, so page 2 with limit 10 asks for rows from 20;
     * count is the server's total from "pager".
     */
    private int currentPage = 0;
    private int limit = 10;
    private int count = 0;
    /**
     * top_remind text from the last parsed response; an empty value hides the top banner.
     */
    private String mtop_remain = "";
    /**
     * Inflated once and kept, so returning to this fragment reuses the same list and data.
     */
    private View view;
    /**
     * Cleared at the start of each load and set when any row has status "1"; the tick chain starts
     * only when it is set.
     */
    private boolean hasCountdownProduct = false;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private CustomConfirmDialog dlg;


    /**
     * The first call builds the views, wires the listeners and starts the initial load; later
     * calls skip all of that and return the cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view==null){
            mLayoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view=inflater.inflate( R.layout.productlistfragment,container,false);
            TextView tv= (TextView) view.findViewById(R.id.common_head_title);
            tv.setText("产品列表");
            mAdapter = new MyAdapter();
            top_layout=(LinearLayout) view.findViewById(R.id.top_layout);
            top_remain=(TextView) view.findViewById(R.id.top_remain);
            mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_list);
            // Item clicks on this ListView are handled with a one-position offset in
            // MyOnItemClickListener.
            mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
            mPullRefreshListView.getRefreshableView().setOnItemClickListener(new MyOnItemClickListener());
            // Pull-down reloads from page 0, and pull-up asks for the page after currentPage.
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadData(MSG_REFRESH_DATA);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadData(MSG_LOAD_MORE_DATA);
                }
            });
            loadData(MSG_INIT_DATA);
            // Opens a bundled asset page in SpecialDetailActivity, passing encrypt as false.
            top_remain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getActivity(), SpecialDetailActivity.class);
                    mIntent.putExtra("url", "file:///android_asset/spcial.html");
                    mIntent.putExtra("title","百日特别激励详情");
                    mIntent.putExtra("encrypt",false);
                    startActivity(mIntent);
                }
            });

        }

        // The cached view can still be attached to the container from an earlier onCreateView;
        // Android throws if a view that already has a parent is added again, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }


    /**
     * Sends one page request for the given mode (init, refresh or load-more) and applies the
     * result asynchronously; each failure path puts currentPage back to its value before the call.
     */
    private void loadData(int what) {
        // Saved before currentPage changes, so any failure path can put the page back.
        final int lastPage = currentPage;
        hasCountdownProduct = false;
        if (what == MSG_INIT_DATA) {
            currentPage = 0;
            // Only the initial load shows the progress bar; pull gestures rely on the pull
            // widget's own indicator.
            doShowProgressBar();
        } else if (what == MSG_REFRESH_DATA) {
            currentPage = 0;
        } else if (what == MSG_LOAD_MORE_DATA) {
            // Load-more advances the page before the request, and a failed load puts the page
            // back, so a failed pull-up asks for the same page on the next attempt.
            currentPage += 1;
        }

        // Both values are sent as strings, for example start "20" and limit "10" on page 2.
        HashMap<String, String> map = new HashMap<String, String>(2);
        map.put("start", currentPage * limit + "");
        map.put("limit", limit + "");
        String postDataString = JsonrpcUtil.getPostData("1",
                "product.product_list", map);
        doAsync(new Request(postDataString, false) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                String items;
                // The result must contain pager.count, items and top_remind; a missing key or a
                // non-numeric count lands in the catch, which restores the page and reports a
                // network error.
                try {
                    JSONObject result = new JSONObject(map.get("result")
                            .toString());
                    JSONObject total = result.getJSONObject("pager");
                    items = result.getString("items");
                    mtop_remain=result.getString("top_remind");
                    count = Integer.parseInt(total.get("count").toString());
                } catch (Exception e) {
                    LogDebugger.debug("top_remain", "mtop_remain=" + e.toString());
                    LogDebugger.debug("top_remain", "mtop_remain=");
                    currentPage = lastPage;
                    sendMessage(MSG_NETWORK_ERROR);
                    return;
                }
                // A null list from binding is treated as a failed load below.
                final List<ProductListModel> newObjs = JsonUtils.bindDataList(items,
                        ProductListModel.class);
                // The list and the countdown change on the main thread, where the ListView reads them.
                getActivity().runOnUiThread(new Runnable() { public void run() {
                if (newObjs != null) {
                    LogDebugger.debug("ProductListFrament",
                            "init size = " + newObjs.size());
                    // Init and refresh replace the rows; load-more appends to them.
                    if (what == MSG_INIT_DATA || what == MSG_REFRESH_DATA) {
                        mObjects.clear();
                    }
                    mObjects.addAll(newObjs);
                    // Checks whether the page just loaded reaches the total. With count 25 and
                    // limit 10, page 1 gives 20 < 25, so more pages remain; page 2 gives 30 >= 25,
                    // so pull-up is turned off. A count of 0 ends paging on page 0.
                    if ((currentPage + 1) * limit >= count) {
                        sendMessage(MSG_NO_MORE_DATA);
                    } else {
                        sendMessage(MSG_REFRESH_LIST);
                    }
                } else {
                    // The page is restored and the countdown check is skipped, because return
                    // leaves the runnable.
                    currentPage = lastPage;
                    sendMessage(MSG_NETWORK_ERROR);
                    return;
                }

                // Scans every row, not only the new page, because a refresh can leave the list
                // with no on-sale product.
                if (Assembly.supportCountDown) {
                    for (int i = 0; i < mObjects.size(); i++) {
                        if ("1".equals(mObjects.get(i).product_status)) {
                            hasCountdownProduct = true;
                            break;
                        }
                    }
                    if (hasCountdownProduct) {
                        // Clearing the pending tick first keeps a single tick chain; without it
                        // each load would add another chain and now_time would advance more than
                        // once a second.
                        removeMessages(MSG_REFRESH_DATE);
                        sendMessageDelayed(MSG_REFRESH_DATE,
                                1000);
                    }
                }
                }});

            }



            // Restores the page and posts an error so the refresh indicator stops and both pull
            // directions stay enabled, then lets the base request run its own failure handling.
            @Override
            protected void onFailure(Map<?, ?> map) {
                currentPage = lastPage;
                sendMessage(MSG_NETWORK_ERROR);
                super.onFailure(map);
            }

            // Only restores the page; it posts no message, so stopping the refresh is left to the
            // fragment's onNetworkError.
            @Override
            protected void onNetworkError() {
                currentPage = lastPage;
                super.onNetworkError();
            }
        });


    }



    /**
     * Dispatches load results, the countdown tick, the update prompt and the alarm confirmation;
     * the tick and dialog checks sit outside the first if-chain but use separate codes.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        // More pages remain, so both pull directions are allowed.
        if (msg.what == MSG_REFRESH_LIST) {
            doHideProgressBar();
            mAdapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            initTopRemain(mtop_remain);
        } else if (msg.what == MSG_NO_MORE_DATA) {
            doHideProgressBar();
            initTopRemain(mtop_remain);
            mAdapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (msg.what == MSG_NETWORK_ERROR) {
            doHideProgressBar();
            mAdapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        if (msg.what == MSG_REFRESH_DATE) {
            // Each now_time must hold a whole number, because parseLong is applied to every row on
            // every tick; getItemView then measures end_time minus this value.
            for (int i = 0; i < mObjects.size(); i++) {
                ProductListModel product = mObjects.get(i);
                Long now = Long.parseLong(product.now_time);
                product.now_time = (now + 1) + "";
            }
            // Rows are redrawn only while runningFlag is set, but the chain keeps running either
            // way, so now_time stays in step with the clock.
            if (this.runningFlag) {
                mAdapter.notifyDataSetChanged();
            }
            // The tick posts itself again, so it runs until onDestroy removes it.
            sendMessageDelayed(MSG_REFRESH_DATE,
                    1000);
        }
        if(MSG_HAS_UPDATE==msg.what){
            UpdateModel updateModel=(UpdateModel)msg.obj;
            boolean isForceUpdate=false;
            // Only the string "1" makes the update forced; the version code is stored before the
            // dialog appears.
            if("1".equals(updateModel.isForced)){
                isForceUpdate=true;
            }
            SharedPreferencesUtil.setUpdateVersionCode(getActivity(),updateModel.versionCode);
            UpdateVersionDialog alarmDlg = new UpdateVersionDialog(getActivity(), "有版本更新("+updateModel.version+")",
                    updateModel.message,updateModel.url,isForceUpdate);
            alarmDlg.show();
        }
        // Posted by the set_alarm request, so the confirmation dialog is built on the handler's
        // thread rather than inside the network callback.
        if(MSG_SET_ALARM_SUCCESS==msg.what){
            CustomAlertDialog alarmDlg = new CustomAlertDialog(getActivity(), "提示",
                    "已添加购买提醒，产品开售前将提醒您哦！", "好的");
            alarmDlg.show();
        }
    }

    @Override
    protected boolean onNetworkError() {
        // Ends the pull indicator; MSG_NETWORK_ERROR is not posted here, so the pull mode is left
        // as it was.
        mPullRefreshListView.onRefreshComplete();
        return false;
    }


    /**
     * Reads mObjects directly instead of holding a copy, so notifyDataSetChanged is needed after
     * each change to that list.
     */
    public class MyAdapter extends BaseAdapter {

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return mObjects == null ? 0 : mObjects.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns null for positions past the end instead of throwing.
            return mObjects.size() > position ? mObjects.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every in-range row is built by getItemView.
            return position >= getCount() ? null : getItemView(position, convertView,
                    parent);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lifecycle calls report the page name "MainActivity" to UmengMain.
        UmengMain.onPageResume("MainActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMain.onPagePause("MainActivity");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Binds one product row. The row's status chooses which time label, progress colours and
     * action button are shown, and the model is edited in place: status is set to finished when
     * the countdown reaches zero, and is_show is set after the first animation.
     */
    @SuppressLint("InflateParams")
    private View getItemView(int position, View convertView, ViewGroup parent) {
        if (position >= mObjects.size())
            return null;
        ViewHolder holder;
        // A new row inflates the layout and caches its child views in a ViewHolder stored as the
        // view's tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_product, null,
                    false);
            holder = new ViewHolder();
            holder.product_category_tag = (Button) convertView
                    .findViewById(R.id.product_category_tag);
            holder.product_list_name = (TextView) convertView
                    .findViewById(R.id.product_list_name);
            holder.txt_timeInfo = (TextView) convertView
                    .findViewById(R.id.txt_timeInfo);
            holder.custom_benefit_rate = (TextView) convertView
                    .findViewById(R.id.custom_benefit_rate);
            holder.custom_benefit_rate_tail = (TextView) convertView
                    .findViewById(R.id.custom_benefit_rate_tail);
            holder.life_time = (TextView) convertView
                    .findViewById(R.id.life_time);
            holder.life_time_tail = (TextView) convertView
                    .findViewById(R.id.life_time_tail);
            holder.info2 = (TextView) convertView.findViewById(R.id.info2);
            holder.percent_progress = (CircleProgress) convertView
                    .findViewById(R.id.Percent_Circle);
            holder.getinfor = (ImageView) convertView
                    .findViewById(R.id.getinfor);
            holder.appointment = (ImageView) convertView
                    .findViewById(R.id.appointment);
            holder.go_share = (ImageView) convertView
                    .findViewById(R.id.go_share);
            holder.percent_layout = (RelativeLayout) convertView
                    .findViewById(R.id.percent_layout);
            holder.percent_time = (TextView) convertView
                    .findViewById(R.id.percent_time);
            holder.percent_time_tail = (TextView) convertView
                    .findViewById(R.id.percent_time_tail);
            holder.percent_end = (ImageView) convertView
                    .findViewById(R.id.percent_end);
            holder.item_bottom = (RelativeLayout) convertView
                    .findViewById(R.id.item_bottom);
            holder.super_info = (TextView) convertView
                    .findViewById(R.id.super_info);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row still shows the previous product's progress, so it is reset to zero
            // before binding.
            holder.percent_progress.setProgress(0.0f);
        }
        // Any value that fails to parse keeps its default: times fall back to the device clock and
        // the fill to 1.0. Parsing stops at the first failure, so a valid start_time followed by a
        // bad end_time keeps the start and defaults the rest. For example, has_percent "45" gives
        // 0.45.
        final ProductListModel model = mObjects.get(position);
        long now_time = new Date().getTime();
        long start_time = now_time;
        long end_time = now_time;
        float mpercentage = 1.0f;
        try {
            start_time = Long.parseLong(model.start_time);
            end_time = Long.parseLong(model.end_time);
            now_time = Long.parseLong(model.now_time);
            mpercentage = Float.parseFloat(model.has_percent)
                    / 100.0f;
        } catch (Exception e) {
            // keep the defaults for values that could not be parsed
        }

        // Finished rows show the end time and the finished image in place of the progress circle.
        if (model.product_status
                .equalsIgnoreCase(PRODUCT_STATUS_FINISHED)) {
            holder.txt_timeInfo.setText(TimeFormatterUtil.format(end_time,
                    "M月d日H点结束"));
            holder.percent_end.setVisibility(View.VISIBLE);
            holder.percent_progress.setVisibility(View.GONE);
            holder.super_info.setVisibility(View.GONE);
            holder.info2.setVisibility(View.GONE);
            holder.txt_timeInfo.setVisibility(View.VISIBLE);
        } else if (model.product_status.equalsIgnoreCase(PRODUCT_STATUS_NOTSTART)) {
            holder.percent_end.setVisibility(View.GONE);
            holder.percent_progress.setVisibility(View.VISIBLE);

            if (model.getReservation_flag().equalsIgnoreCase("1")) {
                holder.super_info.setVisibility(View.VISIBLE);
                holder.info2.setVisibility(View.VISIBLE);
                holder.info2.setText(TimeFormatterUtil.format(start_time,
                        "M月d日H点开售"));
                holder.txt_timeInfo.setVisibility(View.GONE);
                holder.super_info.setText("理财师预约完成");
                holder.percent_progress.setCricleColor(Color.parseColor("#e8e8e8"));
                holder.percent_progress.setCricleProgressColor(Color.parseColor("#bbbbbb"));
                holder.percent_progress.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.super_info.setVisibility(View.GONE);
                holder.txt_timeInfo.setVisibility(View.VISIBLE);
                holder.info2.setVisibility(View.GONE);
                holder.txt_timeInfo.setText(TimeFormatterUtil.format(
                        start_time, "M月d日H点开售"));
                holder.percent_progress.setCricleColor(Color.parseColor("#e8e8e8"));
                holder.percent_progress.setCricleProgressColor(Color.parseColor("#bbbbbb"));
                holder.percent_progress.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            // Any other status is bound as on sale, with blue colours and a live countdown.
            holder.txt_timeInfo.setVisibility(View.VISIBLE);
            holder.info2.setVisibility(View.GONE);
            holder.percent_end.setVisibility(View.GONE);
            holder.percent_progress.setVisibility(View.VISIBLE);
            holder.super_info.setVisibility(View.GONE);

            holder.percent_progress.setCricleColor(Color.parseColor("#D5E6FF"));
            holder.percent_progress.setCricleProgressColor(Color.parseColor("#4791ff"));
            holder.percent_progress.setTextColor(Color.parseColor("#1972f6"));

            // The difference is split into units of 60 below, so these values count seconds. Once
            // it reaches zero or less, the model is marked finished, so the appointment check
            // further down and later bindings take the finished branch.
            long timeRemained = end_time - now_time;
            if (timeRemained <= 0) {
                timeRemained = 0;
                model.setProduct_status(PRODUCT_STATUS_FINISHED);
            }


            // For example, 90061 gives minute 1501, hour 25 and day 1, and the remainders then
            // give 1 day, 1 hour, 1 minute and 1 second.
            long second = timeRemained;
            long minute = second / 60;
            long hour = minute / 60;
            long day = hour / 24;

            second = second % 60;
            minute = minute % 60;
            hour = hour % 24;
            // The formatter returns HTML markup, which is why the text is passed through
            // Html.fromHtml.
            String htmltime=RemainTimeColorFormatter.format(day, hour, minute, second);

            holder.txt_timeInfo.setText(Html.fromHtml(htmltime));

        }
        // An empty commission rate hides the whole block; a tail containing "%" is formatted as
        // HTML with the false flag, and any other tail is shown as plain text.
        if(model.getCommission_rate().equals("")){
            holder.percent_layout.setVisibility(View.GONE);
        }else{
            holder.percent_layout.setVisibility(View.VISIBLE);
            holder.percent_time.setText(model.getCommission_rate());

            if(model.getCommission_rate_tail().contains("%")){
                String htmltime_tail=RemainTimeColorFormatter.format(model.getCommission_rate_tail(), false);
                holder.percent_time_tail.setText(Html.fromHtml(htmltime_tail));
            }else{
                holder.percent_time_tail.setText(model.getCommission_rate_tail());
            }

        }

        holder.product_category_tag.setText(model.product_category_tag);
        holder.product_list_name.setText(model.product_list_name);
        holder.custom_benefit_rate.setText(model.custom_benefit_rate);

        // A benefit tail goes through the formatter only when it contains "%" together with other
        // text; "%" on its own or text without "%" is set as it is.
        if (model.custom_benefit_rate_tail.contains("%")&&!model.custom_benefit_rate_tail.equals("%")) {
            String htmlrate_tail = RemainTimeColorFormatter.format(model.custom_benefit_rate_tail, true);
            holder.custom_benefit_rate_tail.setText(Html.fromHtml(htmlrate_tail));
        } else {
            holder.custom_benefit_rate_tail.setText(model.custom_benefit_rate_tail);
        }


        // A value containing a digit is shown at 20sp and any other value at 13sp; for example,
        // "12" is large and a value without digits is small.
        if (!hasNumber(model.life_time)) {
            holder.life_time.setText(model.life_time);
            holder.life_time.setTextSize(13f);
            holder.life_time_tail.setText(model.life_time_tail);
        } else {
            holder.life_time.setText(model.life_time);
            holder.life_time.setTextSize(20f);
            holder.life_time_tail.setText(model.life_time_tail);
        }


        // There is only one animator field, so binding any row stops the animation still running
        // on the previous row.
        if (mProgressBarAnimator != null) {
            mProgressBarAnimator.cancel();
        }

        // 开启缓冲进度条动画
        if (!model.is_show) {
            animate(holder.percent_progress, null, mpercentage, 600);
            holder.percent_progress.setProgress((int) (mpercentage * 100), true);
            model.is_show = true;
        } else {
            holder.percent_progress.setProgress((int) (mpercentage * 100), false);
        }


        // Listeners are set again on every bind because the views are recycled; each one captures
        // this row's model.
        holder.getinfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAllClick(GET_INFOR_TYPE, model);
            }
        });

        // Finished rows hide the button; not-started rows show a remind button; on-sale rows show
        // the appointment button unless is_book is "0".
        if (model.product_status
                .equalsIgnoreCase(PRODUCT_STATUS_FINISHED)) {
            holder.appointment.setVisibility(View.GONE);

        } else if (model.product_status.equalsIgnoreCase(PRODUCT_STATUS_NOTSTART)) {
            holder.appointment.setVisibility(View.VISIBLE);
            holder.appointment.setBackgroundResource(R.drawable.btn_remind);
            holder.appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAllClick(APPREMIND_TYPE, model);
                }
            });

        } else {
            if (model.getIs_book().equalsIgnoreCase("0")) {
                holder.appointment.setVisibility(View.GONE);
            } else {
                holder.appointment.setVisibility(View.VISIBLE);
                holder.appointment.setBackgroundResource(R.drawable.btn_appointment);
                holder.appointment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAllClick(APPOINTMENT_TYPE, model);
                    }
                });
            }
        }

        holder.go_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAllClick(GO_SHARE_TYPE, model);
            }
        });


        holder.item_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAllClick(APPREMIND_NOTYPE, model);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        Button product_category_tag;
        TextView product_list_name;
        TextView custom_benefit_rate;
        TextView custom_benefit_rate_tail;
        TextView life_time;
        TextView life_time_tail;
        CircleProgress percent_progress;
        RelativeLayout percent_layout;
        TextView percent_time;
        TextView percent_time_tail;
        ImageView percent_end;
        TextView txt_timeInfo;
        TextView info2;
        ImageView getinfor;
        ImageView appointment;
        ImageView go_share;
        RelativeLayout item_bottom;
        TextView super_info;
    }

    /**
     * Carries out a row action for the given product. Detail, reserve and share actions start an
     * activity or show a dialog, and the remind action sends a request.
     */
    public void onAllClick(int type, ProductListModel model) {
        switch (type) {
            // Opens the product detail with gobottom set to true.
            case GET_INFOR_TYPE:
                Intent intent = new Intent(getActivity(),
                        ProductDetailActivity.class);
                intent.putExtra("id", model.product_id);
                intent.putExtra("gobottom", true);
                startActivity(intent);
                break;
            case APPOINTMENT_TYPE:
                // Reservation acts only when Constant.currentVersion is 2. The tip setting is
                // keyed by the login phone number, so each account keeps its own choice, and it
                // defaults to showing.
                if (Constant.currentVersion == 2) {
                    boolean showTip = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "reserve_tip_"
                            + SharedPreferencesUtil.getLoginPhoneNumber(getActivity()), true);
                    if (showTip) {
                        // Both buttons go on to ReserveProductActivity; the first button also
                        // stores false, so later taps skip the dialog.
                        dlg = new CustomConfirmDialog(getActivity(), "提示", "您可为客户预约产品，客户需在规定时间内完成支付，否则订单将被关闭。",
                                "不再提示", "我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferencesUtil.setSharedPreferences(
                                        getActivity(),
                                        "reserve_tip_"
                                                + SharedPreferencesUtil.getLoginPhoneNumber(getActivity()), false);
                                dlg.dismiss();

                                Intent jump_intent = new Intent(getActivity(), ReserveProductActivity.class);
                                jump_intent.putExtra("product_id", model.product_id);
                                startActivity(jump_intent);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();

                                Intent jump_intent = new Intent(getActivity(), ReserveProductActivity.class);
                                jump_intent.putExtra("product_id", model.product_id);
                                startActivity(jump_intent);
                            }
                        });
                        dlg.show();
                    } else {
                        Intent appointment_intent = new Intent(getActivity(),
                                ReserveProductActivity.class);
                        appointment_intent
                                .putExtra("product_id", model.product_id);
                        startActivity(appointment_intent);
                    }
                }
                break;
            case GO_SHARE_TYPE:
                // The SMS text and the WeChat texts both use the adviser's realName from
                // Ifa.faInfo, and only the SMS text includes share_url.
                String smsMessage = "理财师"
                        + Ifa.faInfo.realName
                        + "向您推荐精选产品，点击查看：" + model.share_url;
                String wechatTitle = model.product_list_name;
                String wechatContent = "理财师"
                        + Ifa.faInfo.realName
                        + "向您推荐精选产品，点击查看详情";

                // This local dlg hides the dialog field for the rest of the switch.
                ShareDialog dlg = new ShareDialog(getActivity(),
                        model.share_url, "", smsMessage,
                        wechatTitle, wechatContent, "分享产品",
                        "分享给微信好友", "短信分享",
                        "复制分享链接");
                dlg.show();
                break;
            case APPREMIND_TYPE:
                // Sends product.set_alarm for this product; on success the progress bar is hidden
                // and a message is posted so the confirmation dialog is shown from
                // onHandleMessage.
                HashMap<String, String> map = new HashMap<String, String>(1);
                map.put("product_id", model.product_id);
                String postDataString = JsonrpcUtil.getPostData("1",
                        "product.set_alarm", map);
                doAsync(new Request(postDataString) {
                    @Override
                    protected void onSuccess(Map<?, ?> map) {
                        doHideProgressBar();
                        sendMessage(MSG_SET_ALARM_SUCCESS);
                    }
                });
                break;
            case APPREMIND_NOTYPE:
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending tick so the self-posting chain stops with the fragment.
        removeMessages(MSG_REFRESH_DATE);

    }

    /**
     * Returns true when content contains at least one digit, for example "12" is true and "" is
     * false; content must not be null. The pattern must match the whole string, and "." does not
     * match a line break, so text that spans several lines does not match.
     */
    public boolean hasNumber(String content) {
        boolean flag = false;
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches())
            flag = true;
        return flag;
    }

    /**
     * Shared by every row, so at most one progress animation is tracked at a time.
     */
    private ObjectAnimator mProgressBarAnimator;

    /**
     * Animates the CircleProgress "progress" property to the given fill over the given number of
     * milliseconds, which requires a float setter named setProgress on that view.
     */
    private void animate(final CircleProgress progressBar,
                         final Animator.AnimatorListener listener, float progress, int duration) {

        mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress",
                progress);
        mProgressBarAnimator.setDuration(duration);

        mProgressBarAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // getItemView passes null here, so no extra listener is added from row binding.
        if (listener != null) {
            mProgressBarAnimator.addListener(listener);
        }
        mProgressBarAnimator.reverse();
        mProgressBarAnimator.start();
    }

    /**
     * Hides the top banner for an empty string and otherwise shows it with the text; the argument
     * must not be null.
     */
    public void initTopRemain(String mStr) {
        if(mStr.equals("")){
            top_layout.setVisibility(View.GONE);
        }else{
            top_layout.setVisibility(View.VISIBLE);
            top_remain.setText(mStr);
        }
    }

    /**
     * Opens the product detail for a tapped row.
     */
    private class MyOnItemClickListener implements
            android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Position 0 is skipped and every other position is shifted down by one, so position 1
            // opens the first product; positions past the list end are ignored.
            if (position == 0 || position > mObjects.size())
                return;
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtra("id", mObjects.get(position - 1).product_id);
            startActivity(intent);
        }

    }
}
