/*
 * Presenter contract: attachView binds a view, detachView releases it.
 */
package com.valbedor.dyzhlib.mvp.presenter;

import com.valbedor.dyzhlib.mvp.IView;

public interface IPresenter<V extends IView> {
    void attachView(V mvpView);

    void detachView();
}
