/*
 * Starts the app the way a launcher does, resolving the MAIN/LAUNCHER activity and building it
 * under Robolectric. It then prints the visible texts of its window depth-first. The server
 * address is a system property given a default before the app starts.
 */
package com.solmerel.tyjxc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the app from its launcher under Robolectric and prints what the login
 * screen shows. It does the host's part only: the launcher comes from the merged manifest,
 * SocketService is created when the app binds it (robolectric.bindRealServices, set in pom.xml),
 * and the setting tyjxc.server points SocketMgr at stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Set before the activity is built so the app reads it; a value already given wins.
		System.setProperty("tyjxc.server", System.getProperty("tyjxc.server", "ws://127.0.0.1:3010"));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The launcher is resolved from the manifest, and the intent then names it so the activity
		// receives it.
		ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
		intent.setClassName(launcher.packageName, launcher.name);
		// setup() runs the lifecycle through resume, so the views exist when printed.
		Activity screen = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), intent)
				.setup().get();
		System.out.println(launcher.name + " shows:");
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Hidden views are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty fields print their hint in brackets, so inputs show up too.
			System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
