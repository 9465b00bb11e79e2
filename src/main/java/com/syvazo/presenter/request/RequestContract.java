package com.syvazo.presenter.request;

import com.syvazo.net.error.RequestError;

/**
 * What a request presenter reports back to its screen.
 */
public interface RequestContract {

    interface Callback2<T> {
        void showProgress();

        void hideProgress();

        void showError(RequestError error);

        void onRequestSuccess(T result);
    }
}
