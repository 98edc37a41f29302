package com.braladex.pojo;

import java.io.Serializable;

/**
 * 相机参数设置实体类
 *
 */
public class Params implements Serializable {
}
