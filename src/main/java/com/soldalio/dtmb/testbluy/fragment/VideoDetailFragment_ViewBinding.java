/*
 * Binds VideoDetailFragment's fourteen view fields to the views under a root view and nulls them
 * in unbind. It follows the same pattern as VideoDetailFragment3's binding, but binds rv_banner
 * where that one binds ll_no_data.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoDetailFragment_ViewBinding implements Unbinder {
  private VideoDetailFragment target;

  /**
   * Each lookup is required, so the layout passed as source must hold every id used below,
   * rv_banner included. A missing id or a view of the wrong class throws at once, naming the field
   * from its description string.
   */
  public VideoDetailFragment_ViewBinding(VideoDetailFragment target, View source) {
    this.target = target;

    target.tvTouping = Utils.findRequiredViewAsType(source, R.id.tv_touping, "field 'tvTouping'", TextView.class);
    target.tv_voice_add = Utils.findRequiredViewAsType(source, R.id.tv_voice_add, "field 'tv_voice_add'", TextView.class);
    target.tv_voice_sub = Utils.findRequiredViewAsType(source, R.id.tv_voice_sub, "field 'tv_voice_sub'", TextView.class);
    target.tv_huan = Utils.findRequiredViewAsType(source, R.id.tv_huan, "field 'tv_huan'", TextView.class);
    target.tvTouDevice = Utils.findRequiredViewAsType(source, R.id.tv_tou_device, "field 'tvTouDevice'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llTouping = Utils.findRequiredViewAsType(source, R.id.ll_touping, "field 'llTouping'", FrameLayout.class);
    target.llScroll = Utils.findRequiredViewAsType(source, R.id.ll_scroll, "field 'llScroll'", LinearLayout.class);
    target.cardItem = Utils.findRequiredViewAsType(source, R.id.card_item, "field 'cardItem'", CardView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    // A second RecyclerView in the same layout; its id is the only thing that separates it from
    // rv_list, so the two ids must not be swapped in the layout.
    target.rv_banner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rv_banner'", RecyclerView.class);
    target.scrollerOne = Utils.findRequiredViewAsType(source, R.id.scroller_one, "field 'scrollerOne'", ScrollView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", VideoView.class);
  }

  @Override
  public void unbind() {
    VideoDetailFragment target = this.target;
    // Throws when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as spent before its fields are released.
    this.target = null;

    // Nulls exactly the fields set in the constructor. Keep the two lists in step when a view is
    // added or removed.
    target.tvTouping = null;
    target.tv_voice_add = null;
    target.tv_voice_sub = null;
    target.tv_huan = null;
    target.tvTouDevice = null;
    target.tvDeviceName = null;
    target.refreshLayout = null;
    target.llTouping = null;
    target.llScroll = null;
    target.cardItem = null;
    target.rv_list = null;
    target.rv_banner = null;
    target.scrollerOne = null;
    target.player = null;
  }
}
