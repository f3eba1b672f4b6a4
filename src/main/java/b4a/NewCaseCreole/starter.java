/*
 * Declares the service main starts; since onBind returns null, no client can bind to it.
 */
package b4a.NewCaseCreole;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** B4A's starter service, started by main; this app gives it no work. */
public class starter extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
