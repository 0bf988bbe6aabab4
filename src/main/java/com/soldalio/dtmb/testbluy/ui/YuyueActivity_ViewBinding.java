/*
 * Connects YuyueActivity's view fields to views looked up by id, sends clicks on ll_all and
 * ll_delete to its onViewClicked, and undoes both in unbind. The one-argument constructor searches
 * the activity's decor view; the two-argument constructor searches any root it is given. llAllView
 * and llDeleteView keep the two clickable views so that unbind can still remove their listeners
 * after the activity's fields are cleared.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.hjq.bar.TitleBar;

public class YuyueActivity_ViewBinding implements Unbinder {
  private YuyueActivity target;

  private View llAllView;

  private View llDeleteView;

  public YuyueActivity_ViewBinding(YuyueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YuyueActivity_ViewBinding(final YuyueActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // text names the field in that error.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivAll = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'ivAll'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_all, "field 'llAll' and method 'onViewClicked'");
    target.llAll = Utils.castView(view, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    llAllView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvDeleteNum = Utils.findRequiredViewAsType(source, R.id.tv_delete_num, "field 'tvDeleteNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClicked'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    llDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.ll_none = Utils.findRequiredViewAsType(source, R.id.ll_none, "field 'll_none'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    YuyueActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.rvList = null;
    target.ivAll = null;
    target.llAll = null;
    target.tvDeleteNum = null;
    target.llDelete = null;
    target.llBottom = null;
    target.ll_list = null;
    target.ll_none = null;

    // Detaching the listeners stops these views from keeping the activity reachable through the
    // click callbacks.
    llAllView.setOnClickListener(null);
    llAllView = null;
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
  }
}
