/*
 * Shows the keyboard layout screen; okClicked closes it without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.selrino.adpt.selrino.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selrino.adpt.R;

public class Layout_templet extends Activity {

	Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard_layout);
		btn_ok = (Button)findViewById(R.id.btn_ok);
	}

	/**
	 * Public with a single View parameter, the signature a layout onClick attribute requires.
	 */
	public void okClicked(View v)
	{
		finish();
	}
}
