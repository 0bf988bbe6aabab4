/*
 * Binds a fragment's toolbar, scroll view and five tappable rows from an inflated layout onto the
 * fragment's fields, and releases them again. The constructor looks each view up by id in source
 * and fails at once if one is absent or of the wrong type. Clicks on all five rows go to the
 * fragment's single onViewClicked, which must tell them apart by the clicked view. unbind must
 * come after the constructor and only once; it clears the fragment's fields and the click
 * listeners.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class NewInstallFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here is how a second unbind call is detected.
     */
    private NewInstallFragment target;

    /**
     * Kept only so unbind can remove the click listener that the constructor set on this row; the
     * other four view fields below play the same role for their rows.
     */
    private View view7f080167;
    private View view7f08033d;
    private View view7f080319;
    private View view7f080302;
    private View view7f08035f;

    public NewInstallFragment_ViewBinding(final NewInstallFragment target, View source) {
        this.target = target;

        // Reused for each clickable row: the raw view is found first so the same instance can be
        // cast into the field, kept for unbind and given a listener.
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.ll_common, "field 'llCommon' and method 'onViewClicked'");
        target.llCommon = Utils.castView(view, R.id.ll_common, "field 'llCommon'", LinearLayout.class);
        view7f080167 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap yields one
        // onViewClicked call; the view passed on is the tapped row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tcl, "field 'tvTcl' and method 'onViewClicked'");
        target.tvTcl = Utils.castView(view, R.id.tv_tcl, "field 'tvTcl'", TextView.class);
        view7f08033d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_haixin, "field 'tvHaixin' and method 'onViewClicked'");
        target.tvHaixin = Utils.castView(view, R.id.tv_haixin, "field 'tvHaixin'", TextView.class);
        view7f080319 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chuangwei, "field 'tvChuangwei' and method 'onViewClicked'");
        target.tvChuangwei = Utils.castView(view, R.id.tv_chuangwei, "field 'tvChuangwei'", TextView.class);
        view7f080302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_xiaomi, "field 'tvXiaomi' and method 'onViewClicked'");
        target.tvXiaomi = Utils.castView(view, R.id.tv_xiaomi, "field 'tvXiaomi'", TextView.class);
        view7f08035f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.scrollOne = Utils.findRequiredViewAsType(source, R.id.scroll_one, "field 'scrollOne'", ScrollView.class);
    }

    @Override
    public void unbind() {
        NewInstallFragment target = this.target;
        // Calling unbind twice fails here, since the first call nulls target on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.llCommon = null;
        target.tvTcl = null;
        target.tvHaixin = null;
        target.tvChuangwei = null;
        target.tvXiaomi = null;
        target.scrollOne = null;

        // Listeners are removed as well as fields cleared, because each listener still holds the
        // fragment through the captured target.
        view7f080167.setOnClickListener(null);
        view7f080167 = null;
        view7f08033d.setOnClickListener(null);
        view7f08033d = null;
        view7f080319.setOnClickListener(null);
        view7f080319 = null;
        view7f080302.setOnClickListener(null);
        view7f080302 = null;
        view7f08035f.setOnClickListener(null);
        view7f08035f = null;
    }
}
