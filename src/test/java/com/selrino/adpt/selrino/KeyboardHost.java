package com.selrino.adpt.selrino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selrino.adpt.selrino.info.LoadCore;
import com.selrino.adpt.util.VO;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the keyboard as Android would, inside a Robolectric test: creates and binds the SoftKeyboard
 * service, attaches its window token, starts the input of an EditText shown in an activity and
 * shows the keyboard's window, so that its input view is attached and takes touches. Gestures are
 * sent to the keyboard view as a finger makes them, with event times that follow the main looper's
 * clock, which runs the popup timers.
 */
public class KeyboardHost {

	/** Directions as FlickKeyConstants numbers them: index = direction, value = {dx, dy}. */
	private static final float[][] DIRECTIONS = { { 0, 0 }, { -1, 0 }, { 0, -1 }, { 1, 0 }, { 0, 1 },
			{ 0.7071f, 0.7071f }, { -0.7071f, 0.7071f }, { -0.7071f, -0.7071f }, { 0.7071f, -0.7071f } };

	public final Activity activity;
	public final EditText editText;
	public final ServiceController<SoftKeyboard> controller;
	public final SoftKeyboard service;
	/** The input view (the strip over the keyboard) and the keyboard view in it. */
	public final View inputView;
	public final LatinKeyboardView keyboardView;
	public final CandidateView strip;

	private View mTarget;
	private long mDownTime;
	private float mX, mY;

	/** A multi-line EditText (its return key enters a new line). */
	public static KeyboardHost start() {
		return new KeyboardHost(0);
	}

	/** A single-line EditText with these IME options, e.g. EditorInfo.IME_ACTION_SEARCH. */
	public static KeyboardHost start(int imeOptions) {
		return new KeyboardHost(imeOptions);
	}

	private KeyboardHost(int imeOptions) {
		// No engine until a test loads one, and no word from an earlier test waits to be added.
		VO.setCoreEngine(null);
		VO.setDictionaryWords(null);
		SoftKeyboard.mAddToDictionary = false;

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		editText = new EditText(activity);
		if (imeOptions != 0) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setImeOptions(imeOptions);
		}
		activity.setContentView(editText);
		editText.requestFocus();

		controller = Robolectric.buildService(SoftKeyboard.class).create().bind();
		service = controller.get();
		// The system attaches the input method's window context to a display area before it hands
		// over the window token; Robolectric has no system to do that.
		try {
			Field controllerField = android.window.WindowProviderService.class.getDeclaredField("mController");
			controllerField.setAccessible(true);
			Object windowContext = controllerField.get(service);
			Field attached = windowContext.getClass().getDeclaredField("mAttachedToDisplayArea");
			attached.setAccessible(true);
			attached.setInt(windowContext, 1);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		service.getInputMethodInternal().attachToken(new Binder());
		startInput();
		service.showWindow(true);
		idle(0);
		keyboardView = service.mInputView;
		inputView = (View) keyboardView.getParent();
		strip = (CandidateView) inputView.findViewById(com.selrino.adpt.R.id.words);
	}

	/** Starts (again) the input of the EditText, as the system does when it takes focus. */
	public void startInput() {
		EditorInfo info = new EditorInfo();
		InputConnection connection = editText.onCreateInputConnection(info);
		service.getInputMethodInternal().startInput(connection, info);
	}

	/** Loads the engine as the program does: LoadCore's task, to its end. */
	public void loadEngine() throws InterruptedException {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		try {
			Robolectric.buildService(LoadCore.class).create().startCommand(0, 1);
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		executor.shutdown();
		executor.awaitTermination(60, TimeUnit.SECONDS);
		idle(0);
		if (VO.getDictionaryWords() == null)
			throw new IllegalStateException("engine not loaded");
	}

	public String text() {
		return editText.getText().toString();
	}

	/** Runs the main looper for this long, moving its clock (the popup timers fire). */
	public void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The current keyboard's key whose first code is this. */
	public Keyboard.Key key(int code) {
		for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
			if (key.codes[0] == code)
				return key;
		}
		throw new IllegalArgumentException("no key " + code);
	}

	/** The flick length: twice the keyboard's slide threshold. */
	public float flickLength() {
		return 2 * (SoftKeyboard.xDPI + SoftKeyboard.yDPI) / 2 * SoftKeyboard.slideThreshold;
	}

	/** Puts the finger down on the view (the keyboard view or the strip), in its coordinates. */
	public void down(View target, float x, float y) {
		idle(50);
		mTarget = target;
		mDownTime = SystemClock.uptimeMillis();
		mX = x;
		mY = y;
		send(MotionEvent.ACTION_DOWN);
	}

	public void down(float x, float y) {
		down(keyboardView, x, y);
	}

	/** Puts the finger down at the centre of the key. */
	public void down(int code) {
		Keyboard.Key key = key(code);
		down(key.x + key.width / 2f, key.y + key.height / 2f);
	}

	/** Moves the finger quickly (in four 10 ms steps) by one flick length in the direction. */
	public void move(int direction) {
		move(DIRECTIONS[direction][0] * flickLength(), DIRECTIONS[direction][1] * flickLength());
	}

	/** Moves the finger quickly (in four 10 ms steps) by dx, dy. */
	public void move(float dx, float dy) {
		for (int i = 0; i < 4; i++) {
			idle(10);
			mX += dx / 4;
			mY += dy / 4;
			send(MotionEvent.ACTION_MOVE);
		}
	}

	public void up() {
		idle(10);
		send(MotionEvent.ACTION_UP);
	}

	public void tap(int code) {
		down(code);
		idle(40);
		up();
	}

	public void flick(int code, int direction) {
		down(code);
		move(direction);
		up();
	}

	/** Touches the key, flicks toward the direction (none for 0) and stays until the popup shows. */
	public void hold(int code, int direction) {
		down(code);
		if (direction != 0)
			move(direction);
		idle(400);
	}

	/** After a hold: a quick flick toward the direction (none for 0), and the finger lifts. */
	public void release(int direction) {
		if (direction != 0)
			move(direction);
		up();
	}

	private void send(int action) {
		// Recycled after dispatch, as the framework does.
		MotionEvent event = MotionEvent.obtain(mDownTime, SystemClock.uptimeMillis(), action, mX, mY, 0);
		mTarget.dispatchTouchEvent(event);
		event.recycle();
		idle(0);
	}

	/** The word popup the keyboard view shows, or null. */
	public PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** Draws the view into a PNG (with GraphicsMode NATIVE, as the screen shows it). */
	public static File save(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
