/*
 * Implements a flick-gesture soft keyboard view: each touch picks a key, and the direction and
 * distance of the slide that follows select which character of that key is meant. A down event
 * hit-tests the keys, records how close the finger is to each key edge, builds a hidden popup and
 * starts a timer. Move samples of the tracked pointer go through handleActionMove, which turns
 * angle and distance into static direction fields that other classes read, asks for suggestions
 * when the direction changes, and re-arms timers that simulate a long press and show the popup. A
 * release or pointer-up commits any popup choice through handleLongPressActionUp, and at most two
 * pointers are tracked, the second being promoted when the first lifts. onDraw paints themed key
 * backgrounds before the base class draws the keys.
 */
package com.selrino.adpt.selrino;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.selrino.adpt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A keyboard view that handles key presses, flick gestures and the
 * suggestion popup.
 */
public class LatinKeyboardView extends KeyboardView {
	public String tag = "LatinKeyboardView";
	private final boolean log = false;
	/**
	 * Pointer IDs are static, so every instance shares them: currentPointerID is the finger whose
	 * moves drive the flick, and nextPointerID is a second finger that is promoted when the first
	 * lifts.
	 */
	public static final int INVALID_POINTER_ID = -1;
	public static int currentPointerID = INVALID_POINTER_ID;
	public static int nextPointerID = INVALID_POINTER_ID;

	/**
	 * Written by findSlideAngle: -1 when the angle is not near a sector border, else from 0 up to
	 * range_MAX at the border.
	 */
	static double angleDistance;
	int currentapiVersion;
	static final int KEYCODE_OPTIONS = -100;
	/**
	 * Milliseconds a touch must be held before the slide needed to leave the middle grows by 15%.
	 */
	private int thresholdDelay = 150;
	/**
	 * Milliseconds before the down timer fires; moves re-arm the timer at a quarter or a third of
	 * this value.
	 */
	private int popupDelay = 300;

	/**
	 * Edge values paired with pressedcodeCandidate1 and pressedcodeCandidate2 and read through
	 * getDistToEdge; -1 means no candidate.
	 */
	private static double distToEdge1;
	private static double distToEdge2;
	static int pressedcodeCandidate1;
	static int pressedcodeCandidate2;

	/**
	 * A static initializer, so it uses SoftKeyboard.density as it stands when the class loads and
	 * does not follow later changes.
	 */
	private static float VELOCITY_THRESHOLD = 50.0F * SoftKeyboard.density;
	/**
	 * Speed in pixels per second, weighted by the cosine of the turn away from the first heading
	 * of the slide; compared with VELOCITY_THRESHOLD.
	 */
	private float velocityThresDir;
	/**
	 * Both hold MotionEvent event times in milliseconds; initTouchTime is the down time and
	 * lastMETime is the last processed sample.
	 */
	static long initTouchTime = 0;
	static long lastMETime = 0;
	private CountDownTimer cDownTimer;
	private PopupWindow pw = null;
	/**
	 * Values from FlickKeyConstants; directionCandidateCenter is -1, 0 near the slide boundary, or
	 * the sector a near-threshold slide points to.
	 */
	static int direction;
	static int directionCandidate;
	static int directionCandidateCenter;
	static int directionToPop;
	static int screenW;
	static int screenH;
	String initialTitle = "";
	/**
	 * Largest edge-proximity value, reached on the key edge line itself.
	 */
	double maxMiss = 0.2;
	/**
	 * Edge values of the first pointer's hit key; -1 means the point is outside that edge's band.
	 */
	double distToRightEdge1 = -1, distToLeftEdge1 = -1,
			distToTopEdge1 = -1, distToBottomEdge1 = -1;
	/**
	 * The same values for the second pointer.
	 */
	double distToRightEdge2 = -1, distToLeftEdge2 = -1,
			distToTopEdge2 = -1, distToBottomEdge2 = -1;

	public static final double range_MAX = 0.25;
	/**
	 * Set only by the two-argument constructor and returned by getInstance.
	 */
	private static LatinKeyboardView curContext;
	private PointF touchDragPoint; // Point where we are now
	public PointF touchDownPoint;
	/**
	 * Stays equal to touchDownPoint until the slide first passes adjustedMinSlide; it then holds
	 * that point and is moved once more at 1.5 times minSlide.
	 */
	private PointF thresholdPoint; // Point recorded once the slide passed the threshold
	/**
	 * Set true after a popup choice is taken, and false when a release ends without a long press.
	 */
	public static boolean popUpTextEntryScheme = false;

	public PointF nextTouchDownPoint;
	float dx, dy;
	public float currentX, currentY;
	static boolean sShiftState;
	static boolean sAltState;
	int lastDirection;
	SoftKeyboard mService;
	/**
	 * Mapped key codes for which no popup search string is built.
	 */
	public final static Set<Integer> SPECIAL_CODES = new HashSet<Integer>(
			Arrays.asList(SoftKeyboard.KEYCODE_CAPS_LOCK, Keyboard.KEYCODE_SHIFT, KEYCODE_OPTIONS,
					SoftKeyboard.KEYCODE_END_SENTENCE, 0xF700, SoftKeyboard.KEYCODE_DELETE_WORD,
					Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_MODE_CHANGE, Keyboard.KEYCODE_CANCEL));
	static int mappedKey;

	/**
	 * Minimum slide in pixels; calcMinSlide recomputes it on every touch event.
	 */
	public static double minSlide = 0;
	static double motionThresholdDistance;
	/**
	 * Width in degrees, on each side of a 45 degree sector border, of the band where a
	 * neighbouring direction is kept as a candidate.
	 */
	static int candidateThreshold = 15;
	/**
	 * Makes the second re-anchor of thresholdPoint happen at most once per gesture.
	 */
	static boolean thresholdPoint1_5 = false;
	/**
	 * Width in pixels of each edge band in handleButtonPress, reset to 0.7 times minSlide before
	 * each key hit.
	 */
	double missThreshold;
	static String[][] charset = new String[0][];

	public static LatinKeyboardView getInstance() {
		return curContext;
	}

	/**
	 * Only calls the base constructor; the touch points, mService and curContext are set only by
	 * the two-argument constructor.
	 */
	public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Registers itself as the shared instance and allocates the point objects that every gesture
	 * then reuses with set().
	 */
	public LatinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		curContext = this;
		touchDragPoint = new PointF(0, 0);
		touchDownPoint = new PointF(0, 0);
		thresholdPoint = new PointF(0, 0);
		thresholdPoint1_5 = false;
		nextTouchDownPoint = new PointF(0, 0);
		mService = SoftKeyboard.getInstance();
		currentapiVersion = Build.VERSION.SDK_INT;
		// The API check runs second, so a smartwatch below Ice Cream Sandwich ends with 1000 ms.
		if (SoftKeyboard.Smartwatch)
			popupDelay = 600;
		if (currentapiVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			popupDelay = 1000;
	}

