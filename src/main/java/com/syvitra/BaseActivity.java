package com.syvitra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The base of every screen: the application, the context, a Handler whose messages from the
 * watch link reach handleMessage, and a place in LouisApplication.atyList while alive.
 */
public class BaseActivity extends Activity implements View.OnClickListener, Handler.Callback {
	protected LouisApplication application;
	protected Context context;
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LouisApplication) getApplication();
		context = this;
		handler = new Handler(this);
		LouisApplication.atyList.add(this);
	}

	@Override
	protected void onDestroy() {
		LouisApplication.atyList.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
