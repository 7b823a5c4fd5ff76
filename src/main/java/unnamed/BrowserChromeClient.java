/*
 * WebChromeClient that reports progress and the page URL to a WebActivity, shows JavaScript alert,
 * confirm and prompt as AlertBuilder dialogs, hosts popup windows and full-screen video, refuses
 * geolocation, and routes file inputs to camera capture, the system chooser or a media picker.
 * customView and customViewCallback hold the single full-screen view between onShowCustomView and
 * onHideCustomView. The activity's filePathCallback holds the pending file request, and a new
 * request answers the old one with null before replacing it. Each JavaScript dialog is answered
 * through listener objects that receive the JsResult and an integer code.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldalix.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class BrowserChromeClient extends WebChromeClient {

    /**
     * The full-screen view attached to the decor view, or null when none is showing; a non-null
     * value makes onShowCustomView refuse a second view.
     */
    public View customView;
    /**
     * Callback belonging to customView, notified when the view is hidden and then cleared.
     */
    public CustomViewCallback customViewCallback;
    public final WebActivity activity;

    public BrowserChromeClient(@NonNull WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(
        @NonNull WebView webView,
        int newProgress) {
        this.activity.onProgressChanged(newProgress);
    }

    /**
     * Los mensajes de consola se dan por atendidos y no se muestran.
     */
    @Override
    public final boolean onConsoleMessage(@NonNull ConsoleMessage consoleMessage) {
        return true;
    }

    /**
     * Abrir ventanas nuevas en un WebView aparte entregado por el mensaje.
     */
    @Override
    public final boolean onCreateWindow(@NonNull WebView view, boolean isDialog,
                                        boolean isUserGesture, @NonNull Message resultMsg) {
        // The popup gets its own PopupState, which is shared with its PopupWebViewClient along
        // with the opener view and the popup itself.
        WebView popup = new WebView(activity);
        PopupState state = new PopupState();
        popup.setWebViewClient(new PopupWebViewClient(state, activity, view, popup));
        Object payload = resultMsg.obj;
        WebView.WebViewTransport transport;
        if (payload instanceof WebView.WebViewTransport) {
            transport = (WebView.WebViewTransport) payload;
        } else {
            transport = null;
        }
        // Without a WebViewTransport in the message, returning false tells WebView that no window
        // was created, and the popup built above goes unused.
        if (transport == null) {
            return false;
        }
        transport.setWebView(popup);
        // Must follow setWebView: sending the message returns the transport so WebView can attach
        // the popup as the new window.
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * Métodos JavaScript alert, confirm y prompt mostrados como diálogos.
     */
    @Override
    public final boolean onJsAlert(@NonNull WebView view, @NonNull String url,
                             @NonNull String message, @NonNull JsResult result) {
        // A finishing activity cannot show a dialog, so the JavaScript call is cancelled but still
        // reported as handled, which keeps the page from blocking.
        if (activity.isFinishing()) { result.cancel(); return true; }

        AlertBuilder builder = new AlertBuilder(activity);
        DialogParams params = builder.params;
        params.message = message;
        // Code 0 goes to the OK listener and code 1 to the dismissal listener; the listener
        // classes decide what each code does to the result.
        JsResultClickListener okListener = new JsResultClickListener(result, 0);
        params.positiveText = params.context.getText(R.string.ok);
        params.positiveListener = okListener;
        params.cancelListener = new CancelListener(result, 1);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Styling runs only after show(), once the dialog is on screen.
        DialogStyler.style(dialog);
        return true;
    }

    @Override
    public final boolean onJsConfirm(@NonNull WebView view, @NonNull String url,
                               @NonNull String message, @NonNull JsResult result) {
        if (activity.isFinishing()) { result.cancel(); return true; }

        AlertBuilder builder = new AlertBuilder(activity);
        DialogParams params = builder.params;
        params.message = message;
        // Confirm uses code 1 for OK, 2 for Cancel and 0 for dismissing the dialog.
        JsResultClickListener okListener = new JsResultClickListener(result, 1);
        params.positiveText = params.context.getText(R.string.ok);
        params.positiveListener = okListener;
        JsResultClickListener cancelListener = new JsResultClickListener(result, 2);
        params.negativeText = params.context.getText(R.string.cancel);
        params.negativeListener = cancelListener;
        params.cancelListener = new CancelListener(result, 0);
        AlertDialog dialog = builder.create();
        dialog.show();
        DialogStyler.style(dialog);
        return true;
    }

    @Override
    public final boolean onJsPrompt(@NonNull WebView view, @NonNull String url,
                              @NonNull String message, @Nullable String defaultValue,
                              @NonNull JsPromptResult result) {
        if (activity.isFinishing()) {
            result.cancel(); return true;
        }

        // Starts with defaultValue, or empty when it is null, with the cursor placed after the
        // last character; the first strong character sets the text direction, so right-to-left
        // input reads correctly.
        @NonNull EditText input = new EditText(activity);
        input.setText(defaultValue != null ? defaultValue : "");
        input.setSelection(input.getText().length());
        input.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);

        // Establecer padding horizontal en el input: 20dp
        int padding = (int) (
            20 * activity.getResources().getDisplayMetrics().density);
        // With a density of 2.0, padding is 40 px, so the input gets 40 px on each side, 20 px on
        // top and none at the bottom.
        FrameLayout container = new FrameLayout(activity);
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(input);

        AlertBuilder builder = new AlertBuilder(activity);
        DialogParams params = builder.params;
        params.message = message;
        params.view = container;
        // OK goes through PromptClickListener, which is given the input field; Cancel uses code 3
        // and dismissal code 2.
        PromptClickListener okListener = new PromptClickListener(1, result, input);
        params.positiveText = params.context.getText(R.string.ok);
        params.positiveListener = okListener;
        JsResultClickListener cancelListener = new JsResultClickListener(result, 3);
        params.negativeText = params.context.getText(R.string.cancel);
        params.negativeListener = cancelListener;
        params.cancelListener = new CancelListener(result, 2);
        AlertDialog dialog = builder.create();
        dialog.show();
        DialogStyler.style(dialog);
        return true;
    }

    /**
     * The title argument is ignored, and a null URL is passed on as an empty string.
     */
    @Override
    public final void onReceivedTitle(@NonNull WebView view, String title) {
        // The activity checks the page URL, not the title, to tell an app page that loaded.
        activity.onReceivedTitle(view.getUrl() != null ? view.getUrl() : "");
    }

    /**
     * Proporcionar vista HTML personalizada para video a pantalla completa
     * @param view — Vista HTML de nuestro video personalizado
     * @param callback — Permite cerrar el video
     */
    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view can show at a time: a second request is closed at once through its
        // own callback, and the current view stays.
        if (customView != null) { callback.onCustomViewHidden(); return; }

        customView = view;
        customViewCallback = callback;

        // Added to the decor view with MATCH_PARENT on both axes, so it covers the whole window.
        View decorView = activity.getWindow().getDecorView();
        ((ViewGroup) decorView).addView(
                view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Ocultar la vista HTML personalizada
     * para salir del video a pantalla completa.
     */
    @Override
    public final void onHideCustomView() {
        // Removal happens only when a view is attached, but both fields are cleared either way, so
        // a call with nothing shown just leaves them null.
        if (customView != null) {
            View decorView = activity.getWindow().getDecorView();
            ((ViewGroup) decorView).removeView(customView);
        }
        customView = null;
        if (customViewCallback != null) {
            // Notifying the callback tells WebView that the full-screen view is gone.
            customViewCallback.onCustomViewHidden();
        }
        customViewCallback = null;
    }

    @Nullable
    @Override
    public final Bitmap getDefaultVideoPoster() {
        // A new 1×1 ARGB_8888 bitmap replaces WebView's default poster, so videos without a poster
        // show no placeholder graphic.
        return Bitmap.createBitmap(1, 1,
                Bitmap.Config.ARGB_8888);
    }

    /**
     * La geolocalización se deniega siempre, sin recordar la decisión.
     */
    @Override
    public final void onGeolocationPermissionsShowPrompt(
            @NonNull String origin,
            @NonNull GeolocationPermissions.Callback callback) {
        // The two false arguments deny the origin and keep that choice from being retained.
        callback.invoke(origin, false, false);
    }

    /**
     * Las solicitudes de permisos se atienden en el hilo de UI.
     */
    @Override
    public final void onPermissionRequest(@NonNull PermissionRequest request) {
        // The request and the activity are carried to the UI thread inside a RunnableTask created
        // with code 17.
        activity.runOnUiThread(new RunnableTask(17, request, activity));
    }

    /**
     * Manejar la apertura del selector de archivos (<input type="file"> web).
     */
    @Override
    public final boolean onShowFileChooser(
            @NonNull WebView webView,
            @NonNull ValueCallback<Uri[]> filePathCallback,
            @NonNull FileChooserParams fileChooserParams) {
        // WebView expects each file callback to be answered, so an earlier pending one gets null,
        // which reads as a cancelled choice, before it is replaced.
        if (activity.filePathCallback != null) {
            // Cancelar selección anterior si el usuario reemplaza la petición
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;

        // Separar los tipos aceptados por comas
        ArrayList<String> types = new ArrayList<>();
        // A single accept entry may hold several comma-separated types, so each entry is split
        // before the types are normalized.
        for (String type : fileChooserParams.getAcceptTypes()) {
            List<String> parts = StringUtils.split(type, ",");
            types.addAll(parts);
        }

        // Recortar espacios y pasar a minúsculas
        ArrayList<String> trimmedTypes = new ArrayList<>(CollectionSizes.sizeOrDefault(types));
        for (String type : types) {
            trimmedTypes.add(StringUtils.trim(type).toString().toLowerCase(Locale.ROOT));
        }

        // Descartar los tipos vacíos
        ArrayList<String> normalizedTypes = new ArrayList<>();
        for (String type : trimmedTypes) {
            if (type.length() > 0) {
                normalizedTypes.add(type);
            }
        }

        // Clasificar los tipos MIME aceptados
        boolean isImageTypes = normalizedTypes.size() > 0 &&
            normalizedTypes.stream().allMatch(t -> StringUtils.startsWith(t, "image/")
                || ListUtils.listOf(new String[] {".jpg", ".jpeg", ".png", ".webp", ".gif", ".heic"})
                    .contains(t));
        boolean isVideoTypes = normalizedTypes.size() > 0 &&
            normalizedTypes.stream().allMatch(t -> StringUtils.startsWith(t, "video/"));
        boolean isImageOrVideoTypes = normalizedTypes.size() > 0 &&
            normalizedTypes.stream().allMatch(t -> StringUtils.startsWith(t, "image/") || t.startsWith("video/"));

        // Selección múltiple permitida
        boolean isMultipleFiles =
            fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;

        try {
            // 1) Captura con cámara si los tipos son de imagen o de video
            if (fileChooserParams.isCaptureEnabled()
                && (isImageTypes || isVideoTypes)) {
                CameraCapture capture = new CameraCapture(activity, isVideoTypes);
                boolean cameraGranted =
                    PermissionUtils.checkSelfPermission(
                        activity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;
                if (cameraGranted) {
                    capture.launch();
                } else {
                    // Without the camera permission, the capture object is handed to a
                    // PermissionCallback (code 2) and launched from there once the request is
                    // answered.
                    activity.requestPermissions(
                        ViewKeyHelper.arrayListOf(Manifest.permission.CAMERA),
                        new PermissionCallback(
                            capture, activity, 2));
                }
                return true;
            }

            // 2) Otros tipos → selector de archivos del sistema
            if (!(isImageTypes
                || isVideoTypes
                || isImageOrVideoTypes)) {
                activity.chooserLauncher.launch(Intent.createChooser(
                    fileChooserParams.createIntent(),
                    activity.getString(R.string.file_chooser_title)));
                return true;
            }

            // 3) Tipos imagen/video
            ChooserType chooserType;
            // Image-only wins over video-only, and a mixed image/video list uses NoAcceptTypes;
            // for a non-empty list the two single-kind flags cannot both be true.
            if (isImageTypes) {
                chooserType = ImageOnlyMode.INSTANCE;
            } else if (isVideoTypes) {
                chooserType = VideoOnlyMode.INSTANCE;
            } else {
                chooserType = NoAcceptTypes.INSTANCE;
            }

            // Because && binds tighter than ||, the limit comes from MediaStore on API 33 or
            // later, or on API 30 or later when BuildHelper.extensionVersion() is at least 2;
            // otherwise maxItems is Integer.MAX_VALUE.
            int maxItems = Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.TIRAMISU
                || Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.R
                && BuildHelper.extensionVersion() >= 2
                ? MediaStore.getPickImagesMaxLimit()
                : Integer.MAX_VALUE;

            // Lanzar el selector de medios
            ChooserOptions options = new ChooserOptions();
            options.type = chooserType;
            options.maxItems = maxItems;
            // Multiple-selection mode launches through multiplePickerLauncher,
            // single selection through fileChooserLauncher.
            options.pickerStatus = PicturePickerStatus.DEFAULT;

            (isMultipleFiles
                ? activity.multiplePickerLauncher
                    : activity.fileChooserLauncher).launch(options);
            return true;
       } catch (Throwable throwable) {
            activity.deliverFileChooserResult(null);
        }
        return true;
    }
}
