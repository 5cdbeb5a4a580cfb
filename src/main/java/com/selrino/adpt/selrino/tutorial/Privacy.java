package com.selrino.adpt.selrino.tutorial;

import android.app.Activity;

// SKELETON (lead): helper-4 replaces it.
public class Privacy extends Activity {
}
