/*
 * Contract for a report-reading presenter's checkNext step.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.mvp.presenter;

public interface BasePresenter {
    interface ReadReportPresenter {
        void checkNext(String s, boolean recordNstdId);
    }
}
