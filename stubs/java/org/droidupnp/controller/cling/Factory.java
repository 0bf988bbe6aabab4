// Stand-in for the DLNA library's factory (no UPnP stack here): it hands out the controller and
// commands addressed to the renderer selected in ServiceController.
package org.droidupnp.controller.cling;

import org.droidupnp.model.cling.RendererState;
import org.droidupnp.model.upnp.IRendererCommand;

public class Factory {
    private static final Factory INSTANCE = new Factory();

    public static Factory getInstance() {
        return INSTANCE;
    }

    public ServiceController createUpnpServiceController() {
        return ServiceController.getInstance();
    }

    public RendererState createRendererState() {
        return new RendererState();
    }

    /** Commands for the selected renderer, which takes them itself; null when none is selected. */
    public IRendererCommand createRendererCommand(RendererState rendererState) {
        return (IRendererCommand) ServiceController.getInstance().getSelectedRenderer();
    }
}
