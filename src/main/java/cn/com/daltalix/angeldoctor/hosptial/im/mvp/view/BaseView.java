/*
 * View contract for report reading: result receives the loaded RepNstd.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.mvp.view;

import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;

public interface BaseView<T> {
    interface ReadReportlView extends BaseView<String> {

        void result(RepNstd repNstd);
    }
}
