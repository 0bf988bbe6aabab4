/*
 * Wires JiaoCheng1Fragment's thirteen view fields to views found under a root view, and releases
 * them later. The constructor needs a view tree holding every id. unbind then nulls the fields and
 * may be called only once per binding.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class JiaoCheng1Fragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private JiaoCheng1Fragment target;

  public JiaoCheng1Fragment_ViewBinding(JiaoCheng1Fragment target, View source) {
    this.target = target;

    // Throws when the id is missing or its view has another type, using the quoted field name in
    // the message. Fields assigned before the failure stay set.
    target.sdw_one = Utils.findRequiredViewAsType(source, R.id.sdw_one, "field 'sdw_one'", SimpleDraweeView.class);
    target.sdw_two = Utils.findRequiredViewAsType(source, R.id.sdw_two, "field 'sdw_two'", SimpleDraweeView.class);
    target.sdw_three = Utils.findRequiredViewAsType(source, R.id.sdw_three, "field 'sdw_three'", SimpleDraweeView.class);
    target.sdw_four = Utils.findRequiredViewAsType(source, R.id.sdw_four, "field 'sdw_four'", SimpleDraweeView.class);
    target.sdw_five = Utils.findRequiredViewAsType(source, R.id.sdw_five, "field 'sdw_five'", SimpleDraweeView.class);
    target.sdw_six = Utils.findRequiredViewAsType(source, R.id.sdw_six, "field 'sdw_six'", SimpleDraweeView.class);
    target.sdw_7 = Utils.findRequiredViewAsType(source, R.id.sdw_7, "field 'sdw_7'", SimpleDraweeView.class);
    target.sdw_8 = Utils.findRequiredViewAsType(source, R.id.sdw_8, "field 'sdw_8'", SimpleDraweeView.class);
    target.sdw_9 = Utils.findRequiredViewAsType(source, R.id.sdw_9, "field 'sdw_9'", SimpleDraweeView.class);
    target.sdw_10 = Utils.findRequiredViewAsType(source, R.id.sdw_10, "field 'sdw_10'", SimpleDraweeView.class);
    target.sdw_11 = Utils.findRequiredViewAsType(source, R.id.sdw_11, "field 'sdw_11'", SimpleDraweeView.class);
    target.sdw_12 = Utils.findRequiredViewAsType(source, R.id.sdw_12, "field 'sdw_12'", SimpleDraweeView.class);
    target.tv_special = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'tv_special'", TextView.class);
  }

  @Override
  public void unbind() {
    JiaoCheng1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding also drops its own fragment reference.
    this.target = null;

    // Nulling lets the fragment stop referencing these views.
    target.sdw_one = null;
    target.sdw_two = null;
    target.sdw_three = null;
    target.sdw_four = null;
    target.sdw_five = null;
    target.sdw_six = null;
    target.sdw_7 = null;
    target.sdw_8 = null;
    target.sdw_9 = null;
    target.sdw_10 = null;
    target.sdw_11 = null;
    target.sdw_12 = null;
    target.tv_special = null;
  }
}
