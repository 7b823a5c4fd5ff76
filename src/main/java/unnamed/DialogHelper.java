/*
 * Runs the platform BiometricPrompt and reports success as a boolean to a callback. show adapts
 * this for a PermissionCallback, whose invoke receives the Boolean. prepare checks that a block is
 * a Function2 before a two-argument call.
 */
package unnamed;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.webkit.ValueCallback;

import com.taldalix.app.R;

public final class DialogHelper {
    public static final Marker UNDECIDED = new Marker("UNDECIDED");

    /** Asks for device authentication, then hands the outcome to the lock.set callback. */
    public static void show(Activity act, PermissionCallback callback) {
        authenticate(act, callback::invoke);
    }

    /** The framework's biometric prompt (biometric or device credential); true only on success. */
    public static void authenticate(Activity act, ValueCallback<Boolean> done) {
        // BiometricPrompt exists only from API 28, so older devices get false at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            done.onReceiveValue(false);
            return;
        }
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(act).setTitle(act.getString(R.string.app_name));
        // From API 30, weak biometrics or the device credential may pass. The framework forbids a
        // negative button alongside DEVICE_CREDENTIAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        } else {
            // On API 28 and 29, build() requires a negative button; pressing it reports false.
            builder.setNegativeButton(act.getString(R.string.cancel), act.getMainExecutor(),
                    (dialog, which) -> done.onReceiveValue(false));
        }
        // A rejected attempt calls onAuthenticationFailed, which is not overridden, so the prompt
        // stays up. Only success or an error, user cancel included, reaches done.
        builder.build().authenticate(new CancellationSignal(), act.getMainExecutor(),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        done.onReceiveValue(true);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        done.onReceiveValue(false);
                    }
                });
    }

    /** Kotlin's cast check before calling a lambda of the given arity. */
    public static void prepare(int arity, Object block) {
        // Only arity 2 is checked; any other arity passes unchecked.
        if (arity == 2 && !(block instanceof Function2)) {
            throw new ClassCastException(block + " cannot be cast to Function2");
        }
    }
}
