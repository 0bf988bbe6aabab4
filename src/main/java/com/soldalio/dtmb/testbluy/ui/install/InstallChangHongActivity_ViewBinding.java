/*
 * Fills InstallChangHongActivity's TitleBar, TextView, SimpleDraweeView and ScrollView fields by
 * looking up each id under a root view, and clears them again in unbind. The one-argument
 * constructor passes the activity window's decor view as that root; the two-argument form accepts
 * any root that contains the layout. Unlike YuyueActivity's binding, this class attaches no click
 * listeners, so unbind only has to null the fields.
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

public class InstallChangHongActivity_ViewBinding implements Unbinder {
  private InstallChangHongActivity target;

  public InstallChangHongActivity_ViewBinding(InstallChangHongActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in field order, and the first missing id or wrong view type throws with the quoted
   * field name. Fields assigned before that point stay set.
   */
  public InstallChangHongActivity_ViewBinding(InstallChangHongActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    // Ids and fields share their digits, for example sdw_1_5_1 fills sdw151 and tv_title_5_2 fills
    // tvTitle52, so renaming a layout id needs the matching lookup changed here.
    target.sdw11 = Utils.findRequiredViewAsType(source, R.id.sdw_1_1, "field 'sdw11'", SimpleDraweeView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    target.sdw12 = Utils.findRequiredViewAsType(source, R.id.sdw_1_2, "field 'sdw12'", SimpleDraweeView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
    target.sdw13 = Utils.findRequiredViewAsType(source, R.id.sdw_1_3, "field 'sdw13'", SimpleDraweeView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title_5, "field 'tvTitle5'", TextView.class);
    target.sdw14 = Utils.findRequiredViewAsType(source, R.id.sdw_1_4, "field 'sdw14'", SimpleDraweeView.class);
    target.tvTitle52 = Utils.findRequiredViewAsType(source, R.id.tv_title_5_2, "field 'tvTitle52'", TextView.class);
    target.sdw151 = Utils.findRequiredViewAsType(source, R.id.sdw_1_5_1, "field 'sdw151'", SimpleDraweeView.class);
    target.tvTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_title_6, "field 'tvTitle6'", TextView.class);
    target.sdw21 = Utils.findRequiredViewAsType(source, R.id.sdw_2_1, "field 'sdw21'", SimpleDraweeView.class);
    target.tvTitle7 = Utils.findRequiredViewAsType(source, R.id.tv_title_7, "field 'tvTitle7'", TextView.class);
    target.sdw22 = Utils.findRequiredViewAsType(source, R.id.sdw_2_2, "field 'sdw22'", SimpleDraweeView.class);
    target.tvTitle8 = Utils.findRequiredViewAsType(source, R.id.tv_title_8, "field 'tvTitle8'", TextView.class);
    target.sdw32 = Utils.findRequiredViewAsType(source, R.id.sdw_3_2, "field 'sdw32'", SimpleDraweeView.class);
    target.tvTitle9 = Utils.findRequiredViewAsType(source, R.id.tv_title_9, "field 'tvTitle9'", TextView.class);
    target.sdw34 = Utils.findRequiredViewAsType(source, R.id.sdw_3_4, "field 'sdw34'", SimpleDraweeView.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", ScrollView.class);
  }

  @Override
  public void unbind() {
    InstallChangHongActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree. Any use of these
    // fields after unbind would then meet null.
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
    target.tvTitle6 = null;
    target.sdw21 = null;
    target.tvTitle7 = null;
    target.sdw22 = null;
    target.tvTitle8 = null;
    target.sdw32 = null;
    target.tvTitle9 = null;
    target.sdw34 = null;
    target.svList = null;
  }
}
