package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;

/**
 * Updates from the manifest's "update" object: {"latest": versionCode, "version", "notes", "minRequired",
 * "url" (absolute, or relative to the app's server)}. The installed build is versionCode 2.
 */
public final class UpdateInstaller {
    public static UpdateInfo findUpdate(Context ctx, JSONObject manifest) {
        JSONObject update = manifest == null ? null : manifest.optJSONObject("update");
        if (update == null || update.optInt("latest") <= 2) return null;
        return new UpdateInfo(update.optInt("latest"), update.optString("version"), update.optString("notes"),
                update.optInt("minRequired"), update.optString("url"));
    }

    /** Downloads the newer APK in the background, then installs it or asks for the install permission. */
    public static void start(Activity act, Object unused) {
        Threads.runInBackground(() -> {
            try {
                UpdateInfo info = findUpdate(act, ConfigLoader.instance.fetch(act));
                if (info == null) return;
                try (InputStream in = new URL(new URL(ConfigLoader.server()), info.url).openStream()) {
                    Files.copy(in, apk(act).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                Threads.runOnMain(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !act.getPackageManager().canRequestPackageInstalls()) {
                        // MainActivity.onResume starts the install once the permission is granted.
                        act.getSharedPreferences("bia", Context.MODE_PRIVATE).edit().putBoolean("upd_resume", true).apply();
                        act.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + act.getPackageName())));
                    } else {
                        startInstall(act, null);
                    }
                });
            } catch (Exception ignored) {
                // No update this time; the page can ask again.
            }
        });
    }

    /** Hands the downloaded APK to the package installer. */
    public static void startInstall(Activity act, Object unused) {
        File apk = apk(act);
        if (!apk.isFile()) return;
        act.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(UpdateFileProvider.APK, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    static File apk(Context ctx) {
        return new File(ctx.getCacheDir(), "update.apk");
    }
}
