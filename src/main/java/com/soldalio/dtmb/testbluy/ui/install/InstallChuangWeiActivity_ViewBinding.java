/*
 * Connects InstallChuangWeiActivity's annotated view fields to the inflated layout and clears them
 * again. Construction looks up all thirty views by id under a source view, stores each in the
 * activity's package-private fields and keeps a reference to the activity. unbind later nulls
 * those same fields and drops the reference. The two steps must come in that order, and one
 * instance can unbind only once.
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

public class InstallChuangWeiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Null afterwards marks the bindings as
   * cleared.
   */
  private InstallChuangWeiActivity target;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's window is
   * reachable. It must be created after setContentView, or the required lookups fail.
   */
  public InstallChuangWeiActivity_ViewBinding(InstallChuangWeiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if the id is absent under source or the view is not of
   * the named class, and the quoted field name goes into that error message. A failure part-way
   * leaves the earlier fields already assigned on the target.
   */
  public InstallChuangWeiActivity_ViewBinding(InstallChuangWeiActivity target, View source) {
    this.target = target;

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
    target.sdw15 = Utils.findRequiredViewAsType(source, R.id.sdw_1_5, "field 'sdw15'", SimpleDraweeView.class);
    target.tvTitle52 = Utils.findRequiredViewAsType(source, R.id.tv_title_5_2, "field 'tvTitle52'", TextView.class);
    target.sdw151 = Utils.findRequiredViewAsType(source, R.id.sdw_1_5_1, "field 'sdw151'", SimpleDraweeView.class);
    target.tvTitle526 = Utils.findRequiredViewAsType(source, R.id.tv_title_5_2_6, "field 'tvTitle526'", TextView.class);
    target.sdw161 = Utils.findRequiredViewAsType(source, R.id.sdw_1_6_1, "field 'sdw161'", SimpleDraweeView.class);
    target.tvTitle527 = Utils.findRequiredViewAsType(source, R.id.tv_title_5_2_7, "field 'tvTitle527'", TextView.class);
    target.sdw171 = Utils.findRequiredViewAsType(source, R.id.sdw_1_7_1, "field 'sdw171'", SimpleDraweeView.class);
    target.tvTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_title_6, "field 'tvTitle6'", TextView.class);
    target.sdw21 = Utils.findRequiredViewAsType(source, R.id.sdw_2_1, "field 'sdw21'", SimpleDraweeView.class);
    target.tvTitle7 = Utils.findRequiredViewAsType(source, R.id.tv_title_7, "field 'tvTitle7'", TextView.class);
    target.sdw22 = Utils.findRequiredViewAsType(source, R.id.sdw_2_2, "field 'sdw22'", SimpleDraweeView.class);
    target.tvTitle8 = Utils.findRequiredViewAsType(source, R.id.tv_title_8, "field 'tvTitle8'", TextView.class);
    target.sdw32 = Utils.findRequiredViewAsType(source, R.id.sdw_3_2, "field 'sdw32'", SimpleDraweeView.class);
    target.tvTitle9 = Utils.findRequiredViewAsType(source, R.id.tv_title_9, "field 'tvTitle9'", TextView.class);
    target.sdw34 = Utils.findRequiredViewAsType(source, R.id.sdw_3_4, "field 'sdw34'", SimpleDraweeView.class);
    target.tvTitle10 = Utils.findRequiredViewAsType(source, R.id.tv_title_10, "field 'tvTitle10'", TextView.class);
    target.sdw35 = Utils.findRequiredViewAsType(source, R.id.sdw_3_5, "field 'sdw35'", SimpleDraweeView.class);
    // svList is looked up between the section-three drawees. The order of these lookups only
    // decides which failure is reported first.
    target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", ScrollView.class);
    target.tvTitle11 = Utils.findRequiredViewAsType(source, R.id.tv_title_11, "field 'tvTitle11'", TextView.class);
    target.sdw36 = Utils.findRequiredViewAsType(source, R.id.sdw_3_6, "field 'sdw36'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any clearing, so a second
    // unbind call finds null and throws instead of clearing twice.
    InstallChuangWeiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor so the activity no longer holds the views. Any of
    // the activity's methods that read them after this point get null.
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
    target.sdw15 = null;
    target.tvTitle52 = null;
    target.sdw151 = null;
    target.tvTitle526 = null;
    target.sdw161 = null;
    target.tvTitle527 = null;
    target.sdw171 = null;
    target.tvTitle6 = null;
    target.sdw21 = null;
    target.tvTitle7 = null;
    target.sdw22 = null;
    target.tvTitle8 = null;
    target.sdw32 = null;
    target.tvTitle9 = null;
    target.sdw34 = null;
    target.tvTitle10 = null;
    target.sdw35 = null;
    target.svList = null;
    target.tvTitle11 = null;
    target.sdw36 = null;
  }
}
