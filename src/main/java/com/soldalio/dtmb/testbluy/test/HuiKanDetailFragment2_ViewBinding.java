/*
 * Binds HuiKanDetailFragment2's three list fields to views of its inflated layout by id; the
 * lookup throws if a view is missing or is not a RecyclerView. unbind clears those fields and the
 * stored target.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class HuiKanDetailFragment2_ViewBinding implements Unbinder {
  private HuiKanDetailFragment2 target;

  public HuiKanDetailFragment2_ViewBinding(HuiKanDetailFragment2 target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rvList2 = Utils.findRequiredViewAsType(source, R.id.rv_list2, "field 'rvList2'", RecyclerView.class);
    target.rvList3 = Utils.findRequiredViewAsType(source, R.id.rv_list3, "field 'rvList3'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HuiKanDetailFragment2 target = this.target;
    // A second unbind finds no target and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rvList2 = null;
    target.rvList3 = null;
  }
}
