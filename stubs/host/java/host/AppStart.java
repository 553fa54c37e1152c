/*
 * The start: runs the app on Robolectric, its host here, as `mvn -q test -Dtest=AppStart`. It
 * puts the media library on the device (Host.installMediaLibrary: -Dsongs=, -Dplaylists=),
 * launches the manifest's launcher activity, or the activity that -Dactivity= names, or hosts
 * the fragment that -Dfragment= names; taps the views that -Dtaps= lists, in order (an R.id
 * name, or name#n for row n of that list); then prints the texts on the screen in front and the
 * last toast, and saves a screenshot of that screen as target/screen.png.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Host.installMediaLibrary();
		String activity = System.getProperty("activity", "");
		String fragment = System.getProperty("fragment", "");
		if (!fragment.isEmpty()) {
			Host.launch((Fragment) Class.forName(fragment).getDeclaredConstructor().newInstance());
		} else if (!activity.isEmpty()) {
			Host.launch(new Intent().setClassName(context, activity));
		} else {
			Host.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		}
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (!tap.trim().isEmpty()) {
				Host.tap(tap.trim());
			}
		}
		Activity front = Host.front();
		View screen = Host.screen();
		System.out.println("== " + front.getClass().getName() + (screen == front.getWindow().getDecorView() ? "" : " (dialog)"));
		printTexts(screen);
		System.out.println("== last toast: " + ShadowToast.getTextOfLatestToast());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/screen.png");
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int row = 0; row < list.getAdapter().getCount(); row++) {
				System.out.print("#" + row + " ");
				printTexts(list.getAdapter().getView(row, null, (ViewGroup) list));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
