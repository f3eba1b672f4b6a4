// Stand-in for the B4A runtime.
package anywheresoftware.b4a;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
	public static Application applicationContext;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	public final Context context;
	public HashMap<String, Method> htSubs;
	private final Object eventTarget;
	public final HashMap<String, ResumableSub> waitingSubs = new HashMap<String, ResumableSub>();
	public Exception lastException;

	public BA(Context context, Object eventTarget, HashMap<String, Method> htSubs, String className) {
		this.context = context;
		this.eventTarget = eventTarget;
		this.htSubs = htSubs;
	}

	public BA(BA parent, Object eventTarget, HashMap<String, Method> htSubs, String className) {
		this(parent.context, eventTarget, htSubs, className);
	}

	/** The method _x handles the event x. */
	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1), m);
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** Resumes the sub that waits for the event, else calls the target's sub; on the main looper. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		// allowDuringPause is never checked in this stub, so events reach a paused activity; B4A
		// drops an activity's events while it is paused unless allowDuringPause is true.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(() -> raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params));
			return null;
		}
		String name = event.toLowerCase();
		try {
			ResumableSub waiting = waitingSubs.remove(name);
			if (waiting != null) {
				waiting.resume(this, params);
				return null;
			}
			if (eventTarget instanceof SubDelegator) {
				Object result = ((SubDelegator) eventTarget).callSub(name, sender, params);
				if (result != SubDelegator.SubNotFound)
					return result;
			}
			Method m = htSubs == null ? null : htSubs.get(name);
			if (m != null)
				return m.invoke(eventTarget, params);
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + name + " was not found.");
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
		}
	}

	public static String NumberToString(double value) {
		return value == Math.rint(value) && !Double.isInfinite(value) ? Long.toString((long) value) : Double.toString(value);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String method, Object sender, Object[] args) throws Exception;
	}

	public abstract static class ResumableSub {
		public int state;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
