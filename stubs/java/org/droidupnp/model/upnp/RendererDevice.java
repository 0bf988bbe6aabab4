// Stand-in for a DLNA media renderer (a TV) on the network, which can't be had here. A run puts one
// there with ServiceController.getInstance().getRendererDiscovery().addDevice(new RendererDevice(name));
// once selected it takes the app's commands and records them in its public fields.
package org.droidupnp.model.upnp;

import org.droidupnp.model.cling.didl.ClingVideoItem;
import org.fourthline.cling.support.model.Res;

public class RendererDevice implements IUpnpDevice, IRendererCommand {
    private final String friendlyName;
    /** Address, MIME type and title of the last item it was told to play; null before any. */
    public String url, mimeType, title;
    /** True from a launch until it is told to stop. */
    public boolean playing;

    public RendererDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    @Override
    public String getFriendlyName() {
        return friendlyName;
    }

    @Override
    public void launchItem(ClingVideoItem item) {
        Res res = item.getItem().getFirstResource();
        url = res.getValue();
        mimeType = res.getMimeType().toString();
        title = item.getItem().getTitle();
        playing = true;
    }

    @Override
    public void commandStop() {
        playing = false;
    }
}
