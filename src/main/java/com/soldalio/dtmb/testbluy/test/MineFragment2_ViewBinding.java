/*
 * Connects MineFragment2 to its layout: it looks up the name text, the banner image and the login
 * row and assigns them to fields, then sends clicks on six rows to onViewClicked through
 * debouncing listeners. Each clickable view is also kept here so that unbind can remove its
 * listener and drop both the view and the field references.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MineFragment2_ViewBinding implements Unbinder {
  private MineFragment2 target;

  /**
   * These references exist only so that unbind can detach the listeners; the fragment itself has
   * no fields for the history, shoucang, yuyue, setting and changyong rows.
   */
  private View llLoginView;
  private View historyView;
  private View shoucangView;
  private View yuyueView;
  private View settingView;
  private View changyongView;

  public MineFragment2_ViewBinding(final MineFragment2 target, View source) {
    this.target = target;

    View view;
    // ll_login serves both as a field and as a click source, which is why it is found once and
    // then cast separately.
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onViewClicked'");
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    llLoginView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after an accepted one; the
    // doClick callback passes the clicked view to onViewClicked, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lookup throws if the view is missing or has the wrong type, so the fragment never
    // receives a null or mistyped view.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.sdw_one = Utils.findRequiredViewAsType(source, R.id.sdw_one, "field 'sdw_one'", SimpleDraweeView.class);
    // These rows are bound only for clicks, so a plain findRequiredView without a cast is enough.
    view = Utils.findRequiredView(source, R.id.ll_history, "method 'onViewClicked'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shoucang, "method 'onViewClicked'");
    shoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yuyue, "method 'onViewClicked'");
    yuyueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_changyong, "method 'onViewClicked'");
    changyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment2 target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLogin = null;
    target.tvName = null;
    target.sdw_one = null;

    // Clearing each listener removes the anonymous listener, which refers to target, from the
    // view.
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    shoucangView.setOnClickListener(null);
    shoucangView = null;
    yuyueView.setOnClickListener(null);
    yuyueView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    changyongView.setOnClickListener(null);
    changyongView = null;
  }
}
