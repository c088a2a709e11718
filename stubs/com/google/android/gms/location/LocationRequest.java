package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest as LocationTracker fills it: how often and how far apart the fused
 * location provider stand-in should deliver fixes.
 */
public class LocationRequest {
    public static final int PRIORITY_LOW_POWER = 104;

    private long interval;
    private long fastestInterval;
    private float smallestDisplacement;
    private int priority;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public long getInterval() { return interval; }
    public void setInterval(long millis) { interval = millis; }
    public long getFastestInterval() { return fastestInterval; }
    public void setFastestInterval(long millis) { fastestInterval = millis; }
    public float getSmallestDisplacement() { return smallestDisplacement; }
    public void setSmallestDisplacement(float meters) { smallestDisplacement = meters; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
}
