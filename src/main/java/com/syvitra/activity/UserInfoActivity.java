/*
 * Loads the stored nickname into the shared edit layout. On save it stores the field's text as
 * typed, including empty text, then closes; the settings screen shows the new name once it
 * resumes.
 */
package com.syvitra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.barrel.watch.R;
import com.syvitra.BaseActivity;

/**
 * Edits the nickname that the settings screen shows.
 */
public class UserInfoActivity extends BaseActivity {
	private EditText nickName_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_layout);
		nickName_edit = findViewById(R.id.edit);
		nickName_edit.setHint(R.string.nickname);
		nickName_edit.setText(application.getNickName());
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.save) {
			application.editNickName(nickName_edit.getText().toString());
			finish();
		}
	}
}
