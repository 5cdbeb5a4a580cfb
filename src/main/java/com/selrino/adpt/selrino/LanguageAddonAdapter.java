/*
 * Shows language dictionary names as single-choice rows. The checked row is taken from a static
 * position that other code sets, shared by all adapter instances. A new row is inflated on every
 * getView call rather than reusing convertView.
 */
package com.selrino.adpt.selrino;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.selrino.adpt.R;

//Adapter for language dictionary
public class LanguageAddonAdapter extends ArrayAdapter<String> {
    Context context;
    String[] items;
    public static boolean languageChanged=false;
    /**
     * Shared across instances; the row at this index is drawn checked, and no other row is.
     */
    public static int checkPosition;
    int resId;

    public LanguageAddonAdapter(Context context, int resId, String[] items) {
        super(context, resId, items);
        this.context=context;
        this.resId=resId;
        this.items=items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.select_dictionary_single_choise, parent, false);
        CheckedTextView tvName = (CheckedTextView) v.findViewById(R.id.dictionary_item);
        tvName.setText(items[position]);
        // Both branches set the checked state explicitly, so a row never keeps a stale state.
        if (position==LanguageAddonAdapter.checkPosition){
            tvName.setChecked(true);
        }
        else{
            tvName.setChecked(false);
        }
        return v;
    }

}
