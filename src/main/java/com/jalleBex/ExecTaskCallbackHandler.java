/*
 * Callback that receives a result string on success, or a bare failure notice.
 */
package com.jalleBex;

public interface ExecTaskCallbackHandler {

    public void onComplete(String result);

    public void onFail();
}
