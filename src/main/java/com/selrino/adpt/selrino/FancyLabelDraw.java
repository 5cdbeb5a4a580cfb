/*
 * Draws a keyboard key's face: up to nine labels or icons in a three-by-three grid. Each draw()
 * call splits the key's comma-separated fancy label into one entry per FlickKeyConstants slot. For
 * layout 1 it swaps some letters between slots, then paints every slot from the top row down. The
 * current theme picks the icon map and the colours. Every instance shares a static Paint and
 * static icon maps, so each slot must restore the text size and colour it changes. The drawable
 * ignores alpha, colour filters and the bounds it is given, and it sizes itself from the key.
 */
package com.selrino.adpt.selrino;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.selrino.adpt.R;

import java.util.HashMap;
import java.util.Map;

public class FancyLabelDraw extends Drawable {

	/**
	 * Holds the current key's split labels, indexed by FlickKeyConstants; draw() replaces this
	 * array on every call.
	 */
	String letters[] = new String[9];
	LatinKeyboard.LatinKey key;
	Rect bounds;
	private float scaledDensity;
	int height, width;
	/**
	 * These padding values and the tH0/tW0/tMX/tM0 fields are not read in this class; tMY is only
	 * written.
	 */
	static float horizontalPadding = 0.9f;
	static float verticalPadding = 0.9f;
	/**
	 * Points at whiteThemeIcons for theme 7 and at defaultIcons otherwise, reset at the start of
	 * every drawKeyboard call.
	 */
	static Map<String, Integer> icons;
	static float tH0, tW0, tMX, tMY, tM0;
	private Resources res;
	private float densityDisplay;
	private Bitmap bitmap;
	private int drawable;
	/**
	 * Maps an icon label token to a drawable resource id; the theme-5 branch in drawKeyboard
	 * overwrites the shift and caps entries at draw time.
	 */
	static Map<String, Integer> defaultIcons = new HashMap<>();

	static {
		defaultIcons.put("shift", R.drawable.mdkeyboard_shift_key);
		defaultIcons.put("selectedshift", R.drawable.mdkeyboard_selected_shift_key);
		defaultIcons.put("backspacekey", R.drawable.mdkeyboard_backspace_key);
		defaultIcons.put("backspaceword", R.drawable.mdkeyboard_backspace_key_word);
		defaultIcons.put("caps", R.drawable.mdkeyboard_caps_key1);
		defaultIcons.put("capsactive", R.drawable.mdkeyboard_selected_caps_key);
		defaultIcons.put("space", R.drawable.mdkeyboard_space_key);
		defaultIcons.put("return", R.drawable.mdkeyboard_return_key);
		defaultIcons.put("magnifyglass", R.drawable.sym_keyboard_search);
		defaultIcons.put("endsentence", R.drawable.mdkeyboard_end_sentence_key);
		defaultIcons.put("redo", R.drawable.mdkeyboard_redo);
	}
	/**
	 * Same tokens as defaultIcons, with the drawables used for theme 7.
	 */
	static Map<String, Integer> whiteThemeIcons = new HashMap<>();
	static {
		whiteThemeIcons.put("shift", R.drawable.mdkeyboard_shift_key_00deeb);
		whiteThemeIcons.put("selectedshift", R.drawable.mdkeyboard_shift_key_caps_blu);
		whiteThemeIcons.put("backspacekey", R.drawable.mdkeyboard_backspace_key_gry);
		whiteThemeIcons.put("backspaceword", R.drawable.mdkeyboard_backspace_key_word_gry);
		whiteThemeIcons.put("caps", R.drawable.mdkeyboard_caps_key_00deeb);
		whiteThemeIcons.put("capsactive", R.drawable.mdkeyboard_selected_caps_key);
		whiteThemeIcons.put("space", R.drawable.mdkeyboard_space_key_gry);
		whiteThemeIcons.put("return", R.drawable.mdkeyboard_return_key_gry);
		whiteThemeIcons.put("magnifyglass", R.drawable.sym_keyboard_search_gry);
		whiteThemeIcons.put("endsentence", R.drawable.mdkeyboard_end_sentence_key_gry);
		whiteThemeIcons.put("redo", R.drawable.mdkeyboard_redo_ltgry);
	}

