/*
 * A plain stand-in for the camera barcode scanner activity (com.zxing.activity.CaptureActivity).
 * There is no camera: the code is typed into a text field and "确定" hands it back to the caller
 * as the String extra "result" with RESULT_OK, like a finished scan. The view is built in code.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText codeEdit = new EditText(this);
        codeEdit.setHint("输入条码");
        codeEdit.setSingleLine(true);
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("result", codeEdit.getText().toString()));
                finish();
            }
        });
        layout.addView(codeEdit);
        layout.addView(okButton);
        setContentView(layout);
    }
}
