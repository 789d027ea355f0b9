package com.fenrenix.thestudio.search;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.searchresult.SearchResultAdapter;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Searching as a user does, waiting on the main looper for the server's answer, and what a list's
 * rows show.
 */
public final class ListRows {
    private ListRows() {
    }

    /**
     * Opens the search screen from the home tab's search icon, types the word into the search box
     * and presses the keyboard's search key.
     */
    public static SearchActivity search(String word) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.edit);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The result list once the first answer is in. */
    public static ListView results(final SearchActivity activity) throws Exception {
        await(() -> items(list(activity)) instanceof SearchResultAdapter && items(list(activity)).getCount() > 0);
        return list(activity);
    }

    /** The list's own adapter, without the load-more footer's wrapper. */
    public static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static ListView list(SearchActivity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /** The row of the news item with this id, or -1. */
    public static int row(ListView list, long newsId) {
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsListItemEntity && ((NewsListItemEntity) item).getId() == newsId) return i;
        }
        return -1;
    }

    /** The first list on the screen that is shown and has rows, or null. */
    public static ListView shownList(View view) {
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > 0) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of every row the list's adapter draws, one per line. */
    public static String texts(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
