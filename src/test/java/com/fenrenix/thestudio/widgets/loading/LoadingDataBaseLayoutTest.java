/*
 * Tests LoadingDataBaseLayout's error, retry and loading states on a layout built from the
 * application context, counting reloads through its listener.
 */
package com.fenrenix.thestudio.widgets.loading;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fenrenix.thestudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingDataBaseLayoutTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh layout and a zero
     * counter.
     */
    private int reloads;
    private final LoadingDataBaseLayout layout = new LoadingDataBaseLayout(RuntimeEnvironment.getApplication());

    @Test
    public void errorShowsRetryAndTapReloads() {
        // A screen that names its callback onReloadData is still reached.
        layout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReloadData() {
                reloads++;
            }
        });
        layout.showError();
        View retry = layout.findViewById(R.id.loading_state_error);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // A tap on the visible error view must call the listener exactly once and switch the
        // layout back to its loading view.
        retry.performClick();
        assertEquals(1, reloads);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.loading_state_loading).getVisibility());
    }

    @Test
    public void hideLoadingAfterErrorKeepsTheError() {
        layout.showError();
        // hideLoading must leave an error that is already showing on screen.
        layout.hideLoading();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.loading_state_error).getVisibility());
    }
}
