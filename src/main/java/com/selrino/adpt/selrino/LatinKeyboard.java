package com.selrino.adpt.selrino;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard of flick keys. Each key's nine codes are its characters by direction (index =
 * FlickKeyConstants value), and its fancyLabel, read from the key's fancyLabel attribute (a string
 * or a string resource), holds their nine comma-separated labels, which FancyLabelDraw draws as the
 * key's icon.
 */
public class LatinKeyboard extends Keyboard {

	public LatinKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {
		return new LatinKey(res, parent, x, y, parser);
	}

	public static class LatinKey extends Keyboard.Key {
		public CharSequence fancyLabel;

		public LatinKey(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
			int labelId = parser.getAttributeResourceValue(null, "fancyLabel", 0);
			if (labelId != 0)
				fancyLabel = res.getString(labelId);
			else
				fancyLabel = parser.getAttributeValue(null, "fancyLabel");
			// KeyboardView draws the icon of a key without a label.
			icon = new FancyLabelDraw(this, res);
		}
	}
}
