/*
 * Receives messages from the wearable data layer and turns each message path into one setting.
 * Each setting is stored in the private shared preferences file named by PACKAGE, under the key
 * strings declared here. The watch face engine reads the same file with the same key strings on
 * every frame, so a stored value shows on the next redraw. A Google API client with the Wearable
 * API is connected in onCreate and disconnected in onDestroy, and its callbacks only log.
 */
package com.bravalia.justaminute;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

public class ColorService extends WearableListenerService {

	/**
	 * Also names the preferences file. The key strings below must stay equal to the engine's
	 * copies, or settings written here are never read back.
	 */
	public static final String PACKAGE = "com.bravalia.justaminute";
	public static final String MAIN_COLOR = PACKAGE + ".maincolor";
	public static final String BG_COLOR = PACKAGE + ".backgroundcolor";
	public static final String SHOW_DATE = PACKAGE + ".showdate";
	public static final String VIBRATE_ON_HOUR = PACKAGE + ".vibrateonhour";
	public static final String TWENTY_FOUR_HOUR = PACKAGE + ".twentyfourhour";
	public static final String WATCHFACE_SCALE = PACKAGE + ".watchfacescale";

	private GoogleApiClient googleApiClient;
	private static final String TAG = PACKAGE;

	private final IBinder mBinder = new MyBinder();

	@Override
	public void onCreate() {
		super.onCreate();

		setupGoogleClient();
	}

	@Override
	public void onDestroy() {
		googleApiClient.disconnect();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {
		// START_STICKY asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}

	private void setupGoogleClient() {

		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnected(Bundle connectionHint) {
						Log.d(TAG, "onConnected: " + connectionHint);
					}

					@Override
					public void onConnectionSuspended(int cause) {
						Log.d(TAG, "onConnectionSuspended: " + cause);
					}
				})
				.addOnConnectionFailedListener(
						new GoogleApiClient.OnConnectionFailedListener() {
							@Override
							public void onConnectionFailed(
									ConnectionResult result) {
								Log.d(TAG, "onConnectionFailed: " + result);
							}
						}).addApi(Wearable.API).build();

		// connect returns at once, and the outcome arrives later in the callbacks above.
		googleApiClient.connect();

	}

	public class MyBinder extends Binder {

		ColorService getService() {

			// Return this instance so clients can call public methods
			return ColorService.this;
		}
	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		// Only the path carries the setting; the message payload is not read.
		storeSetting(messageEvent.getPath());
		Log.v(TAG,
				"Message received on wear: " + messageEvent.getPath());
	}

	/**
	 * The key is chosen by the first of main, date, vibh, twen, scal found anywhere in the path,
	 * in that order, so a path holding two of them goes to the earlier one. The value starts at
	 * character 5; for example, path "scal/150" stores the integer 150. Any other path is read as
	 * a background colour from character 3.
	 */
	private void storeSetting(String message) {
		SharedPreferences sharedPref = getSharedPreferences(
				ColorService.PACKAGE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		try {
			if (message.contains("main"))
				editor.putInt(MAIN_COLOR, Integer.parseInt(message.substring(5)));
			else if (message.contains("date"))
				editor.putBoolean(SHOW_DATE,
						Boolean.parseBoolean(message.substring(5)));
			else if (message.contains("vibh"))
				editor.putBoolean(VIBRATE_ON_HOUR,
						Boolean.parseBoolean(message.substring(5)));
			else if (message.contains("twen"))
				editor.putBoolean(TWENTY_FOUR_HOUR,
						Boolean.parseBoolean(message.substring(5)));
			else if (message.contains("scal"))
				editor.putInt(WATCHFACE_SCALE,
						Integer.parseInt(message.substring(5)));
			else
				editor.putInt(BG_COLOR, Integer.parseInt(message.substring(3)));
			// A failed parse or a path shorter than the cut index throws before commit, and the
			// empty catch ignores it, so the previous value stays stored.
			editor.commit();
		} catch (Exception e) {}
	}

}
