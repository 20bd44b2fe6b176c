/*
 * The host that starts the app here, in place of a device: Robolectric runs App as the application and opens the
 * launcher activity from the launcher intent, with the API stand-in up; when the splash hands over, it opens the
 * next screen and prints what that screen shows (the latest issue's name and date, then the article titles).
 * Run it with: mvn -q test -Dtest=StartApp
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrano.jybl.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		apistub.ApiServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cyrano.jybl");
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent next = null;
		for (int i = 0; i < 300 && next == null; i++) {
			idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		ListView list = null;
		for (int i = 0; i < 300 && (list == null || list.getAdapter().getCount() <= 1); i++) {
			idle();
			View view = main.findViewById(R.id.list_zgbxblistview);
			list = view == null ? null : (ListView) view.findViewById(android.R.id.list);
		}
		System.out.println("== " + main.getClass().getSimpleName());
		System.out.println(((TextView) main.findViewById(R.id.text_magazinearticlesname)).getText() + "  "
				+ ((TextView) main.findViewById(R.id.text_magazinearticlesdate)).getText());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row != null) {
				com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo info = (com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo) row;
				System.out.println(" - " + (info.getTitle() != null ? info.getTitle() : "[" + info.getPage_name() + "]"));
			}
		}
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(10);
	}
}
