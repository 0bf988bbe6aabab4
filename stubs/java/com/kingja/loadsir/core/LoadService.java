// Stand-in for LoadSir's LoadService (com.kingja.loadsir), written from the app's callers: puts a layout in place of
// the registered view, holding that view (the success page) and at most one state page over it.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {
    private final FrameLayout loadLayout;
    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private Callback current;
    private View currentView;

    LoadService(Object target, Callback.OnReloadListener onReloadListener, List<Callback> callbacks, Class<? extends Callback> defaultCallback) {
        this.onReloadListener = onReloadListener;
        successView = target instanceof Activity
                ? ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0) : (View) target;
        loadLayout = new FrameLayout(successView.getContext());
        ViewGroup.LayoutParams params = successView.getLayoutParams();
        ViewGroup parent = (ViewGroup) successView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(successView);
            parent.removeViewAt(index);
            parent.addView(loadLayout, index, params);
        } else if (params != null) {
            loadLayout.setLayoutParams(params);
        }
        loadLayout.addView(successView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each registration gets its own pages, since a page keeps state of its view.
        for (Callback callback : callbacks) {
            try {
                // Unlike LoadSir, which makes each page by copying the added one with its fields,
                // this builds a fresh page through its no-argument constructor, so fields set on
                // the added page are lost.
                this.callbacks.put(callback.getClass(), callback.getClass().getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot copy " + callback.getClass(), e);
            }
        }
        if (defaultCallback != null) showCallback(defaultCallback);
    }

    /** The layout that now stands in the registered view's place. */
    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    /** Shows the page of that class over the registered view, which is hidden. */
    public void showCallback(Class<? extends Callback> callbackClass) {
        if (offMainThread(() -> showCallback(callbackClass))) return;
        Callback callback = callbacks.get(callbackClass);
        if (callback == null) throw new IllegalArgumentException(callbackClass + " was not added");
        if (callback == current) return;
        hideCurrent();
        successView.setVisibility(View.INVISIBLE);
        currentView = callback.createView(loadLayout, onReloadListener);
        loadLayout.addView(currentView);
        current = callback;
        callback.onAttach(currentView.getContext(), currentView);
    }

    /** Takes the page away and shows the registered view. */
    public void showSuccess() {
        if (offMainThread(this::showSuccess)) return;
        hideCurrent();
        successView.setVisibility(View.VISIBLE);
    }

    /** Off the main thread, posts the call to it. */
    private boolean offMainThread(Runnable call) {
        if (Looper.myLooper() == Looper.getMainLooper()) return false;
        new Handler(Looper.getMainLooper()).post(call);
        return true;
    }

    private void hideCurrent() {
        if (current != null) {
            current.onDetach();
            loadLayout.removeView(currentView);
            current = null;
        }
    }
}
