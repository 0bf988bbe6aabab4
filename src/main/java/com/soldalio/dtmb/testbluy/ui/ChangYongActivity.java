/*
 * Lets the user edit a saved channel list. The top grid holds the saved channels, loaded from
 * ChangYong_DB rows and matched by channel id against MyApplication.allList. Three grids below
 * offer MyApplication.yangshiList, weishiList and hebeiList as sources. The title bar's right
 * button toggles isEdit, which all four adapters read in convert to show or hide the iv_shanchu
 * icon. While editing, tapping that icon removes a channel from the top grid or adds a source
 * channel to it, and top-grid items can be dragged to reorder. Leaving edit mode rewrites the
 * table in display order, replaces MyApplication.changyongList and posts RefreshChangYong.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.db.ChangYong;
import com.soldalio.dtmb.testbluy.db.ChangYong_DB;
import com.soldalio.dtmb.testbluy.event.RefreshChangYong;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 频道编辑
 */
public class ChangYongActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_list2)
    RecyclerView rvList2;
    @BindView(R.id.rv_list3)
    RecyclerView rvList3;
    @BindView(R.id.rv_list4)
    RecyclerView rvList4;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.scroller_one)
    ScrollView scrollerOne;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Three adapters for the source grids. Each is a separate instance so that each click handler
     * reads its own data list by position.
     */
    NormalAdapter normalAdapter;
    NormalAdapter normalAdapter2;
    NormalAdapter normalAdapter3;

    /**
     * Rows read from ChangYong_DB. It is reloaded both on open and after each save.
     */
    List<ChangYong> changYongs = new ArrayList<>();

    /**
     * Backing list for the top grid. listBeans2 is rebuilt on each save and then handed to
     * MyApplication as the shared list.
     */
    public List<ChannelNewBean.ChannelListBean> listBeans = new ArrayList<>();
    public List<ChannelNewBean.ChannelListBean> listBeans2 = new ArrayList<>();

    /**
     * Read by every adapter's convert to decide whether iv_shanchu is visible. A change only shows
     * after the adapters are notified.
     */
    boolean isEdit = false;

    private ItemDragAdapter mAdapter;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_yong);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // initView uses the views bound by ButterKnife.bind in onCreate, so it must run after that
        // call.
        mContext = this;
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        initListOne();
    }

    private void initListOne() {
        // Rows keep their stored order. Each saved id is matched against allList, and ids with no
        // matching channel are skipped. For example, saved ids A, B, C where B is absent from
        // allList yield the channels for A and C.
        changYongs = ChangYong_DB.getInstance().selectAll();
        if (changYongs.size() > 0) {
            for (ChangYong bean : changYongs) {
                for (ChannelNewBean.ChannelListBean channel : MyApplication.allList) {
                    if (channel.getChannelId().equals(bean.getChannelId())) {
                        listBeans.add(channel);
                        break;
                    }
                }
            }
        }
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            }
        };
        // The drag callback and ItemTouchHelper both wrap mAdapter, and the helper is attached to
        // rvList so that drags act on the top grid.
        mAdapter = new ItemDragAdapter(listBeans);
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(rvList);
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        // Dragging starts off and is only enabled when the title bar switches into edit mode.
        mAdapter.disableDragItem();
        mAdapter.setOnItemDragListener(listener);
        // Each grid reports that it cannot scroll vertically, so it never handles vertical
        // scrolling itself.
        rvList.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvList.setAdapter(mAdapter);
        // Only iv_shanchu is registered as a child click target in convert, and it is shown only
        // while isEdit is true, so removal works only in edit mode.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.remove(position);
            }
        });

        rvList2.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        normalAdapter = new NormalAdapter();
        rvList2.setAdapter(normalAdapter);
        normalAdapter.setNewData(MyApplication.yangshiList);
        // Adds the tapped source channel to the top grid. The top grid is capped at 12, and
        // duplicates by channel id are rejected. With 12 entries the tap only shows a toast. With
        // 11 entries, a channel whose id is already present shows the duplicate toast; any other
        // channel becomes the 12th entry.
        normalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mAdapter.getData().size() >= 12) {
                    ToastUtils.show("最多添加12个频道");
                    return;
                }
                // With an empty top grid there is nothing to compare, so the scan is skipped and
                // the channel is added directly.
                if (mAdapter.getData().size() > 0) {
                    boolean alreadyAdded = false;
                    String tappedId = normalAdapter.getData().get(position).getChannelId();
                    for (ChannelNewBean.ChannelListBean bean : mAdapter.getData()) {
                        if (bean.getChannelId().equals(tappedId)) {
                            alreadyAdded = true;
                            break;
                        }
                    }
                    if (!alreadyAdded) {
                        mAdapter.addData(normalAdapter.getData().get(position));
                    } else {
                        ToastUtils.show("已经添加过啦");
                    }
                } else {
                    mAdapter.addData(normalAdapter.getData().get(position));
                }
            }
        });

        // Same wiring as the grid above, fed from MyApplication.weishiList; its click handler
        // reads normalAdapter2's data.
        rvList3.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        normalAdapter2 = new NormalAdapter();
        rvList3.setAdapter(normalAdapter2);
        normalAdapter2.setNewData(MyApplication.weishiList);
        normalAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mAdapter.getData().size() >= 12) {
                    ToastUtils.show("最多添加12个频道");
                    return;
                }
                if (mAdapter.getData().size() > 0) {
                    boolean alreadyAdded = false;
                    String tappedId = normalAdapter2.getData().get(position).getChannelId();
                    for (ChannelNewBean.ChannelListBean bean : mAdapter.getData()) {
                        if (bean.getChannelId().equals(tappedId)) {
                            alreadyAdded = true;
                            break;
                        }
                    }
                    if (!alreadyAdded) {
                        mAdapter.addData(normalAdapter2.getData().get(position));
                    } else {
                        ToastUtils.show("已经添加过啦");
                    }
                } else {
                    mAdapter.addData(normalAdapter2.getData().get(position));
                }
            }
        });

        // Same wiring again for MyApplication.hebeiList, reading normalAdapter3's data in its
        // click handler.
        rvList4.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        normalAdapter3 = new NormalAdapter();
        rvList4.setAdapter(normalAdapter3);
        normalAdapter3.setNewData(MyApplication.hebeiList);
        normalAdapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mAdapter.getData().size() >= 12) {
                    ToastUtils.show("最多添加12个频道");
                    return;
                }
                if (mAdapter.getData().size() > 0) {
                    boolean alreadyAdded = false;
                    String tappedId = normalAdapter3.getData().get(position).getChannelId();
                    for (ChannelNewBean.ChannelListBean bean : mAdapter.getData()) {
                        if (bean.getChannelId().equals(tappedId)) {
                            alreadyAdded = true;
                            break;
                        }
                    }
                    if (!alreadyAdded) {
                        mAdapter.addData(normalAdapter3.getData().get(position));
                    } else {
                        ToastUtils.show("已经添加过啦");
                    }
                } else {
                    mAdapter.addData(normalAdapter3.getData().get(position));
                }
            }
        });


        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }

            @Override
            public void onRightClick(TitleBar titleBar) {
                // The toggle comes first so that the notify calls re-run convert with the new
                // isEdit value in all four grids.
                isEdit = !isEdit;
                mAdapter.notifyDataSetChanged();
                normalAdapter.notifyDataSetChanged();
                normalAdapter2.notifyDataSetChanged();
                normalAdapter3.notifyDataSetChanged();

                if (isEdit) {
                    // Passing the touch helper lets top-grid items be dragged, and the adapter
                    // reorders its own data as they move.
                    mAdapter.enableDragItem(mItemTouchHelper);
                    tv_tips.setVisibility(View.VISIBLE);
                    title_bar.setRightTitle("保存");
                    title_bar.setRightTitleColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                } else {
                    mAdapter.disableDragItem();
                    tv_tips.setVisibility(View.GONE);
                    title_bar.setRightTitle("编辑");
                    title_bar.setRightTitleColor(ContextCompat.getColor(mContext, R.color.color_999));

                    // Save step: the table is cleared and one row is inserted per top-grid item in
                    // its current order. The stored order therefore equals the order shown after
                    // any drags.
                    ChangYong_DB.getInstance().deleteAll();
                    for (ChannelNewBean.ChannelListBean bean : mAdapter.getData()) {
                        ChangYong changYong = new ChangYong();
                        changYong.setChannelId(bean.getChannelId());
                        ChangYong_DB.getInstance().insert2(changYong);
                    }
                    // Reads the rows back rather than reusing mAdapter's data, so the shared list
                    // is built from what was stored, matched through allList as on open.
                    changYongs = ChangYong_DB.getInstance().selectAll();
                    if (changYongs.size() > 0) {
                        // Cleared first so that repeated saves on the same screen do not append
                        // channels twice.
                        listBeans2.clear();
                        for (ChangYong bean : changYongs) {
                            for (ChannelNewBean.ChannelListBean channel : MyApplication.allList) {
                                if (channel.getChannelId().equals(bean.getChannelId())) {
                                    listBeans2.add(channel);
                                    break;
                                }
                            }
                        }
                        // after an earlier save the shared list may already be listBeans2
                        if (MyApplication.changyongList != listBeans2) {
                            MyApplication.changyongList.clear();
                        }
                        // From here on, the shared list and this activity's listBeans2 are the
                        // same object.
                        MyApplication.changyongList = listBeans2;
                    } else {
                        // No rows are stored, so the existing shared list is emptied in place and
                        // keeps its identity.
                        MyApplication.changyongList.clear();
                    }

                    // Posted on the default EventBus after the shared list is updated, so any
                    // subscriber that reloads sees the new contents.
                    EventBus.getDefault().post(new RefreshChangYong());
                }
            }
        });
    }


    /**
     * Opens this screen with no extras; all its data comes from ChangYong_DB and MyApplication.
     */
    public static void action(Context mContext) {
        Intent intent = new Intent(mContext, ChangYongActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Grid cell for the source lists, built on item_square_channel2. It has the same binding rules
     * as ItemDragAdapter.
     */
    class NormalAdapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {
        public NormalAdapter() {
            super(R.layout.item_square_channel2);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChannelNewBean.ChannelListBean item) {
            TextView textView = holder.getView(R.id.tv_name);
            holder.setText(R.id.tv_name, item.getName())
                    .setImageResource(R.id.iv_logo, item.getDrawableSmallIndex())
                    .addOnClickListener(R.id.iv_shanchu);
            // Both branches set a size because cells are recycled; without the else, a 4-character
            // name could keep 12sp from an earlier 5-character one.
            if (item.getName().length() > 4) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            holder.setVisible(R.id.iv_shanchu, isEdit);
        }
    }

    /**
     * Top-grid adapter that supports drag reordering. It is built on item_square_channel and binds
     * exactly as NormalAdapter does.
     */
    class ItemDragAdapter extends BaseItemDraggableAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {
        public ItemDragAdapter(List data) {
            super(R.layout.item_square_channel, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChannelNewBean.ChannelListBean item) {
            TextView textView = holder.getView(R.id.tv_name);
            holder.setText(R.id.tv_name, item.getName())
                    .setImageResource(R.id.iv_logo, item.getDrawableSmallIndex())
                    .addOnClickListener(R.id.iv_shanchu);
            if (item.getName().length() > 4) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            holder.setVisible(R.id.iv_shanchu, isEdit);
        }
    }
}
