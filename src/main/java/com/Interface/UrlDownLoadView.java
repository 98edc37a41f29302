/*
 * Receives one result per URL: success, or failure with the error message.
 */
package com.Interface;

public interface UrlDownLoadView {
    void addTaskSuccess();

    void addTaskFail(String errorInfo);
}
