/*
 * Serializable value for one frame: its id, its thumbnail, frame and shape asset paths, and the
 * two mask offsets that DBHandler stores alongside it.
 */
package com.jallato.landscape.casinophotoframes.pv1.model;

import java.io.Serializable;

public class PIPModel implements Serializable
{
    public int id;
    public String thumb;
    public String frame;
    public String shape;
    public int mask_x;
    public int mask_y;

    public PIPModel(int id, String thumb, String frame, String shape, int mask_x, int mask_y)
    {
        this.id = id;
        this.thumb = thumb;
        this.frame = frame;
        this.shape = shape;
        this.mask_x = mask_x;
        this.mask_y = mask_y;
    }

}
