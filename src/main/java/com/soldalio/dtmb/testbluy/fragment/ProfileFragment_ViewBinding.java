/*
 * Binds ProfileFragment to its layout: it fills llLogin, tvName and sdw_one and gives six row
 * views click listeners that all forward to onViewClicked, which tells them apart by view id. Each
 * clicked view is also kept in its own field so that unbind can remove its listener later. unbind
 * may run only once; it clears the fragment's fields, detaches every listener and drops the views
 * it holds.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View view7f0900af;

  private View view7f090125;

  private View view7f090174;

  private View view7f090181;

  private View view7f090172;

  private View view7f090137;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // ll_login is both a bound field and a click target, so it is found once, cast to LinearLayout
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onViewClicked'");
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    view7f0900af = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are bound without a listener, so no view field is kept for them.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.sdw_one = Utils.findRequiredViewAsType(source, R.id.sdw_one, "field 'sdw_one'", SimpleDraweeView.class);
    // The remaining rows are bound only for clicks; findRequiredView throws if an id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ll_history, "method 'onViewClicked'");
    view7f090125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shoucang, "method 'onViewClicked'");
    view7f090174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yuyue, "method 'onViewClicked'");
    view7f090181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    view7f090172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_changyong, "method 'onViewClicked'");
    view7f090137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // The first call set target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLogin = null;
    target.tvName = null;
    target.sdw_one = null;

    // Removing each listener drops its reference to the fragment, which the views would otherwise
    // keep holding after unbind.
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f090174.setOnClickListener(null);
    view7f090174 = null;
    view7f090181.setOnClickListener(null);
    view7f090181 = null;
    view7f090172.setOnClickListener(null);
    view7f090172 = null;
    view7f090137.setOnClickListener(null);
    view7f090137 = null;
  }
}
