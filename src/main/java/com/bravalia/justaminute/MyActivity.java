/*
 * Settings screen for a wearable display: it loads stored colors, switches and a scale from shared
 * preferences and shows them. On each change it stores the new value and sends it to every
 * connected wearable node as a message path such as "scal/80". Colors come back either from
 * ColorPickerDialog through setReturnColor or from launch-intent extras, and both take the same
 * store-and-send path. A bound billing service checks owned items when it connects and handles
 * purchases. A pro flag, kept encrypted in the same preferences, gates the color pickers and the
 * date switch and hides the purchase menu item once it is set.
 */
package com.bravalia.justaminute;

import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends AppCompatActivity implements ColorPickerDialogListener {

    public final static String PACKAGE = "com.bravalia.justaminute";

    public final static String DEFAULT_MAIN_COLOR = PACKAGE + ".DEFAULT_MAIN_COLOR";
    public final static String DEFAULT_BG_COLOR = PACKAGE + ".DEFAULT_BG_COLOR";

    public final static String SHOW_DATE = PACKAGE + ".showdate";
    public final static String VIBRATE_ON_HOUR = PACKAGE + ".vibrateonhour";
    public final static String TWENTY_FOUR_HOUR = PACKAGE + ".twentyfourhour";
    public final static String WATCHFACE_SCALE = PACKAGE + ".watchfacescale";

    public final static String CURRENT_COLOR = PACKAGE + ".CURRENT_COLOR";
    public final static String DEFAULT_COLOR = PACKAGE + ".DEFAULT_COLOR";
    public final static String COLOR_NAME = PACKAGE + ".COLOR_NAME";
    public final static String RETURN_COLOR = PACKAGE + ".RETURN_COLOR";
    public final static String IS_PRO = "isPro";

    public final static String UPGRADE_PRO_SKU = "com.bravalia.justaminute.pro";

    /**
     * These initial values match the fallbacks in getDefaults and the colors the Default button
     * hands to the picker.
     */
    private int defaultMainColor = -9190913;
    private int defaultBackgroundColor = -11776978;

    /**
     * Only unlockProSettings sets this. It gates the color pickers and the date switch and decides
     * whether the purchase menu item is visible.
     */
    private boolean isProVersion = false;

    private boolean showDate = true;
    private boolean vibrateOnHour = false;
    private boolean twentyFourHourTime = false;
    private int watchfaceScale = 100;

    private static final String TAG = PACKAGE;

    /**
     * getNodes writes the latest connected-node list here from the background thread.
     */
    private List<Node> nodes;

    /**
     * This is null until onServiceConnected and again after a disconnect, and onDestroy unbinds
     * only while it is non-null.
     */
    IInAppBillingService mService;
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        // The client must exist before anything below runs, because both the seek bar listener and
        // the intent handling call sendMessageToWatch.
        setupGoogleClient();
        // Loads stored settings into the fields, so the circles, switches and seek bar below start
        // from the saved values.
        getDefaults();

        Button mainColorCircle = (Button) findViewById(R.id.mainColorCircle);
        GradientDrawable mainColorCircleBackground = (GradientDrawable) mainColorCircle.getBackground();
        mainColorCircleBackground.setColor(defaultMainColor);
        mainColorCircleBackground.invalidateSelf();

        Button backgroundColorCircle = (Button) findViewById(R.id.backgroundColorCircle);
        GradientDrawable backgroundColorCircleBackground = (GradientDrawable) backgroundColorCircle.getBackground();
        backgroundColorCircleBackground.setColor(defaultBackgroundColor);
        backgroundColorCircleBackground.invalidateSelf();

        Switch showDateSwitch = (Switch) findViewById(R.id.switchShowDate);
        showDateSwitch.setChecked(showDate);

        Switch vibrateOnHourSwitch = (Switch) findViewById(R.id.switchVibration);
        vibrateOnHourSwitch.setChecked(vibrateOnHour);

        Switch twentyFourHourSwitch = (Switch) findViewById(R.id.switchTwentyFour);
        twentyFourHourSwitch.setChecked(twentyFourHourTime);

        SeekBar seekBar = (SeekBar) findViewById(R.id.sizeSeekBar);
        // The listener is attached before setProgress. Restoring the stored scale therefore fires
        // onProgressChanged when it differs from the bar's current progress, which resends and
        // restores the scale.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setWatchTypeSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        seekBar.setProgress(watchfaceScale);

        // A launch intent carrying COLOR_NAME applies a returned color just as setReturnColor
        // does. "main color" updates the main circle and any other non-null name updates the
        // background one. A missing RETURN_COLOR gives 0.
        Intent intent = getIntent();
        if( intent != null ) {
            String colorType = intent.getStringExtra(MyActivity.COLOR_NAME);
            if (colorType != null) {
                int color = intent.getIntExtra(MyActivity.RETURN_COLOR, 0);
                if (colorType.equals("main color")) {
                    mainColorCircleBackground.setColor(color);
                    mainColorCircleBackground.invalidateSelf();

                    storeColor(DEFAULT_MAIN_COLOR, color);

                    sendMessageToWatch("main/" + String.valueOf(color));
                }
                else {
                    backgroundColorCircleBackground.setColor(color);
                    backgroundColorCircleBackground.invalidateSelf();

                    storeColor(DEFAULT_BG_COLOR, color);

                    sendMessageToWatch("bg/" + String.valueOf(color));
                }
            }
        }
        setTitle("Just A Minute");

        // Once the billing service connects, mServiceConn runs checkOwnedItems, which may upgrade
        // to pro later.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);

        // Restores pro state from the stored encrypted flag without waiting for the billing
        // service.
        if( isPro() ) {
            unlockProSettings();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        googleApiClient.disconnect();
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * Decrypts the IS_PRO preference with the key "pro" and returns true only if it reads back as
     * "true". A missing entry falls back to an encrypted "false", and any exception during
     * decryption yields false.
     */
    private boolean isPro() {
        Crypto crypto = new Crypto( this );
        SharedPreferences prefs = getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
        String encryptedVal = prefs.getString(IS_PRO, crypto.getEncryptedValue("pro", String.valueOf(false)));
        boolean isProVersion = false;

        try {
            String convertedVal = crypto.getDecryptedString("pro", encryptedVal);
            if( convertedVal.equals(String.valueOf(true)) ) {
                isProVersion = true;
            }
        } catch (Exception e) {}

        return isProVersion;
    }

    /**
     * Ties the billing binder's lifetime to mService. Each new connection reruns the owned-items
     * check.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            checkOwnedItems();
        }
    };

    /**
     * Queries purchased in-app items and reads the item and data lists in parallel by index. For
     * each entry whose SKU is UPGRADE_PRO_SKU, the purchase JSON must carry the same
     * developerPayload string that purchaseProVersion sends; only then does setUpgradeToPro run.
     */
    private void checkOwnedItems() {
        Bundle ownedItems = null;
        try {
            ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
        } catch (RemoteException e) {}

        int response = ownedItems.getInt("RESPONSE_CODE");
        // Zero is the success response code. Any other code leaves the pro state unchanged.
        if (response == 0) {
            ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String sku = ownedSkus.get(i);
                if( sku.equals(UPGRADE_PRO_SKU) ) {
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String devPayload = jo.getString("developerPayload");
                        if (devPayload.equals("DEVELOPER_PAYLOAD_PLACEHOLDER")) {
                            setUpgradeToPro();
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    private void unlockProSettings() {
        setTitle("Just A Minute - PRO");
        isProVersion = true;
        invalidateOptionsMenu();
    }

    /**
     * Persists an encrypted "true" under IS_PRO, which isPro reads on later launches, and then
     * unlocks pro for the current session.
     */
    private void setUpgradeToPro() {
        Crypto crypto = new Crypto( this );
        alert("Thanks for upgrading to Pro!");
        SharedPreferences prefs = getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(IS_PRO, crypto.getEncryptedValue("pro", String.valueOf(true)));
        editor.apply();

        unlockProSettings();
    }

    /**
     * Asks the billing service for a buy intent for the pro SKU and launches it. The result
     * arrives in onActivityResult under request code 4747.
     */
    private void purchaseProVersion() {
        Bundle buyIntentBundle = null;
        try {
            buyIntentBundle = mService.getBuyIntent( 3, getPackageName(), UPGRADE_PRO_SKU, "inapp", "DEVELOPER_PAYLOAD_PLACEHOLDER" );
        } catch (RemoteException e) {}

        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        try {
            startIntentSenderForResult(pendingIntent.getIntentSender(),
                    4747, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                    Integer.valueOf(0));
        }
        catch (IntentSender.SendIntentException e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the purchase request are handled. Because -1 is RESULT_OK, a cancelled
        // or failed purchase changes nothing.
        if( requestCode == 4747 ) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (resultCode == -1)
            {
                try
                {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String developerPayload = jo.getString("developerPayload");

                    // Both the product and the payload must match what purchaseProVersion
                    // requested before the upgrade is stored.
                    if( sku.equals(UPGRADE_PRO_SKU) && developerPayload.equals("DEVELOPER_PAYLOAD_PLACEHOLDER") ) {
                        setUpgradeToPro();
                    }
                }
                catch (JSONException e)
                {
                    alert("Purchase failed.");
                }
            }
        }
    }

    private void alert(String msg) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This menu item is the purchase entry. unlockProSettings invalidates the menu, so the
        // item is hidden once the user is pro.
        MenuItem getPro = menu.findItem( R.id.action_search );
        getPro.setVisible(!isProVersion);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                purchaseProVersion();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * commit writes synchronously, so the color is persisted before the caller sends its message
     * to the watch.
     */
    private void storeColor(String store, int color) {
        SharedPreferences sharedPref = getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(store, color);
        editor.commit();
    }

    /**
     * The fallbacks match the field initializers, so a fresh install shows the same defaults
     * either way.
     */
    private void getDefaults() {
        SharedPreferences sharedPref = getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
        defaultMainColor = sharedPref.getInt(DEFAULT_MAIN_COLOR, -9190913);
        defaultBackgroundColor = sharedPref.getInt(DEFAULT_BG_COLOR, -11776978);
        showDate = sharedPref.getBoolean(SHOW_DATE, true);
        vibrateOnHour = sharedPref.getBoolean(VIBRATE_ON_HOUR, false);
        watchfaceScale = sharedPref.getInt(WATCHFACE_SCALE, 100);
        twentyFourHourTime = sharedPref.getBoolean(TWENTY_FOUR_HOUR, false);
    }

    /**
     * Non-pro users are sent to the purchase flow instead. Pro users get a picker seeded with the
     * stored main color; its Default button restores the built-in main color, and its result comes
     * back through setReturnColor.
     */
    public void onChooseMainColorClick(View view) {
        if( !isProVersion ) {
            purchaseProVersion();
        }
        else {
            // Rereads preferences so the picker starts from the last stored color rather than a
            // stale field.
            getDefaults();

            FragmentManager fm = getFragmentManager();
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog();

            colorPickerDialog.setColorName("main color");
            colorPickerDialog.setCurrentColor(defaultMainColor);
            colorPickerDialog.setDefaultColor(-9190913);

            colorPickerDialog.show(fm, "COLOR_PICKER");
        }
    }

    /**
     * Same flow as the main-color picker, but for the background color and its built-in default.
     */
    public void onChooseBackgroundColorClick(View view) {
        if( !isProVersion ) {
            purchaseProVersion();
        }
        else {
            getDefaults();

            FragmentManager fm = getFragmentManager();
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog();

            colorPickerDialog.setColorName("background color");
            colorPickerDialog.setCurrentColor(defaultBackgroundColor);
            colorPickerDialog.setDefaultColor(-11776978);

            colorPickerDialog.show(fm, "COLOR_PICKER");
        }
    }

    /**
     * Builds a client for the Wearable API and starts an asynchronous connect. The callbacks only
     * log.
     */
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
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        Log.d(TAG, "onConnectionFailed: " + result);
                    }
                })
                .addApi(Wearable.API)
                .build();

        googleApiClient.connect();
    }

    /**
     * Sends the message as the path of a payload-free Wearable message to every connected node.
     * This runs off the main thread because each call blocks on await. For example, picking main
     * color 255 sends "main/255".
     */
    private void sendMessageToWatch(String message) {
        // connect returns immediately, so a message sent right after may still find the client
        // unconnected. Any error inside the task is swallowed.
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                try {
                    // The message and the client arrive as the task's params, in the order they
                    // were passed to execute.
                    String state = (String)(params[0]);
                    GoogleApiClient googleApiClient = (GoogleApiClient)(params[1]);
                    List<Node> nodeList = getNodes();
                    if( nodeList.isEmpty() ) {
                        Log.v(TAG, "nodelist empty");
                    }
                    for (Node node : nodeList) {
                        Log.v(TAG, "telling " + node.getId() + " i am " + state);
                        Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), state, null).await();
                    }
                } catch (Throwable e) {}
                return null;
            }
        }.execute(message, googleApiClient);
    }

    /**
     * Blocks until the connected-node query finishes, so it must run off the main thread, as it
     * does inside sendMessageToWatch.
     */
    private List<Node> getNodes() {
        List<Node> nodes = new ArrayList<>();
        NodeApi.GetConnectedNodesResult rawNodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
        for (Node node : rawNodes.getNodes()) {
            nodes.add(node);
        }
        this.nodes = nodes;
        return nodes;
    }

    /**
     * Callback from ColorPickerDialog. "main color" updates, stores and sends the main color;
     * every other name is treated as the background color and sent with the "bg/" prefix.
     */
    public void setReturnColor(String colorName, int color) {
        Button mainColorCircle = (Button) findViewById(R.id.mainColorCircle);
        Button backgroundColorCircle = (Button) findViewById(R.id.backgroundColorCircle);

        GradientDrawable mainColorCircleBackground = (GradientDrawable) mainColorCircle.getBackground();
        GradientDrawable backgroundColorCircleBackground = (GradientDrawable) backgroundColorCircle.getBackground();

        if (colorName.equals("main color")) {
            mainColorCircleBackground.setColor(color);
            mainColorCircleBackground.invalidateSelf();

            storeColor(DEFAULT_MAIN_COLOR, color);

            sendMessageToWatch("main/" + String.valueOf(color));
        }
        else {
            backgroundColorCircleBackground.setColor(color);
            backgroundColorCircleBackground.invalidateSelf();

            storeColor(DEFAULT_BG_COLOR, color);

            sendMessageToWatch("bg/" + String.valueOf(color));
        }
    }

    public void onToggleShowDateClicked(View view) {
        // For non-pro users the switch is forced back on, so the date stays shown, and a purchase
        // starts. Nothing is stored or sent.
        if( !isProVersion ) {
            ((Switch) view).setChecked(true);
            purchaseProVersion();
        }
        else {
            // The switch has already toggled when this handler runs, so isChecked gives the new
            // state.
            boolean isOn = ((Switch) view).isChecked();
            sendMessageToWatch("date/" + String.valueOf(isOn));

            SharedPreferences sharedPref = getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(SHOW_DATE, isOn);
            editor.commit();

            showDate = isOn;
        }
    }

    /**
     * Not gated by pro: sends "vibh/true" or "vibh/false", then stores the value and mirrors it in
     * the field.
     */
    public void onToggleVibrateOnHourClicked(View view) {
        boolean isOn = ((Switch) view).isChecked();
        sendMessageToWatch("vibh/" + String.valueOf(isOn));

        SharedPreferences sharedPref = getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(VIBRATE_ON_HOUR, isOn);
        editor.commit();

        vibrateOnHour = isOn;
    }

    public void onToggleTwentyFourHourClicked(View view) {
        // Is the toggle on?
        boolean isOn = ((Switch) view).isChecked();
        // Follows the same store-and-send pattern, using the "twen/" prefix and the
        // TWENTY_FOUR_HOUR key.
        sendMessageToWatch("twen/" + String.valueOf(isOn));

        SharedPreferences sharedPref = getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(TWENTY_FOUR_HOUR, isOn);
        editor.commit();

        twentyFourHourTime = isOn;
    }

    /**
     * Runs on every seek bar change and clamps the scale to at least 10 before sending and storing
     * it. A progress of 3 sends "scal/10" and stores 10, while 80 passes through as "scal/80".
     */
    private void setWatchTypeSize( int progress ) {
        if( progress < 10 ) {
            progress = 10;
        }
        sendMessageToWatch("scal/" + String.valueOf(progress));

        SharedPreferences sharedPref = getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(WATCHFACE_SCALE, progress);
        editor.commit();

        watchfaceScale = progress;
    }
}
