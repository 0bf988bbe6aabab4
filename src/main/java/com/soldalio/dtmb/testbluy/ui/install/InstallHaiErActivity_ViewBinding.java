/*
 * Binds and releases the fourteen view fields of InstallHaiErActivity for ButterKnife. The
 * constructor resolves each view by id under a root view, assigns it to the activity field of the
 * same name, and keeps the activity for later. unbind checks that it has not already run, forgets
 * the activity, and nulls the same fourteen fields. The field list must match the activity's
 * annotated fields and the ids in its layout; any mismatch surfaces as an exception when binding.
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

public class InstallHaiErActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is the state the repeated-unbind check relies on.
   */
  private InstallHaiErActivity target;

  public InstallHaiErActivity_ViewBinding(InstallHaiErActivity target) {
    // The decor view is searched, so setContentView has to have run first; the activity's onCreate
    // follows that order.
    this(target, target.getWindow().getDecorView());
  }

  public InstallHaiErActivity_ViewBinding(InstallHaiErActivity target, View source) {
    this.target = target;

    // The lookup throws, naming the field, if the id is absent or the view has a different class.
    // Binding is all or nothing: an exception part way leaves some fields set and the rest unset.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.sdwOne = Utils.findRequiredViewAsType(source, R.id.sdw_one, "field 'sdwOne'", SimpleDraweeView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    target.sdw2 = Utils.findRequiredViewAsType(source, R.id.sdw_2, "field 'sdw2'", SimpleDraweeView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
    target.sdw3 = Utils.findRequiredViewAsType(source, R.id.sdw_3, "field 'sdw3'", SimpleDraweeView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title_5, "field 'tvTitle5'", TextView.class);
    target.tvTitle52 = Utils.findRequiredViewAsType(source, R.id.tv_title_5_2, "field 'tvTitle52'", TextView.class);
    target.tvTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_title_6, "field 'tvTitle6'", TextView.class);
    target.tvTitle7 = Utils.findRequiredViewAsType(source, R.id.tv_title_7, "field 'tvTitle7'", TextView.class);
    target.tvTitle8 = Utils.findRequiredViewAsType(source, R.id.tv_title_8, "field 'tvTitle8'", TextView.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Clearing the reference before the fields makes a second call throw instead of running again.
    InstallHaiErActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound fields are null, so anything that reads them, such as the
    // image loading in initView, must not run afterwards.
    target.title_bar = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.sdwOne = null;
    target.tvTitle3 = null;
    target.sdw2 = null;
    target.tvTitle4 = null;
    target.sdw3 = null;
    target.tvTitle5 = null;
    target.tvTitle52 = null;
    target.tvTitle6 = null;
    target.tvTitle7 = null;
    target.tvTitle8 = null;
    target.svList = null;
  }
}