	/**
	 * Angle in radians, from -pi to pi, of the vector running from p2 to p1; the reversed setting
	 * swaps the points and so turns the result half a turn. For example p1 (10,0) and p2 (0,0)
	 * give 0, or pi when reversed.
	 */
	public float calcAngle(PointF p1, PointF p2) {
		float angle = (float) Math.atan2((p1.y - p2.y), (p1.x - p2.x));
		if (SoftKeyboard.mRevFlickDir)
			angle = (float) Math.atan2((p2.y - p1.y), (p2.x - p1.x));

		return angle;

	}

	private float distanceBetweenPoints(PointF p1, PointF p2) {

		float _dx = p1.x - p2.x;
		float _dy = p1.y - p2.y;
		return (float) Math.sqrt(_dx * _dx + _dy * _dy);
	}

	/**
	 * Average DPI times SoftKeyboard.slideThreshold; for example 320 dpi on both axes with a
	 * threshold of 0.1 gives 32 px, and Omate raises it to 44 px.
	 */
	public void calcMinSlide() {
		minSlide = ((SoftKeyboard.xDPI + SoftKeyboard.yDPI) / 2.0F)
				* SoftKeyboard.slideThreshold;

		if (SoftKeyboard.Omate)
			minSlide *= 1.375;
	}

	public double distanceFromCenter(float dx, float dy) {
		return Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
	}

	/**
	 * Pushes a release x outward when the raw screen position lies near a screen edge, so a flick
	 * that ends at the edge still counts its full length. The band is minSlide on a smartwatch and
	 * minSlide / 3 elsewhere; for example minSlide 60 gives a band of 20, so rawX 5 moves x left
	 * by 20, rawX 15 moves it by 10, and rawX 1075 on a 1080 wide screen moves it right by 20.
	 */
	public static float adjustUpX(float x, float rawX) {
		double thresh = minSlide;
		if (!SoftKeyboard.Smartwatch)
			thresh = ((minSlide * 1.0) / 3.0);
		float newX = x;
		if (rawX < (thresh / 2.0))
			newX = (float) (x - (thresh / 1.0));
		else if (rawX < thresh)
			newX = (float) (x - (thresh / 2.0));
		else if (rawX > (SoftKeyboard.screenWidth - (thresh / 2.0)))
			newX = (float) (x + (thresh / 1.0));
		else if (rawX > (SoftKeyboard.screenWidth - thresh))
			newX = (float) (x + (thresh / 2.0));
		return newX;
	}

	/**
	 * The vertical twin of adjustUpX, tested against 0 and SoftKeyboard.screenHeight.
	 */
	public static float adjustUpY(float y, float rawY) {
		double thresh = minSlide;
		if (!SoftKeyboard.Smartwatch)
			thresh = ((minSlide * 1.0) / 3.0);
		float newY = y;
		if (rawY < (thresh / 2.0))
			newY = (float) (y - (thresh / 1.0));
		else if (rawY < thresh)
			newY = (float) (y - (thresh / 2.0));
		else if (rawY > (SoftKeyboard.screenHeight - (thresh / 2.0)))
			newY = (float) (y + (thresh / 1.0));
		else if (rawY > (SoftKeyboard.screenHeight - thresh))
			newY = (float) (y + (thresh / 2.0));
		return newY;
	}

	/**
	 * Maps a slide angle in degrees (as returned by slideAngleDegrees) to one of eight 45 degree
	 * sectors: 3 right, 8 up-right, 2 up, 7 up-left, 1 left, 6 down-left, 4 down, 5 down-right. Within
	 * candidateThreshold degrees of a sector border, the neighbouring sector goes to
	 * directionCandidate, and angleDistance falls from range_MAX at the border to 0 at
	 * candidateThreshold away. For example, theta 345 gives direction 3, candidate 5, and
	 * angleDistance 0.25 * (1 - 7.5/15) = 0.125. Elsewhere both stay -1.
	 */
	private void findSlideAngle(double thetaInitial) {
		double theta = thetaInitial;

		// Cleared on each call so a candidate from an earlier sample cannot outlive the angle that
		// produced it.
		directionCandidate = -1;
		angleDistance = -1;
		// Branches run from high to low angles, and each sector border is split into a band on
		// each side of it. A theta of exactly 337.5 falls through to the second branch, giving
		// BOTTOM_RIGHT with candidate RIGHT and angleDistance 0.25; a theta of 7.5 or less reaches
		// the final else as RIGHT.
		if (theta > (337.5 + candidateThreshold))
			direction = FlickKeyConstants.RIGHT;
		else if (theta > 337.5) {
			direction = FlickKeyConstants.RIGHT;
			directionCandidate = FlickKeyConstants.BOTTOM_RIGHT;
			angleDistance = range_MAX * (1.0 - ((theta - 337.5) / candidateThreshold));
		} else if (theta > (337.5 - candidateThreshold)) {
			direction = FlickKeyConstants.BOTTOM_RIGHT;
			directionCandidate = FlickKeyConstants.RIGHT;
			angleDistance = range_MAX * (1.0 - ((337.5 - theta) / candidateThreshold));
		} else if (theta > (292.5 + candidateThreshold))
			direction = FlickKeyConstants.BOTTOM_RIGHT;
		else if (theta > 292.5) {
			direction = FlickKeyConstants.BOTTOM_RIGHT;
			directionCandidate = FlickKeyConstants.BOTTOM;
			angleDistance = range_MAX * (1.0 - ((theta - 292.5) / candidateThreshold));
		} else if (theta > (292.5 - candidateThreshold)) {
			direction = FlickKeyConstants.BOTTOM;
			directionCandidate = FlickKeyConstants.BOTTOM_RIGHT;
			angleDistance = range_MAX * (1.0 - ((292.5 - theta) / candidateThreshold));
		} else if (theta > (247.5 + candidateThreshold))
			direction = FlickKeyConstants.BOTTOM;
		else if (theta > 247.5) {
			direction = FlickKeyConstants.BOTTOM;
			directionCandidate = FlickKeyConstants.BOTTOM_LEFT;
			angleDistance = range_MAX * (1.0 - ((theta - 247.5) / candidateThreshold));
		} else if (theta > (247.5 - candidateThreshold)) {
			direction = FlickKeyConstants.BOTTOM_LEFT;
			directionCandidate = FlickKeyConstants.BOTTOM;
			angleDistance = range_MAX * (1.0 - ((247.5 - theta) / candidateThreshold));
		} else if (theta > (202.5 + candidateThreshold))
			direction = FlickKeyConstants.BOTTOM_LEFT;
		else if (theta > 202.5) {
			direction = FlickKeyConstants.BOTTOM_LEFT;
			directionCandidate = FlickKeyConstants.LEFT;
			angleDistance = range_MAX * (1.0 - ((theta - 202.5) / candidateThreshold));
		} else if (theta > (202.5 - candidateThreshold)) {
			direction = FlickKeyConstants.LEFT;
			directionCandidate = FlickKeyConstants.BOTTOM_LEFT;
			angleDistance = range_MAX * (1.0 - ((202.5 - theta) / candidateThreshold));
		} else if (theta > (157.5 + candidateThreshold))
			direction = FlickKeyConstants.LEFT;
		else if (theta > 157.5) {
			direction = FlickKeyConstants.LEFT;
			directionCandidate = FlickKeyConstants.TOP_LEFT;
			angleDistance = range_MAX * (1.0 - ((theta - 157.5) / candidateThreshold));
		} else if (theta > (157.5 - candidateThreshold)) {
			direction = FlickKeyConstants.TOP_LEFT;
			directionCandidate = FlickKeyConstants.LEFT;
			angleDistance = range_MAX * (1.0 - ((157.5 - theta) / candidateThreshold));
		} else if (theta > (112.5 + candidateThreshold))
			direction = FlickKeyConstants.TOP_LEFT;
		else if (theta > 112.5) {
			direction = FlickKeyConstants.TOP_LEFT;
			directionCandidate = FlickKeyConstants.TOP;
			angleDistance = range_MAX * (1.0 - ((theta - 112.5) / candidateThreshold));
		} else if (theta > (112.5 - candidateThreshold)) {
			direction = FlickKeyConstants.TOP;
			directionCandidate = FlickKeyConstants.TOP_LEFT;
			angleDistance = range_MAX * (1.0 - ((112.5 - theta) / candidateThreshold));
		} else if (theta > (67.5 + candidateThreshold))
			direction = FlickKeyConstants.TOP;
		else if (theta > 67.5) {
			direction = FlickKeyConstants.TOP;
			directionCandidate = FlickKeyConstants.TOP_RIGHT;
			angleDistance = range_MAX * (1.0 - ((theta - 67.5) / candidateThreshold));
		} else if (theta > (67.5 - candidateThreshold)) {
			direction = FlickKeyConstants.TOP_RIGHT;
			directionCandidate = FlickKeyConstants.TOP;
			angleDistance = range_MAX * (1.0 - ((67.5 - theta) / candidateThreshold));
		} else if (theta > (22.5 + candidateThreshold))
			direction = FlickKeyConstants.TOP_RIGHT;
		else if (theta > 22.5) {
			direction = FlickKeyConstants.TOP_RIGHT;
			directionCandidate = FlickKeyConstants.RIGHT;
			angleDistance = range_MAX * (1.0 - ((theta - 22.5) / candidateThreshold));
		} else if (theta > (22.5 - candidateThreshold)) {
			direction = FlickKeyConstants.RIGHT;
			directionCandidate = FlickKeyConstants.TOP_RIGHT;
			angleDistance = range_MAX * (1.0 - ((22.5 - theta) / candidateThreshold));
		} else
			direction = FlickKeyConstants.RIGHT;
	}

