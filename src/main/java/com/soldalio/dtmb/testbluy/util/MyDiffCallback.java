/*
 * Tells DiffUtil how two lists of LelinkServiceInfo differ, so a RecyclerView can apply minimal
 * updates. A null list counts as empty. Two items are the same item when equals holds. Their
 * contents also count as the same only if both are non-null, have the same number of browser-info
 * keys and have equal hashCode values, checked before equals.
 */
package com.soldalio.dtmb.testbluy.util;

import androidx.recyclerview.widget.DiffUtil;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;
import java.util.Set;

public class MyDiffCallback extends DiffUtil.Callback {
    private List<LelinkServiceInfo> oldData;
    private List<LelinkServiceInfo> newData;

    public MyDiffCallback(List<LelinkServiceInfo> mOldData, List<LelinkServiceInfo> mNewData){
        this.oldData = mOldData;
        this.newData = mNewData;
    }

    @Override
    public int getOldListSize() {
        return oldData == null ?  0:oldData.size();
    }

    @Override
    public int getNewListSize() {
        return newData == null ? 0:newData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil passes only indices below the sizes reported above, and a null list reports
        // size 0, so it is never indexed.
        return oldData.get(oldItemPosition).equals(newData.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        LelinkServiceInfo oldInfo = oldData.get(oldItemPosition);
        LelinkServiceInfo newInfo = newData.get(newItemPosition);
        // A null on either side counts as changed content, so DiffUtil rebinds that row.
        if (oldInfo != null && newInfo != null){
            Set<Integer> oldDateSet = oldInfo.getBrowserInfos().keySet();
            Set<Integer> newDateSet = newInfo.getBrowserInfos().keySet();
            // The cheaper checks run first, and equals is reached only when the key counts and
            // hash codes already match.
            if (oldDateSet.size() != newDateSet.size())
                return false;
            if (oldInfo.hashCode() != newInfo.hashCode())
                return false;
            return oldInfo.equals(newInfo);
        }
        return false;
    }
}
