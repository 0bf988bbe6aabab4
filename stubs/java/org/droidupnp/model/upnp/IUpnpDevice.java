// Stand-in for the DLNA library's UPnP device, known to the app by its friendly name.
package org.droidupnp.model.upnp;

public interface IUpnpDevice {
    String getFriendlyName();
}
