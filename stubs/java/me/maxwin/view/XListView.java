/*
 * A small stand-in for the outside pull-to-refresh ListView library (me.maxwin.view.XListView),
 * which no package registry serves. It is written from the app's callers only and keeps just the
 * parts they use: one header row (tap it to refresh), a "load more" footer row shown while
 * pull-load is enabled (tap it to load more), and the listener / stop / refresh-time methods.
 * There is no pulling gesture and no animation.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final String HEADER_TEXT = "下拉刷新";
    private static final String FOOTER_TEXT = "加载更多";

    private final TextView mHeaderView;
    private final TextView mFooterView;
    private IXListViewListener mListener;
    private boolean mPullLoadEnabled;
    private String mRefreshTime;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = makeRow(context, HEADER_TEXT);
        mFooterView = makeRow(context, FOOTER_TEXT);
        // Exactly one header row above the items: the app's click handlers take position - 1.
        addHeaderView(mHeaderView);
    }

    private static TextView makeRow(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /** Shows the "load more" footer row while enabled, removes it otherwise. */
    public void setPullLoadEnable(boolean enable) {
        if (enable == mPullLoadEnabled) {
            return;
        }
        mPullLoadEnabled = enable;
        if (enable) {
            addFooterView(mFooterView);
        } else {
            removeFooterView(mFooterView);
        }
        mFooterView.setText(FOOTER_TEXT);
    }

    public void stopRefresh() {
        updateHeaderText();
    }

    public void stopLoadMore() {
        mFooterView.setText(FOOTER_TEXT);
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
        updateHeaderText();
    }

    private void updateHeaderText() {
        mHeaderView.setText(mRefreshTime == null ? HEADER_TEXT : HEADER_TEXT + "  " + mRefreshTime);
    }

    /** Header row → onRefresh(), footer row → onLoadMore(), item rows → the app's item listener. */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        // In this stub, taps on the header and footer rows never reach the app's
        // OnItemClickListener. The real XListView leaves performItemClick to ListView, so those
        // taps reach the listener there.
        if (position < getHeaderViewsCount()) {
            if (mListener != null) {
                mListener.onRefresh();
            }
            return true;
        }
        if (position >= getCount() - getFooterViewsCount()) {
            if (mPullLoadEnabled && mListener != null) {
                mListener.onLoadMore();
            }
            return true;
        }
        return super.performItemClick(view, position, id);
    }
}
