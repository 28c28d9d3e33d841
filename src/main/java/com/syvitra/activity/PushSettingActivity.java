/*
 * Mirrors the "push" flag of the default shared preferences in a switch, which is off when the
 * flag was never set, and writes each change straight back.
 */
package com.syvitra.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.barrel.watch.R;
import com.syvitra.BaseActivity;

/**
 * One switch: whether the phone's call and message alerts are pushed to the watch.
 */
public class PushSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_setting_layout);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		CompoundButton push = findViewById(R.id.push_switch);
		// The state is set before the listener is attached, so loading it triggers no write.
		push.setChecked(sp.getBoolean("push", false));
		push.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit() stores synchronously, so a screen opened next reads the new value.
		sp.edit().putBoolean("push", isChecked).commit();
	}
}
