/*
 * Reports an asynchronous outcome: a typed result on success, or an integer error code on failure.
 */
package com.app.legaladvice.im;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFail(int errorCode);
}