	/**
	 * Handles one sample of the tracked pointer. It updates the drag point, measures dx and dy
	 * from the down point, works out the speed since the last sample and scales minSlide by press
	 * state. Past that distance it classifies a flick; short of it, direction stays MIDDLE.
	 * onTouchEvent calls it once for each historical sample and then once for the current one.
	 */
	private void handleActionMove(MotionEvent me, int act, float curX,
			float curY, long curTime) {
		// Copied because touchDragPoint is changed in place on the next line and the speed and
		// turn angle need the previous sample.
		PointF previousTouchPoint = new PointF(touchDragPoint.x,
				touchDragPoint.y);

		touchDragPoint.set(curX, curY);

		if (act == MotionEvent.ACTION_UP) {
			// Only on release are positions near a screen edge stretched outward before the delta
			// is taken.
			dx = adjustUpX(touchDragPoint.x, me.getRawX()) - touchDownPoint.x;
			dy = adjustUpY(touchDragPoint.y, me.getRawY()) - touchDownPoint.y;
		} else {
			dx = touchDragPoint.x - touchDownPoint.x;
			dy = touchDragPoint.y - touchDownPoint.y;
		}
		currentX = touchDragPoint.x;
		currentY = touchDragPoint.y;

		// lastMETime moves forward on every sample, so each historical sample gets its own
		// interval.
		long timeInterval = curTime - lastMETime;
		lastMETime = curTime;

		velocityThresDir = VELOCITY_THRESHOLD;

		// Pixels per millisecond between this sample and the last one.
		float touchVelocity = Math.abs((distanceBetweenPoints(touchDragPoint,
				previousTouchPoint) / timeInterval));

		double adjustedMinSlide = minSlide;

		long touchHoldTime = curTime - initTouchTime;
		float angleThreshold = 0;
		// For example minSlide 40 needs 50 px after a long press and 46 px once the touch has been
		// held past thresholdDelay.
		if (longPressedKey)
			adjustedMinSlide *= 1.25;
		else if (touchHoldTime > thresholdDelay)
			adjustedMinSlide *= 1.15;
		if (distanceFromCenter(dx, dy) > adjustedMinSlide) {
			// Any pending down or move timer is dropped once the slide leaves the middle; the code
			// below arms a new one.
			if (cDownTimer != null) {
				cDownTimer.cancel();
				cDownTimer = null;
			}

			// The first sample beyond the threshold anchors thresholdPoint; later samples compare
			// their own heading with the heading from the down point to that anchor.
			if (thresholdPoint.x == touchDownPoint.x
					&& thresholdPoint.y == touchDownPoint.y)
				thresholdPoint.set(touchDragPoint.x, touchDragPoint.y);
			else {
				if (distanceFromCenter(dx, dy) > (minSlide * 1.5)
						&& !thresholdPoint1_5) {
					thresholdPoint.set(curX, curY);
					thresholdPoint1_5 = true;
				}
				float previousTouchSlideAngle = calcAngle(touchDownPoint,
						thresholdPoint);
				float touchSlideAngle = calcAngle(previousTouchPoint,
						touchDragPoint);

				angleThreshold = Math.abs(previousTouchSlideAngle
						- touchSlideAngle);

				// Folds the difference into 0 to pi; for example 3.5 radians becomes about 2.78.
				if (angleThreshold > Math.PI) {
					angleThreshold = 6.2831855F - angleThreshold;
				}
			}

			// A turn of more than 90 degrees makes this negative, so a reversal counts as slow.
			// For example 0.2 px/ms in a straight line gives 200.
			velocityThresDir = (float) (Math.cos(angleThreshold)
					* touchVelocity * 1000.0);

			double theta = slideAngleDegrees(touchDownPoint.x, touchDownPoint.y,
					touchDragPoint.x, touchDragPoint.y);

			// When an anchor exists and its angle lies within 45 degrees of the current one, the
			// two are averaged to steady the direction. Across the 0/360 seam the smaller one gets
			// 360 added: 5 and 355 become 365 and 355, whose mean 360 wraps to 0; 30 and 50 simply
			// give 40.
			if ((touchDownPoint.x != thresholdPoint.x)
					|| (touchDownPoint.y != thresholdPoint.y)) {

				double thetaThres = slideAngleDegrees(touchDownPoint.x, touchDownPoint.y,
						thresholdPoint.x, thresholdPoint.y);

				double angleBetween = Math.abs(theta - thetaThres);
				if ((angleBetween < 45.0) || (angleBetween > 315)) {
					if (angleBetween > 315) {

						if (theta < thetaThres)
							theta += 360;
						else if (theta > thetaThres)
							thetaThres += 360;
						theta = ((theta + thetaThres) / 2.0) % 360;
					}

					else {

						theta = (thetaThres * 1.0 + theta) / 2.0;
					}
				}
			}


			findSlideAngle(theta);


			// Only for a single finger leaving the middle with no angle candidate: if the pressed
			// key was hit inside the band of the edge the slide heads toward,
			// SoftKeyboard.pressedCode is replaced by the code this table gives. For example
			// pressedCode 116, a left-edge value and a LEFT slide give 101.
			if (lastDirection == FlickKeyConstants.MIDDLE && nextPointerID == INVALID_POINTER_ID
					&& directionCandidate == -1) {
				if (direction == FlickKeyConstants.LEFT && distToLeftEdge1 != -1
						&& SoftKeyboard.pressedCode == 116)
					SoftKeyboard.pressedCode = 101;
				else if (direction == FlickKeyConstants.LEFT && distToLeftEdge1 != -1
						&& SoftKeyboard.pressedCode == 105)
					SoftKeyboard.pressedCode = 116;
				else if (direction == FlickKeyConstants.RIGHT && distToRightEdge1 != -1
						&& SoftKeyboard.pressedCode == 116)
					SoftKeyboard.pressedCode = 105;
				else if (direction == FlickKeyConstants.RIGHT && distToRightEdge1 != -1
						&& SoftKeyboard.pressedCode == 101)
					SoftKeyboard.pressedCode = 116;
				else if (direction == FlickKeyConstants.TOP && distToTopEdge1 != -1
						&& SoftKeyboard.pressedCode == Keyboard.KEYCODE_DELETE)
					SoftKeyboard.pressedCode = 101;
				else if (direction == FlickKeyConstants.TOP && distToTopEdge1 != -1
						&& SoftKeyboard.pressedCode == 32)
					SoftKeyboard.pressedCode = 116;
				else if (direction == FlickKeyConstants.TOP && distToTopEdge1 != -1
						&& SoftKeyboard.pressedCode == Keyboard.KEYCODE_MODE_CHANGE)
					SoftKeyboard.pressedCode = 105;
			}

			// 5% buffer
			if (distanceFromCenter(dx, dy) < adjustedMinSlide * 1.05) {
				// Within 5% past adjustedMinSlide the middle stays a candidate, marked by
				// directionCandidateCenter 0; farther out both values are -1.
				directionCandidateCenter = 0;
				motionThresholdDistance = 1 - Math.abs(adjustedMinSlide * 1.05
						- (distanceFromCenter(dx, dy)
								/ Math.abs(adjustedMinSlide * 1.05) * range_MAX));
			} else {
				directionCandidateCenter = -1;
				motionThresholdDistance = -1;
			}

			// Suggestions are fetched only when the sector changes, not for every sample inside
			// one sector.
			if (lastDirection != direction) {
				callGetSuggestions();

			}
			lastDirection = direction;

			// A slow or turning move counts as a hold: the long press is simulated at once and the
			// popup shown after 100 ms. Fast moves re-arm the timer instead, for example at 75 or
			// 100 ms when popupDelay is 300, and since startTimer cancels the previous timer it
			// fires only after the samples pause that long.
			if (velocityThresDir < VELOCITY_THRESHOLD
					&& (act == MotionEvent.ACTION_MOVE)) {
				callOnLongPress(me);
				startTimerShowPopup(me, 100);
			}

			else if (act == MotionEvent.ACTION_MOVE) {

				if (velocityThresDir < (VELOCITY_THRESHOLD * 2))
					startTimer(me, popupDelay / 4);
				else
					startTimer(me, popupDelay / 3);

			}
		} else {
			// Short of the threshold, a slide past 90% of it still records the sector it points to
			// as directionCandidateCenter; findSlideAngle may set directionCandidate again here,
			// but direction is forced back to MIDDLE below.
			directionCandidate = -1;
			directionCandidateCenter = -1;
			if (distanceFromCenter(dx, dy) > 0.9 * adjustedMinSlide) {

				double theta = slideAngleDegrees(touchDownPoint.x, touchDownPoint.y,
						touchDragPoint.x, touchDragPoint.y);
				findSlideAngle(theta);

				directionCandidateCenter = direction;
				motionThresholdDistance = 1 - Math.abs(0.9 * adjustedMinSlide
						- distanceFromCenter(dx, dy)
						/ Math.abs(0.9 * adjustedMinSlide) * range_MAX);
			} else
				motionThresholdDistance = -1;
			direction = FlickKeyConstants.MIDDLE;
		}
	}

