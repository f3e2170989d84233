package com.jallato.landscape.casinophotoframes.pv1.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.jallato.landscape.casinophotoframes.pv1.R;

public class DialogHelper {

    /**
     * Tells the user the server had nothing new for the given kind, e.g. "Frames ".
     */
    public static void showNoDataDialog(Context context, String title, final AlertDialogHelper.AlertDialogListener listener) {
        new AlertDialog.Builder(context, R.style.MyDialogTheme)
                .setTitle(title + "not available")
                .setMessage("No more data found right now. Please try again later.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick();
                    }
                })
                .show();
    }
}
