package com.selrino.adpt.util;

import android.preference.PreferenceActivity;

// SKELETON (lead): helper-4 replaces it.
public class FlickKeySettings extends PreferenceActivity {
}
