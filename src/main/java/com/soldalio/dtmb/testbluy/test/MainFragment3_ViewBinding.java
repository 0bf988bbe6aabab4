/*
 * Looks up the three tab views of MainFragment3 by id and assigns them to its fields; unbind sets
 * those fields back to null.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class MainFragment3_ViewBinding implements Unbinder {
  private MainFragment3 target;

  public MainFragment3_ViewBinding(MainFragment3 target, View source) {
    this.target = target;

    target.llHome = Utils.findRequiredViewAsType(source, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    // The view with id ll_anzhuang fills the llInstall field; this lookup throws if the view is
    // absent or is not a LinearLayout.
    target.llInstall = Utils.findRequiredViewAsType(source, R.id.ll_anzhuang, "field 'llInstall'", LinearLayout.class);
    target.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainFragment3 target = this.target;
    // A repeat call is rejected, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHome = null;
    target.llInstall = null;
    target.llMine = null;
  }
}
