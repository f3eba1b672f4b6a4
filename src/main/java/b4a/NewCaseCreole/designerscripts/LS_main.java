/*
 * Lays out the main screen's views as fractions of the screen width and height after scaling every
 * view at rate 0.3. The two lampes stack on the left and porte sits to their right. Sonnerie and
 * fenetre form a right-hand column, pilotage sits under the status label, and maisoncreole fills
 * the bottom. Several positions read other views' already-set edges, so the order of the
 * statements matters.
 */
package b4a.NewCaseCreole.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_main{

public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// rw and rh are the width and height, and rp is a margin of one tenth of the width. With width
// 1000 and height 2000: rp is 100, the lamps are 200 wide at left 100 and 285 tall, and porte is
// 250 wide and 571 tall.
String rw=BA.NumberToString(((double)(width * 1)));
String rh = BA.NumberToString(((double)(height * 1)));
String rp = BA.NumberToString((Double.parseDouble(rw)/(double)10));


		views.get("lampe1").vw.setWidth((int)((Double.parseDouble(rw)/(double)5)));
		views.get("lampe1").vw.setLeft((int)((Double.parseDouble(rw)/(double)10)));
		views.get("lampe2").vw.setWidth((int)((Double.parseDouble(rw)/(double)5)));
		views.get("lampe2").vw.setLeft((int)((Double.parseDouble(rw)/(double)10)));
		views.get("fenetre").vw.setWidth((int)((Double.parseDouble(rw)/(double)4)));
		views.get("lampe1").vw.setHeight((int)((Double.parseDouble(rh)/(double)7)));
		views.get("lampe2").vw.setHeight((int)((Double.parseDouble(rh)/(double)7)));
		// Gap of rp/2 below lampe1; with width 1000 that is 50.
		views.get("lampe2").vw.setTop((int)((views.get("lampe1").vw.getTop()+views.get("lampe1").vw.getHeight())+(Double.parseDouble(rp)/(double)2)));
		views.get("porte").vw.setTop((int)((views.get("lblstatus").vw.getTop()+views.get("lblstatus").vw.getHeight())+(Double.parseDouble(rp)/(double)4)));
		// Left is lampe1's right edge plus rp: 100 + 200 + 100 = 400 in the example.
		views.get("porte").vw.setLeft((int)((views.get("lampe1").vw.getLeft()+views.get("lampe1").vw.getWidth())+(Double.parseDouble(rp))));
		views.get("porte").vw.setHeight((int)((Double.parseDouble(rh)/(double)3.5)));
		views.get("porte").vw.setWidth((int)((Double.parseDouble(rw)/(double)4)));
		views.get("fenetre").vw.setHeight((int)((Double.parseDouble(rh)/(double)7)));
		// Left is porte's right edge plus rp: 400 + 250 + 100 = 750.
		views.get("fenetre").vw.setLeft((int)((views.get("porte").vw.getLeft()+views.get("porte").vw.getWidth())+(Double.parseDouble(rp))));
		// This top is assigned again further down once sonnerie is placed, and only that later
		// value takes effect.
		views.get("fenetre").vw.setTop((int)((views.get("porte").vw.getTop()+views.get("porte").vw.getHeight())-(views.get("fenetre").vw.getHeight())));
		views.get("sonnerie").vw.setLeft((int)((views.get("porte").vw.getLeft()+views.get("porte").vw.getWidth())+(Double.parseDouble(rp))));
		views.get("sonnerie").vw.setWidth((int)((Double.parseDouble(rw)/(double)4)));
		views.get("sonnerie").vw.setTop((int)(views.get("lampe1").vw.getTop()));
		views.get("sonnerie").vw.setHeight((int)((Double.parseDouble(rh)/(double)7)));
		// Sits below sonnerie with a gap of rp/4: sonnerie is 285 tall at height 2000, and the gap
		// is 25.
		views.get("fenetre").vw.setTop((int)((views.get("sonnerie").vw.getTop()+views.get("sonnerie").vw.getHeight())+(Double.parseDouble(rp)/(double)4)));
		views.get("pilotage").vw.setLeft((int)(views.get("lblstatus").vw.getLeft()));
		views.get("pilotage").vw.setTop((int)((views.get("lblstatus").vw.getTop()+views.get("lblstatus").vw.getHeight())+(Double.parseDouble(rp)/(double)6)));
		views.get("pilotage").vw.setHeight((int)((Double.parseDouble(rh)/(double)3)));
		views.get("pilotage").vw.setWidth((int)(views.get("lblstatus").vw.getWidth()));

		// Right-aligned with a margin of rp: left = 1000 − 100 − blt width.
		views.get("blt").vw.setLeft((int)((Double.parseDouble(rw)-Double.parseDouble(rp))-views.get("blt").vw.getWidth()));
		views.get("maisoncreole").vw.setLeft((int)(views.get("btnconnect").vw.getLeft()));
		// Top is rp/2 above pilotage's bottom edge, and the height runs to the screen height plus
		// rp. The bottom therefore lands at rh + rp/2 (2050 in the example), and the width is 1000
		// − 50 = 950.
		views.get("maisoncreole").vw.setTop((int)((views.get("pilotage").vw.getTop()+views.get("pilotage").vw.getHeight())-(Double.parseDouble(rp)/(double)2)));
		views.get("maisoncreole").vw.setHeight((int)((Double.parseDouble(rh)-(views.get("pilotage").vw.getTop()+views.get("pilotage").vw.getHeight()))+Double.parseDouble(rp)));
		views.get("maisoncreole").vw.setWidth((int)(Double.parseDouble(rw)-(Double.parseDouble(rp)/(double)2)));

}
}
