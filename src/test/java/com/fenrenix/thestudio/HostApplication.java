package com.fenrenix.thestudio;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * The program's AllApplication as Robolectric hosts it. A device gives every app a native library
 * directory, which Fresco's SoLoader reads at start; Robolectric leaves it unset, so it is set here.
 * Fresco's native image pipeline (libimagepipeline.so) has no build for the host's JVM, so Fresco
 * is started again on its Java memory chunks and transcoder.
 */
public class HostApplication extends AllApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
