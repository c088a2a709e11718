package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Places SDK's AutocompleteSupportFragment, whose place server can't be had here: a search box
 * that looks the typed name up with the device's Geocoder when the search key is pressed. The first place found
 * (the first inside the location bias, when one is) is the one chosen, with only the fields that were asked for.
 */
public class AutocompleteSupportFragment extends Fragment {
    private List<Place.Field> placeFields = new ArrayList<>();
    private RectangularBounds locationBias;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setHint("Search");
        search.setSingleLine();
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            find(v.getText().toString());
            return true;
        });
        return search;
    }

    public void setPlaceFields(List<Place.Field> fields) {
        placeFields = fields;
    }

    public void setLocationBias(RectangularBounds bounds) {
        locationBias = bounds;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void find(String name) {
        if (!Places.isInitialized()) {
            listener.onError(new Status(8, "Places must be initialized first"));
            return;
        }
        List<Address> found;
        try {
            found = new Geocoder(requireContext()).getFromLocationName(name, 5);
        } catch (IOException e) {
            listener.onError(new Status(7, e.getMessage()));
            return;
        }
        if (found == null || found.isEmpty()) {
            listener.onError(new Status(13, "No place found for " + name));
            return;
        }
        Address chosen = found.get(0);
        for (Address address : found) {
            if (locationBias != null && inside(locationBias, address)) {
                chosen = address;
                break;
            }
        }
        listener.onPlaceSelected(toPlace(chosen));
    }

    private static boolean inside(RectangularBounds bounds, Address address) {
        return address.getLatitude() >= bounds.getSouthwest().latitude && address.getLatitude() <= bounds.getNortheast().latitude
                && address.getLongitude() >= bounds.getSouthwest().longitude && address.getLongitude() <= bounds.getNortheast().longitude;
    }

    private Place toPlace(Address address) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        // Only the locality, the first-level administrative area and the country become
        // components, each with the SDK's type lists. The SDK gives every part of the address,
        // such as street number, route and postal code.
        List<AddressComponent> components = new ArrayList<>();
        if (address.getLocality() != null) {
            components.add(new AddressComponent(address.getLocality(), Arrays.asList("locality", "political")));
        }
        if (address.getAdminArea() != null) {
            components.add(new AddressComponent(address.getAdminArea(), Arrays.asList("administrative_area_level_1", "political")));
        }
        if (address.getCountryName() != null) {
            components.add(new AddressComponent(address.getCountryName(), Arrays.asList("country", "political")));
        }
        // Place.Field.ID is accepted but never yields an id, unlike the SDK, whose Place carries
        // the place id when ID is asked for.
        return new Place(
                placeFields.contains(Place.Field.NAME) ? address.getFeatureName() : null,
                placeFields.contains(Place.Field.ADDRESS) ? String.join(", ", lines) : null,
                placeFields.contains(Place.Field.LAT_LNG) ? new LatLng(address.getLatitude(), address.getLongitude()) : null,
                placeFields.contains(Place.Field.ADDRESS_COMPONENTS) ? new AddressComponents(components) : null);
    }
}
