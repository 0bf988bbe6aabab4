/*
 * Binds NewHomeFragment's iv_get image view from the inflated view and nulls it on unbind; each
 * binding can be unbound only once.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class NewHomeFragment_ViewBinding implements Unbinder {
  public NewHomeFragment target;

  @UiThread
  public NewHomeFragment_ViewBinding(NewHomeFragment target, View source) {
    this.target = target;

    // This throws, naming field 'iv_get', if R.id.iv_get is missing or is not an ImageView.
    target.iv_get = Utils.findRequiredViewAsType(source, R.id.iv_get, "field 'iv_get'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a repeated unbind hits the check above.
    this.target = null;

    target.iv_get = null;
  }
}
