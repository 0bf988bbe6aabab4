package com.soldalio.dtmb.testbluy.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * Loads the gallery picker's pictures into its views. A picture's address is a content URI or a file path, both of
 * which ImageView reads itself.
 */
public class PictureImageEngine implements ImageEngine {
    /**
     * One shared instance; it holds no state.
     */
    private static final PictureImageEngine INSTANCE = new PictureImageEngine();

    public static PictureImageEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // setImageURI decodes on the calling thread, at the picture's full size.
        imageView.setImageURI(Uri.parse(url));
    }

    /**
     * maxWidth and maxHeight are not used; the picture loads at its own size.
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /**
     * Loading is synchronous, so no requests are ever queued to pause or resume.
     */
    @Override
    public void pauseRequests(Context context) {
    }

    @Override
    public void resumeRequests(Context context) {
    }
}
