package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builder for {@link Result} instances.
 */
public interface Builder {

    /**
     * Sets the URI.
     */
    void setData(Uri uri);

    /**
     * Sets the flags.
     */
    void setFlags(int flags);

    /**
     * Sets extra information.
     */
    void setExtras(Bundle extras);

    /**
     * Builds the {@link Result}.
     */
    Result build();
}
