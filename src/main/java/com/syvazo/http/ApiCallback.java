package com.syvazo.http;

import com.syvazo.dincore.http.BaseHttpEntry;

import rx.Subscriber;

/**
 * Subscriber for ApiProvider's Observable calls: a reply with Status 1 goes to onSuccess, any
 * other Status (ResultConverter's NetWorkException) or a network error to onFailure.
 */
public abstract class ApiCallback<T> extends Subscriber<T> {

    public abstract void onSuccess(int code, T data);

    public abstract void onFailure(int code, String msg, T data);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof NetWorkException) {
            onFailure(((NetWorkException) e).getStatus(), ((NetWorkException) e).getMsgDes(), null);
        } else {
            onFailure(-1, e.getMessage(), null);
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseHttpEntry && ((BaseHttpEntry) t).getStatus() != 1) {
            onFailure(((BaseHttpEntry) t).getStatus(), ((BaseHttpEntry) t).getErrorMessage(), t);
        } else {
            onSuccess(t instanceof BaseHttpEntry ? ((BaseHttpEntry) t).getStatus() : 1, t);
        }
    }
}
