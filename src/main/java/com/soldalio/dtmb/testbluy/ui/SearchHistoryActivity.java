/*
 * Stores the search history as one newline-joined MMKV string and shows it in a list that onResume
 * rebuilds from that string. A search from the box or from a tapped entry first reorders the
 * adapter's own list, writes back its head and then opens the results page. Clearing drops both
 * the stored string and the shown list.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Programme search: a name typed or picked from the earlier searches (MMKV "searchHistory", newest first, at most
 * ten, cleared by 清空) opens JieMuDetailActivity with the programmes of that name.
 */
public class SearchHistoryActivity extends BaseActivity {
    private static final int MAX_HISTORY = 10;
    EditText etSearch;
    HistoryAdapter adapter;

    public static void action(Context context) {
        context.startActivity(new Intent(context, SearchHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        etSearch = findViewById(R.id.et_search);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The typed text is trimmed, so input of only spaces counts as empty and is refused.
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));
        findViewById(R.id.tv_clear).setOnClickListener(v -> {
            MMKV.defaultMMKV().remove("searchHistory");
            // The list is emptied directly, since onResume does not run while the screen stays
            // open.
            adapter.setNewData(new ArrayList<>());
        });
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new HistoryAdapter();
        rvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry is searched again, which also moves it to the front.
                search((String) adapter.getData().get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String history = MMKV.defaultMMKV().getString("searchHistory", "");
        // Splitting an empty string would give one empty entry, so that case becomes an empty
        // list. A new ArrayList is needed because search adds and removes on the adapter's list,
        // which a fixed-size Arrays.asList list would reject.
        adapter.setNewData(history.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(history.split("\n"))));
    }

    private void search(String content) {
        if (content.isEmpty()) {
            ToastUtils.show("请输入节目名称");
            return;
        }
        List<String> history = adapter.getData();
        // remove drops the first equal entry, so a repeated term moves instead of appearing twice:
        // [b, a, c] searched for a becomes [a, b, c].
        history.remove(content);
        history.add(0, content);
        // Only the first ten entries are written. The list in memory can hold eleven until
        // onResume reloads it from the stored string.
        MMKV.defaultMMKV().putString("searchHistory", String.join("\n", history.subList(0, Math.min(MAX_HISTORY, history.size()))));
        JieMuDetailActivity.action(context, content);
    }

    class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public HistoryAdapter() {
            super(R.layout.item_search_history);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Registering tv_name as a child click target is what makes the onItemChildClick
            // listener above fire.
            helper.setText(R.id.tv_name, item).addOnClickListener(R.id.tv_name);
        }
    }
}
