package unnamed;

import java.util.List;

/** Asks the user for app permissions; WebActivity is the one implementation. */
public interface PermissionRequester {
    void requestPermissions(List<String> permissions, PermissionCallback callback);
}
