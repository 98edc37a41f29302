package com.norvilor;

import java.io.Serializable;

/**
 * The bounds of a thumbnail on screen, where the photo preview starts from.
 */
public class ImageBDInfo implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
}
