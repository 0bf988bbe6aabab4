/*
 * Binds VideoDetailFragment3's view fields to the views under a root view, then clears them again.
 * The constructor finds each field's view by id with a checked cast. unbind nulls the same fields
 * once, so the fragment keeps no views after its own view is destroyed. The base fragments here
 * get this kind of Unbinder from ButterKnife.bind in onViewCreated and release it in
 * onDestroyView.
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

public class VideoDetailFragment3_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses that null to detect a second call.
   */
  private VideoDetailFragment3 target;

  /**
   * source is the root the ids are looked up under. Every lookup is required, so the layout must
   * contain all fifteen ids, or ButterKnife throws an exception that quotes the field description.
   */
  public VideoDetailFragment3_ViewBinding(VideoDetailFragment3 target, View source) {
    this.target = target;

    // The cast is checked, so each view's class must fit the field type: a layout whose ll_touping
    // is not a FrameLayout fails at binding rather than at first use.
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", VideoView.class);
    target.cardItem = Utils.findRequiredViewAsType(source, R.id.card_item, "field 'cardItem'", CardView.class);
    target.tvTouping = Utils.findRequiredViewAsType(source, R.id.tv_touping, "field 'tvTouping'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.llTouping = Utils.findRequiredViewAsType(source, R.id.ll_touping, "field 'llTouping'", FrameLayout.class);
    target.tvTouDevice = Utils.findRequiredViewAsType(source, R.id.tv_tou_device, "field 'tvTouDevice'", TextView.class);
    target.tv_voice_sub = Utils.findRequiredViewAsType(source, R.id.tv_voice_sub, "field 'tv_voice_sub'", TextView.class);
    target.tv_voice_add = Utils.findRequiredViewAsType(source, R.id.tv_voice_add, "field 'tv_voice_add'", TextView.class);
    target.tv_huan = Utils.findRequiredViewAsType(source, R.id.tv_huan, "field 'tv_huan'", TextView.class);
    target.tv_go_setting = Utils.findRequiredViewAsType(source, R.id.tv_go_setting, "field 'tv_go_setting'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.scrollerOne = Utils.findRequiredViewAsType(source, R.id.scroller_one, "field 'scrollerOne'", ScrollView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.llScroll = Utils.findRequiredViewAsType(source, R.id.ll_scroll, "field 'llScroll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoDetailFragment3 target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same fields the constructor sets. A field added to one list must be added to
    // the other, or the fragment keeps a view after unbind.
    target.player = null;
    target.cardItem = null;
    target.tvTouping = null;
    target.tvDeviceName = null;
    target.llTouping = null;
    target.tvTouDevice = null;
    target.tv_voice_sub = null;
    target.tv_voice_add = null;
    target.tv_huan = null;
    target.tv_go_setting = null;
    target.rv_list = null;
    target.refreshLayout = null;
    target.scrollerOne = null;
    target.ll_no_data = null;
    target.llScroll = null;
  }
}
