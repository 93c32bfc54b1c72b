// Start harness, not part of the app: runs the server replacement, puts the data file's customer into the app's
// store (as the missing login would), and drives the app under Robolectric. Used by the README's start command
// (mvn test -Dtest=Launch) and by the tests.
package shopserver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15464.R;
import app.zalletix.activity.MainActivity;

import com.android.laidianyi.common.CustomerHolder;
import com.android.laidianyi.common.LocalStore;
import com.android.laidianyi.model.CustomerModel;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    private static ApiServer server;

    /** Starts the server replacement on a fresh copy of its data and signs the data file's customer in. */
    public static ApiServer start() {
        System.setProperty("http.keepAlive", "false");
        System.setProperty("sun.net.http.retryPost", "false");
        if (server != null) {
            server.stop();
        }
        Context app = RuntimeEnvironment.getApplication();
        server = ApiServer.start(Uri.parse(app.getString(R.string.api_url)).getPort());
        CustomerModel customer = new Gson().fromJson(server.data().get("customer"), CustomerModel.class);
        LocalStore.get(app).saveCustomer(customer);
        CustomerHolder.load(app);
        return server;
    }

    /** Ends a run: the server, the image loader (it outlives the test's context) and the signed-in customer. */
    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        ImageLoader.getInstance().destroy();
        CustomerHolder.customer = null;
    }

    /** Runs the main looper until the condition holds (answers arrive on it), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(10);
        }
    }

    /** Lets pending answers arrive for the given time. */
    public static void settle(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** The texts a person sees on the activity, in layout order. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                collect(((ViewGroup) v).getChildAt(k), sb);
            }
        }
    }

    @Test
    public void home() throws Exception {
        start();
        final Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requestCount("getCustomerHome") > 0 && server.requestCount("getCustomerInfoHome") > 0;
            }
        });
        settle(1500);
        System.out.println(texts(home));
        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: " + png.getAbsolutePath());
        stop();
    }
}
