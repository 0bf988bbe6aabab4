/*
 * Connects the fragment's three list fields to the RecyclerViews with ids rv_list, rv_list2 and
 * rv_list3 in an inflated view, and clears them again on unbind.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class HuiKanDetailFragment_ViewBinding implements Unbinder {
  private HuiKanDetailFragment target;

  public HuiKanDetailFragment_ViewBinding(HuiKanDetailFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rvList2 = Utils.findRequiredViewAsType(source, R.id.rv_list2, "field 'rvList2'", RecyclerView.class);
    target.rvList3 = Utils.findRequiredViewAsType(source, R.id.rv_list3, "field 'rvList3'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HuiKanDetailFragment target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rvList2 = null;
    target.rvList3 = null;
  }
}
