package com.braladex.pojo;

import java.io.Serializable;

/**
 * 照片尺寸
 *
 */
public class PhotoSizeBean implements Serializable {
}
