package com.selrino.adpt.selrino;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrino.adpt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion strip over the keyboard. A tap on a word hands it to the keyboard. A drag that
 * starts here and goes down into the keyboard is handed to the keyboard view: its first event there
 * is taken as a touch-down (sendActionDownToLKV with scrolledDown), the later ones as they come.
 */
public class CandidateView extends View {

	public static boolean sendActionDownToLKV;
	public static boolean scrolledDown;

	private static final int X_GAP = 12;

	private SoftKeyboard mService;
	private final List<String> mSuggestions = new ArrayList<String>();
	private final Paint mPaint;
	private final int mVerticalPadding;

	public CandidateView(Context context) {
		this(context, null);
	}

	public CandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.candidate_font_height));
		mVerticalPadding = getResources().getDimensionPixelSize(R.dimen.candidate_vertical_padding);
	}

	public void setService(SoftKeyboard service) {
		mService = service;
	}

	public void setSuggestions(List<String> suggestions) {
		mSuggestions.clear();
		if (suggestions != null)
			mSuggestions.addAll(suggestions);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mPaint.getTextSize() + 2 * mVerticalPadding);
		setMeasuredDimension(resolveSize(50, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/** The strip's background for the key theme. */
	private int getStripBackground() {
		switch (SoftKeyboard.keyTheme) {
		case 1:
			return R.drawable.suggestion_bar_strip_pink;
		case 2:
			return R.drawable.suggestion_bar_strip_wood_yel_border;
		case 3:
			return R.drawable.suggestion_bar_strip_gry;
		case 4:
			return R.drawable.suggestion_bar_strip_blk_leather;
		case 5:
			return R.drawable.suggestion_bar_strip_flat_grey_cyan;
		case 6:
			return R.drawable.suggestion_bar_strip_granite;
		case 7:
			return R.drawable.suggestion_bar_strip_white_grey;
		default:
			return R.drawable.suggestion_bar_strip;
		}
	}

	/**
	 * Left and right edge of each word shown: from the left, each in its own cell, as many as fit.
	 */
	private List<int[]> wordBounds() {
		List<int[]> bounds = new ArrayList<int[]>();
		int x = 0;
		for (int i = 0; i < mSuggestions.size(); i++) {
			int width = (int) mPaint.measureText(mSuggestions.get(i)) + 2 * X_GAP;
			if (x + width > getWidth() && i > 0)
				break;
			bounds.add(new int[] { x, x + width });
			x += width;
		}
		return bounds;
	}

	/** Each word with a separator line after it; the first one is highlighted. */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable background = getResources().getDrawable(getStripBackground());
		background.setBounds(0, 0, getWidth(), getHeight());
		background.draw(canvas);

		int textColor = SoftKeyboard.keyTheme == 7 ? Color.DKGRAY
				: getResources().getColor(R.color.candidate_normal);
		int firstColor = getResources().getColor(SoftKeyboard.keyTheme == 7 ? R.color.candidate_blue
				: R.color.candidate_yellow);
		float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
		List<int[]> bounds = wordBounds();
		for (int i = 0; i < bounds.size(); i++) {
			mPaint.setColor(i == 0 ? firstColor : textColor);
			canvas.drawText(mSuggestions.get(i), bounds.get(i)[0] + X_GAP, y, mPaint);
			mPaint.setColor(textColor);
			canvas.drawLine(bounds.get(i)[1], mVerticalPadding / 2, bounds.get(i)[1], getHeight() - mVerticalPadding / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		int action = me.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			scrolledDown = false;
			sendActionDownToLKV = false;
			return true;
		}
		if (!scrolledDown && action == MotionEvent.ACTION_MOVE && me.getY() > getHeight()) {
			// The finger went down into the keyboard: hand the drag over from here on.
			scrolledDown = true;
			sendActionDownToLKV = true;
		}
		if (scrolledDown) {
			handToKeyboard(me);
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				scrolledDown = false;
			return true;
		}
		if (action == MotionEvent.ACTION_UP && mService != null) {
			List<int[]> bounds = wordBounds();
			for (int i = 0; i < bounds.size(); i++) {
				if (me.getX() >= bounds.get(i)[0] && me.getX() < bounds.get(i)[1]) {
					mService.pickSuggestion(mSuggestions.get(i));
					break;
				}
			}
		}
		return true;
	}

	/** Sends the event to the keyboard view in its own coordinates. */
	private void handToKeyboard(MotionEvent me) {
		if (mService == null || mService.mInputView == null)
			return;
		LatinKeyboardView keyboardView = mService.mInputView;
		MotionEvent event = MotionEvent.obtain(me);
		event.offsetLocation(getLeft() - keyboardView.getLeft(), getTop() - keyboardView.getTop());
		keyboardView.dispatchTouchEvent(event);
		event.recycle();
		// Only the first event handed over is a touch-down.
		sendActionDownToLKV = false;
	}
}
