package unnamed;

import android.os.VibrationEffect;

public final class VibrationHelper {
    /** An 18 ms pulse at the default amplitude, for API 26 and up. */
    public static VibrationEffect defaultEffect() {
        return VibrationEffect.createOneShot(18L, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
