/*
 * Runs the first-run walkthrough: the layout screen (request 101), then the comparison screen
 * (request 102), then back to the help menu. onCreate starts that chain and picks content by API
 * level. From API 18 up it adds no page and marks "done" at once; on 9 to 17 it loads a WebView
 * page with a JavaScript bridge; below that it shows plain HTML text. onResume shows the licence
 * whenever it has not been accepted, or was accepted for another versionCode. Once it is accepted,
 * onResume and onPause start data loading when the core engine or dictionary is missing.
 */
package com.selrino.adpt.selrino.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrino.adpt.R;
import com.selrino.adpt.selrino.LoadDataService;
import com.selrino.adpt.selrino.info.LoadCore;
import com.selrino.adpt.util.VO;

public class Tutorial extends Activity {
	SharedPreferences prefs;
	/**
	 * Set on every onCreate, so other code can reach this activity as a Context.
	 */
	public static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        Intent i = new Intent(this,Layout_templet.class);
        // Launched before any content is set, so the walkthrough screens appear on top of this
        // one.
        startActivityForResult(i, 101);
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
        	SharedPreferences.Editor editor = prefs.edit();
			// From API 18 no tutorial page is loaded here, so the walkthrough counts as done, and
			// a RESULT_OK from request 102 goes straight back to the help menu.
			editor.putBoolean("done", true);
			editor.commit();
        }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
        	setContentView(R.layout.main);
        	WebView myWebView = (WebView) findViewById(R.id.webview);
        	// Exposed to page scripts as "demo"; its two methods let the page leave the tutorial
        	// or finish it.
        	myWebView.addJavascriptInterface(new MyJavaScriptInterface(), "demo");
        	myWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        	
        	WebSettings webSettings = myWebView.getSettings(); 
            webSettings.setJavaScriptEnabled(true); 
            // The asset file name comes from the htmlLang resource, so each locale can load its
            // own page.
            myWebView.loadUrl("file:///android_asset/"+ getResources().getString(R.string.htmlLang) +".html");
        
        }else
        {
     	    setContentView(R.layout.main1);
    	    String html = getString(R.string.main_body);
			
			Spanned content = Html.fromHtml(html);
			TextView description = (TextView) findViewById(R.id.main_description);
			description.setMovementMethod(LinkMovementMethod.getInstance());
			description.setText(content, TextView.BufferType.SPANNABLE);
        }

    
        
		
}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API 5 the framework does not route the back key to onBackPressed, so it is called
		// here once per press (repeat count 0).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		// Back always leads to the help menu rather than to whatever launched the tutorial.
		Intent intent = new Intent();
		intent.setClass(this, HelpActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		PackageInfo versionInfo = getPackageInfo();

		boolean hasBeenShown = prefs.getBoolean("show", false);// check first time

		// get version
		int version = prefs.getInt("version", versionInfo.versionCode);

		if (!hasBeenShown) {

			// Show the Eula
			Intent intent = new Intent(this, Eula.class);
			startActivityForResult(intent, 1);

		} else if (version != versionInfo.versionCode) {

			// Show the Eula
			Intent intent = new Intent(this, Eula.class);
			startActivityForResult(intent, 1);

		} else if (VO.getCoreEngine() == null || VO.getDictionaryWords() == null) {
			Intent coreObj = new Intent(this, LoadDataService.class);
			startService(coreObj);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Checked before the result code: Layout_templet finishes with RESULT_CANCELED, yet the
		// chain still moves on to the comparison screen.
		if (requestCode == 101) {
			Intent intent = new Intent(this,
					FlickKey_Vs_Swipe.class);
			startActivityForResult(intent, 102);
		}else
		if (resultCode == RESULT_OK && requestCode == 102) {

			// Without "done" (API 9 to 17, page not finished) the tutorial stays on its page after
			// the comparison screen.
			if(prefs.getBoolean("done", false))
			onBackPressed();
			

		}
		else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		boolean hasBeenShown = prefs.getBoolean("show", false);
		// Data loading starts only after the licence has been accepted at least once.
		if (hasBeenShown) {
			try {
				if (VO.getCoreEngine() == null || VO.getDictionaryWords() == null) {
					Intent coreObj = new Intent(this, LoadCore.class);
					startService(coreObj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the package is reported as not found.
	 */
	private PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}
	final class MyJavaScriptInterface {

	     @JavascriptInterface
	     public void clickOnAndroid() {
	          onBackPressed();
	     }
	     @JavascriptInterface
	     public void clickOnDoneAndroid() {
	          // Records "done" before leaving the same way as the back key.
	          SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("done", true);
				editor.commit();
	          onBackPressed();
	     }


	}
}
