/*
 * Process-wide singleton wrapping the shared preferences file named com.google.android.gms.signin.
 * It is created lazily under a static lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilaren.utils.AppUtils;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInCache {
    public static SignInCache instance;
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences prefs;

    public SignInCache(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInCache getInstance(Context context) {
        AppUtils.checkNotNull(context);
        ReentrantLock reentrantLock = instanceLock;
        reentrantLock.lock();
        try {
            if (instance == null) {
                // The application context is stored rather than the argument itself. Once the
                // instance exists, later calls ignore their context.
                instance = new SignInCache(context.getApplicationContext());
            }
            return instance;
        }
        finally {
            reentrantLock.unlock();
        }
    }

}
