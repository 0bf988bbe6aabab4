/*
 * Connects an InstallFragment2 to its inflated view tree. The constructor looks up each required
 * view by id, casts it to the field's type and stores it on the fragment. For clickable views it
 * also attaches a listener that forwards the click to onViewClicked. Those clickable views are
 * kept in fields here so unbind can remove their listeners. The constructor runs first, then
 * unbind exactly once; a second unbind throws because target is already null.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class InstallFragment2_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private InstallFragment2 target;

  /**
   * Clickable views are held only so unbind can clear their listeners after the fragment's own
   * fields are nulled.
   */
  private View llCommonView;
  private View tvTclView;
  private View tvHaixinView;
  private View tvChuangweiView;
  private View tvXiaomiView;
  private View tvHaierView;
  private View tvChanghongView;
  private View tvSuoniView;
  private View tvXiapuView;
  private View tvKangjiaView;
  private View tvFeilipuView;

  /**
   * Runs on the UI thread, with source being the fragment's root view. A missing id or a view of
   * the wrong type throws, and the quoted text names the field or method in the message.
   */
  @UiThread
  public InstallFragment2_ViewBinding(final InstallFragment2 target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view; it is copied into the matching listener
    // field before the next lookup overwrites it.
    View view;
    // The toolbar needs no click wiring, so it is found and cast in a single call.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ll_common, "field 'llCommon' and method 'onViewClicked'");
    target.llCommon = Utils.castView(view, R.id.ll_common, "field 'llCommon'", LinearLayout.class);
    llCommonView = view;
    // The listener passes the clicked view itself, so onViewClicked can switch on its id. The
    // debouncing base class drops further clicks that arrive before the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same find, cast, store and listen sequence as ll_common; each of the ten brand TextViews
    // below follows it.
    view = Utils.findRequiredView(source, R.id.tv_tcl, "field 'tvTcl' and method 'onViewClicked'");
    target.tvTcl = Utils.castView(view, R.id.tv_tcl, "field 'tvTcl'", TextView.class);
    tvTclView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_haixin, "field 'tvHaixin' and method 'onViewClicked'");
    target.tvHaixin = Utils.castView(view, R.id.tv_haixin, "field 'tvHaixin'", TextView.class);
    tvHaixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chuangwei, "field 'tvChuangwei' and method 'onViewClicked'");
    target.tvChuangwei = Utils.castView(view, R.id.tv_chuangwei, "field 'tvChuangwei'", TextView.class);
    tvChuangweiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiaomi, "field 'tvXiaomi' and method 'onViewClicked'");
    target.tvXiaomi = Utils.castView(view, R.id.tv_xiaomi, "field 'tvXiaomi'", TextView.class);
    tvXiaomiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_haier, "field 'tvHaier' and method 'onViewClicked'");
    target.tvHaier = Utils.castView(view, R.id.tv_haier, "field 'tvHaier'", TextView.class);
    tvHaierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_changhong, "field 'tvChanghong' and method 'onViewClicked'");
    target.tvChanghong = Utils.castView(view, R.id.tv_changhong, "field 'tvChanghong'", TextView.class);
    tvChanghongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_suoni, "field 'tvSuoni' and method 'onViewClicked'");
    target.tvSuoni = Utils.castView(view, R.id.tv_suoni, "field 'tvSuoni'", TextView.class);
    tvSuoniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiapu, "field 'tvXiapu' and method 'onViewClicked'");
    target.tvXiapu = Utils.castView(view, R.id.tv_xiapu, "field 'tvXiapu'", TextView.class);
    tvXiapuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kangjia, "field 'tvKangjia' and method 'onViewClicked'");
    target.tvKangjia = Utils.castView(view, R.id.tv_kangjia, "field 'tvKangjia'", TextView.class);
    tvKangjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feilipu, "field 'tvFeilipu' and method 'onViewClicked'");
    target.tvFeilipu = Utils.castView(view, R.id.tv_feilipu, "field 'tvFeilipu'", TextView.class);
    tvFeilipuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The scroll view is bound last and gets no listener.
    target.scrollOne = Utils.findRequiredViewAsType(source, R.id.scroll_one, "field 'scrollOne'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy lets this.target be cleared first, so a second call throws instead of
    // touching fields that are already null.
    InstallFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references into the view tree.
    target.toolbar = null;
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

    // Each listener is an anonymous class that captures target, so clearing it stops the view from
    // keeping the fragment reachable. The view field is then nulled as well.
    llCommonView.setOnClickListener(null);
    llCommonView = null;
    tvTclView.setOnClickListener(null);
    tvTclView = null;
    tvHaixinView.setOnClickListener(null);
    tvHaixinView = null;
    tvChuangweiView.setOnClickListener(null);
    tvChuangweiView = null;
    tvXiaomiView.setOnClickListener(null);
    tvXiaomiView = null;
    tvHaierView.setOnClickListener(null);
    tvHaierView = null;
    tvChanghongView.setOnClickListener(null);
    tvChanghongView = null;
    tvSuoniView.setOnClickListener(null);
    tvSuoniView = null;
    tvXiapuView.setOnClickListener(null);
    tvXiapuView = null;
    tvKangjiaView.setOnClickListener(null);
    tvKangjiaView = null;
    tvFeilipuView.setOnClickListener(null);
    tvFeilipuView = null;
  }
}
