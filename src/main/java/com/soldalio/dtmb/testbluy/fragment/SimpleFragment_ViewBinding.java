/*
 * Wires SimpleFragment's views. The constructor looks up six views by id in source, stores them in
 * the fragment's fields, and sends clicks on four of them to the single onViewClicked method,
 * which must tell them apart by the clicked view. unbind clears the fields and listeners and can
 * run only once.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class SimpleFragment_ViewBinding implements Unbinder {
  private SimpleFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still remove the listeners after those
   * fields are nulled.
   */
  private View llOneClickView;
  private View ivClockClickView;
  private View flMenuClickView;
  private View ivTestClickView;

  public SimpleFragment_ViewBinding(final SimpleFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail with an exception naming the field, so the layout must
    // contain all six ids.
    view = Utils.findRequiredView(source, R.id.ll_one, "field 'llOne' and method 'onViewClicked'");
    target.llOne = Utils.castView(view, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    llOneClickView = view;
    // The debouncing listener ignores a click that arrives before an earlier one has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clock, "field 'ivClock' and method 'onViewClicked'");
    target.ivClock = Utils.castView(view, R.id.iv_clock, "field 'ivClock'", ImageView.class);
    ivClockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The tab strip and the pager are bound without click handling.
    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fl_menu, "field 'flMenu' and method 'onViewClicked'");
    target.flMenu = Utils.castView(view, R.id.fl_menu, "field 'flMenu'", FrameLayout.class);
    flMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_test, "field 'iv_test' and method 'onViewClicked'");
    target.iv_test = Utils.castView(view, R.id.iv_test, "field 'iv_test'", ImageView.class);
    ivTestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SimpleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes the check above reject a second unbind.
    this.target = null;

    target.llOne = null;
    target.ivClock = null;
    target.viewpagertab = null;
    target.viewpager = null;
    target.flMenu = null;
    target.iv_test = null;

    // Each listener holds the fragment, so leaving the listeners on the views would keep the
    // fragment reachable.
    llOneClickView.setOnClickListener(null);
    llOneClickView = null;
    ivClockClickView.setOnClickListener(null);
    ivClockClickView = null;
    flMenuClickView.setOnClickListener(null);
    flMenuClickView = null;
    ivTestClickView.setOnClickListener(null);
    ivTestClickView = null;
  }
}
