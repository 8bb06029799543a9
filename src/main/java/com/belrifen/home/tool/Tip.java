/*
 * Shows short toasts through the application context and keeps at most one loading dialog in a
 * static field.
 */
package com.belrifen.home.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrifen.home.view.CustomProgressDialog;

/**
 * Toasts and the one loading dialog of the app.
 */
public class Tip {
    private static CustomProgressDialog loadDialog;

    public static void showToast(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLoadDialog(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) { // a request sent from a worker thread (MusicModelActivity.onMusic)
            // Calls from other threads are reposted to the main thread, where the dialog has to be
            // created.
            new Handler(Looper.getMainLooper()).post(() -> showLoadDialog(context));
            return;
        }
        // Any dialog already open is dismissed first, so repeated calls leave a single dialog.
        closeLoadDialog();
        // Only an Activity that is not finishing can host the dialog; any other context gets none.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            loadDialog = new CustomProgressDialog(context);
            loadDialog.show();
        }
    }

    public static void closeLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        loadDialog = null;
    }
}
