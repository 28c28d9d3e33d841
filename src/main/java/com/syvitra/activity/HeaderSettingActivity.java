/*
 * Has no layout of its own: onCreate at once asks another app for an image. The result handler
 * copies the returned content to files/header_icon, stores that path and finishes with RESULT_OK
 * and the path in the "header_url" extra. A cancel, a missing URI or an I/O error finishes with
 * RESULT_CANCELED.
 */
package com.syvitra.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syvitra.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks for a picture, copies it into the app's files and keeps that file as the header picture.
 */
public class HeaderSettingActivity extends BaseActivity {
	private final int requestPictureCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestPictureCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Every pick writes the same file name, so only the latest picture is kept.
			File file = new File(getFilesDir(), "header_icon");
			byte[] buffer = new byte[4096];
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(file)) {
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				// The path is stored only after the whole copy has succeeded.
				application.editHeaderIcon_url(file.getPath());
				setResult(RESULT_OK, new Intent().putExtra("header_url", file.getPath()));
			} catch (IOException e) {
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
