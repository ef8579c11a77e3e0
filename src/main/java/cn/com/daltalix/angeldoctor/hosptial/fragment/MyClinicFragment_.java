/*
 * Binds the many views of a clinic dashboard fragment, inflating a default layout when the
 * superclass supplies none. The fragment registers with a private notifier during onCreate.
 * onViewCreated fires that notifier, and onViewChanged then fills thirty-four view fields from the
 * stored root view before calling afterView. No click listeners are set here. onDestroyView clears
 * the root and every bound field, so the next view creation rebinds from scratch.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ShadowLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyClinicFragment_
        extends MyClinicFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view for id lookups; set in onCreateView and cleared in onDestroyView, and lookups
     * return null whenever it is null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance, so onViewCreated notifies only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier around init_ and super.onCreate makes the registration in
        // init_ attach to onViewChangedNotifier_; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null outside the view's lifetime instead of throwing.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass's onCreateView returns null, fragment_my_clinic is inflated without
        // attaching it to the container, since the fragment framework attaches the returned view
        // itself; a non-null superclass view takes precedence and the layout is not inflated.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_clinic, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the fields below are null until onViewChanged runs again, so code touching
        // them between view destruction and recreation must check for null.
        contentView_ = null;
        ll_renzheng = null;
        shadowlayout_tuwen = null;
        shadowlayout_jiankang = null;
        shadowlayout_vip = null;
        shadowlayout_taixin = null;
        ll_se_title = null;
        ll_service = null;
        ll_touxiang = null;
        show_code = null;
        clinic_more = null;
        huanzhedianping = null;
        wodedingdan = null;
        wodehuanzhe = null;
        wodetuandui = null;
        vip_appointment = null;
        re_service = null;
        clinic_hosipital = null;
        clinic_name = null;
        clinic_title = null;
        clinic_majorName = null;
        commentCount = null;
        sumOrderCount = null;
        fansNum = null;
        myTeamCount = null;
        clinic_personl = null;
        tv_renzheng = null;
        health_tv = null;
        tv_vip = null;
        todayIncreasedPatient = null;
        tv_num = null;
        clinic_imgUrl = null;
        renzheng_biao = null;
        adver_image = null;
        ctvNewMsg_tuwen = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after super.onViewCreated returns, then afterView runs inside
        // onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyClinicFragment_.FragmentBuilder_ builder() {
        return new MyClinicFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts must match the widget types in the layout or a ClassCastException is thrown; ids
        // missing from the layout leave their field null.
        ll_renzheng = (ShadowLayout) hasViews.internalFindViewById(R.id.ll_renzheng);
        shadowlayout_tuwen = (ShadowLayout) hasViews.internalFindViewById(R.id.shadowlayout_tuwen);
        shadowlayout_jiankang = (ShadowLayout) hasViews.internalFindViewById(R.id.shadowlayout_jiankang);
        shadowlayout_vip = (ShadowLayout) hasViews.internalFindViewById(R.id.shadowlayout_vip);
        shadowlayout_taixin = (ShadowLayout) hasViews.internalFindViewById(R.id.shadowlayout_taixin);
        ll_se_title = (LinearLayout) hasViews.internalFindViewById(R.id.ll_se_title);
        ll_service = (LinearLayout) hasViews.internalFindViewById(R.id.ll_service);
        ll_touxiang = (LinearLayout) hasViews.internalFindViewById(R.id.ll_touxiang);
        show_code = (LinearLayout) hasViews.internalFindViewById(R.id.show_code);
        clinic_more = (LinearLayout) hasViews.internalFindViewById(R.id.clinic_more);
        huanzhedianping = (LinearLayout) hasViews.internalFindViewById(R.id.huanzhedianping);
        wodedingdan = (LinearLayout) hasViews.internalFindViewById(R.id.wodedingdan);
        wodehuanzhe = (LinearLayout) hasViews.internalFindViewById(R.id.wodehuanzhe);
        wodetuandui = (LinearLayout) hasViews.internalFindViewById(R.id.wodetuandui);
        vip_appointment = (LinearLayout) hasViews.internalFindViewById(R.id.vip_appointment);
        re_service = (RelativeLayout) hasViews.internalFindViewById(R.id.re_service);
        clinic_hosipital = (TextView) hasViews.internalFindViewById(R.id.clinic_hosipital);
        clinic_name = (TextView) hasViews.internalFindViewById(R.id.clinic_name);
        clinic_title = (TextView) hasViews.internalFindViewById(R.id.clinic_title);
        clinic_majorName = (TextView) hasViews.internalFindViewById(R.id.clinic_majorName);
        commentCount = (TextView) hasViews.internalFindViewById(R.id.commentCount);
        sumOrderCount = (TextView) hasViews.internalFindViewById(R.id.sumOrderCount);
        fansNum = (TextView) hasViews.internalFindViewById(R.id.fansNum);
        myTeamCount = (TextView) hasViews.internalFindViewById(R.id.myTeamCount);
        clinic_personl = (TextView) hasViews.internalFindViewById(R.id.clinic_personl);
        tv_renzheng = (TextView) hasViews.internalFindViewById(R.id.tv_renzheng);
        health_tv = (TextView) hasViews.internalFindViewById(R.id.health_tv);
        tv_vip = (TextView) hasViews.internalFindViewById(R.id.tv_vip);
        todayIncreasedPatient = (TextView) hasViews.internalFindViewById(R.id.todayIncreasedPatient);
        tv_num = (TextView) hasViews.internalFindViewById(R.id.tv_num);
        clinic_imgUrl = (ImageView) hasViews.internalFindViewById(R.id.clinic_imgUrl);
        renzheng_biao = (ImageView) hasViews.internalFindViewById(R.id.renzheng_biao);
        adver_image = (ImageView) hasViews.internalFindViewById(R.id.adver_image);
        ctvNewMsg_tuwen = (CheckedTextView) hasViews.internalFindViewById(R.id.ctvNewMsg_tuwen);
        // Runs once all thirty-four fields are assigned, so it sees the complete set, with null
        // for any id the layout lacks.
        afterView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MyClinicFragment_.FragmentBuilder_, MyClinicFragment> {

        @Override
        public MyClinicFragment build() {
            // The builder's argument bundle is set on the new instance, which is returned typed as
            // MyClinicFragment.
            MyClinicFragment_ fragment_ = new MyClinicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
