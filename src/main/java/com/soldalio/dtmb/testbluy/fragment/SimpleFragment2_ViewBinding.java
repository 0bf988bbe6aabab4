/*
 * Connects SimpleFragment2 to its inflated layout. The constructor looks up each required view in
 * the source view and casts it into the fragment's field. Each clickable view also gets a
 * debouncing listener that forwards to onViewClicked. The binding keeps its own reference to every
 * clickable view, so unbind can detach the listeners and drop all references to the views and to
 * the fragment. Construction must come first. unbind may run once; a second call throws.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class SimpleFragment2_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already released.
   */
  private SimpleFragment2 target;

  /**
   * Each of these fields keeps the view that a listener was set on, only so unbind can remove that
   * listener later; each listener captures target.
   */
  private View llCommonClick;
  private View tclClick;
  private View haixinClick;
  private View chuangweiClick;
  private View xiaomiClick;
  private View haierClick;
  private View changhongClick;
  private View suoniClick;
  private View xiapuClick;
  private View kangjiaClick;
  private View feilipuClick;

  /**
   * Every lookup is required. If an id is absent from source, or the view has the wrong class,
   * Utils throws an exception that includes the description string naming the field. A layout
   * change therefore fails at bind time instead of at first use.
   */
  public SimpleFragment2_ViewBinding(final SimpleFragment2 target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, because this one view feeds the
    // llCommon field and the click handler.
    view = Utils.findRequiredView(source, R.id.ll_common, "field 'llCommon' and method 'onViewClicked'");
    target.llCommon = Utils.castView(view, R.id.ll_common, "field 'llCommon'", LinearLayout.class);
    llCommonClick = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap starts only one
    // activity. doClick passes the clicked view on, which lets onViewClicked switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tcl, "field 'tvTcl' and method 'onViewClicked'");
    target.tvTcl = Utils.castView(view, R.id.tv_tcl, "field 'tvTcl'", TextView.class);
    tclClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_haixin, "field 'tvHaixin' and method 'onViewClicked'");
    target.tvHaixin = Utils.castView(view, R.id.tv_haixin, "field 'tvHaixin'", TextView.class);
    haixinClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chuangwei, "field 'tvChuangwei' and method 'onViewClicked'");
    target.tvChuangwei = Utils.castView(view, R.id.tv_chuangwei, "field 'tvChuangwei'", TextView.class);
    chuangweiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiaomi, "field 'tvXiaomi' and method 'onViewClicked'");
    target.tvXiaomi = Utils.castView(view, R.id.tv_xiaomi, "field 'tvXiaomi'", TextView.class);
    xiaomiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_haier, "field 'tvHaier' and method 'onViewClicked'");
    target.tvHaier = Utils.castView(view, R.id.tv_haier, "field 'tvHaier'", TextView.class);
    haierClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_changhong, "field 'tvChanghong' and method 'onViewClicked'");
    target.tvChanghong = Utils.castView(view, R.id.tv_changhong, "field 'tvChanghong'", TextView.class);
    changhongClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_suoni, "field 'tvSuoni' and method 'onViewClicked'");
    target.tvSuoni = Utils.castView(view, R.id.tv_suoni, "field 'tvSuoni'", TextView.class);
    suoniClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiapu, "field 'tvXiapu' and method 'onViewClicked'");
    target.tvXiapu = Utils.castView(view, R.id.tv_xiapu, "field 'tvXiapu'", TextView.class);
    xiapuClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kangjia, "field 'tvKangjia' and method 'onViewClicked'");
    target.tvKangjia = Utils.castView(view, R.id.tv_kangjia, "field 'tvKangjia'", TextView.class);
    kangjiaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feilipu, "field 'tvFeilipu' and method 'onViewClicked'");
    target.tvFeilipu = Utils.castView(view, R.id.tv_feilipu, "field 'tvFeilipu'", TextView.class);
    feilipuClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // scrollOne has no click binding, so findRequiredViewAsType looks it up and casts it in one
    // step, and no view reference is kept for unbind.
    target.scrollOne = Utils.findRequiredViewAsType(source, R.id.scroll_one, "field 'scrollOne'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SimpleFragment2 target = this.target;
    // Guards against a second unbind. target is read into a local, checked, and cleared before any
    // other work, so a repeat call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected while the fragment
    // instance lives on.
    target.llCommon = null;
    target.tvTcl = null;
    target.tvHaixin = null;
    target.tvChuangwei = null;
    target.tvXiaomi = null;
    target.tvHaier = null;
    target.tvChanghong = null;
    target.tvSuoni = null;
    target.tvXiapu = null;
    target.tvKangjia = null;
    target.tvFeilipu = null;
    target.scrollOne = null;

    // Removing each listener breaks the link from that view back to the fragment through the
    // anonymous listener; the view field is then cleared too.
    llCommonClick.setOnClickListener(null);
    llCommonClick = null;
    tclClick.setOnClickListener(null);
    tclClick = null;
    haixinClick.setOnClickListener(null);
    haixinClick = null;
    chuangweiClick.setOnClickListener(null);
    chuangweiClick = null;
    xiaomiClick.setOnClickListener(null);
    xiaomiClick = null;
    haierClick.setOnClickListener(null);
    haierClick = null;
    changhongClick.setOnClickListener(null);
    changhongClick = null;
    suoniClick.setOnClickListener(null);
    suoniClick = null;
    xiapuClick.setOnClickListener(null);
    xiapuClick = null;
    kangjiaClick.setOnClickListener(null);
    kangjiaClick = null;
    feilipuClick.setOnClickListener(null);
    feilipuClick = null;
  }
}
