/*
 * Binds HomeFragment2's views from a source view and sends clicks on four of them to its single
 * onViewClicked method. For each clickable view it looks the view up once, casts it into the
 * target field, keeps a private reference and attaches a DebouncingOnClickListener. That listener
 * passes the clicked view on, so onViewClicked can tell the views apart by id. The tab layout,
 * pager and ll_all are bound with no listener. unbind nulls every field and detaches the four
 * listeners through the kept references, so it may run only once.
 */
package com.soldalio.dtmb.testbluy.test;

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

public class HomeFragment2_ViewBinding implements Unbinder {
  private HomeFragment2 target;

  /**
   * These references are kept so that unbind can still detach the listeners after the target's
   * fields have been nulled.
   */
  private View llOneClickView;
  private View ivClockClickView;
  private View flMenuClickView;
  private View ivTestClickView;

  public HomeFragment2_ViewBinding(final HomeFragment2 target, View source) {
    this.target = target;

    View view;
    // The lookup is split from the cast so that the raw view can also receive the listener.
    view = Utils.findRequiredView(source, R.id.ll_one, "field 'llOne' and method 'onViewClicked'");
    target.llOne = Utils.castView(view, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    llOneClickView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that comes too soon after the
    // previous one, so rapid taps reach onViewClicked once.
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
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOne = null;
    target.ivClock = null;
    target.viewpagertab = null;
    target.viewpager = null;
    target.flMenu = null;
    target.iv_test = null;
    target.ll_all = null;

    // The listeners are detached after the fields are nulled, which works because the private
    // references still point to the views.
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
