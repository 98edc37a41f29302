package com.valvoZo;

/**
 * Callback methods to return results from ssh command task
 */
public interface ExecTaskCallbackHandler {
    /**
     * Receives the command's output text; onFail carries no error detail.
     */
    void onComplete(String output);
    void onFail();
}