	/**
	 * Clears the edge values of one pointer slot (2 is the second pointer, any other value the
	 * first) and bases missThreshold on the current minSlide.
	 */
	private void setButtonTouchInitialValues(int touchNumber) {
		if (touchNumber == 2) {
			distToRightEdge2 = -1;
			distToLeftEdge2 = -1;
			distToTopEdge2 = -1;
			distToBottomEdge2 = -1;
		} else {
			distToRightEdge1 = -1;
			distToLeftEdge1 = -1;
			distToTopEdge1 = -1;
			distToBottomEdge1 = -1;
		}
		missThreshold = minSlide * 0.7;
	}

	/**
	 * Returns the first code of the key under the point, or 0 if there is none; when keys overlap,
	 * the last one in the list wins. Edge values are set only for the hit key, and -1 means the
	 * point is not within missThreshold of that edge. Inside the band, a value runs from 0 at the
	 * edge line to maxMiss at missThreshold inward (1.25 times that at the top). For example, with
	 * missThreshold 42 and curX 21 px right of key.x, the left value is 0.2 - 0.5 * 0.2 = 0.1.
	 */
	private int handleButtonPress(int touchNumber, int curX, int curY) {
		int primaryCode = 0;

		// Hit-tests the keyboard of mService.mInputView, not the one attached to this view.
		List<Keyboard.Key> curKeyList = mService.mInputView.getKeyboard().getKeys();
		for (int i = 0; i < curKeyList.size(); i++) {
			if (curKeyList.get(i).isInside(curX, curY)) {
				Keyboard.Key curKey = curKeyList.get(i);
				primaryCode = curKey.codes[0];
				// Resetting on each hit clears edge values left by an earlier overlapping key.
				setButtonTouchInitialValues(touchNumber); // reset values
				double tmpdistToRightEdge = -1;
				double tmpdistToLeftEdge = -1;
				double tmpdistToTopEdge = -1;
				double tmpdistToBottomEdge = -1;

				if (curX < (curKey.x + missThreshold))
					tmpdistToLeftEdge = maxMiss
							- ((Math.abs((curKey.x + missThreshold) - curX) / missThreshold) * maxMiss);
				if (curX > (curKey.x + curKey.width - missThreshold))
					tmpdistToRightEdge = maxMiss
							- ((Math.abs((curKey.x + curKey.width)
									- missThreshold - curX) / missThreshold) * maxMiss);
				// 1.25 accounts for taller top left vs bottom right keys
				if (curY < (curKey.y + (missThreshold * 1.25)))
					tmpdistToTopEdge = maxMiss
							- ((Math.abs((curKey.y + (missThreshold * 1.25))
									- curY) / (missThreshold * 1.25)) * maxMiss);
				// The bottom band uses the plain missThreshold, unlike the wider top band.
				if (curY > (curKey.y + curKey.height - missThreshold))
					tmpdistToBottomEdge = maxMiss
							- ((Math.abs((curKey.y + curKey.height)
									- missThreshold - curY) / missThreshold) * maxMiss);

				if (touchNumber == 2) {
					distToRightEdge2 = tmpdistToRightEdge;
					distToLeftEdge2 = tmpdistToLeftEdge;
					distToTopEdge2 = tmpdistToTopEdge;
					distToBottomEdge2 = tmpdistToBottomEdge;
				} else {
					distToRightEdge1 = tmpdistToRightEdge;
					distToLeftEdge1 = tmpdistToLeftEdge;
					distToTopEdge1 = tmpdistToTopEdge;
					distToBottomEdge1 = tmpdistToBottomEdge;
				}
			}
		}
		return primaryCode;
	}

