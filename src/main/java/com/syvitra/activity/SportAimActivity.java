/*
 * Shows the current account's step goal from SmaDao in a number field. On save it stores the
 * parsed value and closes. Text that does not parse as an int keeps the screen open with an error.
 */
package com.syvitra.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.barrel.watch.R;
import com.syvitra.BaseActivity;
import com.syvitra.db.SmaDao;

/**
 * Edits the account's daily step goal, kept in aim_tb.
 */
public class SportAimActivity extends BaseActivity {
	private EditText steps_edit;
	private SmaDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_layout);
		dao = new SmaDao(context);
		steps_edit = findViewById(R.id.edit);
		steps_edit.setHint(R.string.aim_steps);
		// Only digits can be typed, yet an empty field or a value such as 9999999999, beyond int
		// range, still reaches parseInt and fails there.
		steps_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		steps_edit.setText(String.valueOf(dao.getAimSteps(application.getAccount())));
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.save) {
			try {
				dao.saveAimSteps(application.getAccount(), Integer.parseInt(steps_edit.getText().toString()));
				finish();
			} catch (NumberFormatException e) {
				steps_edit.setError(getString(R.string.aim_steps));
			}
		}
	}
}
