package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class BuildHelper {
    /** The R extension level (2 and up has the photo picker); 0 before R. */
    public static int extensionVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) : 0;
    }
}
