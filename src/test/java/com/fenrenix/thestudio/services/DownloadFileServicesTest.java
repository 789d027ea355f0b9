/*
 * Robolectric tests that start MainActivity against a NewsServer on port 80 with the test API
 * switched on. Each test picks out the DownloadFileServices intent that MainActivity starts, runs
 * that service by hand and checks that the bytes it saves equal what the server serves.
 * ShadowMappedApk is installed so the platform's APK signature check can read update.apk. Every
 * test starts its own server, and tearDown closes it.
 */
package com.fenrenix.thestudio.services;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.model.entity.SplashAdEntity;
import com.fenrenix.thestudio.core.model.entity.VersionEntity;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.core.shortcut.CategoryRepository;
import com.fenrenix.thestudio.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Predicate;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.NewsServer;

/**
 * What MainActivity hands to DownloadFileServices once app/init answers: the splash ad image, and the
 * new APK when the upgrade dialog is confirmed. update.apk is the app's manifest at 9.0.0, packaged by
 * aapt and signed (v1, v2, v3) with the release key whose certificate is release.cer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMappedApk.class)
public class DownloadFileServicesTest {
    /**
     * Shared by both tests: the service and activity starts are recorded on this application's
     * shadow, and the prefs are written to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        // Started per test, so each test gets a fresh server; tearDown closes it so port 80 is
        // free for the next test.
        server = NewsServer.start(80);
        // Both the stored preference and the ApiManager singleton are switched, so code that reads
        // either one uses the test API.
        DebugPrefs.setTestApi(app, true);
        ApiManager.getInstance().setTestApi(true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theSplashAdImageIsDownloadedToItsPath() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedService takes each recorded start once, so service intents of other types
        // are passed over until the ad image one comes. Under Robolectric a started service is
        // only recorded, which is why run executes it.
        run(awaitIntent(() -> shadowOf(app).getNextStartedService(),
                i -> i.getIntExtra(DownloadFileServices.EXTRA_TYPE, 0) == DownloadFileServices.TYPE_AD_IMAGE));
        // The local URL stays empty until the service has saved the file and stored its path;
        // await polls until then.
        await(() -> !CategoryRepository.getSplashAd(app).getLocalUrl().isEmpty());
        SplashAdEntity ad = CategoryRepository.getSplashAd(app);
        // The same image URL is fetched again straight from the server to get the expected bytes.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(ad.getImageUrl()).build()).execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(Paths.get(ad.getLocalUrl())));
    }

    @Test
    public void aConfirmedUpgradeDownloadsTheApkAndInstallsIt() throws Exception {
        byte[] apk = resource("update.apk");
        // The server announces version 9.0.0 with PROMPT and this APK. The upgrade dialog awaited
        // below depends on this.
        server.releaseVersion("9.0.0", VersionEntity.PROMPT, "thestudio-9.0.0.apk", apk);
        // The app as the device has it installed: signed with the release key
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(resource("release.cer"))};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears only after the app/init answer arrives, so its button is polled for
        // before it is clicked.
        await(() -> main.findViewById(R.id.dialog_yes) != null);
        main.findViewById(R.id.dialog_yes).performClick();
        run(awaitIntent(() -> shadowOf(app).getNextStartedService(),
                i -> i.getIntExtra(DownloadFileServices.EXTRA_TYPE, 0) == DownloadFileServices.TYPE_APK));
        // After the APK is saved, the service opens the installer with ACTION_VIEW; any other
        // activity starts are passed over.
        Intent install = awaitIntent(() -> shadowOf(app).getNextStartedActivity(), i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data URI points at the saved file, which must equal the served APK byte
        // for byte.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** Runs a started service as the system would. */
    private static void run(Intent service) {
        // create followed by startCommand(flags 0, startId 1) matches a first start by the system.
        Robolectric.buildService(DownloadFileServices.class, service).create().startCommand(0, 1);
    }

    /** Takes the recorded intents from next until one is wanted. */
    private static Intent awaitIntent(Supplier<Intent> next, Predicate<Intent> wanted) throws Exception {
        // A one-element array holds the match because a lambda cannot assign a local variable.
        // Intents that don't match are taken and dropped.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = next.get();
            if (i != null && wanted.test(i)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private byte[] resource(String name) throws Exception {
        // The resource is looked up beside this class's package on the test classpath.
        return Files.readAllBytes(Paths.get(getClass().getResource(name).toURI()));
    }
}
