/*
 * Lists the stored YuYueDB records from YuYue_DB in a RecyclerView and lets the user open one or,
 * in edit mode, select several and delete them. initView loads every record into yuYues, passes
 * that list to YuYueAdapter with setNewData, and shows either the list or the empty layout. The
 * title bar's right button toggles isEdit. convert reads isEdit to show the check icons, and
 * onItemChildClick reads it to choose between selecting a row and opening it. Selection is held in
 * two places that are kept in step: each record's isChecked flag and the checkedPositions list of
 * adapter positions. onViewClicked uses the list to invert the selection or to delete rows from
 * both the database and the adapter.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.soldalio.dtmb.testbluy.db.YuYueDB;
import com.soldalio.dtmb.testbluy.db.YuYue_DB;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YuyueActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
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
    YuYueAdapter adapter;
    /**
     * Starts false, so the screen opens in browse mode with the check icons hidden.
     */
    boolean isEdit;
    List<YuYueDB> yuYues = new ArrayList<>();
    /**
     * Adapter positions of the checked rows. Its size drives the count on the delete label and
     * whether llDelete is enabled.
     */
    List<Integer> checkedPositions = new ArrayList<>();

    /**
     * Starts this screen with no extras, because the records are read from the database in
     * initView rather than passed in.
     */
    public static void action(Context context) {
        Intent intent = new Intent(context, YuyueActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }

            @Override
            public void onRightClick(TitleBar titleBar) {
                isEdit = !isEdit;
                // Entering edit mode clears every row's flag and empties checkedPositions, so each
                // edit session starts with nothing selected.
                if(isEdit){
                    title_bar.setRightTitle("完成");
                    adapter.notifyDataSetChanged();
                    llBottom.setVisibility(View.VISIBLE);
                    for(int i=0;i<adapter.getData().size();i++){
                        adapter.getData().get(i).setIsChecked(false);
                        adapter.notifyDataSetChanged();
                    }
                    checkedPositions.clear();
                }else{
                    // Leaving edit mode relabels the button and hides the bottom bar. The redraw
                    // hides the check icons because convert reads isEdit.
                    title_bar.setRightTitle("编辑");
                    adapter.notifyDataSetChanged();
                    llBottom.setVisibility(View.GONE);
                }

            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
        adapter =new YuYueAdapter();
        rvList.setAdapter(adapter);
        // The result of selectAll is appended to the activity's own list, which is then handed to
        // the adapter.
        yuYues.addAll(YuYue_DB.getInstance().selectAll());
        adapter.setNewData(yuYues);
        // Only child views registered with addOnClickListener in convert (ll_item) reach
        // onItemChildClick.
        adapter.setOnItemChildClickListener(this);
        // With no records the edit button is hidden too, so edit mode cannot be entered on an
        // empty list.
        if(yuYues.size()==0) {
            title_bar.getRightView().setVisibility(View.GONE);
            ll_none.setVisibility(View.VISIBLE);
            ll_list.setVisibility(View.GONE);
        }else{
            title_bar.getRightView().setVisibility(View.VISIBLE);
            ll_none.setVisibility(View.GONE);
            ll_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // In edit mode a tap toggles the row's selection; outside edit mode it opens the record.
        if(isEdit){
            LogUtils.e("position:"+position);
            ((YuYueDB)adapter.getData().get(position)).setIsChecked(!((YuYueDB)adapter.getData().get(position)).getIsChecked());
            adapter.notifyItemChanged(position);
            // checkedPositions holds adapter positions of checked rows and must match the isChecked flags;
            // a position is added on first check and removed on the second tap.
            if(checkedPositions.size()>0){
               if(checkedPositions.contains(position)){
                   checkedPositions.remove(Integer.valueOf(position));
               }else{
                   checkedPositions.add(position);
               }
            }else{
                checkedPositions.add(position);
            }
            // Example: tapping rows 2 and 5 gives [2, 5] and the label shows 2. Tapping row 2
            // again leaves [5] and the label shows 1. An empty list disables llDelete and shows
            // the label without a count.
            if(checkedPositions.size()==0){
                llDelete.setEnabled(false);
                tvDeleteNum.setText("删除");
            }else{
                tvDeleteNum.setText("删除("+checkedPositions.size()+")");
                llDelete.setEnabled(true);
            }
        }else{
            YuYueDB yuYue = (YuYueDB) adapter.getData().get(position);
            LogUtils.e(yuYue.getName());
            // Forwards the record's getName, getIndexid, getUrl_vod and getDrawableIndex values to
            // ScheduleDetailActivity, along with the constant 10.
            ScheduleDetailActivity.action(context,10,yuYue.getName(),yuYue.getIndexid(),yuYue.getUrl_vod(),yuYue.getDrawableIndex());
        }
    }
    /**
     * Binds each YuYueDB to the item_history layout. It is an inner class so that convert can read
     * the activity's isEdit.
     */
    class YuYueAdapter extends BaseQuickAdapter<YuYueDB, BaseViewHolder> {

        public YuYueAdapter() {
            super(R.layout.item_history);
        }
        @Override
        protected void convert(BaseViewHolder helper, YuYueDB item) {
            // getDate is parsed as milliseconds for millis2String, so a non-numeric string makes
            // Long.parseLong throw NumberFormatException.
            helper.setText(R.id.tv_cat_name,item.getName())
                    .setText(R.id.tv_sub_title,item.getProgramName())
                    .setText(R.id.tv_date,TimeUtils.millis2String(Long.parseLong(item.getDate()), TimeUtils.getSafeDateFormat("MM月dd日 HH:mm")));
            helper.setImageResource(R.id.iv_logo,item.getDrawableIndex());
            helper.addOnClickListener(R.id.ll_item);
            // iv_check is shown only while isEdit is true, so the checked or unchecked icon below
            // is chosen only while editing.
            helper.setGone(R.id.iv_check,isEdit);

            if(isEdit){
               if(item.getIsChecked()){
                   helper.setImageResource(R.id.iv_check,R.drawable.ic_checked);
               }else{
                   helper.setImageResource(R.id.iv_check,R.drawable.ic_unchecked);
               }
            }
        }
    }

    /**
     * Both bottom-bar buttons arrive here and are told apart by view id.
     */
    @OnClick({R.id.ll_all, R.id.ll_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_all:
                Collections.sort(checkedPositions);
                // Each row's check state is flipped rather than set, so this inverts the selection
                // instead of selecting all; checkedPositions is kept in step by toggling each position the
                // same way.
                for(int i=adapter.getData().size()-1;i>-1;i--){
                    adapter.getData().get(i).setIsChecked(!adapter.getData().get(i).getIsChecked());
                    adapter.notifyDataSetChanged();
                    if(checkedPositions.contains(i)){
                        checkedPositions.remove(Integer.valueOf(i));
                    }else{
                        checkedPositions.add(i);
                    }
                }
                if(checkedPositions.size()>0){
                    tvDeleteNum.setText("删除("+checkedPositions.size()+")");
                    llDelete.setEnabled(true);
                }else{
                    tvDeleteNum.setText("删除");
                    llDelete.setEnabled(false);
                }
                break;
            case R.id.ll_delete:
                // Deleting needs at least one selected row; otherwise a short toast asks the user
                // to pick one.
                if(checkedPositions.size()>0){
                    // Sorting ascending lets the reverse loop handle the largest position first.
                    Collections.sort(checkedPositions);
                    // remove from the highest position down so lower positions stay valid
                    for(int i=checkedPositions.size()-1;i>-1;i--){
                        // Each record is deleted from the database first and then removed from the
                        // adapter at the same position.
                        YuYue_DB.getInstance().deleteOne(adapter.getData().get(checkedPositions.get(i)));
                        adapter.remove(checkedPositions.get(i));
                        // get returns an Integer, so this calls remove(Object) and drops that
                        // value rather than an index. Example: with [1, 3], row 3 is removed
                        // first, then row 1, and the list ends empty.
                        checkedPositions.remove(checkedPositions.get(i));
                    }
                    // Nothing is selected any more.
                    tvDeleteNum.setText("删除");
                    llDelete.setEnabled(false);
                    // Once the last row is gone, the screen switches to the same empty state
                    // initView shows, including hiding the edit button.
                    if(adapter.getData().size()==0) {
                        ll_list.setVisibility(View.GONE);
                        title_bar.setRightTitle("编辑");
                        llBottom.setVisibility(View.GONE);
                        checkedPositions.clear();
                        tvDeleteNum.setText("删除");
                        ll_none.setVisibility(View.VISIBLE);
                        ll_list.setVisibility(View.GONE);
                        title_bar.getRightView().setVisibility(View.GONE);
                    }
                }else{
                    ToastUtils.showShort("请选择删除项");
                }
                break;
        }
    }
}
