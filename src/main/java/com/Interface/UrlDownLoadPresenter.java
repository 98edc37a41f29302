/*
 * Hands a list of URLs over to be queued as downloads.
 */
package com.Interface;

import java.util.List;

public interface UrlDownLoadPresenter {
    void startTask(List<String> urls);
}
