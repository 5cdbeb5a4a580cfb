/*
 * Checks how the keyboard view handles two overlapping fingers by building multi-finger
 * MotionEvents by hand. down, move and up keep mFingers current and let the host's clock run
 * first, so the gaps between events are fixed. send packs every finger still down into one event
 * in pointer-id order and dispatches it to the keyboard view. All events of a gesture reuse the
 * down time taken when its first finger landed.
 */
package com.selrino.adpt.selrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.PointF;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.selrino.adpt.SelrinoTestRunner;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Two fingers on the keyboard: the one that lifts first enters its key, and the other one takes
 * over the gesture.
 */
@RunWith(SelrinoTestRunner.class)
public class KeyboardTwoFingersTest {

	private static final int E_KEY = 101, T_KEY = 116, I_KEY = 105, SPACE_KEY = 32;

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own started host.
	 */
	private final KeyboardHost host = KeyboardHost.start();
	/** The fingers that are down, by pointer id; an event lists them in this order. */
	private final Map<Integer, PointF> mFingers = new TreeMap<Integer, PointF>();
	private long mDownTime;

	@Test
	public void theFingerThatTakesOverFlicksWhileANewOneIsDown() {
		down(0, E_KEY);
		down(1, T_KEY);
		up(0);
		down(0, I_KEY);
		// Finger 1 moves right by one flick length in 4 steps of a quarter each, 10 ms apart,
		// while the new finger 0 rests on i.
		move(1, host.flickLength(), 0, 4, 10);
		up(1);
		up(0);
		assertEquals("eoi", host.text());
	}

	@Test
	public void theSecondFingersNearMissIsTakenAtItsOwnPoint() {
		down(0, SPACE_KEY);
		Keyboard.Key i = host.key(I_KEY);
		down(1, i.x + 5, i.y + i.height / 2f);
		up(0);
		up(1);
		assertEquals(" i", host.text());
		assertEquals("[t]", SoftKeyboard.suggestionsList.toString());
	}

	@Test
	public void aSlowSlideAfterTheOtherFingerLiftsKeepsTheHold() {
		down(0, E_KEY);
		host.idle(400);
		assertNotNull(host.popup());
		down(1, T_KEY);
		up(1);
		// 2 px every 100 ms, slower than a flick, until well past the slide length
		move(0, 0, host.flickLength(), (int) host.flickLength() / 2, 100);
		up(0);
	}

	private void down(int id, int code) {
		Keyboard.Key key = host.key(code);
		down(id, key.x + key.width / 2f, key.y + key.height / 2f);
	}

	private void down(int id, float x, float y) {
		host.idle(50);
		if (mFingers.isEmpty())
			mDownTime = SystemClock.uptimeMillis();
		mFingers.put(id, new PointF(x, y));
		send(mFingers.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, id);
	}

	/** Moves the finger by dx, dy in this many steps, this many milliseconds apart. */
	private void move(int id, float dx, float dy, int steps, int millis) {
		for (int i = 0; i < steps; i++) {
			host.idle(millis);
			mFingers.get(id).offset(dx / steps, dy / steps);
			send(MotionEvent.ACTION_MOVE, id);
		}
	}

	private void up(int id) {
		host.idle(10);
		// The event is sent before the finger is removed, so the lifting finger is still listed in
		// its own up event.
		send(mFingers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, id);
		mFingers.remove(id);
	}

	private void send(int action, int id) {
		int count = mFingers.size(), index = 0, actionIndex = 0;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (Map.Entry<Integer, PointF> finger : mFingers.entrySet()) {
			properties[index] = new MotionEvent.PointerProperties();
			properties[index].id = finger.getKey();
			properties[index].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[index] = new MotionEvent.PointerCoords();
			coords[index].x = finger.getValue().x;
			coords[index].y = finger.getValue().y;
			coords[index].pressure = 1;
			coords[index].size = 1;
			if (finger.getKey() == id)
				actionIndex = index;
			index++;
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
			action |= actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		MotionEvent event = MotionEvent.obtain(mDownTime, SystemClock.uptimeMillis(), action, count,
				properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		host.keyboardView.dispatchTouchEvent(event);
		event.recycle();
		host.idle(0);
	}
}
