/*
 * Form that records one stock change for a good in a warehouse. Tapping the warehouse or good
 * field puts a fresh empty model into JConstant and opens the matching list screen. When the form
 * shows again, onResume displays the names now held there. The header's right button calls submit.
 * submit validates the input, builds a StoreRecordModel whose type comes from the inherited mRid,
 * and sends it with SocketMgr.addStoreRecord. On success the form closes; on error the message is
 * shown and the form stays open for another try.
 */
package com.solmerel.tyjxc.function.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.GoodListActivity;
import com.solmerel.tyjxc.function.buy.StoreListActivity;
import com.solmerel.tyjxc.function.buy.TitleActivity;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.GoodModel;
import com.solmerel.tyjxc.socket.model.StoreModel;
import com.solmerel.tyjxc.socket.model.StoreRecordModel;
import com.solmerel.tyjxc.util.TimeUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.Date;

public class AddStoreGoodsActivity extends TitleActivity {

    private TextView mDateTextView;
    private TextView mNameTextView;
    private TextView mGoodNameTextView;
    private EditText mNumEditText;
    private EditText mCommentEditText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL_RIGHT_TEXT);
        headerView.setLeftText("返回");
        headerView.setRightText("完成");
    }
    protected void onResume(){
        super.onResume();

        // The null checks matter because StoreFragment sets both models to null before opening
        // this screen. When a model is null, the field keeps its earlier text.
        if(JConstant.storeModel != null){
            mNameTextView.setText(JConstant.storeModel.getName());
        }
        if(JConstant.goodModel != null){
            mGoodNameTextView.setText(JConstant.goodModel.getName());
        }
    }

    protected void onRightClick(){
        submit();
    }

    private void submit(){
        // Concatenating with "" turns the Editable into a String; an empty field gives "".
        String numString = "" + mNumEditText.getText();
        double num = 0;
        try {
            // Text that does not parse, such as "" or "abc", leaves num at 0, and the quantity
            // check below then rejects it.
            num = Double.parseDouble(numString);
        }catch (Exception e){

        }
        // Checks run in order: warehouse, then good, then a non-zero quantity. Only the first
        // failure is shown. A picker left without a choice leaves a model without _id, which
        // counts as none.
        if(JConstant.storeModel == null || JConstant.storeModel.get_id() == null){
            Toast.makeText(AddStoreGoodsActivity.this, R.string.error_must_store, Toast.LENGTH_LONG).show();
        }else if(JConstant.goodModel == null || JConstant.goodModel.get_id() == null){
            Toast.makeText(AddStoreGoodsActivity.this, R.string.error_must_good, Toast.LENGTH_LONG).show();
        }else if(num == 0){
            Toast.makeText(AddStoreGoodsActivity.this, R.string.error_must_q, Toast.LENGTH_LONG).show();
        }else{
            StoreRecordModel storeRecordModel = new StoreRecordModel();
            storeRecordModel.setGoods(JConstant.goodModel);
            storeRecordModel.setWarehouse(JConstant.storeModel);
            // Starts at 1, so an mRid that matches no case is recorded as type 1. For example,
            // store_loss gives 3 and store_profit gives 2.
            int type = 1;
            switch (mRid){
                case R.string.store_profit:
                    type = 2;
                    break;
                case R.string.store_loss:
                    type = 3;
                    break;
                case R.string.store_init:
                    type = 1;
                    break;
            }
            storeRecordModel.setType(type);
            storeRecordModel.setRemark("" + mCommentEditText.getText());
            storeRecordModel.setQuantity(num);
            // The call returns at once. The form stays open until one of the callbacks runs.
            SocketMgr.getInstance().addStoreRecord(storeRecordModel, new OnSocketDataBackListener() {
                @Override
                public void onData(PomeloMessage.Message msg) {
                    finish();
                }

                @Override
                public void onError(PomeloMessage.Message msg) {
                    showErrorMsg(msg);
                }
            });
        }
    }
    protected void initView(){
        setContentView(R.layout.add_store_detail);
        mDateTextView = (TextView)findViewById(R.id.date);
        mNameTextView = (TextView)findViewById(R.id.name);
        mGoodNameTextView = (TextView)findViewById(R.id.good_name);
        mNumEditText = (EditText)findViewById(R.id.num);
        mCommentEditText = (EditText)findViewById(R.id.comment);

        Date date = new Date();
        // The date is only displayed; the record built in submit carries no date.
        mDateTextView.setText(TimeUtil.getDateString1(date));
        mNameTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Replaces any earlier pick before the list opens. If the list is left without a
                // choice, the model has no _id and submit refuses it.
                JConstant.storeModel = new StoreModel();
                Intent intent = new Intent(getApplicationContext(), StoreListActivity.class);
                intent.putExtra("rid", R.string.list_store_title);
                startActivity(intent);
            }
        });

        mGoodNameTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same pattern for the good: a fresh GoodModel, which a pick in GoodListActivity
                // fills.
                JConstant.goodModel = new GoodModel();
                Intent intent = new Intent(getApplicationContext(), GoodListActivity.class);
                intent.putExtra("rid", R.string.list_good_title);
                startActivity(intent);
            }
        });

    }
}
