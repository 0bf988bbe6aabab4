/*
 * Butter Knife binding for HuiKan2Fragment: the constructor looks up five views in the given root
 * by id and stores them in the fragment's fields, and unbind sets those fields to null again.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.flyco.tablayout.SlidingTabLayout;

public class HuiKan2Fragment_ViewBinding implements Unbinder {
  private HuiKan2Fragment target;

  public HuiKan2Fragment_ViewBinding(HuiKan2Fragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent from the layout or the view has a different
    // type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rvList2 = Utils.findRequiredViewAsType(source, R.id.rv_list2, "field 'rvList2'", RecyclerView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.tab_sub_layout = Utils.findRequiredViewAsType(source, R.id.tab_sub_layout, "field 'tab_sub_layout'", SlidingTabLayout.class);
    target.vp_two = Utils.findRequiredViewAsType(source, R.id.vp_two, "field 'vp_two'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HuiKan2Fragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rvList2 = null;
    target.viewDivider = null;
    target.tab_sub_layout = null;
    target.vp_two = null;
  }
}
