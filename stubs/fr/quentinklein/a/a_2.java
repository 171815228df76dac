// Stand-in for the location helper (obfuscated fr.quentinklein.a.a_2): b() listens to the configured LocationManager
// providers and reports each fix to a(Location); a() when none of them is available; c() stops listening.
package fr.quentinklein.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public abstract class a_2 {
    private final LocationManager manager;
    private final d_2 config;
    private final LocationListener listener = new LocationListener() {
        @Override public void onLocationChanged(Location location) { a(location); }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }
    };

    public a_2(Context context, d_2 config) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.config = config;
    }

    public abstract void a(Location location);

    public abstract void a();

    @SuppressWarnings("MissingPermission")
    public void b() {
        boolean listening = false;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        boolean[] wanted = {config.gps, config.network, config.passive};
        for (int i = 0; i < providers.length; i++) {
            if (wanted[i] && manager.getAllProviders().contains(providers[i]) && manager.isProviderEnabled(providers[i])) {
                manager.requestLocationUpdates(providers[i], 0, 0, listener, Looper.getMainLooper());
                listening = true;
            }
        }
        if (!listening) a();
    }

    public void c() {
        manager.removeUpdates(listener);
    }
}
