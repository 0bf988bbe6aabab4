/*
 * Reads every favourite from ShouCang_DB in onResume. From that result it toggles the empty
 * placeholder and hands the same list to the adapter, so the list is rebuilt on each return. Each
 * row shows the channel name, programme name and saved time. Tapping a row passes the saved name,
 * id, stream URL and logo to ScheduleDetailActivity.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.db.ShouCang;
import com.soldalio.dtmb.testbluy.db.ShouCang_DB;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;

import java.util.List;

/**
 * Lists the favourite channels (ShouCang_DB, starred on the channel detail, read again on each return, so one
 * unstarred there is gone); a tap opens the channel's detail.
 */
public class ShouCangActivity extends BaseActivity {
    ShouCangAdapter adapter;

    public static void action(Context context) {
        context.startActivity(new Intent(context, ShouCangActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucang);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        ((TitleBar) findViewById(R.id.title_bar)).setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ShouCangAdapter();
        rvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast is needed because the listener's adapter parameter is a raw type.
                // position indexes the current data list.
                ShouCang shouCang = (ShouCang) adapter.getData().get(position);
                ScheduleDetailActivity.action(context, 11, shouCang.getName(), shouCang.getIndexid(), shouCang.getUrl_vod(), shouCang.getDrawableIndex());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<ShouCang> shouCangs = ShouCang_DB.getInstance().selectAll();
        // The placeholder and the list come from the same query, so they cannot disagree.
        findViewById(R.id.ll_none).setVisibility(shouCangs.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setNewData(shouCangs);
    }

    class ShouCangAdapter extends BaseQuickAdapter<ShouCang, BaseViewHolder> {
        public ShouCangAdapter() {
            // Reuses the item_history row layout; convert fills only the ids set below.
            super(R.layout.item_history);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShouCang item) {
            helper.setText(R.id.tv_cat_name, item.getName())
                    .setText(R.id.tv_sub_title, item.getProgramName())
                    .setText(R.id.tv_date, TimeUtils.millis2String(Long.parseLong(item.getDate()), TimeUtils.getSafeDateFormat("MM月dd日 HH:mm")));
            // getDrawableIndex is used as a drawable resource id for the logo.
            helper.setImageResource(R.id.iv_logo, item.getDrawableIndex());
            // The whole row, ll_item, is registered as the child click target that opens the
            // detail page.
            helper.addOnClickListener(R.id.ll_item);
        }
    }
}
