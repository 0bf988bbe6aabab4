/*
 * Fills ScheduleRightFragment's two RecyclerView fields from an inflated view tree and clears them
 * on unbind. findRequiredViewAsType fails, naming the field, if an id is missing or the view has
 * another type.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class ScheduleRightFragment_ViewBinding implements Unbinder {
  private ScheduleRightFragment target;

  public ScheduleRightFragment_ViewBinding(ScheduleRightFragment target, View source) {
    this.target = target;

    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScheduleRightFragment target = this.target;
    // Each binding can be unbound only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLeft = null;
    target.rvRight = null;
  }
}
