// Stand-in for the DLNA library's discovery listener: told of each renderer found or gone.
package org.droidupnp.model.upnp;

public interface IDeviceDiscoveryObserver {
    void addedDevice(IUpnpDevice device);

    void removedDevice(IUpnpDevice device);
}
