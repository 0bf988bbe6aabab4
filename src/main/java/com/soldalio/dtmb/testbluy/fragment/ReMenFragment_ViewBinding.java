/*
 * Looks up three views by id in the given root and assigns them to the fragment's fields, with
 * Utils failing if a required view is missing or of the wrong type. unbind later clears these
 * fields and drops the fragment reference.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class ReMenFragment_ViewBinding implements Unbinder {
  private ReMenFragment target;

  public ReMenFragment_ViewBinding(ReMenFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.rvList2 = Utils.findRequiredViewAsType(source, R.id.rv_list2, "field 'rvList2'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReMenFragment target = this.target;
    // Because target is nulled below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.viewDivider = null;
    target.rvList2 = null;
  }
}
