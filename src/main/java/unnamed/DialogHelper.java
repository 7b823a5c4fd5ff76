package unnamed;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.webkit.ValueCallback;

import com.taldalix.app.R;

public final class DialogHelper {
    public static final Marker UNDECIDED = new Marker("UNDECIDED");

    /** Asks for device authentication, then hands the outcome to the lock.set callback. */
    public static void show(Activity act, PermissionCallback cb) {
        authenticate(act, cb::invoke);
    }

    /** The framework's biometric prompt (biometric or device credential); true only on success. */
    public static void authenticate(Activity act, ValueCallback<Boolean> done) {
        if (Build.VERSION.SDK_INT < 28) {
            done.onReceiveValue(false);
            return;
        }
        BiometricPrompt.Builder b = new BiometricPrompt.Builder(act).setTitle(act.getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= 30) {
            b.setAllowedAuthenticators(33023); // weak biometric or device credential
        } else {
            b.setNegativeButton(act.getString(R.string.cancel), act.getMainExecutor(),
                    (d, w) -> done.onReceiveValue(false));
        }
        b.build().authenticate(new CancellationSignal(), act.getMainExecutor(),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult r) {
                        done.onReceiveValue(true);
                    }

                    @Override
                    public void onAuthenticationError(int code, CharSequence msg) {
                        done.onReceiveValue(false);
                    }
                });
    }

    /** Kotlin's cast check before calling a lambda of the given arity. */
    public static void prepare(int arity, Object block) {
        if (arity == 2 && !(block instanceof Function2)) {
            throw new ClassCastException(block + " cannot be cast to Function2");
        }
    }
}
