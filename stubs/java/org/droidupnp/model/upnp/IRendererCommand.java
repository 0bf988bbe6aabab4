// Stand-in for the DLNA library's commands to a renderer: play an item, stop.
package org.droidupnp.model.upnp;

import org.droidupnp.model.cling.didl.ClingVideoItem;

public interface IRendererCommand {
    void launchItem(ClingVideoItem item);

    void commandStop();
}
