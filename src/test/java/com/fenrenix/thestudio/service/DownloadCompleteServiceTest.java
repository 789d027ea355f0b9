/*
 * Tests DownloadCompleteService, which downloads the version saved under the version_data_info
 * preferences and opens the installer when the download succeeds. The system DownloadManager is
 * replaced by ShadowDeviceDownloadManager. Each test starts its own NewsServer on port 80 and
 * closes it in finally. After the service starts and the main looper runs, the tests check the
 * downloaded file and the install intent, or the absence of that intent. Both tests expect the
 * service to stop itself.
 */
package com.fenrenix.thestudio.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fenrenix.thestudio.AppConstants;
import com.fenrenix.thestudio.core.model.entity.VersionEntity;
import com.fenrenix.thestudio.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.NewsServer;

/**
 * The download manager shadow and its request shadow are installed for the whole class, so
 * downloads go through them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDeviceDownloadManager.class, ShadowDeviceDownloadManager.ShadowLegacyRequest.class})
public class DownloadCompleteServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theVersionItIsGivenIsDownloadedAndHandedToTheInstaller() throws Exception {
        NewsServer server = NewsServer.start(80);
        try {
            byte[] apk = "TheStudio 9.0.0".getBytes(StandardCharsets.UTF_8);
            // Publishes version 9.0.0 with these APK bytes, so the download can be compared byte
            // for byte.
            server.releaseVersion("9.0.0", VersionEntity.PROMPT, "thestudio-9.0.0.apk", apk);
            // As the settings screen stores app/init's version
            PrefUtil.put("version_data_info_name", "9.0.0");
            // The service reads the name and the download URL from these two preference keys.
            PrefUtil.put("version_data_info_info", "http://www.newsapp.example/files/thestudio-9.0.0.apk");

            // Runs onCreate, then onStartCommand with flags 0 and start id 1, as a single system
            // start would.
            ServiceController<DownloadCompleteService> service =
                    Robolectric.buildService(DownloadCompleteService.class).create().startCommand(0, 1);
            // Lets the download completion and everything posted after it run before the
            // assertions.
            shadowOf(Looper.getMainLooper()).idle();

            // The saved file is named from the stored version name: "9.0.0" gives
            // TheStudio_V9.0.0.apk in the download directory.
            File file = new File(Environment.getExternalStoragePublicDirectory(AppConstants.SDPATH_FENDOWNLOAD),
                    "TheStudio_V9.0.0.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            Intent install = shadowOf(app).getNextStartedActivity();
            // The installer is reached through an ACTION_VIEW intent typed with the APK MIME type.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The service must stop itself once it has handed the file over.
            assertEquals(DownloadCompleteService.class.getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
            // Destroyed inside try so that the finally block still closes the server if an
            // assertion fails.
            service.destroy();
        } finally {
            server.close();
        }
    }

    @Test
    public void aDownloadThatFailsOpensNoInstaller() throws Exception {
        NewsServer server = NewsServer.start(80);
        try {
            // The version is offered but its APK is not on the server
            PrefUtil.put("version_data_info_name", "9.0.1");
            PrefUtil.put("version_data_info_info", "http://www.newsapp.example/files/thestudio-9.0.1.apk");

            ServiceController<DownloadCompleteService> service =
                    Robolectric.buildService(DownloadCompleteService.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();

            // A failed download must start no activity at all, and the installer in particular.
            assertNull(shadowOf(app).getNextStartedActivity());
            // The service still stops itself after a failure.
            assertEquals(DownloadCompleteService.class.getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
            service.destroy();
        } finally {
            server.close();
        }
    }
}
