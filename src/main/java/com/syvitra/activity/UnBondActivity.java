/*
 * Confirming clears the bonded flag and then broadcasts "AskAction" with action_key 16, which
 * BleService handles by closing its link. With the flag cleared, BleService.connect opens no new
 * link.
 */
package com.syvitra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.barrel.watch.R;
import com.syvitra.BaseActivity;

/**
 * Asks to confirm, then unbonds the watch and drops its link.
 */
public class UnBondActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unbond_layout);
		findViewById(R.id.unbond_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.unbond_submit) {
			application.editBonded(false);
			Intent unbond = new Intent("AskAction");
			unbond.putExtra("action_key", 16);
			sendBroadcast(unbond);
			finish();
		}
	}
}
