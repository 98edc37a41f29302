package com.braladex.pojo;

/**
 * 实体传递参数类: one entry of the "listing" array in the camera's folder replies (FileDirBean).
 */
public class Listing {
}
