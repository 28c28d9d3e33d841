/*
 * Robolectric tests that drive SettingActivity into the screens its rows start and back again,
 * against an in-process Watch that advertises at a fixed address and receives firmware. A row is
 * clicked, follow() builds the started screen from its intent, and the test acts there. The
 * settings screen is then checked after a handed-back result or a pause and resume. The main
 * looper is idled after each click so posted work runs, and idleFor advances the clock for the
 * scan, the transfer and the five-minute timeout.
 */
package com.syvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.barrel.watch.R;
import com.syvitra.LouisApplication;
import com.syvitra.Watch;
import com.syvitra.ble.CmdKeyValue;
import com.syvitra.db.SmaDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private static final String PICTURE = "src/main/res/drawable/bluetooth_connect_icon.png";
	private LouisApplication application;
	private Watch watch;
	private ActivityController<SettingActivity> controller;
	private SettingActivity setting;

	@Before
	public void setUp() {
		// These statics keep their values between tests in one class loader, and the exit path
		// clears isRun and turns Bluetooth off, so every test resets them.
		LouisApplication.atyList.clear();
		CmdKeyValue.BLE.isRun = true;
		BluetoothAdapter.getDefaultAdapter().enable();
		application = (LouisApplication) RuntimeEnvironment.getApplication();
		// a leading zero that the bootloader's address, one above the watch's, keeps
		watch = new Watch("0C:7C:8D:6A:21:3F", "SW-1", "1.6.9");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Bonds the watch as BondActivity does, with the watch's version stored as given. */
	private void bond(String version) {
		application.editBondedDeviceAddress(watch.address);
		application.editWatchType(watch.name);
		application.editBondedDeviceVersion(version);
		application.editBonded(true);
		// Connecting after the fields are written matches BondActivity.onItemClick. Idling lets
		// the link come up before the caller checks it.
		application.bleService.connect();
		idle();
	}

	private void open() {
		// setup() takes the activity through create, start and resume, so the screen is ready for
		// clicks.
		controller = Robolectric.buildActivity(SettingActivity.class).setup();
		setting = controller.get();
	}

	private void click(int id) {
		setting.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	private String string(int id) {
		return application.getString(id);
	}

	private boolean iconConnected() {
		ImageView icon = setting.findViewById(R.id.blue_icon);
		// Drawables cannot be compared directly, so the icon is checked by the resource it was
		// created from.
		return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.bluetooth_connect_icon;
	}

	/** Opens the screen that the last click started, as the system would. */
	private <T extends Activity> T follow(Class<T> screen) {
		// Taking the intent removes it from the queue, and passing it on gives the new screen its
		// extras.
		Intent intent = shadowOf(setting).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void launcherShowsTheSettings() throws Exception {
		File header = new File(application.getFilesDir(), "header");
		Files.copy(Paths.get(PICTURE), header.toPath());
		application.editHeaderIcon_url(header.getPath());
		application.editNickName("Ann");
		application.editBondedDeviceVersion("1.6.9");
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		assertEquals(SettingActivity.class.getName(), launch.getComponent().getClassName());
		open();
		assertEquals("Ann", text(R.id.nickName));
		assertEquals("V 1.0", text(R.id.version));
		assertEquals("(Current version:1.0)", text(R.id.app_update_text));
		assertEquals("V 1.6.9", text(R.id.device_update_text));
		assertFalse(iconConnected());
		// The header is loaded from the copied file, so it is checked by bitmap width rather than
		// by a resource id.
		assertEquals(24, ((BitmapDrawable) ((ImageView) setting.findViewById(R.id.header_icon)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void pickedHeaderPictureShowsOnReturn() throws Exception {
		open();
		click(R.id.header_icon);
		// The intent is peeked, not taken, so follow() can still consume it; it is kept to hand
		// the header screen's result back.
		Intent toHeader = shadowOf(setting).peekNextStartedActivityForResult().intent;
		HeaderSettingActivity header = follow(HeaderSettingActivity.class);
		Intent pick = shadowOf(header).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(header).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(PICTURE))));
		assertTrue(header.isFinishing());
		// Results between separately built activities are not routed, so the header screen's code
		// and data are delivered by hand.
		shadowOf(setting).receiveResult(toHeader, shadowOf(header).getResultCode(), shadowOf(header).getResultIntent());
		assertEquals(24, ((BitmapDrawable) ((ImageView) setting.findViewById(R.id.header_icon)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void newNicknameShowsOnReturn() {
		open();
		click(R.id.user_info);
		UserInfoActivity userInfo = follow(UserInfoActivity.class);
		((EditText) userInfo.findViewById(R.id.edit)).setText("Bob");
		userInfo.findViewById(R.id.save).performClick();
		assertTrue(userInfo.isFinishing());
		// The settings screen picks up the new nickname only when it resumes.
		controller.pause().resume();
		assertEquals("Bob", text(R.id.nickName));
	}

	@Test
	public void stepGoalIsStoredAndShownAgain() {
		open();
		click(R.id.aim_v);
		SportAimActivity aim = follow(SportAimActivity.class);
		((EditText) aim.findViewById(R.id.edit)).setText("8000");
		aim.findViewById(R.id.save).performClick();
		assertTrue(aim.isFinishing());
		assertEquals(8000, new SmaDao(application).getAimSteps(application.getAccount()));
		// A fresh SportAimActivity must load 8000 back, which shows the goal was read from storage
		// and not kept by the finished screen.
		click(R.id.aim_v);
		assertEquals("8000", ((EditText) follow(SportAimActivity.class).findViewById(R.id.edit)).getText().toString());
	}

	@Test
	public void pushSwitchIsKept() {
		open();
		click(R.id.push_setting);
		((CompoundButton) follow(PushSettingActivity.class).findViewById(R.id.push_switch)).setChecked(true);
		click(R.id.push_setting);
		assertTrue(((CompoundButton) follow(PushSettingActivity.class).findViewById(R.id.push_switch)).isChecked());
	}

	@Test
	public void bondListsTheWatchAndBondsThePickedOne() {
		open();
		click(R.id.watch_bond);
		BondActivity bondScreen = follow(BondActivity.class);
		// Advancing the clock three seconds lets the running scan report the watch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ListView list = bondScreen.findViewById(R.id.watch_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("SW-1\n" + watch.address, list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		idle();
		assertTrue(bondScreen.isFinishing());
		assertTrue(application.isConnected);
		controller.pause().resume();
		// Once bonded, the bond row answers with the has_bond toast.
		click(R.id.watch_bond);
		assertEquals(string(R.string.has_bond), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unbondDropsTheLink() {
		bond("1.6.9");
		open();
		click(R.id.unbond_watch);
		UnBondActivity unbondScreen = follow(UnBondActivity.class);
		unbondScreen.findViewById(R.id.unbond_submit).performClick();
		idle();
		assertTrue(unbondScreen.isFinishing());
		// Confirming must drop the link. After a resume, the unbond row answers with has_unbond.
		assertFalse(application.isConnected);
		controller.pause().resume();
		click(R.id.unbond_watch);
		assertEquals(string(R.string.has_unbond), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownFirmwareVersionIsAskedAndShown() {
		// "sma" is the version BondActivity stores; the screen must ask the watch and store the
		// reported 1.6.9 in its place.
		bond("sma");
		open();
		idle();
		assertEquals("V 1.6.9", text(R.id.device_update_text));
		assertEquals("1.6.9", application.getBondedDeviceVersion());
	}

	@Test
	public void iconFollowsTheConnection() {
		open();
		assertFalse(iconConnected());
		bond("1.6.9");
		assertTrue(iconConnected());
		// After this broadcast with action_key 16, the icon must no longer show connected.
		setting.sendBroadcast(new Intent("AskAction").putExtra("action_key", 16));
		idle();
		assertFalse(iconConnected());
	}

	@Test
	public void upgradeRowRefusesWithoutBondLinkOrNewerFirmware() {
		open();
		// The row's checks run in order: not bonded gives has_unbond, bonded without a link gives
		// connet_notokay, and linked with 1.7.0 stored gives upgrade_not_needupgrade.
		click(R.id.device_update);
		assertEquals(string(R.string.has_unbond), ShadowToast.getTextOfLatestToast());
		// Only the flag is set and no connection is made, so the second check is reached.
		application.editBonded(true);
		controller.pause().resume();
		click(R.id.device_update);
		assertEquals(string(R.string.connet_notokay), ShadowToast.getTextOfLatestToast());
		bond("1.7.0");
		click(R.id.device_update);
		assertEquals(string(R.string.upgrade_not_needupgrade), ShadowToast.getTextOfLatestToast());
	}

	/** Opens the settings' upgrade dialog and picks the given button. */
	private void upgradeDialog(int button) {
		open();
		click(R.id.device_update);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.upgrade_needupgrade), ((TextView) dialog.findViewById(R.id.delete_content)).getText());
		dialog.findViewById(button).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void upgradeSendsTheImageAndClosesTheApp() throws Exception {
		bond("1.6.9");
		// Cancel is tried first and must close the dialog. Then the row is clicked again and the
		// upgrade is confirmed.
		upgradeDialog(R.id.delete_cancel);
		setting.findViewById(R.id.device_update).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_submit).performClick();
		idle();
		assertEquals(string(R.string.upgrade__start_successful), ShadowToast.getTextOfLatestToast());
		// Two seconds of clock let the image reach the watch and the watch restart.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// With watch type SW-1, the bytes the watch received must equal
		// src/main/assets/firmware/SW-1.bin.
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("src/main/assets/firmware/SW-1.bin")), watch.image.toByteArray()));
		// Every progress dialog shown must end at 100 and be closed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof MyProgressDialog) {
				assertEquals(100, ((MyProgressDialog) dialog).getProgress());
				assertFalse(dialog.isShowing());
			}
		}
		assertEquals(string(R.string.upgrade__complete_upgrade), ShadowToast.getTextOfLatestToast());
		assertTrue("the link is back once the watch restarts", application.isConnected);
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		// Accepting the exit dialog must finish the screen, clear the bond and the link, clear
		// CmdKeyValue.BLE.isRun and turn Bluetooth off.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(setting.isFinishing());
		assertFalse(application.getBonded());
		assertFalse(application.isConnected);
		assertFalse(CmdKeyValue.BLE.isRun);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void otaRefusedOrWithoutLinkShowsStartFailed() {
		bond("1.6.9");
		// Writes are refused before the upgrade starts, so the start itself fails.
		watch.refuseWrites = true;
		upgradeDialog(R.id.delete_submit);
		assertEquals(string(R.string.upgrade__start_failed), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Without any dialog, the broadcasts with action_key 16 and then 49 must give the same
		// start-failed toast.
		setting.sendBroadcast(new Intent("AskAction").putExtra("action_key", 16));
		setting.sendBroadcast(new Intent("AskAction").putExtra("action_key", 49));
		idle();
		assertEquals(string(R.string.upgrade__start_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void watchTypeWithoutImageShowsFileError() {
		bond("1.6.9");
		// A watch type with no firmware image under that name ends in the file error.
		application.editWatchType("none");
		upgradeDialog(R.id.delete_submit);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(string(R.string.upgrade__file_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedWriteShowsWriteError() {
		bond("1.6.9");
		upgradeDialog(R.id.delete_submit);
		// Writes are refused only after the start was accepted, so the failure comes during the
		// transfer.
		watch.refuseWrites = true;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(string(R.string.upgrade__write_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void watchThatNeverShowsUpFailsAfterFiveMinutes() {
		// No Watch has this address, so no device ever answers.
		application.editBondedDeviceAddress("A0:11:22:33:44:55");
		open();
		// without a watch type no firmware manager is made, yet the timer still runs
		for (String watchType : new String[] { null, watch.name }) {
			application.editWatchType(watchType);
			Bundle data = new Bundle();
			data.putBoolean("ota_key", true);
			data.putParcelable("toothDevice", BluetoothAdapter.getDefaultAdapter().getRemoteDevice("A0:11:22:33:44:55"));
			// Message 8, carrying ota_key and the device, is posted straight to the screen's
			// handler.
			Message msg = setting.handler.obtainMessage(8);
			msg.setData(data);
			msg.sendToTarget();
			// Five minutes of clock must run the timeout and show upgrade__failed_msg.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
			assertEquals(string(R.string.upgrade__failed_msg), ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
	}

	@Test
	public void helpOpensThePageOfTheLocale() {
		open();
		click(R.id.help_layout);
		assertEquals("http://www.watchvendor.example/help3", shadowOf(setting).getNextStartedActivity().getDataString());
		// New qualifiers apply only to activities built afterwards, so the screen is opened again.
		RuntimeEnvironment.setQualifiers("zh");
		open();
		click(R.id.help_layout);
		assertEquals("http://www.watchvendor.example/help", shadowOf(setting).getNextStartedActivity().getDataString());
	}

	@Test
	public void aboutUsShowsNameAndVersion() {
		open();
		click(R.id.about_us);
		// The about screen must show the same version string as the settings screen.
		assertEquals("Watch V 1.0", ((TextView) follow(AboutUsActivity.class).findViewById(R.id.about_text)).getText().toString());
	}
}
