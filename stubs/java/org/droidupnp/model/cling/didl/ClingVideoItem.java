// Stand-in for the DLNA library's wrapper of a DIDL video item, as a renderer is told to play it.
package org.droidupnp.model.cling.didl;

import org.fourthline.cling.support.model.item.VideoItem;

public class ClingVideoItem {
    private final VideoItem item;

    public ClingVideoItem(VideoItem item) {
        this.item = item;
    }

    public VideoItem getItem() {
        return item;
    }
}
