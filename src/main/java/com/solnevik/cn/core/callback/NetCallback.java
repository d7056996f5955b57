package com.solnevik.cn.core.callback;

/**
 * Contract for a network call's outcome, reported as either a success with the response text or a
 * failure with a message.
 */
public interface NetCallback {

    /**
     * 成功回调
     *
     * @param rspInfo String
     */
    void success(String rspInfo);

    /**
     * 失败回调
     *
     * @param exception String
     */
    void failed(String exception);
}
