/*
 * Drawer popup listing four picture-size options in a horizontal list. The popup itself handles
 * item taps, keeps the chosen index in size and highlights it in red. On each change it posts a
 * ChangeSizeIndex carrying that index and the pageIndex given at construction on the default
 * EventBus.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.event.ChangeSizeIndex;
import com.lxj.xpopup.core.DrawerPopupView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RightPop extends DrawerPopupView implements BaseQuickAdapter.OnItemChildClickListener {
    RecyclerView rvSelectSize;
    SizeAdapter sizeAdapter;
    int size;
    List<String> sizes = new ArrayList<>();
    Context mContext;
    /**
     * Passed unchanged into every ChangeSizeIndex this popup posts.
     */
    int pageIndex;


    public RightPop(@NonNull Context context, int index) {
        super(context);
        mContext = context;
        pageIndex = index;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dkplayer_layout_more_setting;
    }

    @Override
    protected void onCreate() {
        sizes.add("默认");
        sizes.add("16:9");
        sizes.add("4:3");
        sizes.add("填充");
        // Index 0, "默认", is selected again each time onCreate runs, whatever size was chosen
        // before.
        size = 0;
        rvSelectSize = findViewById(R.id.rvSelectSize);
        rvSelectSize.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        sizeAdapter = new SizeAdapter();
        rvSelectSize.setAdapter(sizeAdapter);
        sizeAdapter.setNewData(sizes);
        sizeAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A repeated tap on the current option posts nothing. With size 0, tapping "4:3" at
        // position 2 refreshes rows 0 and 2 so convert recolours them, then posts
        // ChangeSizeIndex(2, pageIndex).
        if (position != size) {
            int oldSize = size;
            size = position;
            adapter.notifyItemChanged(oldSize);
            adapter.notifyItemChanged(size);
            ChangeSizeIndex sizeIndex = new ChangeSizeIndex(size, pageIndex);
            EventBus.getDefault().post(sizeIndex);
        }
    }

    class SizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public SizeAdapter() {
            super(R.layout.item_more_select_size);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.tv_size, item)
                    .addOnClickListener(R.id.tv_size);
            int color = Color.WHITE;
            // The selected option is red and the others white; this reads the same size field that
            // the click handler updates.
            if (holder.getAbsoluteAdapterPosition() == size) {
                color = Color.parseColor("#f91c13");
            }
            holder.setTextColor(R.id.tv_size, color);
        }
    }
}
