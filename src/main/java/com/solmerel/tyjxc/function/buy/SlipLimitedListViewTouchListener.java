/*
 * Lets a ListView row follow a horizontal finger drag. The same list must use both onTouch and
 * makeScrollListener; the scroll listener's mPaused flag keeps new slips from starting while the
 * list scrolls. A touch is tracked from ACTION_DOWN, which records the row under the finger. On
 * the first clearly horizontal move, the touch is taken from the list. On ACTION_UP, a long enough
 * drag calls onSlipLimited, onDismiss and onDelete in that order, and every gesture ends in reset.
 */
package com.solmerel.tyjxc.function.buy;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lets a list row be slipped sideways with the finger. A row slipped past a third of the list's
 * width is reported to the listener (onSlipLimited, then onDismiss, then onDelete); a shorter slip
 * just springs back. Positions are counted as the ListView counts them, header rows included, and
 * header/footer rows never slip. While the list scrolls, slipping is paused.
 */
public class SlipLimitedListViewTouchListener implements View.OnTouchListener {

    public interface OnSlipLimitedListener {
        void onSlipLimited(AdapterView<?> parent, View view, int position, long id, boolean limited);

        void onDelete(int position);
    }

    public interface OnDismissCallback {
        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView mListView;
    private final OnSlipLimitedListener mListener;
    private final OnDismissCallback mCallback;
    /**
     * The platform touch slop, in pixels, that a drag must pass before a slip starts.
     */
    private final int mSlop;

    /**
     * Written only by the scroll listener returned from makeScrollListener.
     */
    private boolean mPaused;
    private float mDownX;
    private float mDownY;
    /**
     * Set only for item rows; headers, footers and empty space leave it INVALID_POSITION and leave
     * mDownView null.
     */
    private int mDownPosition = ListView.INVALID_POSITION;
    private View mDownView;
    private boolean mSlipping;

    public SlipLimitedListViewTouchListener(ListView listView, OnSlipLimitedListener listener,
            OnDismissCallback callback) {
        mListView = listView;
        mListener = listener;
        mCallback = callback;
        mSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    /** A scroll listener for the same list: slipping is paused while the list scrolls. */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state other than idle, whether touch scroll or fling, pauses
                // slipping.
                mPaused = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset comes first so that a row left shifted by an earlier gesture springs back.
                reset();
                if (mPaused) {
                    // Returning false leaves every DOWN to the list, so its scrolling and clicks
                    // still work.
                    return false;
                }
                mDownX = event.getX();
                mDownY = event.getY();
                int position = mListView.pointToPosition((int) mDownX, (int) mDownY);
                if (isItemRow(position)) {
                    mDownPosition = position;
                    // A position becomes a child index counted from the first visible row:
                    // position 12 with first visible 10 gives child 2.
                    mDownView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
                }
                return false;
            case MotionEvent.ACTION_MOVE: {
                // A scroll that starts mid-gesture cannot start a slip, but a slip already running
                // continues.
                if (mDownView == null || (mPaused && !mSlipping)) {
                    return false;
                }
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // A slip starts once the horizontal drag passes the slop and beats the vertical
                // drag. With a slop of 16, dx 20 and dy 5 starts it, while dx 20 and dy 25 does
                // not.
                if (!mSlipping && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSlipping = true;
                    ViewParent parent = mListView.getParent();
                    if (parent != null) {
                        // Keeps enclosing views from taking the gesture while the row is being
                        // dragged.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // The list stops taking this touch: no scroll, click or long press from it.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mListView.onTouchEvent(cancel);
                    cancel.recycle();
                    // Clears the pressed highlight the list had shown for the DOWN.
                    mDownView.setPressed(false);
                }
                if (mSlipping) {
                    mDownView.setTranslationX(dx);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                boolean handled = mSlipping;
                // The threshold is a third of the width, in integer division. A 1080 px list needs
                // more than 360 px, in either direction.
                if (mSlipping && Math.abs(event.getX() - mDownX) > mListView.getWidth() / 3) {
                    View view = mDownView;
                    int pos = mDownPosition;
                    view.setTranslationX(0);
                    // A guarded lookup: a position past the list's count gets INVALID_ROW_ID.
                    long id = pos < mListView.getCount() ? mListView.getItemIdAtPosition(pos)
                            : ListView.INVALID_ROW_ID;
                    mListener.onSlipLimited(mListView, view, pos, id, true);
                    mCallback.onDismiss(mListView, new int[]{pos});
                    // Checked again against the list's counts as they stand after onDismiss
                    // returns.
                    if (isItemRow(pos)) {
                        mListener.onDelete(pos);
                    }
                }
                reset();
                // Reports the touch as handled only when it was a slip, so a plain tap stays the
                // list's.
                return handled;
            }
            case MotionEvent.ACTION_CANCEL: {
                boolean handled = mSlipping;
                reset();
                return handled;
            }
            default:
                return false;
        }
    }

    private boolean isItemRow(int position) {
        // Only rows between the headers and footers count. With 1 header, 1 footer and a count of
        // 10, positions 1 to 8 are items.
        return position != ListView.INVALID_POSITION
                && position >= mListView.getHeaderViewsCount()
                && position < mListView.getCount() - mListView.getFooterViewsCount();
    }

    /** Springs the row back and forgets the current touch. */
    private void reset() {
        if (mDownView != null) {
            mDownView.setTranslationX(0);
        }
        mDownView = null;
        mDownPosition = ListView.INVALID_POSITION;
        mSlipping = false;
    }
}
