/*
 * View that a presenter tells which URL to load.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.presenter;

import com.daltalix.base.view.IView;

public interface IWebView extends IView {
    void onLoadUrl(String url);
}
