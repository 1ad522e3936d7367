/*
 * Starts the app the way a launcher would and saves its first screen as an image. A local API
 * server is started first, and plain-HTTP traffic is sent to it through the JVM proxy properties.
 * Permissions are granted before the launcher activity is built, so its start-up checks pass. The
 * activity is then created under Robolectric with native graphics, and the main looper is run for
 * about a second. Finally the window's decor view is drawn into a bitmap and written to
 * target/launch.png.
 */
package garnovex.lawyerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start command (README): the stand-in API, then the manifest's launcher activity in
 * Robolectric as the host, with the permissions granted; the screen goes to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Port 0 is passed, and the port actually used is read back from server.port() for the
        // proxy setting.
        StandInServer server = StandInServer.start(0);
        // http.proxyHost and http.proxyPort only affect plain http URLs, so the app's requests
        // must use http to reach this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppTestSupport.PERMISSIONS);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity that answers MAIN/LAUNCHER in this package is used; if there is none,
        // get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().visible().get();
        // Fifty rounds of idle plus a 20 ms sleep give replies from background threads about a
        // second to be posted and handled on the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on visible() having laid
        // out the window.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and the stream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + type.getSimpleName() + " written to target/launch.png");
        server.stop();
    }
}
