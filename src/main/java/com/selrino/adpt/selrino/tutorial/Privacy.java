package com.selrino.adpt.selrino.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.selrino.adpt.R;

/**
 * Shows the privacy statement in the help page layout.
 */
public class Privacy extends Activity {

	// R.java names no string for this statement, so it is kept here.
	private static final String STATEMENT = "<h3>Privacy</h3>"
			+ "<p>FlickKey keeps these on your device: the words it learns as you type, the words you add to"
			+ " your personal dictionary, and your settings. A word you add is also saved in the device's"
			+ " user dictionary.</p>"
			+ "<p>FlickKey uses them only to suggest words and to work as you set it. It sends nothing you"
			+ " type off your device and shares it with no one.</p>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcontents);
		TextView description = (TextView) findViewById(R.id.main_description);
		description.setText(Html.fromHtml(STATEMENT));
	}
}
