/*
 * Presenter that sends a report request to a ReadReportModelImpl and forwards the loaded RepNstd
 * to its view. It acts both as the presenter and as the model's callback. recordNstd passes the
 * presenter itself to the model, and the model later calls getRepNstd, which hands the report to
 * view.result.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.mvp.presenter;

import android.content.Context;

import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.model.BaseDataBridge;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.model.BaseModel;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.model.ReadReportModelImpl;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.view.BaseView;

public class ReadReportImpl extends BasePresenterImpl<BaseView.ReadReportlView> implements BasePresenter.ReadReportPresenter, BaseDataBridge.ReadReportData {
    /**
     * Each presenter owns its own model instance, created along with it.
     */
    private final BaseModel.ReadReportModel readModel = new ReadReportModelImpl();//new出Model层 用于处理逻辑

    public ReadReportImpl(BaseView.ReadReportlView view) {
        super(view);
    }

    @Override
    public void checkNext(String s, boolean recordNstdId) {

    }

    @Override
    public void getSmsCodeSuccess() {

    }

    @Override
    public void netError(String error) {

    }

    @Override
    public void recordNstd(Context context, int recordId) {
        readModel.recordNstd(this, context, recordId);

    }

    @Override
    public void getRepNstd(RepNstd repNstd) {
        // view is the one passed to the constructor, so it must be non-null when a result arrives.
        view.result(repNstd);
    }
}
