package com.fenrenix.thestudio;

import java.io.File;

/**
 * The program's AllApplication as Robolectric hosts it. A device gives every app a native library
 * directory, which Fresco's SoLoader reads at start; Robolectric leaves it unset, so it is set here.
 */
public class HostApplication extends AllApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        super.onCreate();
    }
}
