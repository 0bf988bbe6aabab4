/*
 * Binds ScheduleDetailActivity's ten view fields under a root view and releases them, including
 * the one click listener, in unbind.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.soldalio.dtmb.testbluy.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Binds ScheduleDetailActivity's fields to the views of its layout and connects iv_back to onViewClicked.
 */
public class ScheduleDetailActivity_ViewBinding implements Unbinder {
  private ScheduleDetailActivity target;

  private View ivBackView;

  /**
   * For an activity, the root is the window's decor view, which contains the content view. This
   * constructor therefore only works after setContentView, or every required lookup fails.
   */
  public ScheduleDetailActivity_ViewBinding(ScheduleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleDetailActivity_ViewBinding(final ScheduleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", VideoView.class);
    // Bound as a plain View without a cast, so a view of any class under this id is accepted.
    target.detailProgrammePage = Utils.findRequiredView(source, R.id.detailProgrammePage, "field 'detailProgrammePage'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.llTouping = Utils.findRequiredViewAsType(source, R.id.ll_touping, "field 'llTouping'", FrameLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvTouping = Utils.findRequiredViewAsType(source, R.id.tv_touping, "field 'tvTouping'", TextView.class);
    target.tv_huan = Utils.findRequiredViewAsType(source, R.id.tv_huan, "field 'tv_huan'", TextView.class);
    // The description names both the field and the method, so an error for a missing iv_back
    // mentions both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the view already found is an ImageView before it is stored in the
    // field.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can detach the listener later. Without this, the view would go on holding the
    // listener, and through it the activity, after unbind.
    ivBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTouDevice = Utils.findRequiredViewAsType(source, R.id.tv_tou_device, "field 'tvTouDevice'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;
    target.detailProgrammePage = null;
    target.viewpager = null;
    target.tabLayout = null;
    target.llTouping = null;
    target.tvDeviceName = null;
    target.tvTouping = null;
    target.tv_huan = null;
    target.ivBack = null;
    target.tvTouDevice = null;

    // Detaches the listener before dropping the reference. This needs ivBackView still set, so
    // swapping these two lines would throw a NullPointerException.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
