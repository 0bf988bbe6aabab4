/*
 * Fills HuiKan2Fragment2's five view fields by id from an inflated layout and clears them on
 * unbind. Every lookup is required, so a missing id or a wrong type fails during binding rather
 * than later in onLazyInitView.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.flyco.tablayout.SlidingTabLayout;

public class HuiKan2Fragment2_ViewBinding implements Unbinder {
  private HuiKan2Fragment2 target;

  public HuiKan2Fragment2_ViewBinding(HuiKan2Fragment2 target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rvList2 = Utils.findRequiredViewAsType(source, R.id.rv_list2, "field 'rvList2'", RecyclerView.class);
    // viewDivider is bound as a plain View, so no type is checked.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.tab_sub_layout = Utils.findRequiredViewAsType(source, R.id.tab_sub_layout, "field 'tab_sub_layout'", SlidingTabLayout.class);
    target.vp_two = Utils.findRequiredViewAsType(source, R.id.vp_two, "field 'vp_two'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HuiKan2Fragment2 target = this.target;
    // Each binding can be unbound only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rvList2 = null;
    target.viewDivider = null;
    target.tab_sub_layout = null;
    target.vp_two = null;
  }
}
