/*
 * Fetches a RepNstd for a record id through NewDataService and passes result.data to the
 * listener's getRepNstd. On a Volley error it only shows a toast with the error text, so the
 * listener gets no callback in that case and any waiting screen hears nothing.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.mvp.model;

import android.content.Context;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;

public class ReadReportModelImpl implements BaseModel.ReadReportModel {

    @Override
    public void recordNstd(BaseDataBridge.ReadReportData listener, Context context, int recordId) {
        // listener is read inside the anonymous callbacks, so it must stay effectively final.
        NewDataService.getNstd(recordId, new Response.Listener<SingleResult<RepNstd>>() {
            @Override
            public void onResponse(SingleResult<RepNstd> result) {
                listener.getRepNstd(result.data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast(volleyError.toString());
            }
        });
    }
}
