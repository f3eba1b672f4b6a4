// Stand-in for the B4A runtime.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;

	public static void LogImpl(String logId, String message, int color) {
		Log.i("B4A", message);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static String BytesToString(byte[] data, int startOffset, int length, String charset) throws UnsupportedEncodingException {
		return new String(data, startOffset, length, charset);
	}

	public static char Chr(int unicodeValue) {
		return (char) unicodeValue;
	}

	public static Exception LastException(BA ba) {
		return ba.lastException;
	}

	public static void CallSubDelayed(BA mine, Object component, String sub) {
		callSubDelayed(component, sub);
	}

	public static void CallSubDelayed2(BA mine, Object component, String sub, Object argument) {
		callSubDelayed(component, sub, argument);
	}

	/** Once the main looper gets to it, calls the component's method _ + the sub's name in lower case. */
	private static void callSubDelayed(Object component, String sub, Object... arguments) {
		String name = "_" + sub.toLowerCase();
		new Handler(Looper.getMainLooper()).post(() -> {
			for (Method m : component.getClass().getMethods())
				if (m.getName().equals(name) && m.getParameterCount() == arguments.length) {
					try {
						m.invoke(component, arguments);
					} catch (Exception e) {
						throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
					}
					return;
				}
			throw new RuntimeException("Sub " + name + " was not found.");
		});
	}

	/** A button raises msgbox_result on ba with its DialogInterface value; one with no text is not shown. */
	public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
		DialogInterface.OnClickListener result = (dialog, which) -> ba.raiseEvent(dialog, "msgbox_result", which);
		new AlertDialog.Builder(ba.context).setMessage(message).setTitle(title).setCancelable(cancelable)
				.setPositiveButton(positive, result).setNeutralButton(cancel, result).setNegativeButton(negative, result)
				.setOnCancelListener(dialog -> ba.raiseEvent(dialog, "msgbox_result", DialogInterface.BUTTON_NEUTRAL)).show();
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		// senderFilter is ignored in this stub, so an event from any sender resumes the sub; in
		// B4A only the filter's sender does.
		ba.waitingSubs.put(event.toLowerCase(), rs);
	}
}