	/**
	 * Keeps the key and Resources, and copies the density values from SoftKeyboard at
	 * construction, so a later density change is not seen by existing instances.
	 */
	public FancyLabelDraw(LatinKeyboard.LatinKey key, Resources res) {
		this.key = key;
		bounds = new Rect();
		scaledDensity = SoftKeyboard.scaledDensity;
		densityDisplay = SoftKeyboard.density;
		this.res = res;
	}

/**
 * Shared one-element buffer that holds the label of the slot being drawn; each slot overwrites it.
 */
static String letter[]=new String[1];
	/**
	 * Shared by all instances, so any text size or colour left behind by one slot or key carries
	 * into the next.
	 */
	static Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Override
	public void draw(Canvas canvas) {
		// Expects at least nine comma-separated entries, one per slot; a literal comma is written
		// as the token "comma" and mapped back by getLetter.
		letters = key.fancyLabel.toString().split(",");
		// Layout 1 swaps a centre letter with a neighbour, keeping case through the paired replace
		// calls. For example, middle "e" with top-right "s" becomes middle "s" with top-right "e".
		// A middle "t" trades with a "g" on top, and a middle "i" with a "k" on top.
		if(SoftKeyboard.keyLayout==1) {
			if (letters[FlickKeyConstants.MIDDLE].equalsIgnoreCase("e")) {
				letters[FlickKeyConstants.MIDDLE] = letters[FlickKeyConstants.MIDDLE].replace("e", "s");
				letters[FlickKeyConstants.MIDDLE] = letters[FlickKeyConstants.MIDDLE].replace("E", "S");

				letters[FlickKeyConstants.TOP_RIGHT]=letters[FlickKeyConstants.TOP_RIGHT].replace("s","e");
				letters[FlickKeyConstants.TOP_RIGHT]=letters[FlickKeyConstants.TOP_RIGHT].replace("S","E");
			} else if (letters[FlickKeyConstants.MIDDLE].equalsIgnoreCase("t")) {
				letters[FlickKeyConstants.MIDDLE] = letters[FlickKeyConstants.MIDDLE].replace("t", "g");
				letters[FlickKeyConstants.MIDDLE] = letters[FlickKeyConstants.MIDDLE].replace("T", "G");

				letters[FlickKeyConstants.TOP]=letters[FlickKeyConstants.TOP].replace("g","t");
				letters[FlickKeyConstants.TOP]=letters[FlickKeyConstants.TOP].replace("G","T");
			} else if (letters[FlickKeyConstants.MIDDLE].equalsIgnoreCase("i")) {
				letters[FlickKeyConstants.MIDDLE] = letters[FlickKeyConstants.MIDDLE].replace("i", "k");
				letters[FlickKeyConstants.MIDDLE] = letters[FlickKeyConstants.MIDDLE].replace("I", "K");

				letters[FlickKeyConstants.TOP]=letters[FlickKeyConstants.TOP].replace("k","i");
				letters[FlickKeyConstants.TOP]=letters[FlickKeyConstants.TOP].replace("K","I");
			}
		}
		drawKeyboard(canvas);
	}

	/**
	 * Turns a raw slot token into what is drawn: "comma" becomes ",", and in search mode "return"
	 * becomes "magnifyglass" so the bottom slot shows the search icon instead.
	 */
	private String getLetter(int i) {
		String label = letters[i];
		if(label.equalsIgnoreCase("comma")){
			label=",";
		}
		if(SoftKeyboard.search&&label.equalsIgnoreCase("return")){
			label="magnifyglass";
		}
		return label;
	}

