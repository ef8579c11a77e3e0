/*
 * Base presenter holding the view it reports to, set once at construction.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.mvp.presenter;

public class BasePresenterImpl<T> {
    T view;

    public BasePresenterImpl(T view) {
        this.view = view;
    }
}
