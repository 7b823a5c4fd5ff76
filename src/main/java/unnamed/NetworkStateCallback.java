package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.taldalix.app.MainActivity;

/** While offline, a network coming up retries the load (on the main thread). */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback implements Runnable {
    private final MainActivity act;

    public NetworkStateCallback(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onAvailable(Network network) {
        MainThreadScheduler.execute(this);
    }

    @Override
    public void run() {
        if (act.offline) act.retryLoad();
    }
}
