/*
 * Callbacks a report-reading presenter receives: recordNstd starts a load and getRepNstd receives
 * the RepNstd the model returns.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.mvp.model;

import android.content.Context;

import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;

public interface BaseDataBridge<T> {
    interface ReadReportData extends BaseDataBridge<String> {

        void recordNstd(Context context, int recordId);

        void getSmsCodeSuccess();

        void netError(String error);

        void getRepNstd(RepNstd repNstd);
    }
}
