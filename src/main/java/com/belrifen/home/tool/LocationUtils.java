/*
 * Obtains a device location fix and keeps it for showLocation. The constructor either requests
 * fine-location permission, starting no lookup, or calls getLocation, which registers one listener
 * with the network provider and, if that left no cached fix, with GPS, adopting a last known
 * location whose latitude and longitude are both non-zero. The listener keeps the first fix it
 * receives and unregisters itself. With both providers off, the system location settings screen
 * opens instead.
 */
package com.belrifen.home.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.belrifen.home.R;

public class LocationUtils {

    public static final String TAG = "LocationUtils";
    /**
     * Request code sent with the permission request; the answer goes to the activity's
     * onRequestPermissionsResult, not to this class.
     */
    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    private int locationAttempts = 0;
    private Context mContext;
    private Location  mLastLocation,location;
    /**
     * Zero minimum time and distance ask for updates as often as the provider produces them; the
     * listener removes itself after the first.
     */
    private static final long MIN_TIME_BW_UPDATES = 0;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    private LocationManager mLocationManager;

    /**
     * Instance field initialisers run before this body, so mLocationListener already exists when
     * getLocation is called here; activity is used only as the target of the permission request.
     */
    public LocationUtils(Context context, Activity activity) {
        this.mContext = context;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "请求开启权限", Toast.LENGTH_SHORT).show();
            // The request is asynchronous and getLocation is called only from this constructor, so
            // showLocation stays null for an instance created without the permission.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            getLocation();
        }
    }

    private void getLocation() {
        //获取位置信息
        //提供者、监听器
        try {
            // Kept in the field because the listener needs the same manager to remove its updates.
            if (mLocationManager == null) {
                mLocationManager =
                        (LocationManager) mContext
                                .getSystemService(Context.LOCATION_SERVICE);
            }

            // get GPS status
            boolean isGPSEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            // get network provider status
            boolean isNetworkEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            locationAttempts++;
            System.out.println("cishu-----" + locationAttempts);
            System.out.println("isSharing isGPSEnabled: " + isGPSEnabled + " isNetworkEnabled: " + isNetworkEnabled);

            if (isGPSEnabled || isNetworkEnabled) {

                if (isNetworkEnabled) {
                    mLocationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, mLocationListener);

                    if (mLocationManager != null) {
                        //方法可能返回值为null，比如刚开机时上一次定位没有获取到而尚未获取到位置信息
                        mLastLocation = mLocationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (mLastLocation != null) {
                            // A fix with zero latitude or longitude is not stored, yet
                            // mLastLocation still holds it, which also skips the GPS branch below.
                            if (mLastLocation.getLatitude() != 0 && mLastLocation.getLongitude() != 0) {
                                setLocation(mLastLocation);
                                System.out.println("isNet  isSharing gps: lat: " + mLastLocation.getLatitude() + " long: " + mLastLocation.getLongitude());
                            }
                        } else {
                            System.out.println("net mLastLocation is null");
                        }

                    } else {
                        System.out.println("isSharing Network mLocationManager = null ");
                    }
                }

                // fall back to GPS if the network gave no location
                if (isGPSEnabled && mLastLocation == null) {
                    // GPS registers the same listener, so whichever provider answers first
                    // supplies the fix.
                    mLocationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, mLocationListener);

                    if (mLocationManager != null) {

                        mLastLocation = mLocationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (mLastLocation != null) {
                            if (mLastLocation.getLongitude() != 0 && mLastLocation.getLatitude() != 0) {
                                setLocation(mLastLocation);
                                System.out.println("isGps  isSharing gps: lat: " + mLastLocation.getLatitude() + " long: " + mLastLocation.getLongitude());
                            }
                        } else {
                            System.out.println("gps mLastLocation is null");
                        }
                    } else {
                        System.out.println("isSharing GPS  mLocationManager = null ");

                    }
                }
            } else {
                // GPS and network provider are disabled
                Toast.makeText(mContext, R.string.open_gps_net, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }

        } catch (Exception e) {
            System.out.println("isSharing exception:"+e);
            e.printStackTrace();
        }
        // location is non-null here only if a last known fix was accepted above; this stores the
        // same object again and logs it.
        if (location!=null) {
            setLocation(location);
        }
    }

    //更新位置信息回调
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                mLastLocation = location;  // Save New Location
                // Removing by listener cancels both provider registrations made in getLocation,
                // since they share this listener.
                mLocationManager.removeUpdates(this);
                System.out.println("isSharing location " + mLastLocation);

                setLocation(mLastLocation);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            System.out.println("isSharing onStatusChanged provider " + s + " status: " + i);
        }

        @Override
        public void onProviderEnabled(String s) {
            System.out.println("isSharing onProviderEnabled provider " + s);
        }

        @Override
        public void onProviderDisabled(String s) {
            System.out.println("isSharing onProviderDisabled provider " + s);
        }
    };

    /**
     * 定位成功后回调函数
     */
    private void setLocation(Location location) {
        // Called from the last-known path and from the listener; the latest call wins.
        this.location = location;
        Log.d(TAG, "纬度：" + location.getLatitude() + "经度：" + location.getLongitude());
    }

    /**
     * 回调函数中获取定位信息
     */
    public Location showLocation() {
        // Returns null until a fix has been stored; a later listener callback can replace an
        // earlier last known value.
        return location;
    }

}
