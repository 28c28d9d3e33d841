/*
 * Drives the settings screen for a bonded watch: it wires rows to other screens, shows the
 * account, app and firmware versions and the Bluetooth link state, and runs a firmware upgrade.
 * State is reloaded from the application object in onResume and kept current by two broadcast
 * receivers registered in onCreate and removed in onDestroy. An upgrade runs in stages: the
 * confirm dialog broadcasts a request, handleMessage receives message 8, builds a DfuManager and
 * starts an LE scan, the scan callback connects the manager to the matching device, and the
 * DfuManagerCallbacks methods then drive a progress dialog until completion or error.
 */
package com.syvitra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.barrel.watch.R;
import com.syvitra.BaseActivity;
import com.syvitra.LouisApplication;
import com.syvitra.ble.CmdKeyValue;
import com.syvitra.db.SmaDao;
import com.syvitra.dfu.DfuManager;
import com.syvitra.dfu.DfuManagerCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SettingActivity extends BaseActivity implements DfuManagerCallbacks {
	private ImageView header_icon;
	private TextView nickName_v;
	private String nickName;

	private TextView version_v;
	private String header_url;
	private TextView bond_tv, unbond_tv;
	/**
	 * Mirrors application.getBonded(); refreshed in onResume and checked by the bond, unbond and
	 * device update rows.
	 */
	boolean hasBond = false;

	private TextView use_info;
	private TextView push_setting;
	private TextView aim_v;

	private RelativeLayout device_up;
	private RelativeLayout app_up;

	private Context mcontext;

	private final int requestHeaderCode = 1;
	private final int requestUserInfoCode = 2;

	private final int NETWORKERROR = 5,RESULTRROR = 6;
	/**
	 * Firmware version that checkVersion compares against; an upgrade is offered only when the
	 * stored device version sorts below this string.
	 */
	private String softWareVersion = "1.7.0";

	// ble

	private ImageView blueIcon;
	/**
	 * Default Bluetooth adapter, fetched once when the activity is constructed; startScan and
	 * stopScan both use it with mLeScanCallback.
	 */
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private BluetoothAdapter.LeScanCallback mLeScanCallback;
	/**
	 * Guards startScan and stopScan so each starts or stops the LE scan only once, which lets the
	 * scan callback and onDestroy call stopScan freely.
	 */
	private boolean isScan = false;
	private BleListener bleListener;
	private FirmVersionReceiver firmVersionReceiver;
	private MyProgressDialog myProgressDialog;
	/**
	 * Last transfer progress in percent, written by onFileTranfering; the five-minute timeout in
	 * handleMessage treats zero or less as no progress.
	 */
	private int mPercentage;
	/**
	 * Assigned in handleMessage only when a watch type is stored, so it is null until an upgrade
	 * starts; the scan callback and transfer callbacks rely on it being set by then.
	 */
	private DfuManager dfu;

	private String address;
	private String watchType;
	private SmaDao dao;
	private String userAccount;

	private RelativeLayout out_app, help,about_us;
	/**
	 * Set when the user confirms the upgrade dialog and cleared in handleMessage, so the
	 * start-successful toast shows once per confirmation.
	 */
	boolean firstEnterUpgradeMode;
	private String appLocalVersion;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		mcontext = this;
		userAccount = application.getAccount();
		// The scan callback links handleMessage to the DfuManager: once an advertising device
		// matches, the scan stops and the manager is reset, given the watch type and connected to
		// that device.
		mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				// the watch may advertise its bonded address or the next one
				if (device != null &&   (TextUtils.equals(device.getAddress(), address) || TextUtils.equals(device.getAddress(), addressPlus1(address)))) {
					Log.e("TAG", ">>>>6");
					stopScan();
				
					dfu.resetStatus();
					dfu.checkwatchType(mcontext, watchType);
					dfu.connect(mcontext, device);
					stopScan();
				}
			}
		};

		initUI();
		bleListener = new BleListener();
		// Registered here and unregistered in onDestroy, so both receivers live for the whole
		// activity, not only while it is resumed.
		registerReceiver(bleListener, new IntentFilter("action_update_ble_state"));
		firmVersionReceiver = new FirmVersionReceiver();
		registerReceiver(firmVersionReceiver, new IntentFilter("FrimWareVersionResult"));
		
		

	}

	private void initUI() {
		push_setting = findViewById(R.id.push_setting);
		push_setting.setOnClickListener(SettingActivity.this);
		
		bond_tv = findViewById(R.id.watch_bond);
		bond_tv.setOnClickListener(SettingActivity.this);
		unbond_tv = findViewById(R.id.unbond_watch);
		unbond_tv.setOnClickListener(SettingActivity.this);
		aim_v = findViewById(R.id.aim_v);
		aim_v.setOnClickListener(SettingActivity.this);
		use_info = findViewById(R.id.user_info);
		use_info.setOnClickListener(SettingActivity.this);

		blueIcon = findViewById(R.id.blue_icon);
		blueIcon.setOnClickListener(SettingActivity.this);
		header_icon = findViewById(R.id.header_icon);
		header_icon.setOnClickListener(SettingActivity.this);
		nickName_v = findViewById(R.id.nickName);
		about_us = findViewById(R.id.about_us);
		help = findViewById(R.id.help_layout);
        about_us.setOnClickListener(this);
        help.setOnClickListener(this);
	
		device_up = findViewById(R.id.device_update);
		device_up.setOnClickListener(SettingActivity.this);
		app_up = findViewById(R.id.app_update);
		app_up.setOnClickListener(SettingActivity.this);
		app_update_text = findViewById(R.id.app_update_text);
		device_update_text = findViewById(R.id.device_update_text);

		version_v = findViewById(R.id.version);
		// Sets the Bluetooth icon once at start; later changes arrive through BleListener.
		updateBlueStutus();

	}

	/**
	 * Reloads bond and profile state on every return to the screen, so changes made in the bond,
	 * unbond or profile screens show up without recreating this activity.
	 */
	protected void onResume() {
		super.onResume();
		address = application.getBondedDeviceAddress();
		watchType = application.getWatchType();
		hasBond = application.getBonded();
		nickName_v.setText(application.getNickName());

		appLocalVersion = getLocalVersionName();
		// The versionName can be null; the header text is set only
		// when it is non-empty.
		if (appLocalVersion != null && !"".equals(appLocalVersion)) {
			version_v.setText("V " + appLocalVersion);
		}

		app_update_text.setText("(" + getResources().getString(R.string.app_up_localVersion) + ":" + appLocalVersion + ")");
		// A stored device version of "sma" is treated as not yet known: the label is blanked and,
		// if bonded, a version request is broadcast.
		if ("sma".equals(application.getBondedDeviceVersion())) {
			if (hasBond) {
				getFirmWareVersion();
			}
			device_update_text.setText("");
		} else {
			device_update_text.setText("V " + application.getBondedDeviceVersion());
		}

		dao = new SmaDao(context);

		header_url = application.getHeaderIcon_url();
		// The header image is decoded only when the path names an existing regular file, so an
		// empty or stale path leaves the current image in place.
		if (header_url != null && !"".equals(header_url)) {
			File file = new File(header_url);

			if (file != null && file.isFile()) {
				Bitmap bmp = BitmapFactory.decodeFile(header_url);
				header_icon.setImageBitmap(bmp);
			}
		}
		// Cleared on each resume; onActivityResult sets it when the header screen returns.
		up_header_icon = false;

	}

	public void onClick(View v) {
		super.onClick(v);

		// Each case opens another screen or acts on the bond state; the bond, unbond and device
		// update rows check hasBond first and show a toast instead of moving on.
		switch (v.getId()) {
		case R.id.header_icon:
			Intent intent = new Intent(SettingActivity.this, HeaderSettingActivity.class);
			startActivityForResult(intent, requestHeaderCode);
			break;
		case R.id.user_info:
			Intent user_Intent = new Intent(SettingActivity.this, UserInfoActivity.class);
			startActivity(user_Intent);
			break;
		case R.id.aim_v:
			Intent aim_Intent = new Intent(SettingActivity.this, SportAimActivity.class);
			startActivity(aim_Intent);
			break;
		case R.id.push_setting:
			Intent switchIntent = new Intent(SettingActivity.this, PushSettingActivity.class);
			startActivity(switchIntent);
			break;		

		case R.id.watch_bond:

			if (!hasBond) {
				Intent bondIntent = new Intent(SettingActivity.this, BondActivity.class);
				startActivity(bondIntent);
			} else {
				Toast.makeText(SettingActivity.this, getResources().getString(R.string.has_bond), 80).show();

			}

			break;
		case R.id.unbond_watch:

			if (hasBond) {
				Intent unbondIntent = new Intent(SettingActivity.this, UnBondActivity.class);
				startActivity(unbondIntent);
			} else {
				Toast.makeText(SettingActivity.this, getResources().getString(R.string.has_unbond), 80).show();

			}

			break;
		// An upgrade needs a bond, a live connection and an older device version; only then is the
		// confirm dialog shown.
		case R.id.device_update:
			if (hasBond) {
				if (application.isConnected) {
					if (checkVersion()) {
						updateDialog();
					} else {
						Toast.makeText(mcontext, getResources().getString(R.string.upgrade_not_needupgrade), Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(mcontext, getResources().getString(R.string.connet_notokay), Toast.LENGTH_LONG).show();
				}
			} else {

				Toast.makeText(mcontext, getResources().getString(R.string.has_unbond), Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.help_layout:
			Locale l = getResources().getConfiguration().locale;
			Uri uri;
			// Chinese locales get one help page, all others another.
			if(l.getLanguage().endsWith("zh")){
				uri = Uri.parse("http://www.watchvendor.example/help");
			}else{
				 uri = Uri.parse("http://www.watchvendor.example/help3");
			}
			
		    Intent help_intent = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(help_intent);
			break;
		case R.id.about_us:
			Intent aboutus_intent = new Intent(SettingActivity.this, AboutUsActivity.class);
			startActivity(aboutus_intent);
			break;
		}

	}

	/**
	 * Called for message 9; requests the version again when the stored one is "sma" and a watch is
	 * bonded, blanks the label if not bonded, and leaves a known version alone.
	 */
	private void setFirmVersion() {
	
		if ("sma".equals(application.getBondedDeviceVersion())) {
			if (hasBond) {
				getFirmWareVersion();
			} else {
				device_update_text.setText("");
			}
		} 
	}
	
	/**
	 * Fire-and-forget: broadcasts an AskAction intent carrying action_key 53 and returns without
	 * waiting for any reply.
	 */
	private void getFirmWareVersion() {
		Intent intent = new Intent("AskAction");
		intent.putExtra("action_key", 53);
		sendBroadcast(intent);
	}
	private void clearClientID() {
		application.editClientID("");
	}

	private boolean up_header_icon = false;
	private TextView device_update_text;
	private TextView app_update_text;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The header path is reread from the application rather than taken from the returned
		// extras; the extras only need to be non-null.
		if (requestCode == requestHeaderCode) {
			if (resultCode == RESULT_OK) {			
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					header_url = application.getHeaderIcon_url();
					File file = new File(header_url);
					if (file != null && file.isFile()) {
						Bitmap bmp = BitmapFactory.decodeFile(header_url);
						header_icon.setImageBitmap(bmp);
					}

				}

			}
			// Set for any result code, including a cancelled one.
			up_header_icon = true;
		} else if (requestCode == requestUserInfoCode) {
			if (resultCode == RESULT_OK) {
				String nickName = data.getExtras().getString("nickname");
				if (nickName != null) {
					nickName_v.setText(nickName);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Ends an LE scan still running when the screen closes; it does nothing if no scan was
		// started.
		stopScan();
		unregisterReceiver(bleListener);
		unregisterReceiver(firmVersionReceiver);
	}

	private boolean checkVersion() {
		String version = application.getBondedDeviceVersion();

		// Plain String compareTo, so the order is lexicographic character by character: "1.6.2"
		// against "1.7.0" first differs at '6' versus '7' and returns true (upgrade offered),
		// while "1.7.0" itself returns false.
		if (version.compareTo(softWareVersion) >= 0) {
			return false;
		} else
			return true;
	}

	private void updateDialog() {

		// Reuses the delete-confirmation layout with upgrade texts; cancel only dismisses.
		final Dialog dialog = new Dialog(this, R.style.DeleteDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog_delete);
		TextView content = dialog.findViewById(R.id.delete_content);
		TextView cancel = dialog.findViewById(R.id.delete_cancel);
		TextView submit = dialog.findViewById(R.id.delete_submit);

		content.setText(getResources().getString(R.string.upgrade_needupgrade));
		cancel.setText(getResources().getString(R.string.upgrade__withhold_upgrade));
		submit.setText(getResources().getString(R.string.upgrade_now_upgrade));
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Marks that the next OTA reply follows this confirmation, so handleMessage shows
				// the start toast.
				if (!firstEnterUpgradeMode) {
					firstEnterUpgradeMode = true;

				}

				Toast.makeText(mcontext, getResources().getString(R.string.upgrade__prepare_upgrade), Toast.LENGTH_LONG).show();

				// ask the service to put the watch into OTA mode
				Intent otaIntent = new Intent("AskAction");
				otaIntent.putExtra("action_key", 49);
				sendBroadcast(otaIntent);

				dialog.dismiss();

			}

		});

		dialog.show();

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 8 carries the OTA reply in its data bundle under ota_key and toothDevice;
		// message 9 refreshes the firmware label.
		switch (msg.what) {
		case 8:
			Log.e("TAG", ">>>>1");
			Bundle bundle = msg.getData();
			Log.e("TAG", ">>>>2");
			if (bundle != null) {
				boolean isOta = bundle.getBoolean("ota_key");
				Log.e("TAG", ">>>>3" + isOta);
				if (isOta) {

					// give up if no progress was made within five minutes
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							Log.e("TAG", ">>>>7");
							// Any transfer progress reported before the delay ends keeps the
							// failure path from running.
							if (mPercentage <= 0) {
								// dfu stays null when no watch type was stored
								if (dfu != null) {
									dfu.disconnect();
									dfu.deletFile();
								}
								Toast.makeText(mcontext, R.string.upgrade__failed_msg, Toast.LENGTH_LONG).show();
							}

						}

					}, 5 * 60 * 1000);

					if (firstEnterUpgradeMode) {
						Log.e("TAG", ">>>>4");
						firstEnterUpgradeMode = false;
						Toast.makeText(mcontext, R.string.upgrade__start_successful, Toast.LENGTH_LONG).show();
					}

					// The device is only checked for null here; the connection target comes from
					// the scan callback matching address or address plus one.
					BluetoothDevice blue_tooth = bundle.getParcelable("toothDevice");

		

					// This local shadows the field and is read fresh from the application; when it
					// is null the method returns false at once and skips super.handleMessage.
					String watchType = application.getWatchType();

					if (watchType != null) {
						dfu = DfuManager.getDFUManager(mcontext);
						dfu.setGattCallbacks(this);
						if (blue_tooth != null) {
							Log.e("TAG", ">>>>5");
							try {
								// Blocks the thread handling this message for one second before
								// the scan begins.
								Thread.sleep(1000);
								final BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
								if (mBluetoothManager != null) {
									startScan();
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					} else {
						return false;
					}
				} else {
					Toast.makeText(mcontext, R.string.upgrade__start_failed, Toast.LENGTH_LONG).show();

				}
			}
			break;
		case 9:
				setFirmVersion();

		
			break;
		default:
			break;
		}
		// Every case that breaks falls through to the base class handler.
		return super.handleMessage(msg);
	}

	private void startScan() {

		if (!isScan) {
			isScan = true;
			// Callback-based LE scan; each result goes to mLeScanCallback until stopScan runs.
			adapter.startLeScan(mLeScanCallback);

		}

	}

	private void stopScan() {

		if (isScan) {
			isScan = false;
			adapter.stopLeScan(mLeScanCallback);
		}

	}

	/**
	 * Posted with runOnUiThread so the dialog is created on the UI thread whatever thread calls
	 * in.
	 */
	private void showUpdateProgress() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				myProgressDialog = new MyProgressDialog(SettingActivity.this);
				myProgressDialog.initDialog();

			}

		});

	}

	private void updateProgressBar() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (myProgressDialog != null) {
					myProgressDialog.setProgress(mPercentage);
				}

			}

		});

	}

	private void closeProgressBar() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (myProgressDialog != null) {
					myProgressDialog.colseDialog();
				}

			}

		});

	}

	@Override
	public void onFileTransferStarted() {
		showUpdateProgress();

	}

	@Override
	public void onFileTranfering(long sizeTransfered) {

		// Multiplies before dividing in long arithmetic so small fractions survive: 50,000 of
		// 200,000 bytes gives 5,000,000 / 200,000 = 25 percent, where dividing first would give 0.
		mPercentage = (int) (100 * sizeTransfered / dfu.getFileSize());
		updateProgressBar();

	}

	@Override
	public void onFileTransferCompleted() {
		// The completion toast and exit dialog are queued on the UI thread; closeProgressBar then
		// queues the progress dialog close after them.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mcontext, getResources().getString(R.string.upgrade__complete_upgrade), Toast.LENGTH_LONG).show();
				exit();
			}

		});
		closeProgressBar();

	}

	@Override
	public void onError(int error) {
		// Only codes 1 and 2 are handled; any other code shows nothing and leaves the progress
		// dialog open.
		switch (error) {
		case 1:
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mcontext, getResources().getString(R.string.upgrade__file_error), Toast.LENGTH_LONG).show();

				}

			});
			closeProgressBar();
			break;
		case 2:
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText(mcontext, getResources().getString(R.string.upgrade__write_error), Toast.LENGTH_LONG).show();

				}

			});
			closeProgressBar();
			break;
		}

	}
	/**
	 * Deletes the transferred file, then offers to leave: confirming finishes every activity in
	 * LouisApplication.atyList and this one, clears the bond flag, broadcasts action_key 16,
	 * clears CmdKeyValue.BLE.isRun and turns the Bluetooth adapter off; the negative button only
	 * closes the dialog.
	 */
	private void exit(){
		dfu.deletFile();

		Dialog diag = new AlertDialog.Builder(mcontext).setTitle(getResources().getString(R.string.upgrade__outapp_title))
				.setMessage(getResources().getString(R.string.upgrade__outapp_msg))
				.setPositiveButton(getResources().getString(R.string.upgrade__outapp_pos), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						
							ArrayList<Activity> actlist = LouisApplication.atyList;
							if (actlist != null && actlist.size() > 0) {
								for (Activity ac : actlist) {
									ac.finish();
								}
							}
							application.editBonded(false);
							Intent unbond = new Intent();
							unbond.setAction("AskAction");
							unbond.putExtra("action_key", 16);
							sendBroadcast(unbond);
							CmdKeyValue.BLE.isRun = false;
							BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
							BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
							mBluetoothAdapter.disable();
							finish();
						
					}

				}).setNegativeButton(getResources().getString(R.string.upgrade__outapp_neg), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}

		}).create();
		diag.show();
	}
	/**
	 * Refreshes the Bluetooth icon on every action_update_ble_state broadcast; the intent contents
	 * are ignored and application.isConnected is read instead.
	 */
	private class BleListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateBlueStutus();
		}

	}

	/**
	 * Ignores the intent extras and rereads the version stored in the application, blanking the
	 * label while it is still "sma".
	 */
	private class FirmVersionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String firmWareVersion = application.getBondedDeviceVersion();

			if ("sma".equals(firmWareVersion)) {
				device_update_text.setText("");
			} else {
				device_update_text.setText("V " + firmWareVersion);
			}
		}

	}

	public void updateBlueStutus() {
		Log.i("TAG", "updateBlueStutus >>>>" + application.isConnected);
		if (!application.isConnected) {
			blueIcon.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_diconnect_icon));
		} else {
			blueIcon.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_connect_icon));
		}
	}

	// returns the MAC address incremented by one, in upper-case colon form
	private String addressPlus1(String address) {
		// A null or empty address returns an empty string instead of being parsed.
		if (TextUtils.isEmpty(address)) {
			return "";
		}

		// Colons are stripped and the twelve hex digits parsed as one number: AA:BB:CC:DD:EE:FF
		// becomes 0xAABBCCDDEEFF, plus one gives 0xAABBCCDDEF00, formatted zero-padded as
		// aabbccddef00.
		long temp = Long.parseLong(address.replace(":", ""), 16);
		temp++;
		String string = String.format("%012x", temp);
		int size = string.length() / 2;

		StringBuilder sb = new StringBuilder(string);
		// For six byte pairs the loop inserts colons at indexes 2, 5, 8, 11 and 14 (i*2 plus the
		// i-1 colons already added), giving aa:bb:cc:dd:ef:00 before upper-casing.
		for (int i = 1; i < size; i++) {
			sb.insert(i * 2 + (i - 1), ":");
		}

		return sb.toString().toUpperCase();
	}
	 private String getLocalVersionName() {
			  // Returned when the package lookup fails; a found package can still report a null
			  // versionName.
			  String version = "0.0";
		        PackageManager packageManager=getPackageManager();  
		        String packageName=getPackageName();  
		        try {
		            PackageInfo    packInfo=packageManager.getPackageInfo(packageName,0);  
		              version=packInfo.versionName;
		              
		
		        } catch (PackageManager.NameNotFoundException e) {  
		            // keep the default version
		        }
		        return  version;
		    }  
}
