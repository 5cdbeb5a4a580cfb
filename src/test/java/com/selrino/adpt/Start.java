package com.selrino.adpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.selrino.adpt.selrino.KeyboardHost;

/**
 * The program's start, with Robolectric as the Android host: launches the launcher activity from
 * the manifest and each activity it starts in turn, then the keyboard service with its input view,
 * and saves what each shows as a PNG under target/screens. Run: mvn test-compile exec:exec
 */
public class Start {

	public static void main(String[] args) {
		// The host class runs in Robolectric's class loader, so the folder is handed over as a
		// system property rather than a static field.
		File out = new File(args.length > 0 ? args[0] : "target", "screens");
		out.mkdirs();
		System.setProperty("start.out", out.getPath());
		System.exit(JUnitCore.runClasses(Host.class).wasSuccessful() ? 0 : 1);
	}

	static void save(View view, String name) throws Exception {
		System.out.println("saved " + KeyboardHost.save(view, new File(System.getProperty("start.out"), name + ".png")));
	}

	@RunWith(SelrinoTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Host {

		@Test
		public void start() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// As Android does, each activity started in the program's package is brought up in turn.
			while (intent != null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, intent).setup().get();
				save(activity.getWindow().getDecorView(), type.getSimpleName());
				intent = shadowOf(app).getNextStartedActivity();
				if (intent != null && (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName()))) {
					intent = null;
				}
			}
			// The input method the manifest declares, shown as when a text field takes focus.
			ServiceInfo ime = app.getPackageManager().resolveService(
					new Intent("android.view.InputMethod").setPackage(app.getPackageName()), 0).serviceInfo;
			KeyboardHost keyboard = KeyboardHost.start();
			save(keyboard.inputView, ime.name.substring(ime.name.lastIndexOf('.') + 1));
		}
	}
}
