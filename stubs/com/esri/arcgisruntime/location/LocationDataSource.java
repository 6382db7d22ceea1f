// Stand-in for the ArcGIS Runtime SDK: a source of locations for the location display; subclasses start, stop and update it.
package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LocationDataSource {
    private final List<LocationChangedListener> locationChangedListeners = new CopyOnWriteArrayList<>();
    private Location location;

    /**
     * Unlike the SDK, nothing here waits for onStartCompleted: starting only calls onStart, and a
     * reported failure is dropped.
     */
    public void startAsync() {
        onStart();
    }

    public void stop() {
        onStop();
    }

    /** The last location given to updateLocation, or null. */
    public Location getLocation() {
        return location;
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        locationChangedListeners.add(listener);
    }

    public void removeLocationChangedListener(LocationChangedListener listener) {
        locationChangedListeners.remove(listener);
    }

    protected abstract void onStart();

    protected abstract void onStop();

    /** Called by the subclass when starting ends: null when it started, else the failure. */
    protected final void onStartCompleted(Throwable error) {
    }

    protected final void updateLocation(Location location) {
        this.location = location;
        for (LocationChangedListener listener : locationChangedListeners) listener.locationChanged(location);
    }

    public interface LocationChangedListener {
        void locationChanged(Location location);
    }

    /** A fix; only its position is kept, as the display draws nothing. */
    public static class Location {
        private final Point position;

        public Location(Point position, double horizontalAccuracy, double velocity, double course, boolean lastKnown) {
            this.position = position;
        }

        public Point getPosition() {
            return position;
        }
    }
}
