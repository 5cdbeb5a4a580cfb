/*
 * Shows one help text chosen by the "HelpOption" extra, rendered from HTML. Codes 2, 3, 7 and 8
 * pick how-to-use, advanced tips, Q&A and about; a missing or other code leaves html empty and the
 * page blank.
 */
package com.selrino.adpt.selrino.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.selrino.adpt.R;

public class HelpContent extends Activity {

	private String html = "";

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.helpcontents);

		int helpOption = getIntent().getIntExtra("HelpOption", 0);

		if (helpOption == 2)
			html = getString(R.string.how_to_use);
		else if (helpOption == 3)
			html = getString(R.string.AdvancedTips);
		else if (helpOption == 7)
			html = getString(R.string.qa);
		else if (helpOption == 8)
			html = getString(R.string.about);
	
		Spanned content = Html.fromHtml(html);
		TextView description = (TextView) findViewById(R.id.main_description);
		// LinkMovementMethod makes links in the rendered HTML respond to taps, and SPANNABLE keeps
		// their spans attached.
		description.setMovementMethod(LinkMovementMethod.getInstance());
		description.setText(content, TextView.BufferType.SPANNABLE);
	}
}
