/*
 * Binds the four bottom-bar LinearLayouts of MainFragment2 by view id and, on unbind, clears those
 * fields again.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class MainFragment2_ViewBinding implements Unbinder {
  private MainFragment2 target;

  /**
   * findRequiredViewAsType throws if source has no view with that id or if the view is not a
   * LinearLayout, so a layout missing any of the four tabs fails here rather than later.
   */
  public MainFragment2_ViewBinding(MainFragment2 target, View source) {
    this.target = target;

    target.llHome = Utils.findRequiredViewAsType(source, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    target.llHuikan = Utils.findRequiredViewAsType(source, R.id.ll_huikan, "field 'llHuikan'", LinearLayout.class);
    target.llAnzhuang = Utils.findRequiredViewAsType(source, R.id.ll_anzhuang, "field 'llAnzhuang'", LinearLayout.class);
    target.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainFragment2 target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHome = null;
    target.llHuikan = null;
    target.llAnzhuang = null;
    target.llMine = null;
  }
}
