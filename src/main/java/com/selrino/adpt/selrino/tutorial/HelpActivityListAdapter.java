package com.selrino.adpt.selrino.tutorial;

import android.content.Context;
import android.widget.ArrayAdapter;

// SKELETON (lead): helper-4 replaces it.
public class HelpActivityListAdapter extends ArrayAdapter<String> {

	public HelpActivityListAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
