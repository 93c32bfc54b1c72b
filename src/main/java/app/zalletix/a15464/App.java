/*
 * Starts the app once per process: stores itself for getContext, initialises the image loader
 * unless that is already done, restores the last customer coordinates and then loads the stored
 * customer.
 */
package app.zalletix.a15464;

import android.app.Application;

import com.android.laidianyi.common.CustomerHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.u1city.module.util.PreferencesUtil;

/** The application: image loader, last known customer location and the stored customer. */
public class App extends Application {
    private static App instance;
    public double customerLat, customerLng;

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // The saved value is "lat,lng", e.g. "31.2,121.4" gives 31.2 and 121.4. An empty value or
        // any other number of parts leaves both at their default 0, and a bad number resets both
        // to 0.
        String[] latLng = PreferencesUtil.getPreferences(this).getString("CurrentLocation", "").split(",");
        if (latLng.length == 2) {
            try {
                customerLat = Double.parseDouble(latLng[0]);
                customerLng = Double.parseDouble(latLng[1]);
            } catch (NumberFormatException e) {
                customerLat = customerLng = 0;
            }
        }
        CustomerHolder.load(this);
    }
}
