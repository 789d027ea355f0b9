/*
 * Robolectric tests of the shortcut editor opened from MainActivity's bottom bar, sharing one
 * NewsServer for the class. Each test moves position 1 onto 2 through the adapter's move callback
 * and leaves by complete or cancel. It then compares the bar's titles with the expected order;
 * after a cancel it also checks a freshly opened editor's titles. titles reads the bar's item
 * views, and editorTitles reads the editor grid's view holders after the main looper idles.
 */
package com.fenrenix.thestudio.shortcutedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.shortcut.ShortcutItemView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ShortcutEditTest {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void movedItemKeepsItsNewPlaceOnTheBarWhenSaved() {
        ViewGroup bar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bottom);
        List<String> expected = titles(bar);
        // Mirrors onItemMove(1, 2) on the titles: for example [A, B, C, D] becomes [A, C, B, D].
        // The bar needs at least three items.
        Collections.swap(expected, 1, 2);

        editAndLeave(bar, R.id.complete);
        // The same bar object is read again, so it must have refreshed from the saved order once
        // the editor closed.
        assertEquals(expected, titles(bar));
    }

    @Test
    public void movedItemGoesBackWhenTheEditIsCancelled() {
        ViewGroup bar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bottom);
        List<String> before = titles(bar);

        editAndLeave(bar, R.id.cancel);
        assertEquals(before, titles(bar));
        // A freshly opened editor shows the old order too, so the cancelled move was not stored.
        assertEquals(before, editorTitles(openEditor(bar).get()));
    }

    /** Opens the editor from the bar, drags the second item onto the third and leaves by the given button. */
    private static void editAndLeave(ViewGroup bar, int button) {
        ActivityController<ShortcutEditActivity> editor = openEditor(bar);
        RecyclerView grid = editor.get().findViewById(R.id.shortcut);
        ((ShortcutEditAdapter) grid.getAdapter()).onItemMove(1, 2);
        editor.get().findViewById(button).performClick();
        // The editor's lifecycle is ended completely before the bar is read back.
        editor.pause().stop().destroy();
    }

    private static ActivityController<ShortcutEditActivity> openEditor(ViewGroup bar) {
        // The edit button starts the editor with startActivity; the recorded intent is then built
        // into a real ShortcutEditActivity.
        bar.findViewById(R.id.edit).performClick();
        return Robolectric.buildActivity(ShortcutEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static List<String> titles(ViewGroup bar) {
        ViewGroup items = bar.findViewById(R.id.items);
        List<String> titles = new ArrayList<>();
        // Every child of items is cast to ShortcutItemView, and its item supplies the title.
        for (int i = 0; i < items.getChildCount(); i++) titles.add(((ShortcutItemView) items.getChildAt(i)).getItem().getTitle());
        return titles;
    }

    private static List<String> editorTitles(ShortcutEditActivity editor) {
        // Idling lets the RecyclerView lay out and bind. findViewHolderForAdapterPosition returns
        // null for any position that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = editor.findViewById(R.id.shortcut);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            titles.add(((ShortcutEditAdapter.EditItemViewHolder) grid.findViewHolderForAdapterPosition(i)).titleView.getText().toString());
        }
        return titles;
    }
}
