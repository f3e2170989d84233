/*
 * Callback that reports the position of a tapped list item.
 */
package com.jallato.landscape.casinophotoframes.pv1.interfaces;

public interface ItemClickListener {
    void onClickRecyclerViewItem(int pos);
}
