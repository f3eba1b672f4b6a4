/*
 * Builds main with Robolectric's full setup, so onCreate, _activity_create and LS_main all run
 * before anything is printed.
 */
package b4a.NewCaseCreole;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The start: opens main under Robolectric and prints the screen it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		main activity = Robolectric.buildActivity(main.class).setup().get();
		// Entries come out in the order addView registered them, with places in pixels after
		// LS_main has moved them.
		for (Map.Entry<String, LayoutBuilder.ViewWrapperAndAnchor> view : activity._views.entrySet()) {
			ViewWrapper<?> vw = view.getValue().vw;
			System.out.println(view.getKey() + ": left " + vw.getLeft() + ", top " + vw.getTop() + ", " + vw.getWidth() + " x " + vw.getHeight());
		}
		System.out.println("lblstatus: " + activity._lblstatus.getObject().getText());
	}
}
