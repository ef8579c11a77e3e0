/*
 * Renders a service-package group message by parsing the payload into PackageInfo and passing it
 * to a NormalServiceView, which draws it inside the row container.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import android.content.Context;

import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.view.NormalServiceView;

import com.daltalix.fhrinstruments.im.model.PackageInfo;

public class GroupSeviceMessage extends GroupGsonMessage<PackageInfo> {

    @Override
    protected void showMessage(GroupSendMsgAdapter.ViewHolder parent, PackageInfo packageInfo) {
        parent.ll_contxt.removeAllViews();
        Context context = parent.ll_contxt.getContext();
        NormalServiceView normalServiceView = new NormalServiceView(context);
        normalServiceView.showService(packageInfo);
        parent.ll_contxt.addView(normalServiceView);
    }

    @Override
    protected Class<PackageInfo> getResultClass() {
        return PackageInfo.class;
    }
}
