/*
 * Finds the fragment's two lists and divider view by id in the inflated layout and assigns them to
 * its fields, failing at once if one is missing or a list has another type. unbind clears all
 * three fields and throws if called a second time.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class ReMenFragment2_ViewBinding implements Unbinder {
    private ReMenFragment2 target;

    public ReMenFragment2_ViewBinding(ReMenFragment2 target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
        target.rvList2 = Utils.findRequiredViewAsType(source, R.id.rv_list2, "field 'rvList2'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReMenFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields is what makes any later call fail the check
        // above.
        this.target = null;

        target.rvList = null;
        target.viewDivider = null;
        target.rvList2 = null;
    }
}
