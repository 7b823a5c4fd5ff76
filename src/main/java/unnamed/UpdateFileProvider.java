/*
 * Serves one read-only file, the update APK in the cache directory, under the fixed APK content
 * Uri. UpdateInstaller.startInstall passes that Uri to the installer. openFile returns that same
 * file whatever Uri it is given, and getType always names an APK. query and insert return null,
 * and delete and update return 0.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/** Lets the package installer read the downloaded update: apps from API 24 may not hand out file:// Uris. */
public final class UpdateFileProvider extends ContentProvider {
    public static final Uri APK = Uri.parse("content://com.taldalix.app.update/update.apk");

    @Override
    public boolean onCreate() {
        // Nothing to prepare; the file is looked up again on each open.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored, so the descriptor is always read-only.
        return ParcelFileDescriptor.open(UpdateInstaller.apk(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
