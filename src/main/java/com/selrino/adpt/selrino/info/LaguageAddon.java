/*
 * Shows a single-choice list of the device's available locales that have popup key definitions and
 * saves the user's pick as the keyboard language. onCreate shows a spinner dialog and starts a
 * worker thread. The thread polls until CoreDictionary reports installed dictionaries, then posts
 * loadInstalledDic to the UI thread. That method builds the list and sets a click handler. The
 * handler writes the chosen locale code into SoftKeyboard.Language and into the "locale"
 * preference.
 */
package com.selrino.adpt.selrino.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrino.adpt.R;
import com.selrino.adpt.corehandler.CoreDictionary;
import com.selrino.adpt.selrino.LanguageAddonAdapter;
import com.selrino.adpt.selrino.SoftKeyboard;

import java.util.ArrayList;
import java.util.Locale;

public class LaguageAddon extends Activity {
	ListView languageList;
	String[] dictLangList;
	String[] dictVarList;
	String[] dictionaryCodeList;
	ArrayList<String> dictionaryList;
	/**
	 * Row to pre-check. It is set to the list index of the locale that matches the default locale
	 * and stays 0 if none matches.
	 */
	int sel = 0;
	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_language);
		languageList = (ListView) findViewById(R.id.language_list);
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		final ProgressDialog progressBar;
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(true);
		progressBar.setMessage(getResources().getString(R.string.progress_loading_languages));
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setProgress(0);
		progressBar.show();

		// waits for the installed dictionaries while the progress dialog is shown
		final Thread welcomeThread = new Thread() {
			int wait = 0;

			@Override
			public void run() {
				// The thread gets its own Looper, which is quit once the list is handed over, so
				// loop() at the end returns and the thread ends.
				Looper.prepare();
				try {
					super.run();
					// Polls every 100 ms with no time limit. An exception ends the activity, but
					// the finally block still runs.
					while(CoreDictionary.getInstalledDictionaries()==null) {
						sleep(100);
						progressBar.setProgress(wait);
						wait +=50;
					}
				} catch (Exception e) {
					Log.d("Error in Loading Activity", e.getMessage());
					finish();
				} finally {
					// The finally block runs on both success and error. The list is built through
					// runOnUiThread because views may only be touched on the UI thread.
					progressBar.dismiss();
					runOnUiThread( new Runnable() {
				        public void run() {
				        	loadInstalledDic();

				        }
				   });
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		};
		welcomeThread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false even after finishing, so the key is reported as not handled.
		if(keyCode==android.view.KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return false;
	}

	private void loadInstalledDic() {
		Locale[] allLocales = Locale.getAvailableLocales();
		dictionaryList = new ArrayList<String>();
		ArrayList<String> dictionaryCodeList = new ArrayList<String>();
		int k = 0;
		// k advances on each match and so follows the row index, as long as each locale matches
		// only one popup-key entry.
		for (int i = 0; i < allLocales.length; i++) {
			boolean hasPopupKeys=false;
			for(int j=0;j<SoftKeyboard.availableLocaleForPopUpKeys.size();j++){
				// only list locales that have popup keys
				if(allLocales[i].toString().trim().equalsIgnoreCase(SoftKeyboard.availableLocaleForPopUpKeys.get(j).trim())){
					Log.d("TAG","loadInstalledDic() equalsIgnoreCase: true");
					hasPopupKeys=true;
					if(Locale.getDefault().toString().equalsIgnoreCase(allLocales[i].toString())){
						sel=k;
						Log.d("TAG", "k= "+k);
						Log.d("TAG", "Locale.getDefault().toString(): "+ Locale.getDefault().toString()+": dictionaryCodeList[k]"+ allLocales[i].toString());
					}
					k++;
				}
			}


			String countryName = allLocales[i].getDisplayCountry(Locale.getDefault());
				if (hasPopupKeys){
					// Each row shows the language followed by the country in parentheses, both
					// named in the default locale's language, for example "English (United
					// States)". A locale with no country gives "English ()".
					countryName ="("+countryName+ ")";
					dictionaryList.add(allLocales[i].getDisplayLanguage(Locale.getDefault()) + " " + countryName);
					// The code list is filled in step with the row list, so a click position
					// indexes both.
					dictionaryCodeList.add(allLocales[i].toString());
				}
			
		}
		languageList.setAdapter(new LanguageAddonAdapter(this, R.layout.select_dictionary_single_choise, dictionaryList.toArray(new String[0])));
		languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		languageList.setItemChecked(sel, true);
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		// The click handler is attached only on API 14 and later, so on older systems tapping a
		// row does not change the language.
		languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LanguageAddonAdapter.checkPosition = position;
				// Language is a shared buffer, so it is cleared and refilled in place rather than
				// replaced.
				SoftKeyboard.Language.delete(0, SoftKeyboard.Language.length());
				SoftKeyboard.Language.append(dictionaryCodeList.get(position));
				Log.d("TAG","loadInstalledDic() Language: "+SoftKeyboard.Language.toString()+" pos: "+position);
				SharedPreferences.Editor edit = settings.edit();
				edit.putString("locale", SoftKeyboard.Language.toString());
				edit.commit();
				languageList.setItemChecked(position, true);
				// substring(0, 2) needs a code of at least two characters. Picking a non-English
				// locale turns the default dictionary flag on, both in memory and in preferences.
				// Picking English never turns it off.
				if(!SoftKeyboard.mDefaultDictionary && !dictionaryCodeList.get(position).substring(0, 2).startsWith("en")){
					SoftKeyboard.mDefaultDictionary = true;
					edit.putBoolean("default_dic", true);
					edit.commit();
				}
			}
		});}
	}
}
