package com.selrino.adpt.selrino.tutorial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Rows of the help menu. They can be clicked only while HelpActivity.viewClickable is 1, that is
 * while this keyboard is the default input method; otherwise they are shown disabled.
 */
public class HelpActivityListAdapter extends ArrayAdapter<String> {

	public HelpActivityListAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return HelpActivity.viewClickable == 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return HelpActivity.viewClickable == 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		v.setEnabled(isEnabled(position));
		return v;
	}
}
