package com.bravalia.justaminute.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.bravalia.justaminute.battery.FaceStyle;

/** Compile-only placeholder so that the data-binding classes build; the issue that brings MainViewModel into the build deletes it. */
public abstract class MainViewModel extends ViewModel {
    public abstract LiveData<String> getStatusTextLive();

    public abstract LiveData<FaceStyle> getSubscriptionStatusLive();
}
