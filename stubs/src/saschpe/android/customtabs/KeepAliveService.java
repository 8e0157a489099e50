// Stand-in for KeepAliveService of the saschpe.android.customtabs library, which cannot be had
// here.
package saschpe.android.customtabs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * A service with nothing to do: a browser showing a Custom Tab binds to it, which keeps the app's
 * process alive meanwhile.
 */
public class KeepAliveService extends Service {
    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
