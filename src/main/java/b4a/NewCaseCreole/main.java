/*
 * Builds main's screen in code and routes its events through BA by name. onCreate sets up
 * activityBA and raises activity_create, which reaches _activity_create because loadHtSubs maps
 * each method starting with an underscore to its name without it. _activity_create places every
 * view in dip for a 320 x 480 screen and records it in _views. It then lets LS_main.LS_general
 * move the views using the real metrics, and hands the status label and progress bar to a
 * bluetoothasynchstream under the prefix BT. Events raised on activityBA as bt_connected,
 * bt_newtext or bt_terminé reach the matching _bt_ methods.
 */
package b4a.NewCaseCreole;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import b4a.NewCaseCreole.designerscripts.LS_main;

import java.util.LinkedHashMap;

public class main extends Activity {
    public BA activityBA;
    /**
     * Maps each placed view's name to its wrapper, in the order addView adds them.
     * LS_main.LS_general gets this map to move the views, and it stays null until _activity_create
     * runs.
     */
    public LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> _views = null;
    public LabelWrapper _lblstatus = null;
    public ProgressBarWrapper _progressbar1 = null;
    /**
     * Created in _activity_create; _btnconnect_click and _activity_destroy both rely on that
     * having run.
     */
    public b4a.NewCaseCreole.bluetoothasynchstream _bt = null;
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
// Set first, because Common's toasts and LayoutBuilder.scaleAll read this static context.
BA.applicationContext = getApplication();
activityBA = new BA(this, this, null, "b4a.NewCaseCreole.main");
// Must come before any raiseEvent: while htSubs is still null, raiseEvent2 finds no method and,
// not asked to throw, drops the event without a word.
activityBA.loadHtSubs(main.class);
startService(new Intent(this, starter.class));
// Passes true for firsttime on every onCreate, a re-created activity included.
activityBA.raiseEvent(null, "activity_create", true);
}
@Override
protected void onDestroy() {
super.onDestroy();
activityBA.raiseEvent(null, "activity_destroy");
}
/** Adds a view at its place in the 320 x 480 variant (dip). */
private <W extends ViewWrapper<?>> W addView(FrameLayout root, String name, W wrapper, View view, int left, int top, int width, int height) {
// Converts dip to pixels and places the view by its left and top margins only. At density 2,
// btnconnect's 150 x 50 at 10, 10 becomes 300 x 100 px at 20, 20.
float d = getResources().getDisplayMetrics().density;
FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round(width * d), Math.round(height * d));
lp.setMargins(Math.round(left * d), Math.round(top * d), 0, 0);
// The view gets its layout params before it is wrapped, since the wrappers in _views read and
// change its place through those params.
root.addView(view, lp);
_views.put(name, new LayoutBuilder.ViewWrapperAndAnchor(AbsObjectWrapper.ConvertToWrapper(wrapper, view)));
// Returned as the caller's own wrapper type, so _lblstatus stays a LabelWrapper.
return wrapper;
}
/** A picture's placeholder: a plain colour. */
private void addPicture(FrameLayout root, String name, int color, int left, int top, int width, int height) {
// Registered like any other view, so LS_main.LS_general can move it by name.
View picture = new View(this);
picture.setBackgroundColor(color);
addView(root, name, new ViewWrapper<View>(), picture, left, top, width, height);
}
public String _activity_create(boolean _firsttime) throws Exception {
FrameLayout root = new FrameLayout(this);
setContentView(root);
// Must exist before the first addView, which puts entries into it.
_views = new LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor>();
Button btnconnect = new Button(this);
btnconnect.setText("Connexion");
// The click goes through activityBA with the button as sender and ends in _btnconnect_click.
btnconnect.setOnClickListener(v -> activityBA.raiseEvent(v, "btnconnect_click"));
addView(root, "btnconnect", new ViewWrapper<View>(), btnconnect, 10, 10, 150, 50);
addPicture(root, "blt", Color.rgb(0, 90, 200), 250, 10, 50, 50);
_lblstatus = addView(root, "lblstatus", new LabelWrapper(), new TextView(this), 10, 70, 300, 40);
// FrameLayout draws later children on top, so the order matters. pilotage, at 10, 115 and 300 x
// 160, lies under the five pictures that follow. progressbar1, at 135, 170, sits over porte, which
// spans 120 to 190 across and 125 to 255 down.
addPicture(root, "pilotage", Color.rgb(220, 220, 220), 10, 115, 300, 160);
addPicture(root, "maisoncreole", Color.rgb(0, 150, 70), 10, 280, 300, 190);
addPicture(root, "lampe1", Color.rgb(255, 220, 0), 30, 125, 60, 60);
addPicture(root, "lampe2", Color.rgb(255, 140, 0), 30, 195, 60, 60);
addPicture(root, "porte", Color.rgb(120, 70, 20), 120, 125, 70, 130);
addPicture(root, "sonnerie", Color.rgb(200, 0, 0), 220, 125, 70, 60);
addPicture(root, "fenetre", Color.rgb(120, 200, 255), 220, 195, 70, 60);
_progressbar1 = addView(root, "progressbar1", new ProgressBarWrapper(), new ProgressBar(this), 135, 170, 50, 50);
_progressbar1.setVisible(Common.False);
DisplayMetrics dm = getResources().getDisplayMetrics();
// Runs only once every view is in _views, and gets the screen size in pixels along with the
// density.
LS_main.LS_general(_views, dm.widthPixels, dm.heightPixels, dm.density);
_bt = new b4a.NewCaseCreole.bluetoothasynchstream();
// The BT prefix names the events that this activity's _bt_ methods handle.
_bt._initialize(activityBA, this, "BT", _lblstatus, _progressbar1);
return "";
}
public String _activity_destroy() throws Exception {
_bt._disconnect();
return "";
}
public String _btnconnect_click() throws Exception {
// The bar is shown before discovery starts, with the name HC-05 passed along.
_progressbar1.setVisible(Common.True);
_bt._startdiscovery("HC-05");
return "";
}
public String _bt_connected(boolean _success) throws Exception {
// Only logs the outcome and leaves the status label as it is.
Common.LogImpl("1131073", "BT_Connected: " + _success, 0);
return "";
}
public String _bt_newtext(String _text) throws Exception {
Common.LogImpl("1196609", "BT_NewText: " + _text, 0);
// Each text replaces what the label showed before rather than adding to it.
_lblstatus.setText(BA.ObjectToCharSequence(_text));
return "";
}
public String _bt_terminé() throws Exception {
_lblstatus.setText(BA.ObjectToCharSequence("Liaison Bluetooth terminée"));
return "";
}
}
