package unnamed;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

/** Takes a picture or records a video for the file chooser. */
public final class CameraCapture {
    public final WebActivity act;
    public final boolean video;

    public CameraCapture(WebActivity act, boolean video) {
        this.act = act;
        this.video = video;
    }

    // The camera app writes into a new MediaStore entry; its content Uri becomes the chosen file.
    public void launch() {
        Uri uri = act.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        if (uri == null) {
            act.deliverFileChooserResult(null);
            return;
        }
        act.captureUri = uri;
        (video ? act.videoCaptureLauncher : act.cameraLauncher).launch(uri);
    }
}
