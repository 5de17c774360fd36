/*
 * Shows a list of banks fetched from the server and hands the tapped bank back to the screen that
 * started it. onCreate attaches MyAdapter and a click listener to the ListView, then calls
 * loadData(1). loadData sends a fa.bank_table JSON-RPC request with an empty bankId and passes the
 * parsed list to handler, which fills mObjects and refreshes the adapter. The adapter draws rows
 * from mObjects through getItemView. A row tap calls finishResult, which returns the bank id and
 * name with RESULT_OK and closes the activity.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.SettingCardListModel;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择开卡银行页面
 */
public class SettingCardOptActivity extends BaseHeadActivity {

    /**
     * Shared backing list for the handler, the adapter and finishResult; list positions index it
     * directly, so its order is the on-screen order.
     */
    private List<SettingCardListModel> mObjects = new ArrayList<SettingCardListModel>(1);

    private int resultSize = 10;

    private MyAdapter mAdapter;
    private ListView bankListview;

    /**
     * Created while the activity is constructed, so it is bound to the main looper and the list
     * change and notifyDataSetChanged run on the UI thread; msg.obj must be a non-null list
     * because its size is logged before the switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<SettingCardListModel> result = (List<SettingCardListModel>) msg.obj;
            LogDebugger.debug("SettingCardOptActivity", "result = " + result.size());
            // what 1 replaces the contents and what 2 appends; any other value leaves the list as
            // is but still refreshes the adapter.
            switch (msg.what) {
                case 1:
                    mObjects.clear();
                    mObjects.addAll(result);
                    break;
                case 2:
                    mObjects.addAll(result);
                    break;
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("选择开卡银行");

        mAdapter = new MyAdapter();
        bankListview = (ListView) findViewById(R.id.bankListView);
        bankListview.setAdapter(mAdapter);
        bankListview.setOnItemClickListener(new MyOnItemClickListener());

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        loadData(1);
    }

    /**
     * what is passed through unchanged as msg.what, so it picks replace (1) or append (2) in
     * handler; the shown code only passes 1.
     */
    private void loadData(final int what) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("bankId", "");
        String postData = JsonrpcUtil.getPostData("1", "fa.bank_table", params);

        doAsync(new BaseActivity.Request(postData) {
            @Override
            protected void onSuccess(Map<?, ?> result) {
                List<SettingCardListModel> list = JsonUtils.bindDataList(result.get("result"), SettingCardListModel.class);
                // When binding yields no list, no message is posted and the shown rows stay as
                // they are, but the progress bar is still hidden.
                if (list != null) {
                    mObjects.clear();
                    resultSize = list.size();
                    LogDebugger.debug("SettingCardOptActivity", "resultSize = " + resultSize);
                    Message msg = handler.obtainMessage();
                    msg.what = what;
                    msg.obj = list;
                    handler.sendMessage(msg);
                }
                doHideProgressBar();
            }
        });
    }

    /**
     * Returns null for a position past the list; otherwise reuses the ViewHolder stored in the tag
     * of a recycled row, so findViewById runs only when a row is first inflated.
     */
    private View getItemView(int position, View view, ViewGroup parent) {
        if (position < mObjects.size()) {
            ViewHolder holder;
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.settingcardopt_item, null, false);
                holder = new ViewHolder();
                holder.bankNameView = (TextView) view.findViewById(R.id.bankName);
                holder.imageHeadView = (ImageView) view.findViewById(R.id.imageHead);
                holder.bankNameTipView = (TextView) view.findViewById(R.id.bankNameTip);
                holder.itemNoteView = (TextView) view.findViewById(R.id.itemNote);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            SettingCardListModel blog = mObjects.get(position);
            holder.bankNameView.setText(blog.getBankName());

            Drawable drawable = null;

            // The drawable name is built from the bank id, e.g. bankId "12" gives "bank_12"; a
            // failed lookup is logged and leaves the ImageView as it was, so a recycled row keeps
            // its earlier image.
            try {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(this, "bank_" + blog.getBankId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (drawable != null) {
                holder.imageHeadView.setImageDrawable(drawable);
            }

            // A null note skips setText, so the row keeps whatever text it already shows.
            if (blog.getNote() != null) {
                holder.itemNoteView.setText(blog.getNote());
            }

        } else {
            view = null;
        }
        return view;
    }

    private class MyOnItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mObjects as-is, which holds only while the list has no header
            // views.
            finishResult(position);

        }
    }

    /**
     * ListView 适配器
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mObjects == null ? 0 : mObjects.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null rather than throwing for a position past the end.
            return mObjects.size() > position ? mObjects.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Guards the range before getItemView runs, which does its own range check as well.
            if (position >= getCount()) {
                return null;
            }
            return getItemView(position, convertView, parent);
        }

    }

    /**
     * The caller reads the "bank_id" and "bank_name" extras from the result intent; position must
     * be inside mObjects or get throws.
     */
    private void finishResult(int position) {
        SettingCardListModel item = mObjects.get(position);
        Intent intent = new Intent();
        intent.putExtra("bank_id", item.getBankId());
        intent.putExtra("bank_name", item.getBankName());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 列表项的 view 缓存
     */
    private class ViewHolder {
        public TextView bankNameView;
        public ImageView imageHeadView;
        public TextView bankNameTipView;
        public TextView itemNoteView;
    }

}
