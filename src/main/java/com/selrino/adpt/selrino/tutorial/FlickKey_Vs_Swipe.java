/*
 * Displays a comparison screen and reports RESULT_OK whether it is closed with its done button or
 * the back key; Tutorial launches it with request code 102.
 */
package com.selrino.adpt.selrino.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selrino.adpt.R;

public class FlickKey_Vs_Swipe extends Activity{

    Button btn_done;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flickkey_vs_swipe);

        btn_done = (Button)findViewById(R.id.btn_done);

        btn_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the result is set here and the activity is finished directly.
        setResult(RESULT_OK);
        finish();
    }
}
