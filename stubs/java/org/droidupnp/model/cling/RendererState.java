// Stand-in for the DLNA library's model of a renderer's state: the callers only create it and hand
// it to Factory.createRendererCommand, and the renderer keeps what it was told itself.
package org.droidupnp.model.cling;

public class RendererState {
    private static final RendererState INSTANCE = new RendererState();

    public static RendererState getInstance() {
        return INSTANCE;
    }
}