	/**
	 * The first pointer's candidate is checked first, so when both candidates share a code,
	 * distToEdge1 is returned.
	 */
	public static double getDistToEdge(int primaryCode) {
		if (primaryCode == pressedcodeCandidate1)
			return distToEdge1;
		else if (primaryCode == pressedcodeCandidate2)
			return distToEdge2;
		else
			return -1;
	}

	/**
	 * Prefers the first pointer's candidate and falls back to the second; -1 when neither exists.
	 */
	public static int getcandidateButton() {
		int button = -1;
		if (pressedcodeCandidate1 != -1)
			button = pressedcodeCandidate1;
		else if (pressedcodeCandidate2 != -1)
			button = pressedcodeCandidate2;
		return button;
	}

	/**
	 * Picks a neighbouring code for a pressed code whose hit point lay inside an edge band,
	 * recording that edge value in distToEdge1 or distToEdge2. A value must be above 0, so a point
	 * exactly on the inner band line yields no candidate. For pressed code 116 the right edge is
	 * tested before the left; other pressed codes, or a touchNumber other than 1 or 2, return -1.
	 */
	private int setCandidatePressedCode(int touchNumber) {
		int candidatePressedcode = -1;
		if (touchNumber == 2) {
			if (SoftKeyboard.nextPressedCode == 101) {
				if (distToRightEdge2 > 0) {
					candidatePressedcode = 116;
					distToEdge2 = distToRightEdge2;
				}
			} else if (SoftKeyboard.nextPressedCode == 116) {
				if (distToRightEdge2 > 0) {
					candidatePressedcode = 105;
					distToEdge2 = distToRightEdge2;
				} else if (distToLeftEdge2 > 0) {
					candidatePressedcode = 101;
					distToEdge2 = distToLeftEdge2;
				}
			} else if (SoftKeyboard.nextPressedCode == 105) {
				if (distToLeftEdge2 > 0) {
					candidatePressedcode = 116;
					distToEdge2 = distToLeftEdge2;
				}
			}
		} else if (touchNumber == 1) {
			if (SoftKeyboard.pressedCode == 101) {
				if (distToRightEdge1 > 0) {
					candidatePressedcode = 116;
					distToEdge1 = distToRightEdge1;
				}
			} else if (SoftKeyboard.pressedCode == 116) {
				if (distToRightEdge1 > 0) {
					candidatePressedcode = 105;
					distToEdge1 = distToRightEdge1;
				} else if (distToLeftEdge1 > 0) {
					candidatePressedcode = 101;
					distToEdge1 = distToLeftEdge1;
				}
			} else if (SoftKeyboard.pressedCode == 105) {
				if (distToLeftEdge1 > 0) {
					candidatePressedcode = 116;
					distToEdge1 = distToLeftEdge1;
				}
			}
		}
		return candidatePressedcode;
	}

