/*
 * Reads what lists on screen show, for assertions. list resolves an id to its RecyclerView and
 * unwraps the pull-to-refresh wrapper when there is one. of, column and texts then walk views and
 * collect their texts. Only rows the RecyclerView has laid out as children are visited, so rows
 * scrolled out of view don't appear in the results.
 */
package com.telvorix.mars.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/** What a list on screen shows: the texts of its laid-out rows. */
public final class Rows {

    /**
     * Has only static helpers and is never instantiated.
     */
    private Rows() {
    }

    public static RecyclerView list(View root, int id) {
        // The cast in the else branch assumes that any view with this id that is not the wrapper
        // is a RecyclerView.
        View list = root.findViewById(id);
        return list instanceof PullToRefreshRecyclerView
                ? ((PullToRefreshRecyclerView) list).getRefreshableView() : (RecyclerView) list;
    }

    /** Per row of the list, its shown texts. */
    public static List<List<String>> of(RecyclerView list) {
        List<List<String>> rows = new ArrayList<List<String>>();
        // Row order follows child order, which is the laid-out order on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getChildAt(i), texts);
            // A row with no shown text still adds an empty list, so indexes keep matching the
            // rows.
            rows.add(texts);
        }
        return rows;
    }

    /** The text of the view with that id in each row that has one. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // isShown also checks the ancestors, so a hidden view or one inside a hidden parent is
            // skipped rather than read as an empty string.
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Every shown, non-empty text under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    /**
     * Walks depth-first, adding a parent's own text before its children's texts.
     */
    private static void collect(View view, List<String> texts) {
        // Both INVISIBLE and GONE prune the whole subtree, so hidden children are never read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so placeholder views with no text don't add blank entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
