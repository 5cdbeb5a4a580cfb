package com.selrino.adpt.selrino;

import android.content.Context;
import android.view.View;

// SKELETON (lead): helper-3 replaces it.
public class CandidateView extends View {

	public static boolean sendActionDownToLKV;
	public static boolean scrolledDown;

	public CandidateView(Context context) {
		super(context);
	}
}
