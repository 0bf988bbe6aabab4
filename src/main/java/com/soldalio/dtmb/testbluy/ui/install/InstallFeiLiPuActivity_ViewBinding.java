/*
 * Connects the fields of InstallFeiLiPuActivity to the views in its window, and later releases
 * them, through ButterKnife's Unbinder contract. The constructor looks up each view by resource id
 * and assigns it to the matching activity field. unbind first drops the activity reference and
 * then nulls every field the constructor assigned. Both methods cover the same sixteen fields, so
 * a field added to or removed from one must change in the other as well.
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

public class InstallFeiLiPuActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled. It becomes null once unbind has run, which is
   * how a second unbind call is detected.
   */
  private InstallFeiLiPuActivity target;

  public InstallFeiLiPuActivity_ViewBinding(InstallFeiLiPuActivity target) {
    // The window's decor view is the root that is searched, so the activity's content view must
    // already be set before this runs; otherwise none of the lookups can succeed.
    this(target, target.getWindow().getDecorView());
  }

  public InstallFeiLiPuActivity_ViewBinding(InstallFeiLiPuActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing under source or the view is not of the given
    // class, and the quoted text names the field in the error. A layout change that drops or
    // retypes one of these views therefore fails at bind time, not later when the field is used.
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
    target.tvTitle52 = Utils.findRequiredViewAsType(source, R.id.tv_title_5_2, "field 'tvTitle52'", TextView.class);
    target.sdw5 = Utils.findRequiredViewAsType(source, R.id.sdw_5, "field 'sdw5'", SimpleDraweeView.class);
    target.tvTitle62 = Utils.findRequiredViewAsType(source, R.id.tv_title_6_2, "field 'tvTitle62'", TextView.class);
    target.sdw6 = Utils.findRequiredViewAsType(source, R.id.sdw_6, "field 'sdw6'", SimpleDraweeView.class);
    target.sdw7 = Utils.findRequiredViewAsType(source, R.id.sdw_7, "field 'sdw7'", SimpleDraweeView.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing this.target before touching the fields means a repeated call
    // reaches the null check and throws instead of doing nothing.
    InstallFeiLiPuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the activity's view fields are null, so activity code must not touch them
    // after unbinding.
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
    target.tvTitle52 = null;
    target.sdw5 = null;
    target.tvTitle62 = null;
    target.sdw6 = null;
    target.sdw7 = null;
    target.svList = null;
  }
}
