package com.bravalia.justaminute;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.bravalia.justaminute.service.FetchAddressIntentService;

import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick a place by tapping the map or through autocomplete, then returns the
 * coordinates and locality to the caller through setResult.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private static final String TAG = "MapsActivity";
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult grants location only
     * when this same code comes back.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    // A default location (Sydney, Australia) and default zoom to use when no last known
    // location is available.
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    private static final int DEFAULT_ZOOM = 15;

    private boolean mLocationPermissionGranted;

    private GoogleMap mMap;

    private Location mLastKnownLocation;
    private AutocompleteSupportFragment autocompleteFragment;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocalityResultReceiver resultReceiver;
    /**
     * Starts as "unknown" and keeps its last value when a selected place has no locality
     * component.
     */
    private String localityOutput = "unknown";
    /**
     * Stays null until the last known location, a map tap or a selected place sets it. The select
     * button sends it even while it is still null.
     */
    private LatLng currentLocation = null;
    TextView locationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady. mMap is null until then, so anything running
        // earlier must check it.
        mapFragment.getMapAsync(this);
        locationText = (TextView) findViewById(R.id.current_location);
        // The Handler is created on the main thread, so onReceiveResult runs there and may update
        // views directly.
        resultReceiver = new LocalityResultReceiver(new Handler());
        findViewById(R.id.select_location_button).setOnClickListener(new View.OnClickListener() {

            // Send the selected location and locality back to the caller
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Whoever reads this result must use these same two extra keys.
                data.putExtra(FetchAddressIntentService.RESULT_DATA_KEY, currentLocation);
                data.putExtra(FetchAddressIntentService.RESULT_DATA_LOCALITY, localityOutput);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The key comes from the manifest meta-data and is passed to Places.initialize below.
        String api_key = applicationInfo.metaData.getString("com.google.android.geo.API_KEY");
        // Construct a FusedLocationProviderClient.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationPermissionGranted = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // This call does nothing while mMap is still null. onMapReady calls refreshLocation again
        // once the map exists, and asks for the permission when it is not held.
        refreshLocation();

        // Places must be initialized before the autocomplete fragment below starts a search.
        Places.initialize(getApplicationContext(), api_key);

        autocompleteFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // The listener reads LAT_LNG, NAME, ADDRESS and ADDRESS_COMPONENTS. Any field dropped from
        // this list is not populated on the returned Place.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS));
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {
                // Removes earlier markers so only the chosen place stays marked.
                mMap.clear();
                currentLocation = place.getLatLng();
                List<AddressComponent> addressList = place.getAddressComponents().asList();

                // Get locality from component list and save it to localityOutput
                for (AddressComponent component : addressList) {
                    // Keeps only the first component typed "locality". If none matches,
                    // localityOutput is left unchanged.
                    if (component.getTypes().contains("locality")) {
                        localityOutput = component.getName();
                        break;
                    }
                }

                // Place a marker at address and update UI
                mMap.addMarker(new MarkerOptions().position(currentLocation).title(place.getName()));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), DEFAULT_ZOOM));
                TextView addressText = (TextView) findViewById(R.id.current_location);
                addressText.setText(place.getAddress());
            }

            @Override
            public void onError(@NonNull Status status) {

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on refreshLocation can move the camera and add markers.
        mMap = googleMap;
        refreshLocation();
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setMyLocationEnabled(mLocationPermissionGranted);
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // A tap replaces every marker with one at the tapped point, then starts a reverse
                // lookup for that point's locality.
                mMap.clear();
                mMap.addMarker(new MarkerOptions().position(point).title("Current location"));
                currentLocation = point;
                startAddressFetch(point);
            }
        });
    }

    /**
     * Does nothing before the map is ready. Otherwise it moves to the last fix when the flag is
     * set, and asks for permission when it is not.
     */
    private void refreshLocation() {
        if (mMap == null) {
            return;
        }
        if (mLocationPermissionGranted) {
            moveToLastLocation();
        } else {
            // When the user grants permission later, onRequestPermissionsResult runs
            // refreshLocation again.
            requestLocationPermission();
        }
    }


    /**
     * Lint is silenced because this path runs only while mLocationPermissionGranted is true.
     */
    @SuppressLint("MissingPermission")
    private void moveToLastLocation() {
        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                // Binding the listener to the activity stops callbacks once the activity is
                // stopped. The location may be null when no fix is cached.
                locationResult.addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                    // If successful, set the map's position to the current location.
                        if (location != null) {
                            mLastKnownLocation = location;
                            currentLocation = new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude());
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(mLastKnownLocation.getLatitude(),
                                            mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));
                            mMap.addMarker(new MarkerOptions().position(currentLocation).title("Current location"));
                            // Biases autocomplete toward a box of ±0.03 degrees around the fix.
                            // For example, latitude -33.85 gives a range of -33.88 to -33.82,
                            // about 3.3 km each side.
                            autocompleteFragment.setLocationBias(RectangularBounds.newInstance(
                                    new LatLng(location.getLatitude() - 0.03, location.getLongitude() - 0.03),
                                    new LatLng(location.getLatitude() + 0.03, location.getLongitude() + 0.03)
                                ));

                            // Fills localityOutput and the address text for the device location.
                            startAddressFetch(currentLocation);
                        } else {
                            // Set the map's default location
                            mMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                        }

                    }
                });
            }
        } catch (Exception e) { }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void requestLocationPermission() {
        // If the permission is already held, the flag is set at once. Otherwise the answer arrives
        // later in onRequestPermissionsResult.
        mLocationPermissionGranted = false;
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Any other request code, or a cancelled request with empty grantResults, leaves the flag
        // false.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    mMap.setMyLocationEnabled(true);
                    refreshLocation();
                }
            }
        }
    }

    /**
     * This converts latitude and longitude coordinates to locality name
     * @param currentLoc  latitude and longitude coordinates
     */
    protected void startAddressFetch(LatLng currentLoc) {

        // Create an intent for passing to the intent service responsible for fetching the address.
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        // Pass the result receiver as an extra to the service.
        intent.putExtra(FetchAddressIntentService.RECEIVER, resultReceiver);
        // Pass the location data as an extra to the service.
        intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, currentLoc);
        // Start the service. If the service isn't already running, it is instantiated and started
        // (creating a process for it if needed); if it is running then it remains running. The
        // service kills itself automatically once all intents are processed.
        startService(intent);
    }

    // Receiver for data sent from FetchAddressIntentService.
    class LocalityResultReceiver extends ResultReceiver {
        /**
         * Results are delivered on this handler's thread. A null handler would deliver them on the
         * sender's thread instead.
         */
        public LocalityResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         *  Receives data sent from FetchAddressIntentService and updates the text view.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Display the address string sent from the intent service.
            if (resultData == null) {
                return;
            }

            // Get data from resultData and store values
            String address = resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY);
            // Missing values fall back to "unknown", so neither the address nor localityOutput is
            // null after a result.
            localityOutput = resultData.getString(FetchAddressIntentService.RESULT_DATA_LOCALITY);
            if (address == null) {
                address = "unknown";
            }
            if (localityOutput == null) {
                localityOutput = "unknown";
            }

            // locationText is the same view that onPlaceSelected updates, so the most recent
            // source wins.
            locationText.setText(address);
        }
    }
}
