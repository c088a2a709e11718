package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.google.android.gms.wearable.WearDevice;

/**
 * Stand-in for RemoteIntent of the Wear support library (com.google.android.support:wearable, not served here): it
 * starts an activity intent on the watch of the Wear data-layer stand-in, WearDevice, which keeps it. The receiver
 * hears RESULT_OK, or RESULT_FAILED when no watch is connected.
 */
public final class RemoteIntent {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    private RemoteIntent() {
    }

    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver) {
        boolean started = WearDevice.get().startActivityOnWatch(intent);
        if (resultReceiver != null) resultReceiver.send(started ? RESULT_OK : RESULT_FAILED, null);
    }
}
