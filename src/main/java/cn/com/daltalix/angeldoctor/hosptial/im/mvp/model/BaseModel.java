/*
 * Model contract: loads a report by record id, answering through a ReadReportData listener.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.mvp.model;

import android.content.Context;

public interface BaseModel<T> {
    interface ReadReportModel {
        void recordNstd(BaseDataBridge.ReadReportData listener, Context context, int recordId);
    }
}