	/**
	 * Turns raw events into gesture state for the tracked pointers and then lets the base
	 * KeyboardView see the event, except when a third or later pointer comes down.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// CandidateView flags can make any event be treated as a fresh down.
		int act = me.getAction() & MotionEvent.ACTION_MASK;
		if (CandidateView.sendActionDownToLKV && CandidateView.scrolledDown) {
			act = MotionEvent.ACTION_DOWN;
		}
		int pointIndex = (me.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_MASK;

		// Recomputed on every event, so changes to DPI or slideThreshold settings apply at once.
		calcMinSlide();
		if (act == MotionEvent.ACTION_DOWN) {
			// A new down resets all gesture state; an old popup is dismissed so that only one
			// exists.
			if (pw != null) {
				pw.dismiss();
				pw = null;
			}
			lastDirection = FlickKeyConstants.MIDDLE;
			direction = FlickKeyConstants.MIDDLE;
			directionCandidate = -1;
			directionCandidateCenter = -1;
			touchDownPoint.set(me.getX(), me.getY());
			touchDragPoint.set(me.getX(), me.getY());
			thresholdPoint.set(me.getX(), me.getY());
			thresholdPoint1_5 = false;
			currentX = me.getX();
			currentY = me.getY();
			currentPointerID = me.getPointerId(0);
			nextPointerID = INVALID_POINTER_ID;
			lastMETime = me.getEventTime();
			initTouchTime = lastMETime;

			// The popup is created hidden and appears only when a timer calls showPopup; with
			// setTouchable(false) it takes no touches.
			pw = new PopupWindow(new PopUpView(mService), (int) (SoftKeyboard.popUpWidth),
					(int) (SoftKeyboard.popUpHeight), false);
			pw.setTouchable(false);
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.setTouchInterceptor(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					pw.dismiss();
					return false;
				}
			});
			// The first timer uses the full popupDelay, or half of it when
			// SoftKeyboard.mQuickDelay is set.
			if (!SoftKeyboard.mQuickDelay) {
				startTimer(me, popupDelay);
			} else {
				startTimer(me, popupDelay / 2);
			}

			// Must run before setCandidatePressedCode, which reads SoftKeyboard.pressedCode and
			// the edge values this call writes.
			SoftKeyboard.pressedCode = handleButtonPress(1, (int) currentX, (int) currentY);
			pressedcodeCandidate1 = -1;
			pressedcodeCandidate2 = -1;
			distToEdge1 = -1;
			distToEdge2 = -1;
			pressedcodeCandidate1 = setCandidatePressedCode(1);
			SoftKeyboard.nextPressedCode = 0;

			// The listener gets -1 here and on release rather than the key's code.
			getOnKeyboardActionListener().onPress(-1);
		}// touch down

		else if (act == MotionEvent.ACTION_MOVE
				|| act == MotionEvent.ACTION_UP) {
			// Move events that do not carry the tracked pointer go to the base class untouched.
			if ((act == MotionEvent.ACTION_MOVE)
					&& (me.findPointerIndex(currentPointerID) < 0)) {
				// moves of other pointers go straight to the base class
				return super.onTouchEvent(me);
			}
			// Historical samples are replayed oldest first and only for the tracked pointer, so
			// angle and speed see every point between events.
			if (act == MotionEvent.ACTION_MOVE) {
				int historySize = me.getHistorySize();
				int pointerCount = me.getPointerCount();
				final int POINTER_ID = currentPointerID;
				for (int h = 0; h < historySize; h++) {
					for (int p = 0; p < pointerCount; p++) {
						if (me.getPointerId(p) == POINTER_ID)
							handleActionMove(me, act,
									me.getHistoricalX(p, h),
									me.getHistoricalY(p, h),
									me.getHistoricalEventTime(h));
					}
				}
				for (int p = 0; p < pointerCount; p++) {
					if (me.getPointerId(p) == POINTER_ID)
						handleActionMove(me, act, me.getX(p), me.getY(p),
								me.getEventTime());
				}

			} else
				handleActionMove(me, act, me.getX(), me.getY(),
						me.getEventTime());

			// Release ends the gesture: timers and popup go, and a pending long press is committed
			// before the pointer ID is cleared.
			if (act == MotionEvent.ACTION_UP) {
				if (cDownTimer != null) {
					cDownTimer.cancel();
					cDownTimer = null;
				}
				if (pw != null) {
					pw.dismiss();
					pw = null;
				}
				if (longPressedKey) {
					handleLongPressActionUp();
				} else {
					popUpTextEntryScheme = false;
				}
				longPressedKey = false;
				currentPointerID = INVALID_POINTER_ID;
				getOnKeyboardActionListener().onRelease(-1);
			}
		} else if (act == MotionEvent.ACTION_POINTER_DOWN) {
			// A third or later finger is consumed without reaching the base class.
			if (me.getPointerCount() > 2)
				return true;
			// The first extra finger becomes the next pointer; if one is already waiting, it is
			// promoted to current and the newcomer takes its place.
			if (nextPointerID == INVALID_POINTER_ID)
				nextPointerID = me.getPointerId(me.getActionIndex());
			else {
				currentPointerID = nextPointerID;
				nextPointerID = me.getPointerId(me.getActionIndex());
			}
			nextTouchDownPoint.set(me.getX(me.getActionIndex()),
					me.getY(me.getActionIndex()));
			// Fills slot 2 of the edge values and SoftKeyboard.nextPressedCode, leaving the first
			// pointer's state in place.
			SoftKeyboard.nextPressedCode = handleButtonPress(2, (int) nextTouchDownPoint.x,
					(int) nextTouchDownPoint.y);
			pressedcodeCandidate2 = -1;
			distToEdge2 = -1;
			pressedcodeCandidate2 = setCandidatePressedCode(2);

			// An existing popup is kept, so a second finger does not hide one already showing.
			if (pw == null) {
				pw = new PopupWindow(new PopUpView(mService),
						(int) (SoftKeyboard.popUpWidth), (int) (SoftKeyboard.popUpHeight), false);
				pw.setTouchable(false);
				pw.setBackgroundDrawable(new BitmapDrawable());
				pw.setTouchInterceptor(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						pw.dismiss();
						return false;
					}
				});
			}

			getOnKeyboardActionListener().onPress(-1);
			lastDirection = FlickKeyConstants.MIDDLE;
		} else if (act == MotionEvent.ACTION_CANCEL) {
			// Cancel clears only the pointer IDs; timers and popup stay as they were.
			currentPointerID = INVALID_POINTER_ID;
			nextPointerID = INVALID_POINTER_ID;
		} else if (act == MotionEvent.ACTION_POINTER_UP) {
			// When the tracked finger lifts, its gesture finishes like a release and the waiting
			// finger takes over, starting from its own down point and pressed code.
			int pointerID = me.getPointerId(me.getActionIndex());
			if ((pointerID == currentPointerID)) {

				// With two pointers, the remaining one has index 1 if index 0 lifted, else index
				// 0.
				int remainingPointer = (me.getActionIndex() == 0) ? 1 : 0;
				currentPointerID = nextPointerID;
				nextPointerID = INVALID_POINTER_ID;
				touchDownPoint.set(nextTouchDownPoint.x,nextTouchDownPoint.y);
				if (cDownTimer != null) {
					cDownTimer.cancel();
					cDownTimer = null;
				}
				if (pw != null) {
					pw.dismiss();
					pw = null;
				}
				if (longPressedKey) {
					handleLongPressActionUp();
				} else {
					popUpTextEntryScheme = false;
				}
				longPressedKey = false;
				getOnKeyboardActionListener().onRelease(-1);
				direction = FlickKeyConstants.MIDDLE;
				directionCandidate = -1;
				directionCandidateCenter = -1;
				touchDragPoint.set(me.getX(remainingPointer),me.getY(remainingPointer));
				thresholdPoint.set(nextTouchDownPoint.x, nextTouchDownPoint.y);
				thresholdPoint1_5 = false;
				currentX = touchDragPoint.x;
				currentY = touchDragPoint.y;
				lastMETime = me.getEventTime();
				pressedcodeCandidate1 = -1;
				SoftKeyboard.pressedCode = SoftKeyboard.nextPressedCode;
				startTimer(me, popupDelay);

			} else {

				// The waiting finger lifted, so its candidate is dropped along with any timer and
				// popup.
				nextPointerID = INVALID_POINTER_ID;
				pressedcodeCandidate2 = -1;
				if (cDownTimer != null) {
					cDownTimer.cancel();
					cDownTimer = null;
				}
				if (pw != null) {
					pw.dismiss();
					pw = null;
				}
			}

		}
		// All paths except the ignored extra pointer end here.
		return super.onTouchEvent(me);
	}

	/**
	 * Returns the slide direction in degrees, 0 to 360, counted anticlockwise from the right with
	 * y pointing up; the reversed setting negates the vector. The constants are rounded, so
	 * straight up gives about 89.998 rather than 90. For example dx 10 and dy -10 give atan -0.785
	 * plus 6.283, about 315 degrees; no movement gives 0.
	 */
	double slideAngleDegrees(double x1, double y1, double x2, double y2) {
		// Angle in degrees of the slide from the first point to the second,
		// with y pointing up

		double dx = x2 - x1;
		double dy = y1 - y2;

		double m;

		if (SoftKeyboard.mRevFlickDir) {
			dx = x1 - x2;
			dy = y2 - y1;
		}

		if (dx == 0)

		{
			if (dy > 0)
				m = 1.57075;
			else if (dy < 0)
				m = 4.71225;
			else
				m = 0;
		} else {
			m = Math.atan(dy / dx);
			if (dx < 0)
				m = m + 3.1415;
			else if (dx >= 0 && dy < 0)
				m = m + 6.283;
		}
		return Math.abs(Math.toDegrees(m));

	}

