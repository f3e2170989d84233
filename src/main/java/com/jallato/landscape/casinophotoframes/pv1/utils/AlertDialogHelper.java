package com.jallato.landscape.casinophotoframes.pv1.utils;

public class AlertDialogHelper {

    /**
     * Answers the buttons of a dialog built by DialogHelper.
     */
    public interface AlertDialogListener {
        void onPositiveClick();

        void onNegativeClick();

        void onNeutralClick();
    }
}
