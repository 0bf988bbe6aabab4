/*
 * Looks up the four views of JieMuListActivity by id, casts each to its field type and stores it
 * on the activity; unbind clears those fields again.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.hjq.bar.TitleBar;

public class JieMuListActivity_ViewBinding implements Unbinder {
  private JieMuListActivity target;

  @UiThread
  public JieMuListActivity_ViewBinding(JieMuListActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JieMuListActivity_ViewBinding(JieMuListActivity target, View source) {
    this.target = target;

    target.tv_channel_name = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tv_channel_name'", TextView.class);
    target.iv_channel_logo = Utils.findRequiredViewAsType(source, R.id.iv_channel_logo, "field 'iv_channel_logo'", ImageView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JieMuListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_channel_name = null;
    target.iv_channel_logo = null;
    target.rv_list = null;
    target.titleBar = null;
  }
}