	/**
	 * For example dx -3 and dy 5 give 2.
	 */
	public float diff(float dx, float dy) {
		return Math.abs(Math.abs(dx) - Math.abs(dy));
	}

	/**
	 * Text used to look up popup entries; set from the mapped key or from PopUpView.keyData for
	 * the current direction.
	 */
	static String popupSearchString = null;
	/**
	 * Set by simulateLongPress and cleared on release, so slides made during a long press choose
	 * popup entries.
	 */
	static boolean longPressedKey = false;

	/**
	 * Commits the popup choice at the end of a long press. The text comes from PopUpView.keyData
	 * for the final direction when PopUpView.valuesForKey is set, else from the last swiped
	 * character or popupSearchString. A leading match with the current suggestion word is
	 * stripped, and the rest is appended to SoftKeyboard.mComposing.
	 */
	private void handleLongPressActionUp() {

		StringBuilder choice = new StringBuilder();
		// handle if the data string was snatched from the key OR from swiped
		// word (initiated from space)
		if (choice.length() != 0)
			choice.delete(0, choice.length());
		if (PopUpView.valuesForKey == null) {
			if (PopUpView.LastSwipedWord != null)
				choice.append(PopUpView.LastSwipedWord);
			else
				choice.append(popupSearchString);
		} else
			choice.append(PopUpView.keyData[direction]);
		if (pw != null && pw.isShowing()) {
			choice.append(PopUpView.keyData[direction]);
		}

		String appendingChars = choice.toString();

		String dataToAppend = choice.toString();
		String suggWord = SoftKeyboard.suggestionWord.toString();

		// Read before the accent branch, which removes the last composed character or, with
		// nothing composed, one character before the cursor.
		int composingLength = SoftKeyboard.mComposing.length();
		if (suggWord != null && dataToAppend != null) {

			if (SoftKeyboard.isAccentOn) {

				SoftKeyboard.isAccentOn = false;
				if (mappedKey == SoftKeyboard.KEYCODE_ACCENT
						&& !" ".equals(dataToAppend)) {

					if (composingLength > 0) {
						SoftKeyboard.mComposing.delete((composingLength - 1),
								composingLength);
						mService.getCurrentInputConnection().setComposingText(
								SoftKeyboard.mComposing, 1);
					} else
						mService.getCurrentInputConnection()
								.deleteSurroundingText(1, 0);

				}
			} else if (dataToAppend.length() >= suggWord.length()) {

				// Case-insensitive prefix test; for example suggestion "th" and choice "The" leave
				// "e" to append.
				boolean matches = suggWord.regionMatches(true, 0, dataToAppend,
						0, suggWord.length());

				if (matches)
				{

					dataToAppend = dataToAppend.substring(
							suggWord.length(),
							dataToAppend.length());
					appendingChars = dataToAppend;
				}
			}
		}

		if (appendingChars != null && appendingChars.length() > 0) {
			if (direction == FlickKeyConstants.MIDDLE && appendingChars.length() == 1
					&& appendingChars.charAt(0) < 0) {
				SoftKeyboard.pressedCode = appendingChars
						.charAt(appendingChars.length() - 1);

			} else {
				// Choices of one character or less go in as they are; longer ones get a trailing
				// space unless the middle-direction title case applies.
				if (PopUpView.keyData[direction] != null
						&& PopUpView.keyData[direction] != "") {
					if (initialTitle != "" && popupSearchString != null
							&& direction == FlickKeyConstants.MIDDLE || dataToAppend.length() <= 1) {
						SoftKeyboard.mComposing.append(appendingChars);
					} else {
						SoftKeyboard.mComposing.append(appendingChars + " ");
					}
				}
				popUpTextEntryScheme = true;
			}

		} else {
			popUpTextEntryScheme = true;
		}

	}

	/**
	 * Builds the lookup key for suggestions: the popup entry for the direction during a long
	 * press, otherwise the character the pressed key gives in that direction. Special or negative
	 * codes clear the search string and stop. A search string that already extends the suggestion
	 * word is used as is, else the two are joined; for example "th" plus "e" gives "the".
	 */
	private void callGetSuggestions() {

		if (longPressedKey)
			popupSearchString = PopUpView.keyData[direction];
		else {
			mappedKey = SoftKeyboard.getCharFromKey(SoftKeyboard.pressedCode,
					direction, mService.mInputView.getKeyboard());
			if (SPECIAL_CODES.contains(mappedKey) || mappedKey < 0) {
				popupSearchString = "";
				return;
			} else if (mappedKey == SoftKeyboard.KEYCODE_TH)
				popupSearchString = getResources().getString(
						R.string.alternate_for_th);

			else {
				popupSearchString = Character.toString((char) mappedKey);
			}
		}

		String suggWord = SoftKeyboard.suggestionWord.toString();
		String key;
		if (popupSearchString.length() > suggWord.length()
				&& suggWord.equalsIgnoreCase(popupSearchString.substring(0,
						suggWord.length())))
			key = popupSearchString;
		else
			key = suggWord + popupSearchString;
		PopUpView.callSuggestions(key, key.length(), key.length());
	}

	/**
	 * Uses the last key whose first code equals SoftKeyboard.pressedCode; the event is changed to
	 * a move and passed to the base class before the long press is simulated, and nothing happens
	 * when no key matches.
	 */
	public void callOnLongPress(MotionEvent me) {
		Keyboard.Key theKey = null;
		for (Keyboard.Key key : getKeyboard().getKeys()) {
			if (key.codes[0] == SoftKeyboard.pressedCode)
				theKey = key;
		}
		if (theKey != null) {
			me.setAction(MotionEvent.ACTION_MOVE);
			super.onTouchEvent(me);
			simulateLongPress(theKey);
		}
	}

