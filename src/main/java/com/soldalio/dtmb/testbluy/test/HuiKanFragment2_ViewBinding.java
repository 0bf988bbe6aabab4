/*
 * Binds HuiKanFragment2's tab bar and pager fields to views of its inflated layout by id; the
 * lookup throws if a view is missing or of another type. unbind sets both fields and the stored
 * target back to null.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.flyco.tablayout.CommonTabLayout;

public class HuiKanFragment2_ViewBinding implements Unbinder {
  private HuiKanFragment2 target;

  public HuiKanFragment2_ViewBinding(HuiKanFragment2 target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HuiKanFragment2 target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
  }
}
