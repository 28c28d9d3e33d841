/*
 * Finds the launcher through the package's launch intent, prints every non-empty text of the
 * started screen depth first, then reports the Bluetooth icon by the resource it was created from.
 */
package com.syvitra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.barrel.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * STAND-IN for the phone that hosts the app: under Robolectric it turns Bluetooth on, brings up
 * the watch stand-in, launches the manifest's launcher activity and prints what it shows.
 * The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		BluetoothAdapter.getDefaultAdapter().enable();
		new Watch("C4:7C:8D:6A:21:3F", "SW-1", "1.6.9");
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		print(screen.getWindow().getDecorView());
		ImageView blueIcon = screen.findViewById(R.id.blue_icon);
		boolean connected = shadowOf(blueIcon.getDrawable()).getCreatedFromResId() == R.drawable.bluetooth_connect_icon;
		System.out.println("[Bluetooth icon: " + (connected ? "connected" : "not connected") + "]");
	}

	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
