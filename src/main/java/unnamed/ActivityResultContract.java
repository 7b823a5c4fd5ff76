package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * What a launcher starts and what comes back. Kinds: 0 pick several images/videos, 1 start the given
 * intent, 2 pick one image/video, 3 request several permissions, 4 request one, 5 record a video
 * and 6 take a picture (both into the given Uri).
 */
public class ActivityResultContract {
    public final int kind;

    public ActivityResultContract(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Context context, Object input) {
        switch (kind) {
            case 0:
            case 2:
                String mime = ((ChooserOptions) input).type.mime;
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && BuildHelper.extensionVersion() >= 2) {
                    intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    if (mime != null) {
                        intent.setType(mime);
                    }
                    if (kind == 0) {
                        intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, ((ChooserOptions) input).maxItems);
                    }
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).setType(mime != null ? mime : "*/*")
                            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, kind == 0);
                    if (mime == null) {
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                    }
                }
                return intent;
            case 1:
                return (Intent) input;
            case 5:
            case 6:
                return new Intent(kind == 5 ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, (Uri) input)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            default:
                return null;
        }
    }

    /** The permissions to request instead of starting an activity (kinds 3 and 4). */
    public String[] permissions(Object input) {
        return kind == 3 ? (String[]) input : kind == 4 ? new String[]{(String) input} : null;
    }

    /** Kinds 5 and 6: whether the camera finished. Kinds 0 to 2: the chosen files, null for none. */
    public Object parseResult(int resultCode, Intent data) {
        if (kind >= 5) {
            return resultCode == Activity.RESULT_OK;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        LinkedHashSet<Uri> uris = new LinkedHashSet<>();
        uris.add(data.getData());
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        uris.remove(null);
        return uris.isEmpty() ? null : uris.toArray(new Uri[0]);
    }

    /** Kind 3: permission -> granted, in request order; kind 4: whether the one permission was granted. */
    public Object parsePermissions(String[] permissions, int[] grants) {
        if (kind == 4) {
            return grants.length > 0 && grants[0] == PackageManager.PERMISSION_GRANTED;
        }
        LinkedHashMap<String, Boolean> results = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length && i < grants.length; i++) {
            results.put(permissions[i], grants[i] == PackageManager.PERMISSION_GRANTED);
        }
        return results;
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
