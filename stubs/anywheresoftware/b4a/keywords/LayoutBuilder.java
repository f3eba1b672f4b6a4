// Stand-in for the B4A runtime.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales by 1 + rate x (d - 1), d: the screen's diagonal in dip over that of 320 x 480. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		double scale = 1 + scaleRate * (Math.hypot(dm.widthPixels / dm.density, dm.heightPixels / dm.density) / Math.hypot(320, 480) - 1);
		// Only position and size are scaled, while B4A's AutoScale also scales text size.
		for (ViewWrapperAndAnchor v : views.values()) {
			v.vw.setLeft((int) Math.round(v.vw.getLeft() * scale));
			v.vw.setTop((int) Math.round(v.vw.getTop() * scale));
			v.vw.setWidth((int) Math.round(v.vw.getWidth() * scale));
			v.vw.setHeight((int) Math.round(v.vw.getHeight() * scale));
		}
	}
}
