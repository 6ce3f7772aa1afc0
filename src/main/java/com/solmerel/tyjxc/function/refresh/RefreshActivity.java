/*
 * Base activity for paged lists that load over a socket. On each resume and on pull-to-refresh,
 * the page goes back to 0 and the rows are cleared. Load-more moves to the next page. Either way
 * requestData builds a QueryModel and hands it to the subclass's query, with this activity as the
 * listener. onData creates the adapter on first use, appends the parsed rows, turns load-more on
 * only after a full page, and stops the indicators. onError steps a failed load-more back.
 * initView sets the list and loading views, which onResume and onData use.
 */
package com.solmerel.tyjxc.function.refresh;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.function.buy.TitleActivity;
import com.solmerel.tyjxc.main.adapter.JBaseAdapter;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 带刷新组建的activity
 */
public abstract class RefreshActivity<T> extends TitleActivity
        implements XListView.IXListViewListener, AdapterView.OnItemClickListener, OnSocketDataBackListener {

    /**
     * This field is static, so one value is shared by every instance of every subclass. Each
     * refresh sets it back to 0.
     */
    private static int mPageIndex =  0;
    /**
     * Rows asked for per request; onData also uses it to decide whether another page may exist.
     */
    private static int PAGE_SIZE =  10;
    protected XListView mListView;
    protected JBaseAdapter<T> mAdapter;
    /**
     * Holds the rows of all pages loaded since the last refresh. The adapter is given this same
     * list.
     */
    protected JArrayList mList = new JArrayList();
    private TextView mLoadingTextView;
    private ProgressBar mProgressBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL_RIGHT_IMG);
        headerView.setLeftText("返回");
        headerView.setRightText("完成");
    }

    protected void onResume(){
        super.onResume();
        // The loading views appear only while nothing is loaded. The list is still cleared and
        // reloaded from page 0 on every resume.
        if(mList.size() == 0){
            mProgressBar.setVisibility(View.VISIBLE);
            mLoadingTextView.setVisibility(View.VISIBLE);
        }
        onRefresh();
    }
    /**
     * Stops both the pull-refresh and load-more indicators, whichever one is running.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request, so the response replaces the rows instead of
        // adding to them. For example, after three pages (30 rows), a refresh asks for skip 0
        // again.
        mPageIndex = 0;
        mList.clear();
        requestData();
    }

    @Override
    public void onLoadMore() {
        // From page 1, one load-more asks for skip 20, limit 10.
        mPageIndex++;
        requestData();
    }
    private void requestData() {
        QueryModel model = new QueryModel();
        model.setLimit(PAGE_SIZE);
        model.setSkip(mPageIndex * PAGE_SIZE);
        query(model, this);
    }
    /**
     * An inner class, so its element type is the subclass's T.
     */
    public class JArrayList extends ArrayList<T>{};
    abstract protected void query(QueryModel model, OnSocketDataBackListener listener);
    public void onData(PomeloMessage.Message msg){
        // Created here on the first response, because the adapter type comes from the subclass.
        if(mAdapter == null){
            initAdapter();
        }
        ArrayList<T> vList = parserMessage(msg);
        // 10 rows keep load-more on; 7 rows turn it off. When the last page holds exactly 10 rows,
        // load-more stays on, and the next request returns 0 rows and turns it off.
        if(vList.size() == PAGE_SIZE){
            mListView.setPullLoadEnable(true);
        }else{
            mListView.setPullLoadEnable(false);
        }
        mList.addAll(vList);
        mAdapter.setData(mList);
        // The adapter is attached only once; later pages just notify it.
        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        onLoad();
        // Passes the total row count, not the size of this page.
        dismissLoadingView(mList.size());
    }

    /**
     * The list is left unchanged, but the indicators still stop so the header does not keep
     * spinning. A failed load-more steps the page back, so the next one asks for it again.
     */
    public void onError(PomeloMessage.Message msg){
        showErrorMsg(msg);
        if (mPageIndex > 0) mPageIndex--;
        onLoad();
    }

    protected void initView() {
        setContentView(R.layout.refreshlist);
        mListView = (XListView) findViewById(R.id.add_listview);
        // On at first; each onData then sets it from the size of that page.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.waitting1);
        mLoadingTextView= (TextView) findViewById(R.id.waitting2);

    }

    /**
     * With rows, both views go away. With none, the spinner hides but keeps its space, and the
     * text reads "无数据".
     */
    protected void dismissLoadingView(int size){
        if(size > 0){
            mProgressBar.setVisibility(View.GONE);
            mLoadingTextView.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.INVISIBLE);
            mLoadingTextView.setText("无数据");
        }
    }

    public abstract void initAdapter();
    /**
     * Must return a list, possibly empty, and not null, because onData calls size() on it.
     */
    public abstract ArrayList<T> parserMessage(PomeloMessage.Message msg);
}
