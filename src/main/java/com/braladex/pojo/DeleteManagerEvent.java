/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.braladex.pojo;

public class DeleteManagerEvent {
    /**
     * 传输界面：点击LWIF按钮刷新文件，如果点击删除按钮，在删除文件夹之后需要刷新文件
     */
}
