/*
 * Callback that receives the URL of the sticker the user picked.
 */
package com.jallato.landscape.casinophotoframes.pv1.listener;

public interface StickerSelectedListener
{
    void onStickerSelected(String stickerUrl);
}
