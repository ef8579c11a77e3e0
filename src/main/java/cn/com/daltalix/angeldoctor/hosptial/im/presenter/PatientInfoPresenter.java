package cn.com.daltalix.angeldoctor.hosptial.im.presenter;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;

import com.daltalix.base.presenter.BasePresenter;

public class PatientInfoPresenter extends BasePresenter<PatientInfoPresenter.IPatientInfoView> {

    public PatientInfoPresenter() {
    }


    public void getWebViewUrl(String extraQuery, String userId) {
        // The logged-in doctor, the userId and the hospital id go into the query. A
        // non-null extraQuery is appended verbatim, so it must already be in key=value form.
        String url = "https://mobile.portal.example/clinic/doctor_page/index.html#/userHomePage?doctorId=" + MyApp.getInstance().getUserId() + "&userId=" + userId + "&hospitalId=" + MyApp.getInstance().getUserInfo().hospitalId;
        if (extraQuery != null) {
            url = url + "&" + extraQuery;
        }
        // If no view is attached, the URL is dropped.
        if (isAttachView()) {
            getView().onLoadUrl(url);
        }
    }


    public interface IPatientInfoView extends IWebView {

    }
}
