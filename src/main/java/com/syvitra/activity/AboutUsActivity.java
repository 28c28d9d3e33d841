/*
 * Shows the app label, " V " and the package's versionName read from PackageManager. If the
 * package lookup fails, the text ends in "V " with nothing after it.
 */
package com.syvitra.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.barrel.watch.R;
import com.syvitra.BaseActivity;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_layout);
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// keep the empty version
		}
		((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " V " + version);
	}
}
