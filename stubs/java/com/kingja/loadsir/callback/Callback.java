// Stand-in for LoadSir's Callback (com.kingja.loadsir), written from the app's callers: one state page (loading,
// error, ...) laid over a registered view. A tap on the page asks for a reload unless onReloadEvent consumes it.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The page's layout. */
    protected abstract int onCreateView();

    /** True when the page handles a tap itself, so that no reload is asked for. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** The page has just been shown in view. */
    public void onAttach(Context context, View view) {
    }

    /** The page has just been taken away. */
    public void onDetach() {
    }

    /** Inflates the page into parent's context and wires the tap to the reload listener; used by LoadService. */
    public View createView(ViewGroup parent, final OnReloadListener onReloadListener) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onReloadEvent(v.getContext(), view) && onReloadListener != null) onReloadListener.onReload(v);
            }
        });
        return view;
    }
}
