/*
 * Connects NewHome2Fragment's rv_list field to the RecyclerView with id rv_list inside the given
 * view, and clears that field again on unbind; binding fails when the view is missing or of
 * another type.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class NewHome2Fragment_ViewBinding implements Unbinder {
  private NewHome2Fragment target;

  public NewHome2Fragment_ViewBinding(NewHome2Fragment target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewHome2Fragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
  }
}
