/*
 * Looks up the fragment's list and item container in the inflated layout by id, failing at once if
 * either is missing or of another type. unbind clears both fields once; a second unbind throws.
 */
package com.soldalio.dtmb.testbluy.test;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;

public class PinDaoListFragment2_ViewBinding implements Unbinder {
    private PinDaoListFragment2 target;

    public PinDaoListFragment2_ViewBinding(PinDaoListFragment2 target, View source) {
        this.target = target;

        target.rvPlay = Utils.findRequiredViewAsType(source, R.id.rv_list4, "field 'rvPlay'", RecyclerView.class);
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PinDaoListFragment2 target = this.target;
        // The first call nulls target right after this check, so a repeated call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPlay = null;
        target.llItem = null;
    }
}
