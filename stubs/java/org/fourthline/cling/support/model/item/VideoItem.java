// Stand-in for the UPnP library's DIDL video item: its title and resources (id, parent and creator
// are not kept: nothing reads them).
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class VideoItem {
    private final String title;
    private final Res[] resources;

    public VideoItem(String id, String parentID, String title, String creator, Res... resources) {
        this.title = title;
        this.resources = resources;
    }

    public String getTitle() {
        return title;
    }

    public Res getFirstResource() {
        return resources.length > 0 ? resources[0] : null;
    }
}
