/*
 * Wires ChangYongActivity's annotated fields to views found by id under a root view, and clears
 * them again on unbind. Utils.findRequiredViewAsType throws if a view is missing or of the wrong
 * type, so every listed id must exist in the layout. unbind may run once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.hjq.bar.TitleBar;

public class ChangYongActivity_ViewBinding implements Unbinder {
  private ChangYongActivity target;

  public ChangYongActivity_ViewBinding(ChangYongActivity target) {
    // With no root given, the lookup searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChangYongActivity_ViewBinding(ChangYongActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.scrollerOne = Utils.findRequiredViewAsType(source, R.id.scroller_one, "field 'scrollerOne'", ScrollView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rvList2 = Utils.findRequiredViewAsType(source, R.id.rv_list2, "field 'rvList2'", RecyclerView.class);
    target.rvList3 = Utils.findRequiredViewAsType(source, R.id.rv_list3, "field 'rvList3'", RecyclerView.class);
    target.rvList4 = Utils.findRequiredViewAsType(source, R.id.rv_list4, "field 'rvList4'", RecyclerView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangYongActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated unbind hits the check above
    // instead of touching the activity again.
    this.target = null;

    target.title_bar = null;
    target.scrollerOne = null;
    target.rvList = null;
    target.rvList2 = null;
    target.rvList3 = null;
    target.rvList4 = null;
    target.tv_tips = null;
  }
}
