/*
 * Presents a help menu and makes sure the app's input method is enabled and chosen as the default.
 * onCreate fills the list below a non-selectable header, builds the setup dialog, and starts a
 * data-loading service when the core engine or dictionary is missing. onResume checks the enabled
 * input methods and the default-method setting, then shows the dialog with step 1 enabled or
 * disabled. After the user opens the input method picker, checkSelrinoStatus checks once per
 * second until the default matches, then dismisses the dialog and stops. onDestroy cancels that
 * loop.
 */
package com.selrino.adpt.selrino.tutorial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;

import com.selrino.adpt.R;
import com.selrino.adpt.selrino.LoadDataService;
import com.selrino.adpt.selrino.info.LaguageAddon;
import com.selrino.adpt.selrino.info.LoadCore;
import com.selrino.adpt.util.FlickKeySettings;
import com.selrino.adpt.util.VO;

import java.util.List;

public class HelpActivity extends ListActivity {
	
	/**
	 * Set to 1 when the expected input method is the default and back to 0 otherwise; each change
	 * is followed by notifyDataSetChanged so the list redraws with it.
	 */
	public static int viewClickable = 0;
	
	/**
	 * These codes are list positions. Position 0 is the header added in onCreate, so ANIMATION (1)
	 * is the first entry of help_menu.
	 */
	private static final int ANIMATION = 1;
	private static final int HOW_TO_USE = 2;
	private static final int TIPS = 3;
	private static final int SETTINGS = 4;
	private static final int PLAYLINK = 5;
	private static final int LINK = 6;
	private static final int INSTALLED_LANGUAGES = 7;
	private static final int QA = 8;
	private static final int ABOUT = 9;
	private static final int PRIVACY = 10;
	Handler mHandler;
	CustomizeDialog customdialog;
	Button btn_step1,btn_step2,btn_cancel;
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.help);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Must be built before onResume runs, because its constructor assigns btn_step1, btn_step2
		// and btn_cancel, which onResume uses.
		customdialog = new CustomizeDialog(HelpActivity.this); //Setup customdialog
		mHandler = new Handler();
		lv = getListView();
		//Add a title in List View
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header,
				lv, false);
		// isSelectable false keeps the header from reacting to clicks, and every menu item sits
		// one position below its array index.
		lv.addHeaderView(header, null, false);
		
	    items = getResources().getStringArray(R.array.help_menu);
		adapter = new HelpActivityListAdapter(this, items);
		setListAdapter(adapter);
		
		// Skipped when both the core engine and the dictionary are already present in VO.
		if (VO.getCoreEngine() == null || VO.getDictionaryWords() == null) {
			startService(new Intent(this, LoadDataService.class));
		}
	}


	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// Positions not listed below reach the default case, which opens the same web page as
		// LINK.
		switch (position) {
		case ANIMATION:
			Intent intent = new Intent();
			intent.setClass(this, Tutorial.class);
			// CLEAR_TOP plus finish replaces this menu with the tutorial; Tutorial's back handling
			// later starts a fresh HelpActivity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;

		case HOW_TO_USE:
			Intent helpIntent = new Intent(this, HelpContent.class);
			// HelpContent maps the codes 2, 3, 7 and 8 to help texts; any other code shows an
			// empty page.
			helpIntent.putExtra("HelpOption", 2);
			startActivity(helpIntent);
			break;
		case TIPS:
			Intent helptips = new Intent(this, HelpContent.class);
			helptips.putExtra("HelpOption", 3);
			startActivity(helptips);
			break;
		case SETTINGS:
			Intent settingsintent = new Intent(this, FlickKeySettings.class);
			settingsintent.putExtra("HelpOption", 3);
			startActivity(settingsintent);
			break;
			
		case PLAYLINK:
			Intent playstore = new Intent(Intent.ACTION_VIEW);
			playstore.setData(Uri.parse("https://play.google.com/store/apps/details?id="
					+ "com.selrino.adpt"));
			// NEW_TASK lets the view intent open in whichever app handles the URL.
			playstore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(playstore);
			break;
		case LINK:
			Intent website = new Intent(Intent.ACTION_VIEW);
			website.setData(Uri.parse("http://www.flickkey.com/"));
			website.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(website);
			break;

		case INSTALLED_LANGUAGES:
			Intent langPicker = new Intent(this, LaguageAddon.class);
			// NO_HISTORY drops the language screen from the back stack once the user leaves it.
			langPicker.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(langPicker);
			break;
			
		case QA:
			Intent qa = new Intent(this, HelpContent.class);
			qa.putExtra("HelpOption", 7);
			startActivity(qa);
			break;
		case ABOUT:
			Intent about = new Intent(this, HelpContent.class);
			about.putExtra("HelpOption", 8);
            startActivity(about);
			break;
		case PRIVACY:
			Intent privacy = new Intent(this, Privacy.class);
			privacy.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(privacy);
			break;
		default:
			Intent defaultlink = new Intent(Intent.ACTION_VIEW);
			defaultlink.setData(Uri.parse("http://www.flickkey.com/"));
			defaultlink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(defaultlink);
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		try {
			 // Any exception while starting the service is only logged, so leaving the screen does
			 // not fail on it.
			 LoadData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    /*
     * Load core and dictionary data
     */
    private void LoadData() {
    	// Starts LoadCore here, while onCreate starts LoadDataService; both run only when the core
    	// engine or dictionary is null.
    	try {
		if (VO.getCoreEngine() == null || VO.getDictionaryWords() == null) {
			Intent coreObj = new Intent(this, LoadCore.class);
			startService(coreObj);
		}
    } catch (Exception e) {
			e.printStackTrace();
    	}
	}

	@Override
	protected void onResume() {
		prefs.getBoolean("done", false);
		// There are three outcomes. If the method is not enabled, the dialog shows with step 1
		// active. If it is enabled but not the default, the dialog shows with step 1 disabled,
		// leaving only step 2. If it is enabled and the default, the dialog closes.
		// checkKeySelrinoKeyBoardEnable(2) also updates viewClickable and the dialog itself.
		if(!checkKeySelrinoKeyBoardEnable(1))
		{
			customdialog.show();
			btn_step1.setEnabled(true);
			
			// A method that is not enabled cannot be the default, so the list is reset to its
			// non-clickable state and redrawn.
			viewClickable = 0;
			
			adapter.notifyDataSetChanged();
			
		}
		else if(checkKeySelrinoKeyBoardEnable(1))
		{
			if(!checkKeySelrinoKeyBoardEnable(2))
			{
					customdialog.show();
					btn_step1.setEnabled(false);
			}else{
				if(customdialog.isShowing())
	               customdialog.dismiss();
			}
			
			
		}
		super.onResume();
	}

	HelpActivityListAdapter adapter;
	ListView lv;
	String items[];
	@Override
	public void onBackPressed() {
		Log.d("CDA", "onBackPressed Called");
		finish();
	}
	@Override
	protected void onDestroy() {
		Log.d("On Destroy", "onDestroy Called");
		if (mHandler != null) {
			// Cancels any pending check. Setting mHandler to null also makes a check that is
			// already running skip rescheduling.
			mHandler.removeCallbacks(checkSelrinoStatus);
			mHandler = null;
		}
		if (customdialog.isShowing())
			customdialog.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Setup dialog in two steps. Step 1 explains, then opens the system input method settings so
	 * the keyboard can be enabled. Step 2 opens the input method picker and starts polling for the
	 * result. Cancel only closes the dialog.
	 */
	public class CustomizeDialog extends Dialog implements android.view.View.OnClickListener {
		public CustomizeDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.customdialog);
			// These buttons are fields of the enclosing activity, so onResume can enable or
			// disable step 1 directly.
			btn_step1 = (Button)findViewById(R.id.btn_step1);
			btn_step2 = (Button)findViewById(R.id.btn_step2);
			btn_cancel = (Button) findViewById(R.id.btn_cancel);
			btn_step1.setOnClickListener(this);
			btn_step2.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			
			if(v.getId() == R.id.btn_step1){
				AlertDialog.Builder builder = new AlertDialog.Builder(HelpActivity.this);
				builder.setTitle(R.string.title_info);
			    builder.setMessage(R.string.press_back_key);
				builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The alert is dismissed before leaving; onResume checks the state again
						// when the user returns.
						Intent languageIntent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
				    	startActivity(languageIntent);
					}
				});				
				builder.show();
			}else if(v.getId() == R.id.btn_step2)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(HelpActivity.this);
				builder.setTitle(R.string.title_info);
				builder.setMessage(R.string.choose_flickKey);
				builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					    im.showInputMethodPicker();
					    // onDestroy or a finished check may have set the handler to null, so a new
					    // one is created before posting.
					    if (mHandler == null)
							mHandler = new Handler();
						// The picker gives no callback, so the choice is detected by polling the
						// default-method setting.
						mHandler.post(checkSelrinoStatus);
					}
				});				
				builder.show();
			}else if(v.getId() == R.id.btn_cancel)
			{
				dismiss();
			}
			
		}
		
	}
	
	/**
	 * Checks the default input method. On a match it dismisses the dialog and sets mHandler to
	 * null, so the null check below ends the loop; otherwise it reposts itself after 1000 ms.
	 * Example: the user picks the keyboard 2.5 s after the picker opens. The checks at 0, 1 and 2
	 * s fail, the check at 3 s succeeds, and the loop ends.
	 */
	Runnable checkSelrinoStatus = new Runnable() {
		public void run() {
			Log.d("Runnable", "check runnable");
			if (checkKeySelrinoKeyBoardEnable(2)) {
				if( customdialog.isShowing())
					customdialog.dismiss();
				mHandler.removeCallbacks(checkSelrinoStatus);
				mHandler = null;
				
				
			}
			if (null != mHandler)
				mHandler.postDelayed(checkSelrinoStatus, 1000);
		}
	};
	
	/**
	 * flag 1 returns true if any enabled method has the expected service class name. flag 2
	 * returns true only if the enabled method whose id equals the system default has the expected
	 * id; on success it also sets viewClickable, dismisses the dialog and refreshes the list. Any
	 * other flag, or no match, returns false.
	 */
	public boolean checkKeySelrinoKeyBoardEnable(int flag) {
		InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
		List<InputMethodInfo> InputMethods =imeManager.getEnabledInputMethodList();
		if (flag ==1)
		{
			for (int i = 0; i < InputMethods.size(); i++) {
				if( InputMethods.get(i).getServiceName().equals("com.selrino.adpt.selrino.SoftKeyboard"))
				{
					return true;
				}
			}
		}else if (flag ==2)
		{
			for (int i = 0; i < InputMethods.size(); i++) {
				// The default method id from secure settings is compared with each enabled entry,
				// and only the matching entry decides the outcome.
				if( InputMethods.get(i).getId().equals(Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)))
				{
					if("com.selrino.adpt/.selrino.SoftKeyboard".equals(InputMethods.get(i).getId()))
					{
						viewClickable = 1;
						if(customdialog.isShowing())
							customdialog.dismiss();
						Log.d("Binding list", "should disable");
						
						adapter.notifyDataSetChanged();
						return true;
					}else{
						// Another keyboard is the default, so the list stays non-clickable and the
						// loop goes on to the remaining entries.
						viewClickable = 0;
						
					}
				}
			}
			
		}
		return false;
	
	}
}