	/**
	 * A one-shot timer: interval and length are equal, so onFinish does the work. Cancelling the
	 * old timer first keeps only one pending. On finish it fetches suggestions, simulates the long
	 * press with the copied event, recycles that copy and shows the popup if one exists.
	 */
	public void startTimer(MotionEvent me, int time) {
		// The framework recycles the event after dispatch, so the timer keeps its own copy.
		final MotionEvent event = MotionEvent.obtain(me);
		if (cDownTimer != null) {
			cDownTimer.cancel();
			cDownTimer = null;
		}
		cDownTimer = new CountDownTimer(time, time) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				callGetSuggestions();
				callOnLongPress(event);
				event.recycle();
				if (pw != null)
					showPopup();
			}
		};
		cDownTimer.start();
	}

	/**
	 * Needs pw to be non-null. The popup sits top-centre, raised by a quarter of screenHeight
	 * times density times 0.75; for example 800 and 2 give an offset of -300.
	 */
	public void showPopup() {
		pw.showAtLocation(this,
				(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
				0,
				-(int) (SoftKeyboard.screenHeight / 4 * SoftKeyboard.density * 0.75));
	}

	/**
	 * Shows the popup after time ms without fetching suggestions or simulating a long press.
	 */
	public void startTimerShowPopup(MotionEvent me, int time) {
		cDownTimer = new CountDownTimer(time, time) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (pw != null)
					showPopup();
			}
		};
		cDownTimer.start();
	}

	/**
	 * Enters the long-press state for the key. The cancel key also sends KEYCODE_OPTIONS. Without
	 * an earlier long press the key's mapped character becomes the search string; alternate
	 * punctuation codes map to their characters, and the accent key turns accent mode on and
	 * reapplies the current keyboard to every input view. The touch points are then re-anchored at
	 * the finger, so later slides are measured from there with the larger long-press threshold.
	 */
	public void simulateLongPress(Keyboard.Key key) {
		directionToPop = direction;
		if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
			getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
		}
		if (longPressedKey) {
			popupSearchString = PopUpView.keyData[directionToPop];
			boolean dataPresent = isValuePresent(popupSearchString);
			if (dataPresent && pw != null) {
				pw.dismiss();

			}
			initialTitle = "";
		} else {
			mappedKey = SoftKeyboard.getCharFromKey(SoftKeyboard.pressedCode,
					direction, mService.mInputView.getKeyboard());

			// Map the alternate comma, semicolon and colon codes to their characters
			if (mappedKey == SoftKeyboard.KEYCODE_ALT_COMMA) {
				mappedKey = 44;
			} else if (mappedKey == SoftKeyboard.KEYCODE_ALT_SEMICOLON) {
				mappedKey = 59;
			} else if (mappedKey == SoftKeyboard.KEYCODE_ALT_COLON) {
				mappedKey = 58;
			}

			if (mappedKey != 0)
				PopUpView.LastSwipedWord = Character.toString((char) mappedKey);
			else
				PopUpView.LastSwipedWord = null;
			// Special codes return before longPressedKey is set and the points are re-anchored, so
			// the gesture goes on from its first down point.
			if (SPECIAL_CODES.contains(mappedKey)) {
				popupSearchString = "";
				PopUpView.LastSwipedWord = null;
				return;
			} else if (mappedKey == SoftKeyboard.KEYCODE_TH)
				popupSearchString = getResources().getString(
						R.string.alternate_for_th);
			else if (mappedKey == SoftKeyboard.KEYCODE_ACCENT) {
				SoftKeyboard.isAccentOn = true;
				Keyboard current = mService.mInputKeyboardView[0].getKeyboard();
				for (int i = 0; i < mService.inputViewIds.length; i++)
					mService.mInputKeyboardView[i].setKeyboard(current);
				popupSearchString = "";
			} else {
				popupSearchString = Character.toString((char) mappedKey);
			}
			if (popupSearchString != null && popupSearchString != "")
				initialTitle = popupSearchString;
			else
				initialTitle = "";

		}
		PopUpView.loadpopupValues();
		longPressedKey = true;
		touchDownPoint.set(currentX, currentY);
		touchDragPoint.set(currentX, currentY);
		thresholdPoint.set(currentX, currentY);
		thresholdPoint1_5 = false;
		dx = 0;
		dy = 0;
		direction = FlickKeyConstants.MIDDLE;
		directionCandidate = -1;
		directionCandidateCenter = -1;
	}

	/**
	 * True when popupSearchString, lower-cased, has an entry in ResourceParserActivity.keyMaps, or
	 * when there are suggestions and popupSearchString is not null.
	 */
	private boolean isValuePresent(String searchString) {
		List<String> valuesForKey = new ArrayList<String>();
		if (ResourceParserActivity.keyMaps != null
				&& popupSearchString != null) {
			valuesForKey = ResourceParserActivity.keyMaps
					.get(popupSearchString.toLowerCase());
			if (valuesForKey != null)
				return true;
		}
		if (SoftKeyboard.suggestionsList.size() > 0
				&& popupSearchString != null)
			return true;
		return false;
	}

	/**
	 * SoftKeyboard.keyTheme 1 to 7 each picks a background drawable, and any other value uses the
	 * default one; each is stretched to a key's bounds before the base class draws labels on top.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		switch (SoftKeyboard.keyTheme) {

		case 1:
			for (Keyboard.Key key : getKeyboard().getKeys()) {
				Drawable dr = getResources().getDrawable(
						R.drawable.key_background_trans);
				dr.setBounds(key.x, key.y, (key.x + key.width), key.y
						+ key.height);
				dr.draw(canvas);
			}
			break;
		case 2:
			for (Keyboard.Key key : getKeyboard().getKeys()) {
				Drawable dr = getResources().getDrawable(
						R.drawable.key_background_wood);
				dr.setBounds(key.x, key.y, (key.x + key.width), key.y
						+ key.height);
				dr.draw(canvas);
			}
			break;
		case 3:
			for (Keyboard.Key key : getKeyboard().getKeys()) {
				Drawable dr = getResources().getDrawable(
						R.drawable.btn_keyboard_key_normal);
				dr.setBounds(key.x, key.y, (key.x + key.width), key.y
						+ key.height);
				dr.draw(canvas);
			}
			break;
		case 4:
			for (Keyboard.Key key : getKeyboard().getKeys()) {
				Drawable dr = getResources().getDrawable(
						R.drawable.key_background_blk_leather);
				dr.setBounds(key.x, key.y, (key.x + key.width), key.y
						+ key.height);
				dr.draw(canvas);
			}
			break;
		case 5:
			for (Keyboard.Key key : getKeyboard().getKeys()) {
				Drawable dr = getResources().getDrawable(
						R.drawable.key_background_flat_grey);
				dr.setBounds(key.x, key.y, (key.x + key.width), key.y
						+ key.height);
				dr.draw(canvas);
			}
			break;
		case 6:
			for (Keyboard.Key key : getKeyboard().getKeys()) {
				Drawable dr = getResources().getDrawable(
						R.drawable.key_background_granite);
				dr.setBounds(key.x, key.y, (key.x + key.width), key.y
						+ key.height);
				dr.draw(canvas);
			}
			break;
		case 7:
			for (Keyboard.Key key : getKeyboard().getKeys()) {
				Drawable dr = getResources().getDrawable(
						R.drawable.key_background_flat_white);
				dr.setBounds(key.x, key.y, (key.x + key.width), key.y
						+ key.height);
				dr.draw(canvas);
			}

			break;
		default:
			for (Keyboard.Key key : getKeyboard().getKeys()) {
				Drawable dr = getResources().getDrawable(
						R.drawable.key_background);
				dr.setBounds(key.x, key.y, (key.x + key.width), key.y
						+ key.height);
				dr.draw(canvas);
			}
			break;
		}
		super.onDraw(canvas);
	}

}
