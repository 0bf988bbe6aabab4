// Stand-in for the DLNA library's renderer discovery, with no network: the renderers on the network
// are those a run puts there with addDevice. While a search runs (ServiceController.resume to pause)
// each one added is announced to the observers, and each resume announces them all again.
package org.droidupnp.model.upnp;

import java.util.ArrayList;
import java.util.List;

public class RendererDiscovery {
    private final List<IDeviceDiscoveryObserver> observers = new ArrayList<>();
    private final List<RendererDevice> devices = new ArrayList<>();
    private boolean searching;

    public void addObserver(IDeviceDiscoveryObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(IDeviceDiscoveryObserver observer) {
        observers.remove(observer);
    }

    /** Puts a renderer on the network. */
    public void addDevice(RendererDevice device) {
        devices.add(device);
        if (searching) {
            announce(device);
        }
    }

    public void resume() {
        searching = true;
        for (RendererDevice device : devices) {
            announce(device);
        }
    }

    public void pause() {
        searching = false;
    }

    private void announce(RendererDevice device) {
        for (IDeviceDiscoveryObserver observer : new ArrayList<>(observers)) {
            observer.addedDevice(device);
        }
    }
}
