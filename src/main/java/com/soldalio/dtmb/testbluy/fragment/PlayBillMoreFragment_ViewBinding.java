/*
 * Binds PlayBillMoreFragment to its inflated layout: the constructor looks up rv_play, which must
 * exist as a RecyclerView, and stores it in rvPlay, and unbind clears that field.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class PlayBillMoreFragment_ViewBinding implements Unbinder {
  private PlayBillMoreFragment target;

  public PlayBillMoreFragment_ViewBinding(PlayBillMoreFragment target, View source) {
    this.target = target;

    target.rvPlay = Utils.findRequiredViewAsType(source, R.id.rv_play, "field 'rvPlay'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayBillMoreFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlay = null;
  }
}
