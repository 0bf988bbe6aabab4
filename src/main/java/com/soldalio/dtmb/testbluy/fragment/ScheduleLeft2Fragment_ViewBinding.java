/*
 * Looks up rl_list2 by id in the fragment's view and assigns it, failing if it is missing or not a
 * RecyclerView; unbind clears the field, and a second unbind throws because the target is nulled
 * first.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class ScheduleLeft2Fragment_ViewBinding implements Unbinder {
  private ScheduleLeft2Fragment target;

  public ScheduleLeft2Fragment_ViewBinding(ScheduleLeft2Fragment target, View source) {
    this.target = target;

    target.rl_list2 = Utils.findRequiredViewAsType(source, R.id.rl_list2, "field 'rl_list2'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScheduleLeft2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_list2 = null;
  }
}
