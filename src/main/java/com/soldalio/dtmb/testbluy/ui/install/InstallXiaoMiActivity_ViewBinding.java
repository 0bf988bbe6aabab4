/*
 * Binds and later clears the fifteen view fields of InstallXiaoMiActivity. Each constructor looks
 * up every id under a root view, casts it to the field's type and stores it straight into the
 * activity's package-private fields; unbind reverses this by nulling the same fields. The held
 * target reference doubles as the flag that the binding is still active.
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

public class InstallXiaoMiActivity_ViewBinding implements Unbinder {
  private InstallXiaoMiActivity target;

  public InstallXiaoMiActivity_ViewBinding(InstallXiaoMiActivity target) {
    // With no root given, lookups start from the window's decor view, which contains the content
    // view set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public InstallXiaoMiActivity_ViewBinding(InstallXiaoMiActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field text when an id is absent or the
    // view has another type, so a layout lacking any of these ids cannot be bound.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.sdwOne = Utils.findRequiredViewAsType(source, R.id.sdw_one, "field 'sdwOne'", SimpleDraweeView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    target.sdw2 = Utils.findRequiredViewAsType(source, R.id.sdw_2, "field 'sdw2'", SimpleDraweeView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
    target.sdw3 = Utils.findRequiredViewAsType(source, R.id.sdw_3, "field 'sdw3'", SimpleDraweeView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title_5, "field 'tvTitle5'", TextView.class);
    target.sdw4 = Utils.findRequiredViewAsType(source, R.id.sdw_4, "field 'sdw4'", SimpleDraweeView.class);
    target.sdw5 = Utils.findRequiredViewAsType(source, R.id.sdw_5, "field 'sdw5'", SimpleDraweeView.class);
    target.sdw6 = Utils.findRequiredViewAsType(source, R.id.sdw_6, "field 'sdw6'", SimpleDraweeView.class);
    target.tvTitle52 = Utils.findRequiredViewAsType(source, R.id.tv_title_5_2, "field 'tvTitle52'", TextView.class);
    target.sdw7 = Utils.findRequiredViewAsType(source, R.id.sdw_7, "field 'sdw7'", SimpleDraweeView.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", ScrollView.class);
  }

  @Override
  public void unbind() {
    InstallXiaoMiActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops referencing the activity and any repeated call is
    // caught by the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so code touching them after
    // unbind sees null.
    target.title_bar = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.sdwOne = null;
    target.tvTitle3 = null;
    target.sdw2 = null;
    target.tvTitle4 = null;
    target.sdw3 = null;
    target.tvTitle5 = null;
    target.sdw4 = null;
    target.sdw5 = null;
    target.sdw6 = null;
    target.tvTitle52 = null;
    target.sdw7 = null;
    target.svList = null;
  }
}
