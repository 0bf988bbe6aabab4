/*
 * Connects each annotated view field of InstallSuoNiActivity to its view in the inflated layout,
 * and later clears those references. The constructor looks up every id under one root view and
 * casts it to the field's type, filling all seventeen fields in one pass. unbind reverses this by
 * nulling the same seventeen fields. target is kept both to reach the activity and to record
 * whether the bindings are still live, so unbind can succeed only once.
 */
package com.soldalio.dtmb.testbluy.ui.install;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.bar.TitleBar;

public class InstallSuoNiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null.
   */
  private InstallSuoNiActivity target;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window. The
   * content view must already be set, or every lookup fails.
   */
  public InstallSuoNiActivity_ViewBinding(InstallSuoNiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InstallSuoNiActivity_ViewBinding(InstallSuoNiActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, quoting the field description, if the id is
    // missing or the view is of another type. A layout edit that drops or retypes one of these
    // views therefore fails here, at bind time, not later.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.sdw11 = Utils.findRequiredViewAsType(source, R.id.sdw_1_1, "field 'sdw11'", SimpleDraweeView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    target.sdw12 = Utils.findRequiredViewAsType(source, R.id.sdw_1_2, "field 'sdw12'", SimpleDraweeView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
    target.sdw13 = Utils.findRequiredViewAsType(source, R.id.sdw_1_3, "field 'sdw13'", SimpleDraweeView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title_5, "field 'tvTitle5'", TextView.class);
    target.sdw14 = Utils.findRequiredViewAsType(source, R.id.sdw_1_4, "field 'sdw14'", SimpleDraweeView.class);
    target.tvTitle52 = Utils.findRequiredViewAsType(source, R.id.tv_title_5_2, "field 'tvTitle52'", TextView.class);
    target.sdw151 = Utils.findRequiredViewAsType(source, R.id.sdw_1_5_1, "field 'sdw151'", SimpleDraweeView.class);
    target.sdw152 = Utils.findRequiredViewAsType(source, R.id.sdw_1_5_2, "field 'sdw152'", SimpleDraweeView.class);
    target.tvTitle526 = Utils.findRequiredViewAsType(source, R.id.tv_title_5_2_6, "field 'tvTitle526'", TextView.class);
    target.sdw161 = Utils.findRequiredViewAsType(source, R.id.sdw_1_6_1, "field 'sdw161'", SimpleDraweeView.class);
    target.sdw162 = Utils.findRequiredViewAsType(source, R.id.sdw_1_6_2, "field 'sdw162'", SimpleDraweeView.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", ScrollView.class);
  }

  @Override
  public void unbind() {
    InstallSuoNiActivity target = this.target;
    // A second call reaches this guard because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer refers to the activity once unbind
    // returns.
    this.target = null;

    // Releases every view reference the activity holds. After this, dereferencing any of these
    // fields in the activity throws NullPointerException.
    target.title_bar = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.sdw11 = null;
    target.tvTitle3 = null;
    target.sdw12 = null;
    target.tvTitle4 = null;
    target.sdw13 = null;
    target.tvTitle5 = null;
    target.sdw14 = null;
    target.tvTitle52 = null;
    target.sdw151 = null;
    target.sdw152 = null;
    target.tvTitle526 = null;
    target.sdw161 = null;
    target.sdw162 = null;
    target.svList = null;
  }
}
