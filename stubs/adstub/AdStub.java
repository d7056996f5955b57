package adstub;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in helper (stubs/, not shipped): what the ad SDK stand-ins share. A network answer comes
 * on the main looper after DELAY_MS; an ad shows as one solid box with "Ad" and its id and a "×"
 * close mark; full-screen ads show in a dialog.
 */
public class AdStub {

    public static final long DELAY_MS = 500;

    /** The error code of a load with an empty id. */
    public static final int EMPTY_ID_CODE = 4001;

    /** The error code of a show before the ad has come. */
    public static final int NOT_LOADED_CODE = 4002;

    public static void later(Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, DELAY_MS);
    }

    /** The error message when one of the ids is empty, else null. */
    public static String emptyId(String... ids) {
        for (String id : ids) {
            if (id == null || id.isEmpty()) {
                return "empty id";
            }
        }
        return null;
    }

    public static View view(Context context, String id, Runnable onClick, Runnable onClose) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(Color.rgb(21, 101, 192));
        box.setOnClickListener(v -> onClick.run());
        TextView word = new TextView(context);
        word.setText("Ad " + id);
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        word.setPadding(48, 48, 48, 48);
        box.addView(word, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(183, 28, 28));
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(v -> onClose.run());
        box.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return box;
    }

    /** Shows view in a dialog: onShow once it is up, onDismiss once it closes. */
    public static Dialog show(Context context, View view, Runnable onShow, Runnable onDismiss) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        return show(dialog, onShow, onDismiss);
    }

    /**
     * Shows a video ad in a dialog that its close mark closes; onComplete comes a short delay after
     * it shows, if it is still up.
     */
    public static void showVideo(Context context, String id, Runnable onClick, Runnable onShow,
                                 Runnable onComplete, Runnable onClose) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view(context, id, onClick, dialog::dismiss));
        show(dialog, onShow, onClose);
        later(() -> {
            if (dialog.isShowing()) {
                onComplete.run();
            }
        });
    }

    private static Dialog show(Dialog dialog, Runnable onShow, Runnable onDismiss) {
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
        onShow.run();
        return dialog;
    }
}
