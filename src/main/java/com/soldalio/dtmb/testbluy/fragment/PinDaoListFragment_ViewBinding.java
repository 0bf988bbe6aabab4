/*
 * Connects rvPlay to rv_list4 and llItem to ll_item in the inflated view, and sets both to null on
 * unbind.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class PinDaoListFragment_ViewBinding implements Unbinder {
  private PinDaoListFragment target;

  public PinDaoListFragment_ViewBinding(PinDaoListFragment target, View source) {
    this.target = target;

    target.rvPlay = Utils.findRequiredViewAsType(source, R.id.rv_list4, "field 'rvPlay'", RecyclerView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PinDaoListFragment target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlay = null;
    target.llItem = null;
  }
}
