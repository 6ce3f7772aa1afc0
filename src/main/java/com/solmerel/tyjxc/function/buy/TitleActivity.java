/*
 * Base for the screens with a header bar: it wires the right button to the onRightClick hook and
 * the left button to finish. It sets the title from the int "rid" extra, which is kept in mRid for
 * subclasses to branch on.
 */
package com.solmerel.tyjxc.function.buy;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.main.BaseActivity;
import com.solmerel.tyjxc.view.HeaderView;

abstract public class TitleActivity extends BaseActivity {
    protected HeaderView headerView;
    protected int mRid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate, ahead of any content being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // initView runs before the header lookup, so subclasses must set a layout containing
        // R.id.headerview there.
        initView();
        headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        headerView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every launch must carry extras; a missing "rid" key yields 0.
        mRid = getIntent().getExtras().getInt("rid");
        headerView.setTitle(mRid);
    }

    protected void onRightClick() {

    }

    abstract protected void initView();
}
