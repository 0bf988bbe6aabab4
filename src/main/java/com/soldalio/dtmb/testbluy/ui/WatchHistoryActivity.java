/*
 * Lists saved watch-history entries and lets the user open one or, in edit mode, select several
 * and delete them. initView loads every entry from WatchHistory_DB into watchHistories, hands that
 * list to the adapter, and switches between the list and an empty placeholder. The title bar's
 * right button toggles isEdit, which HistoryAdapter reads on each bind to show or hide check
 * icons. Selection lives both in each entry's checked flag and as position strings in
 * checkedPositions. Those strings drive the delete counter and the deletion from the database and
 * the adapter, taken from the bottom up.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.db.WatchHistory;
import com.soldalio.dtmb.testbluy.db.WatchHistory_DB;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implementing the child-click callback here means taps on a row's ll_item arrive in
 * onItemChildClick.
 */
public class WatchHistoryActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_delete_num)
    TextView tvDeleteNum;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;

    @BindView(R.id.ll_none)
    LinearLayout ll_none;
    /**
     * Filled once from the database in initView and given to the adapter as its data.
     */
    List<WatchHistory> watchHistories = new ArrayList<>();
    /**
     * True while edit mode is on; HistoryAdapter checks it whenever a row is bound.
     */
    boolean isEdit;
    HistoryAdapter adapter;
    /**
     * Checked adapter positions stored as strings, e.g. row 3 as "3"; contains and remove match by
     * string value, not by number.
     */
    List<String> checkedPositions = new ArrayList<>();

    /**
     * Starts the screen with no extras; its data comes from the database alone.
     */
    public static void action(Context context) {
        context.startActivity(new Intent(context, WatchHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_history);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new HistoryAdapter();
        // Inflated with the RecyclerView's parent for layout params but not attached, because
        // addFooterView adds it to the adapter.
        View view = getLayoutInflater().inflate(R.layout.item_history_bottom2, (ViewGroup) rvList.getParent(), false);
        adapter.addFooterView(view);
        rvList.setAdapter(adapter);
        watchHistories.addAll(WatchHistory_DB.getInstance().selectAll());
        adapter.setNewData(watchHistories);
        adapter.setOnItemChildClickListener(this);
        // With no history the edit button is hidden, so edit mode cannot be entered on an empty
        // list, and the placeholder replaces the list.
        if (watchHistories.size() == 0) {
            title_bar.getRightView().setVisibility(View.GONE);
            ll_none.setVisibility(View.VISIBLE);
            ll_list.setVisibility(View.GONE);
        } else {
            title_bar.getRightView().setVisibility(View.VISIBLE);
            ll_none.setVisibility(View.GONE);
            ll_list.setVisibility(View.VISIBLE);
        }
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                WatchHistoryActivity.this.finish();
            }

            @Override
            public void onRightClick(TitleBar titleBar) {
                // Entering edit mode unchecks every entry and empties checkedPositions, so each
                // session starts with no selection. Leaving it keeps the checked flags but hides
                // the icons.
                isEdit = !isEdit;
                if (isEdit) {
                    title_bar.setRightTitle("完成");
                    adapter.notifyDataSetChanged();
                    llBottom.setVisibility(View.VISIBLE);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsChecked(false);
                        adapter.notifyDataSetChanged();
                    }
                    checkedPositions.clear();
                } else {
                    title_bar.setRightTitle("编辑");
                    adapter.notifyDataSetChanged();
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // In edit mode a tap toggles the row's checked flag and its position in checkedPositions;
        // outside edit mode it opens the entry's detail screen.
        if (isEdit) {
            LogUtils.e("position:" + position);
            ((WatchHistory) adapter.getData().get(position)).setIsChecked(!((WatchHistory) adapter.getData().get(position)).getIsChecked());
            // Passing a payload routes the refresh to convertPayloads, which updates only the
            // check icon instead of rebinding the whole row.
            adapter.notifyItemChanged(position, "1");
            // The position string is toggled: if present it was checked, so it is removed.
            // Example: tapping row 2 twice adds "2" and then removes it, leaving the count where
            // it started.
            if (checkedPositions.size() > 0) {
                if (checkedPositions.contains(String.valueOf(position))) {
                    checkedPositions.remove(String.valueOf(position));
                } else {
                    checkedPositions.add(String.valueOf(position));
                }
            } else {
                checkedPositions.add(String.valueOf(position));
            }
            // With nothing selected the delete button is disabled and shows no count; otherwise,
            // e.g. with three rows checked, it reads 删除(3).
            if (checkedPositions.size() == 0) {
                llDelete.setEnabled(false);
                tvDeleteNum.setText("删除");
            } else {
                tvDeleteNum.setText("删除(" + checkedPositions.size() + ")");
                llDelete.setEnabled(true);
            }
        } else {
            WatchHistory watchHistory = (WatchHistory) adapter.getData().get(position);
            LogUtils.e(watchHistory.getName());
            // Outside edit mode the tapped entry's name, index id, stream url and logo resource
            // are passed to ScheduleDetailActivity.
            ScheduleDetailActivity.action(context, 9, watchHistory.getName(), watchHistory.getIndexid(), watchHistory.getUrl_vod(), watchHistory.getDrawableIndex());
        }
    }

    /**
     * Binds one WatchHistory per item_history row; being an inner class lets it read isEdit
     * directly.
     */
    class HistoryAdapter extends BaseQuickAdapter<WatchHistory, BaseViewHolder> {
        public HistoryAdapter() {
            super(R.layout.item_history);
        }

        @Override
        protected void convert(BaseViewHolder helper, WatchHistory item) {
            helper.setText(R.id.tv_cat_name, item.getName())
                    .setText(R.id.tv_sub_title, item.getProgramName())
                    .setText(R.id.tv_date, TimeUtils.millis2String(Long.parseLong(item.getDate()), TimeUtils.getSafeDateFormat("MM月dd日 HH:mm")));
            helper.setImageResource(R.id.iv_logo, item.getDrawableIndex());
            // Registering ll_item is what makes row taps reach onItemChildClick.
            helper.addOnClickListener(R.id.ll_item);
            // setGone with isEdit shows the check icon only in edit mode and removes it from
            // layout otherwise.
            helper.setGone(R.id.iv_check, isEdit);
            if (isEdit) {
                if (item.getIsChecked()) {
                    helper.setImageResource(R.id.iv_check, R.drawable.ic_checked);
                } else {
                    helper.setImageResource(R.id.iv_check, R.drawable.ic_unchecked);
                }
            }
        }

        @Override
        protected void convertPayloads(@NonNull BaseViewHolder helper, WatchHistory item, @NonNull List<Object> payloads) {
            super.convertPayloads(helper, item, payloads);
            // Any non-empty payload, such as the "1" sent from onItemChildClick, refreshes only
            // the check icon here; text and logo are left as bound.
            if (!payloads.isEmpty()) {
                helper.setGone(R.id.iv_check, isEdit);
                if (isEdit) {
                    if (item.getIsChecked()) {
                        helper.setImageResource(R.id.iv_check, R.drawable.ic_checked);
                    } else {
                        helper.setImageResource(R.id.iv_check, R.drawable.ic_unchecked);
                    }
                }
            }
        }
    }

    @OnClick({R.id.ll_delete, R.id.ll_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_all:
                // This sort is by string order, e.g. "10" before "2"; the toggle loop below does
                // not rely on order.
                Collections.sort(checkedPositions);
                // Inverts every row: each checked flag is flipped, and each position is added or
                // removed. Example: rows 0, 1 and 2 with only "1" present; i=2 adds "2", i=1
                // removes "1", i=0 adds "0". That leaves two selected and the counter at 删除(2).
                for (int i = adapter.getData().size() - 1; i > -1; i--) {
                    adapter.getData().get(i).setIsChecked(!adapter.getData().get(i).getIsChecked());
                    adapter.notifyDataSetChanged();
                    if (checkedPositions.contains(String.valueOf(i))) {
                        checkedPositions.remove(String.valueOf(i));
                    } else {
                        checkedPositions.add(String.valueOf(i));
                    }
                }
                if (checkedPositions.size() > 0) {
                    tvDeleteNum.setText("删除(" + checkedPositions.size() + ")");
                    llDelete.setEnabled(true);
                } else {
                    tvDeleteNum.setText("删除");
                    llDelete.setEnabled(false);
                }
                break;
            case R.id.ll_delete:
                if (checkedPositions.size() > 0) {
                    // 按数值排序，从最大的位置开始删除，避免位置错乱
                    Collections.sort(checkedPositions, new Comparator<String>() {
                        @Override
                        public int compare(String first, String second) {
                            return Integer.compare(Integer.parseInt(first), Integer.parseInt(second));
                        }
                    });
                    // Going from the highest position down means each removal only shifts rows
                    // already handled. Example: with "1" and "4", row 4 goes first, and row 1 is
                    // still at index 1. The database delete runs before adapter.remove because it
                    // looks the entry up by that same position.
                    for (int i = checkedPositions.size() - 1; i > -1; i--) {
                        WatchHistory_DB.getInstance().deleteOne(adapter.getData().get(Integer.parseInt(checkedPositions.get(i))));
                        adapter.remove(Integer.parseInt(checkedPositions.get(i)));
                        // Removing the string just handled shrinks the list from its end, so i--
                        // then points at the next lower position.
                        checkedPositions.remove(checkedPositions.get(i));
                    }
                    // Nothing is selected any more.
                    tvDeleteNum.setText("删除");
                    llDelete.setEnabled(false);
                    // After the last entry is deleted, the screen returns to its empty state and
                    // the edit button is hidden.
                    if (adapter.getData().size() == 0) {
                        ll_list.setVisibility(View.GONE);
                        title_bar.setRightTitle("编辑");
                        llBottom.setVisibility(View.GONE);
                        checkedPositions.clear();
                        tvDeleteNum.setText("删除");
                        ll_none.setVisibility(View.VISIBLE);
                        ll_list.setVisibility(View.GONE);
                        title_bar.getRightView().setVisibility(View.GONE);
                    }
                } else {
                    // Pressing delete with nothing selected only shows a short toast asking the
                    // user to pick items.
                    ToastUtils.showShort("请选择删除项");
                }
                break;
        }
    }
}
