package com.fenrenix.thestudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.api.manager.HostSelectionFactory;

import java.io.File;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.shadows.ShadowLooper;

/**
 * The program's AllApplication as Robolectric hosts it. A device gives every app a native library
 * directory, which Fresco's SoLoader reads at start; Robolectric leaves it unset, so it is set here.
 * Fresco's native image pipeline (libimagepipeline.so) has no build for the host's JVM, so Fresco
 * is started again on its Java memory chunks and transcoder.
 * <p>
 * Robolectric ends every test by terminating its application, on the main looper and before it
 * resets that looper; what the test started ends there with it. The app's own HTTP calls answer on
 * OkHttp's threads and post to the main looper, and the images of its screens do the same; one that
 * lands after the reset runs in the next test's start, before its application exists (a layout pass
 * of an old window then fails in ActivityThread.currentApplication()). So the test's calls are waited
 * for and their answers delivered, its screens are destroyed and their windows removed.
 */
public class HostApplication extends AllApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }

    @Override
    public void onTerminate() {
        awaitCalls();
        closeScreens();
        awaitCalls();
        super.onTerminate();
    }

    /** Runs the main looper until no call of the app's OkHttp client is left and all answers are in. */
    private static void awaitCalls() {
        Dispatcher calls = ((OkHttpClient) ApiManager.getInstance()
                .getClient(HostSelectionFactory.ApiType.NEWS_API).callFactory()).dispatcher();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // a call posts its answer before it leaves the dispatcher
            boolean done = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            // what is due now, a bounded number: a scroller left mid-way posts itself again each turn
            for (int i = 0; i < 1000 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            if (done && calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the test's calls did not end: " + calls.runningCalls());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Pauses, stops and destroys every activity still open, then removes every window left. */
    private static void closeScreens() {
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : monitor.getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(activity);
        }
        for (Stage stage : new Stage[] {Stage.STARTED, Stage.RESTARTED, Stage.PAUSED}) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnStop(activity);
            }
        }
        for (Stage stage : new Stage[] {Stage.CREATED, Stage.STOPPED}) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnDestroy(activity);
            }
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : windows.getWindowViews()) {
            windows.removeView(window, true);
        }
    }
}
