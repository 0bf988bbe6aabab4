/*
 * Binds a SettingFragment's views from a root view using ButterKnife helpers. The constructor
 * looks up five views by id, stores them in the fragment's fields, and routes clicks on four of
 * them to the fragment's onViewClicked. The four click views are also kept here so unbind can
 * detach their listeners. unbind clears both the fragment fields and the listeners, and calling it
 * a second time throws.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.view.SettingBar;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it doubles as the marker that bindings are still live.
     */
    private SettingFragment target;

    /**
     * Held only so unbind can remove this view's click listener; the fragment's own field is
     * cleared separately.
     */
    private View ivYonghuClickView;
    private View llYinsiClickView;
    private View llCleanClickView;
    private View llSanfangClickView;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, citing the given description, if source lacks the id, so a
        // layout missing any of these ids fails here at binding time.
        view = Utils.findRequiredView(source, R.id.iv_yonghu, "field 'iv_yonghu' and method 'onViewClicked'");
        target.iv_yonghu = Utils.castView(view, R.id.iv_yonghu, "field 'iv_yonghu'", SettingBar.class);
        ivYonghuClickView = view;
        // doClick receives the clicked view, which lets the fragment's single onViewClicked
        // handler tell the four views apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_yinsi, "field 'll_yinsi' and method 'onViewClicked'");
        target.ll_yinsi = Utils.castView(view, R.id.ll_yinsi, "field 'll_yinsi'", SettingBar.class);
        llYinsiClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clean, "field 'll_clean' and method 'onViewClicked'");
        target.ll_clean = Utils.castView(view, R.id.ll_clean, "field 'll_clean'", SettingBar.class);
        llCleanClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // tv_copy gets no listener, so no click view is stored for it and unbind only nulls the
        // field.
        target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_sanfang, "field 'llSanfang' and method 'onViewClicked'");
        target.llSanfang = Utils.castView(view, R.id.ll_sanfang, "field 'llSanfang'", SettingBar.class);
        llSanfangClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // Nulling target right after this check makes any repeated unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_yonghu = null;
        target.ll_yinsi = null;
        target.ll_clean = null;
        target.tv_copy = null;
        target.llSanfang = null;

        // Removing the anonymous listeners drops their reference to the fragment, for views that
        // outlive it.
        ivYonghuClickView.setOnClickListener(null);
        ivYonghuClickView = null;
        llYinsiClickView.setOnClickListener(null);
        llYinsiClickView = null;
        llCleanClickView.setOnClickListener(null);
        llCleanClickView = null;
        llSanfangClickView.setOnClickListener(null);
        llSanfangClickView = null;
    }
}
