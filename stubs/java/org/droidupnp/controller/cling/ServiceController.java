// Stand-in for the DLNA library's service controller (no network): it runs the renderer discovery
// and keeps the renderer the user selected, telling its observers when the selection changes.
package org.droidupnp.controller.cling;

import android.content.Context;

import org.droidupnp.model.upnp.IUpnpDevice;
import org.droidupnp.model.upnp.RendererDiscovery;

import java.util.Observable;
import java.util.Observer;

public class ServiceController extends Observable {
    private static final ServiceController INSTANCE = new ServiceController();
    private final RendererDiscovery rendererDiscovery = new RendererDiscovery();
    private IUpnpDevice selectedRenderer;

    public static ServiceController getInstance() {
        return INSTANCE;
    }

    public RendererDiscovery getRendererDiscovery() {
        return rendererDiscovery;
    }

    public IUpnpDevice getSelectedRenderer() {
        return selectedRenderer;
    }

    public void setSelectedRenderer(IUpnpDevice renderer) {
        selectedRenderer = renderer;
        setChanged();
        notifyObservers(renderer);
    }

    public void addSelectedRendererObserver(Observer observer) {
        addObserver(observer);
    }

    public void delSelectedRendererObserver(Observer observer) {
        deleteObserver(observer);
    }

    /** Starts a search: every renderer on the network is announced again. */
    public void resume(Context context) {
        rendererDiscovery.resume();
    }

    public void pause() {
        rendererDiscovery.pause();
    }
}