	private void drawKeyboard(Canvas canvas) {
		// defaultIcons is static and shared, so both branches write all four entries; otherwise a
		// theme-5 icon would survive a switch to another theme.
		if(SoftKeyboard.keyTheme==5){
			defaultIcons.put("shift", R.drawable.mdkeyboard_shift_key_caps_cyan);
			defaultIcons.put("selectedshift", R.drawable.mdkeyboard_shift_key_caps_blu);
			defaultIcons.put("caps", R.drawable.mdkeyboard_caps_key_00deeb);
			defaultIcons.put("capsactive", R.drawable.mdkeyboard_selected_caps_key);
		}else{
			defaultIcons.put("shift", R.drawable.mdkeyboard_shift_key);
			defaultIcons.put("selectedshift", R.drawable.mdkeyboard_selected_shift_key);
			defaultIcons.put("caps", R.drawable.mdkeyboard_caps_key1);
			defaultIcons.put("capsactive",R.drawable.mdkeyboard_selected_caps_key);
		}

		// Theme 7 draws icons from the white-theme map; every other theme, theme 5 included, uses
		// the just-updated default map.
		if(SoftKeyboard.keyTheme==7){
		  icons = whiteThemeIcons;
		}else{
			icons = defaultIcons;
		}

		// With no fancy label nothing is drawn, though the icon maps above have already been
		// updated.
		if (key.fancyLabel != null) {//checking for missing fancy label
			int fontSize = res.getDimensionPixelSize(R.dimen.font_size);
			mPaint.setTextSize(fontSize);
			// color is the normal label colour. startColor and endColor tint the accent key
			// (endColor when accents are on) and paint middle labels longer than two characters.
			int color=Color.WHITE;
			int startColor=Color.rgb(0xf6, 0xff,0xa2);
			int endColor=Color.rgb(0x1d, 0x7a,0xda);
			if(SoftKeyboard.keyTheme==7){
				color=Color.DKGRAY;
				startColor=Color.rgb(0x00,0x83,0x8f);// Dark cyan, readable on near-white keys
				endColor=Color.rgb(0x1d,0x7a,0xda);// Cyan Blue
			}else if(SoftKeyboard.keyTheme==5){
				color=Color.WHITE;
				startColor=Color.rgb(0x00,0xde,0xeb);// Primary Cyan Color
				endColor=Color.rgb(0x1d,0x7a,0xda);// Cyan Blue
			}
			mPaint.setColor(color);
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			Paint.FontMetrics pfm = mPaint.getFontMetrics();
			// Top-row text baseline, a quarter of the key height by integer division; for a
			// 130-pixel key that is 32, plus 4·scaledDensity at each draw call.
			float baseline = key.height / 4; // ~baseline
			res.getDimensionPixelSize(R.dimen.label_vertical_padding);
			if (bitmap != null) {
				bitmap.recycle(); //release bitmap for canvas best practice
			}
			//<-----------------Drawing Number 7 for key----------------------------------------->
			letter[0]=getLetter(FlickKeyConstants.TOP_LEFT);
			mPaint.setTextAlign(Paint.Align.CENTER);
			if (letter[0] != null && !letter[0].isEmpty()) {

				mPaint.getTextBounds(letter[0], 0, 1, bounds);
				tMY =   pfm.ascent + pfm.descent ;
				// Passing the range 0..1 draws only the first character of the label; only the
				// LEFT, MIDDLE and BOTTOM_RIGHT slots draw the whole string.
				canvas.drawText(letter[0],
						0,
						1,
						key.width / 5 - (1* scaledDensity),
						baseline + (4 * scaledDensity),
						mPaint);
			}

			//<-----------------Drawing Number 2 for key----------------------------------------->
			letter[0]=getLetter(FlickKeyConstants.TOP);
			if (letter[0] != null && !letter[0].isEmpty()) {
				//Drawing icon for shift key
				if(letter[0].equalsIgnoreCase("shift")||
						letter[0].equalsIgnoreCase("selectedshift")) {
					drawable = icons.get(letter[0]);
					bitmap = BitmapFactory.decodeResource(res, drawable);
					canvas.drawBitmap(bitmap,
							(key.width / 2) + (0 * scaledDensity) - bitmap.getScaledWidth(canvas) / 2,
							(key.height / 3) - bitmap.getScaledHeight(canvas) - (0 * scaledDensity),
							mPaint);
				}else {
					mPaint.getTextBounds(letter[0], 0, 1, bounds);
					canvas.drawText(letter[0],
							0,
							1,
							(key.width / 2)-(0* scaledDensity),
							baseline + (4 * scaledDensity),
							mPaint);
				}
			}

			//<-----------------Drawing Symbol 8 for key----------------------------->
			letter[0]=getLetter(FlickKeyConstants.TOP_RIGHT);
			if (letter[0] != null && !letter[0].isEmpty()) {
				// The "accentedShift" token is shown as a single "á", coloured by whether accent
				// mode is on.
				if(letter[0].equalsIgnoreCase("accentedShift")){
					if(SoftKeyboard.isAccentOn){
						mPaint.setColor(endColor);
					}else{
						mPaint.setColor(startColor);
					}
					letter[0] = "á";
				}else {
					mPaint.setColor(color);
				}

				mPaint.getTextBounds(letter[0], 0, 1, bounds);
					canvas.drawText(letter[0],
							0,
							1,
							(key.width * 4) / 5+(1 * scaledDensity),
							baseline + (4 * scaledDensity),
							mPaint);
				// Restores the shared paint colour so later slots are not tinted.
				mPaint.setColor(color);//Changed it back to the text color

			 mPaint.setTextSize(fontSize);
			}

			//<-----------------Drawing Symbol 1 for key----------------------------->
			letter[0]=getLetter(FlickKeyConstants.LEFT);
			if (letter[0] != null && !letter[0].isEmpty()) {
				//Drawing icon for backspaceword key
				if (letter[0].equalsIgnoreCase("backspaceword")) {
					drawable=icons.get(letter[0]);
					bitmap = BitmapFactory.decodeResource(res, drawable);
					canvas.drawBitmap(bitmap,
							(key.width / 4) - bitmap.getScaledWidth(canvas) / 2 - (4*scaledDensity),
							(key.height / 2) - bitmap.getScaledHeight(canvas) / 2 - (3*scaledDensity),
							mPaint);

				}else{
					mPaint.getTextBounds("a", 0, 1, bounds);
					tMY = (pfm.ascent + pfm.descent) / 2;
					if (letter[0].length() > 1) {
						mPaint.setTextSize(16 * scaledDensity);
					}
					canvas.drawText(letter[0],
							0,
							letter[0].length(),
							(key.width / 5) - (1 * scaledDensity),
							(key.height / 2) + (5 * scaledDensity),
							mPaint);
				}
				mPaint.setTextSize(fontSize);
			}

			//<-----------------Drawing Symbol 0 for key----------------------------->
			letter[0]=getLetter(FlickKeyConstants.MIDDLE);
			if (letter[0] != null && !letter[0].isEmpty()) {

				mPaint.getTextBounds(letter[0], 0, 1, bounds);
				tMY =  (pfm.ascent + pfm.descent) / 2 ;
				//Drawing icons for the keys
				if(letter[0].equalsIgnoreCase("space")||
						letter[0].equalsIgnoreCase("backspacekey")){
					drawable=icons.get(letter[0]);
					bitmap = BitmapFactory.decodeResource(res, drawable);
					canvas.drawBitmap(bitmap,
							(key.width / 2)  - bitmap.getScaledWidth(canvas) / 2,
							(key.height / 2) - bitmap.getScaledHeight(canvas) / 2 - (3 * scaledDensity),
							mPaint);
				}else {
					if (letter[0].length() > 2) {
						mPaint.setTextSize(16 * scaledDensity);
						mPaint.setColor(startColor);
					}
					canvas.drawText(letter[0],
							0,
							letter[0].length(),
							(key.width / 2) - (0 * scaledDensity),
							(key.height / 2) + (5 * scaledDensity),
							mPaint);
				}
				mPaint.setTextSize(fontSize);
				mPaint.setColor(color);
			}

			//<-----------------Drawing Symbol 3 for key----------------------------->
			letter[0]=getLetter(FlickKeyConstants.RIGHT);
			if (letter[0] != null && !letter[0].isEmpty()) {

				mPaint.getTextBounds(letter[0], 0, 1, bounds);
				tMY =  (pfm.ascent + pfm.descent) / 2 ;
				//Drawing icons for the endsentence and redo keys
				if(letter[0].equalsIgnoreCase("endsentence")){
					drawable=icons.get(letter[0]);
					bitmap = BitmapFactory.decodeResource(res, drawable);
					canvas.drawBitmap(bitmap,
							((key.width * 2) / 3) + (key.width / 6) - bitmap.getScaledWidth(canvas)+(12*scaledDensity),
							(key.height / 3) * 2 - bitmap.getScaledHeight(canvas) - (4),
							mPaint);
				}else if(letter[0].equalsIgnoreCase("redo")){
					drawable=icons.get(letter[0]);
					bitmap = BitmapFactory.decodeResource(res, drawable);
					canvas.drawBitmap(bitmap,
							((key.width * 4) / 5)  - bitmap.getScaledWidth(canvas)/2 - (1 * scaledDensity),
							(key.height / 2) - bitmap.getScaledHeight(canvas)/2 - (2 * scaledDensity),
							mPaint);
				}else {
					// The right slot shrinks multi-character labels yet still draws only their
					// first character.
					if (letter[0].length() > 1) {
						mPaint.setTextSize(16 * scaledDensity);
					}
					canvas.drawText(letter[0],
							0,
							1,
							(key.width * 4) / 5 + (1 * scaledDensity),
							(key.height / 2) + (5 * scaledDensity),
							mPaint);
					mPaint.setTextSize(fontSize);
				}
			}

			//<-----------------Drawing Symbol 6 for key----------------------------->
			letter[0]=getLetter(FlickKeyConstants.BOTTOM_LEFT);
			if (letter[0] != null && !letter[0].isEmpty()) {
				mPaint.getTextBounds(letter[0], 0, 1, bounds);
				tMY =  pfm.ascent + pfm.descent ;
				if (letter[0].length() > 1) {
					mPaint.setTextSize(16 * scaledDensity);
				}
				canvas.drawText(letter[0],
						0,
						1,
						(key.width / 5) - (1 * scaledDensity),
						((key.height * 3) / 4) + (8 * scaledDensity),
						mPaint);
				mPaint.setTextSize(fontSize);
			}

			//<-----------------Drawing Symbol 4 for key----------------------------->
			letter[0]=getLetter(FlickKeyConstants.BOTTOM);
			if (letter[0] != null && !letter[0].isEmpty()) {

				//Drawing icons for caps, return,capsactive and magnifyglass keys
				if(letter[0].equalsIgnoreCase("caps")||
						letter[0].equalsIgnoreCase("return")||letter[0].equalsIgnoreCase("capsactive")||
						letter[0].equalsIgnoreCase("magnifyglass")) {
					drawable = icons.get(letter[0]);
					bitmap = BitmapFactory.decodeResource(res, drawable);
					canvas.drawBitmap(bitmap,
							(key.width / 2) - bitmap.getScaledWidth(canvas) / 2 - (2*scaledDensity),
							((key.height * 3) / 4) - bitmap.getScaledHeight(canvas)/2 + (2*scaledDensity),
							mPaint);

				}else{
					mPaint.getTextBounds(letter[0], 0, 1, bounds);
					tMY =  pfm.ascent + pfm.descent ;
					if (letter[0].length() > 1) {
						mPaint.setTextSize(16 * scaledDensity);
					}
					canvas.drawText(letter[0],
							0,
							1,
							(key.width / 2) - (0 * scaledDensity),
							((key.height * 3) / 4) + (8 * scaledDensity),
							mPaint);
					mPaint.setTextSize(fontSize);
				}
			}

			//<-----------------Drawing Symbol 5 for key----------------------------->
			letter[0]=getLetter(FlickKeyConstants.BOTTOM_RIGHT);
			if (letter[0] != null && !letter[0].isEmpty()) {
				mPaint.getTextBounds(letter[0], 0, 1, bounds);
				tMY =  pfm.ascent + pfm.descent ;
				if (letter[0].length() > 1) {
					mPaint.setTextSize(17 * scaledDensity);
				}
				canvas.drawText(letter[0],
						0,
						letter[0].length(),
						(key.width * 4) / 5 + (1 * scaledDensity),
						((key.height * 3) / 4) + (8 * scaledDensity),
						mPaint);
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		// Reports an unknown pixel format, since the key face is only text and bitmaps over
		// whatever is beneath.
		return PixelFormat.UNKNOWN;
	}
@Override
public void setBounds(Rect bounds) {
	int kk = 5;
	kk += 3;
}

	/**
	 * Intrinsic size comes from the key itself, not from any bounds set on the drawable.
	 */
	@Override
	public int getIntrinsicWidth() {
		return key.width;
	}

	@Override
	public int getIntrinsicHeight() {
		return key.height;
	}

	@Override
	public int getMinimumWidth() {
		return 5;
	}

	/**
	 * Copies the new bounds into the field that getTextBounds also reuses as a scratch rectangle
	 * while drawing.
	 */
	@Override
	public void onBoundsChange(Rect bounds) {
		this.bounds.set(bounds);
	}
}
