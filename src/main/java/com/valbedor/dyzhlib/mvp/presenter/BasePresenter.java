/*
 * Base presenter that holds one view reference between attachView and detachView. It creates its M
 * only on the first getModel call.
 */
package com.valbedor.dyzhlib.mvp.presenter;

import com.valbedor.dyzhlib.mvp.IModel;
import com.valbedor.dyzhlib.mvp.IView;

public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter<V> {
    private M model;
    private V view;

    protected abstract M createModel();

    @Override
    public void attachView(V mvpView) {
        view = mvpView;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public V getView() {
        // Returns null before attachView and after detachView, so callers must check it.
        return view;
    }

    public M getModel() {
        if (model == null) model = createModel();
        return model;
    }
}
