/*
 * Binds and releases the eleven view fields of InstallHaiXinActivity for ButterKnife. The
 * constructor finds each view by id under a root view and assigns it to the matching activity
 * field. unbind refuses a second call, then drops the activity and nulls those same eleven fields.
 * The assignments here must stay in step with the activity's annotated fields and with the
 * layout's ids.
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

public class InstallHaiXinActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null once unbind has completed.
   */
  private InstallHaiXinActivity target;

  public InstallHaiXinActivity_ViewBinding(InstallHaiXinActivity target) {
    // Searches from the window's decor view, which only holds the views after the activity has set
    // its content.
    this(target, target.getWindow().getDecorView());
  }

  public InstallHaiXinActivity_ViewBinding(InstallHaiXinActivity target, View source) {
    this.target = target;

    // The lookup throws with the quoted field name if the id is missing or the view is of another
    // class, so layout mistakes show up at bind time.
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
    target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // The reference is cleared before the fields are, so a repeated call fails the null check and
    // throws.
    InstallHaiXinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, activity code that uses the views, such as the image loading in
    // initView, must not run again.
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
    target.svList = null;
  }
}
