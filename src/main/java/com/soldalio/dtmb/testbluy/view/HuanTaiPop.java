/*
 * Drawer popup for switching channels: a left list of five group labels picks which MyApplication
 * channel list fills the right list, and tapping a channel on the right posts a
 * ChannelIdChangeEvent on the default EventBus. leftIndex is shared by the left click handler,
 * which changes it, and LeftAdapter, which reads it to highlight the selected group. channelId is
 * the channel id passed in at construction; RightAdapter reads it to mark that row and the right
 * click handler reads it to skip posting it again.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.event.ChannelIdChangeEvent;
import com.lxj.xpopup.core.DrawerPopupView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HuanTaiPop extends DrawerPopupView {
    RecyclerView rvLeft, rvRight;
    /**
     * Index of the selected group; positions 0 to 4 follow the label order in leftList, the switch
     * cases and the groups list.
     */
    int leftIndex = 0;
    String channelId;
    Context mContext;
    LeftAdapter leftAdapter;
    RightAdapter rightAdapter;

    /**
     * seleIndex is stored as leftIndex, and the right list starts with that group's channels
     * (yangshiList when seleIndex names no group).
     */
    public HuanTaiPop(@NonNull Context context, int seleIndex, String channelId) {
        super(context);
        mContext = context;
        leftIndex = seleIndex;
        this.channelId = channelId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_huantai;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rvLeft = findViewById(R.id.rv_left);
        rvRight = findViewById(R.id.rv_right);

        rvLeft.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        leftAdapter = new LeftAdapter();
        rvLeft.setAdapter(leftAdapter);
        // A tap on the group that is already selected does nothing. Otherwise both the new and old
        // rows are refreshed so LeftAdapter repaints their colours, and the right list is swapped
        // to that group's data. rightAdapter is created further down in this same onCreate, before
        // any tap can arrive.
        leftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (leftIndex == position) return;
                int oldIndex = leftIndex;
                leftIndex = position;
                leftAdapter.notifyItemChanged(leftIndex);
                leftAdapter.notifyItemChanged(oldIndex);
                switch (leftIndex) {
                    case 0:
                        rightAdapter.setNewData(MyApplication.yangshiList);
                        break;
                    case 1:
                        rightAdapter.setNewData(MyApplication.weishiList);
                        break;
                    case 2:
                        rightAdapter.setNewData(MyApplication.hebeiList);
                        break;
                    case 3:
                        rightAdapter.setNewData(MyApplication.ceshiList);
                        break;
                    case 4:
                        rightAdapter.setNewData(MyApplication.changyongList);
                        // Only the fifth group gets an empty view, set when changyongList has no
                        // entries.
                        if (MyApplication.changyongList.size() == 0) {
                            rightAdapter.setEmptyView(R.layout.empty_changyong, (ViewGroup) rvRight.getParent());
                        }
                        break;
                }
                // Scroll back so a newly shown group starts at its first channel instead of the
                // previous list's offset.
                rvRight.scrollToPosition(0);
            }
        });
        List<String> leftList = new ArrayList<>();
        leftList.add("央视");
        leftList.add("卫视");
        leftList.add("河北");
        leftList.add("购物");
        leftList.add("常用");
        leftAdapter.setNewData(leftList);
        rightAdapter = new RightAdapter();
        rvRight.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvRight.setAdapter(rightAdapter);
        // Same order as the switch above: seleIndex 2 starts on hebeiList, while -1 or 5 fails the
        // range test and falls back to yangshiList.
        List<List<ChannelNewBean.ChannelListBean>> groups = Arrays.asList(MyApplication.yangshiList, MyApplication.weishiList,
                MyApplication.hebeiList, MyApplication.ceshiList, MyApplication.changyongList);
        rightAdapter.setNewData(leftIndex >= 0 && leftIndex < groups.size() ? groups.get(leftIndex) : MyApplication.yangshiList);
        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The id comes from the adapter's current data, so it belongs to whichever group
                // is shown. The event is posted only when it differs from the channelId passed in,
                // so tapping the playing channel posts nothing.
                String tappedId= rightAdapter.getData().get(position).getChannelId();
                if (!tappedId.equals(channelId))
                EventBus.getDefault().post(new ChannelIdChangeEvent(tappedId));
            }
        });
    }

    class LeftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public LeftAdapter() {
            super(R.layout.item_left_huantai);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.tv_name, item)
                    .addOnClickListener(R.id.tv_name);

            // The selected group gets a red background and every other row black, which is why the
            // click handler refreshes both the old and new positions.
            if (holder.getAbsoluteAdapterPosition() == leftIndex) {
                holder.setBackgroundColor(R.id.tv_name, Color.parseColor("#f91c13"));
            } else {
                holder.setBackgroundColor(R.id.tv_name, Color.BLACK);
            }
        }
    }

    class RightAdapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {
        public RightAdapter() {
            super(R.layout.item_right_huantai);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChannelNewBean.ChannelListBean item) {
            holder.setText(R.id.tv_channel_name, item.getName())
                    .addOnClickListener(R.id.ll_item);
            // iv_right's background must be an AnimationDrawable for the cast on the playing row
            // below.
            ImageView iv = holder.getView(R.id.iv_right);
            //判断item 是否是当前播放的频道 是当前的显示动画
            if (item.getChannelId().equals(channelId)) {
                //1. 获取动画背景对象
                AnimationDrawable background = (AnimationDrawable) iv.getBackground();
                //2. 开始动画
                background.start();
                iv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the row layout.
                iv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
