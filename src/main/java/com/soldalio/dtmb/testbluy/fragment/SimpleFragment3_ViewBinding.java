/*
 * Binds SimpleFragment3's tab bar and pager from the inflated view, throwing if either id is
 * missing or has the wrong class. unbind clears both fields once; a second call throws
 * IllegalStateException.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.flyco.tablayout.CommonTabLayout;

public class SimpleFragment3_ViewBinding implements Unbinder {
  private SimpleFragment3 target;

  public SimpleFragment3_ViewBinding(SimpleFragment3 target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SimpleFragment3 target = this.target;
    // target is cleared before the fields, so a repeat call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
  }
}
