package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the app as the system would, under Robolectric. It starts the stand-in
 * servers, launches the manifest's launcher activity, follows each activity that the app
 * starts, and writes a PNG of each screen it reaches under target/screens/.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Servers.start();
		File dir = new File("target/screens");
		dir.mkdirs();
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int n = 1; next != null && n <= 20; n++) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			Activity a = c.get();
			Intent started = null;
			for (int t = 0; t < 100 && started == null; t++) {
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				Thread.sleep(20);
				started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			View root = a.getWindow().getDecorView();
			Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + a.getClass().getSimpleName() + ".png"))) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen " + n + ": " + a.getClass().getSimpleName());
			next = started;
		}
	}
}
