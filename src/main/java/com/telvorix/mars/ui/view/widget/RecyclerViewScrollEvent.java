/*
 * Immutable value for one RecyclerView scroll callback, keeping the view plus the horizontal and
 * vertical scroll amounts dx and dy, with value-style equality, hashing and a readable string
 * form.
 */
package com.telvorix.mars.ui.view.widget;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewScrollEvent extends ViewEvent<RecyclerView> {
    @CheckResult
    @NonNull
    public static RecyclerViewScrollEvent create(RecyclerView listView, int dx, int dy) {
        return new RecyclerViewScrollEvent(listView, dx, dy);
    }

    private final int dx;
    private final int dy;

    private RecyclerViewScrollEvent(@NonNull RecyclerView view, int dx, int dy) {
        super(view);
        this.dx = dx;
        this.dy = dy;
    }

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecyclerViewScrollEvent that = (RecyclerViewScrollEvent) o;
        // Equality checks the class, dx and dy only; the view passed to the superclass does not
        // take part.
        return dx == that.dx && dy == that.dy;
    }

    @Override public int hashCode() {
        // Combines the two amounts as 31 * dy + dx, for example dy 2 and dx 3 give 65.
        int result = dy;
        result = 31 * result + dx;
        return result;
    }

    @Override public String toString() {
        return "RecyclerViewScrollEvent{" +
                "dx=" + dx +
                ", dy=" + dy +
                '}';
    }
}
