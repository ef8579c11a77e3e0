/*
 * Builds the purchase-order page address for the given doctor id and user id. If a view is
 * attached, the address goes to that view's onLoadUrl; nothing is stored.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.presenter;

import com.daltalix.base.presenter.BasePresenter;

public class ServiceMenuPresenter extends BasePresenter<ServiceMenuPresenter.IServiceMenuView> {

    public ServiceMenuPresenter() {
    }


    public void getWebViewUrl(String uid, String userId) {

        // A null id is appended as the text null, since Java string concatenation converts it that
        // way.
        String url = "https://mobile.portal.example/clinic/doctor_page/index.html#/userPurchaseOrder?doctorId=" + uid + "&userId=" + userId;

        if (isAttachView()) {
            getView().onLoadUrl(url);
        }
    }


    public interface IServiceMenuView extends IWebView {

    }
}
