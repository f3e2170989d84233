package com.jallato.landscape.casinophotoframes.pv1.listener;

public interface BGSelectedListener
{
    /**
     * Passes the chosen background's id and path, and whether the path is an asset.
     */
    void onBGSelected(int backgroundId, String imagePath, Boolean isAssets);
}
