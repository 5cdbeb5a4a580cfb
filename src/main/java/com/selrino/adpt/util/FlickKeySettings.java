package com.selrino.adpt.util;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.selrino.adpt.R;

/**
 * The settings screen. Its preferences (R.xml.prefs) are stored in the default shared preferences,
 * where the keyboard reads them.
 */
public class FlickKeySettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
