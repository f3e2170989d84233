package com.jallato.landscape.casinophotoframes.pv1.listener;

public interface BGSelectedListener
{
    /**
     * Passes the chosen background's list position and image path, and whether the editor's
     * background list is to be rebuilt and scrolled to that position.
     */
    void onBGSelected(int position, String imagePath, Boolean showNow);
}
