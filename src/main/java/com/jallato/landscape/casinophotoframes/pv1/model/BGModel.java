/*
 * Serializable value for one background choice: its id, thumbnail path and full image path.
 */
package com.jallato.landscape.casinophotoframes.pv1.model;

import java.io.Serializable;

public class BGModel implements Serializable
{
    public int id;
    public String thumb;
    public String frame;

    public BGModel(int id, String thumb, String frame)
    {
        this.id = id;
        this.thumb = thumb;
        this.frame = frame;
    }


}
