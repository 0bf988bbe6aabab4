// Stand-in for Fresco's NativeJpegTranscoderFactory (module native-imagetranscoder: Android .so code that can't run
// on the JVM, not in the build). With native code on, Fresco's default, the resize and rotate step reaches this class
// by reflection through the constructor below; it hands on to imagepipeline's Java SimpleImageTranscoderFactory.
package com.facebook.imagepipeline.nativecode;

import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;

public class NativeJpegTranscoderFactory extends SimpleImageTranscoderFactory {
    public NativeJpegTranscoderFactory(int maxBitmapSize, boolean useDownSamplingRatio, boolean ensureTranscoderLibraryLoaded) {
        // The last two arguments are ignored.
        super(maxBitmapSize);
    }
}
