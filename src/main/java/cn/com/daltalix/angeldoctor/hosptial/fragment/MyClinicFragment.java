/*
 * Shows the logged-in doctor's clinic dashboard: a profile header, counters, service tiles, an
 * advertisement image and an appointment badge. Each part is filled by an asynchronous Volley
 * request whose callback writes straight into the bound views. The clinic record from
 * getMyClinicInfo is kept in myClinicInfo, and its status decides most taps: status 1 opens the
 * target screen or web page, any other status shows the attestation dialog. A second record,
 * settingsInfo, is fetched in onCreate and onStart and drives the fetal-heart tile through
 * fhrClickCheck, which can lead to a verify request. The QR-code dialog and the service-count
 * dialog are built on demand; the count dialog passes its choice through the shared fields num,
 * isCheck and checkText to openAndCloseDoctorImageText and its callback.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationSuccessActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.ClinicSettingsActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.ServiceProjectActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.VipAppointmentActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ShowServiceAdapter;
import cn.com.daltalix.angeldoctor.hosptial.bean.ClinicSettingsInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.Indexadvertising;
import cn.com.daltalix.angeldoctor.hosptial.bean.MyClinicInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceControl;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceToal;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.FhrReadReportNotActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.Qrutils;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;
import cn.com.daltalix.angeldoctor.hosptial.widget.RecycleViewDivider;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.RemindDialog;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ShadowLayout;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.VolleyErrorListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import eu.inmite.android.lib.dialogs.AttestationDialog;
import eu.inmite.android.lib.dialogs.HaiBaoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_clinic)
public class MyClinicFragment extends Fragment {

    /**
     * Its checked state is set from sumImageTextSetmealCount (checked when above 0) on each clinic
     * response, and again from checkText after a successful open or close request.
     */
    @ViewById
    CheckedTextView ctvNewMsg_tuwen;

    /**
     * re_service, ll_se_title and ll_service have their top margins rewritten by setMesure at
     * runtime, so margins for them in the layout file are replaced once the clinic data arrives.
     */
    @ViewById
    RelativeLayout re_service;
    @ViewById
    LinearLayout ll_se_title;
    @ViewById
    LinearLayout ll_service;
    @ViewById
    LinearLayout wodedingdan;
    @ViewById
    LinearLayout wodehuanzhe;
    @ViewById
    LinearLayout huanzhedianping;
    @ViewById
    LinearLayout wodetuandui;
    /**
     * Visible only while the clinic status is 1; a tap opens the QR-code dialog.
     */
    @ViewById
    LinearLayout show_code;
    @ViewById
    ShadowLayout shadowlayout_tuwen;
    @ViewById
    ShadowLayout shadowlayout_jiankang;
    @ViewById
    ShadowLayout shadowlayout_vip;
    @ViewById
    ShadowLayout shadowlayout_taixin;
    @ViewById
    ImageView adver_image;
    @ViewById
    ImageView clinic_imgUrl;
    @ViewById
    ImageView renzheng_biao;
    /**
     * Shown for every handled status except 1; its height is what setMesure uses to push the
     * service area down, since the banner overlaps it.
     */
    @ViewById
    ShadowLayout ll_renzheng;
    @ViewById
    TextView myTeamCount;
    @ViewById
    TextView fansNum;
    @ViewById
    TextView sumOrderCount;
    @ViewById
    TextView commentCount;
    @ViewById
    TextView tv_renzheng;
    @ViewById
    TextView clinic_name;
    @ViewById
    TextView clinic_hosipital;
    @ViewById
    TextView clinic_title;
    @ViewById
    TextView clinic_majorName;
    @ViewById
    TextView tv_vip;
    @ViewById
    TextView health_tv;
    @ViewById
    LinearLayout clinic_more;
    @ViewById
    LinearLayout vip_appointment;
    @ViewById
    TextView clinic_personl;
    @ViewById
    LinearLayout ll_touxiang;
    /**
     * Appointment badge; shown only when findAppointmentCountByVipDoctor returns a count above
     * zero.
     */
    @ViewById
    TextView tv_num;

    /**
     * Holds the service dialog opened most recently; each showService call overwrites it.
     */
    AlertDialog alertDialogService;
    /**
     * Null until the first getMyClinicInfo response; each later response replaces it, even with
     * null data.
     */
    MyClinicInfo myClinicInfo;
    List<ServiceControl> serviceControlList;
    /**
     * Count picked in the service grid; starts at 0, which matches the first preset cell, the one
     * marked as checked.
     */
    public Integer num = 0;
    /**
     * Copied from the tapped grid cell; starts true because the first preset cell is created with
     * isCheck true, so a count can be sent without typing one.
     */
    public boolean isCheck = true;
    /**
     * Set to true by the submit button and to false by the close button just before the request;
     * the response callback reads it to set the checkbox.
     */
    public boolean checkText = false;
    Bitmap logoBitmap;
    /**
     * Assigned only when the settings response has msg == 1; while it is null, fhrClickCheck does
     * nothing.
     */
    private ClinicSettingsInfo settingsInfo;
    /**
     * Built on the first createDialog call and reused afterwards, so its button listener is
     * attached only once.
     */
    private RemindDialog remindDialog;
    /**
     * First item of the advertisement list; stays null when the list is empty, and the banner tap
     * is then ignored.
     */
    Indexadvertising indexadvertising;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views exist because every unverified-status tap in initButton and the
        // popup shows this same instance.
        mDialog = new AttestationDialog(getActivity(), R.style.myDialog);
        // ShareSDK is initialised here so the platforms fetched in the QR dialog's share buttons
        // are ready.
        ShareSDK.initSDK(getContext());
        // Also called from onStart, so the first start of the fragment issues this request twice;
        // whichever response lands last wins.
        getClinicSettingsInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        L.e("@@@@@onStart");
        // Refreshing here means the verify status read by fhrClickCheck is renewed each time the
        // fragment is started again.
        getClinicSettingsInfo();
        findAppointmentCountByVipDoctor();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment toggled with show/hide gets onHiddenChanged rather than onStart, so the badge
        // count is refreshed here when it becomes visible.
        if (!hidden) {
            findAppointmentCountByVipDoctor();

        }
    }


    private void getClinicSettingsInfo() {
        // A result with msg other than 1 leaves the previous settingsInfo in place; network errors
        // go to VolleyErrorListener.
        DataService_new.find_doctor_clinic(new Response.Listener<SingleResult<ClinicSettingsInfo>>() {
            @Override
            public void onResponse(SingleResult<ClinicSettingsInfo> result) {
                if (result.msg == 1) {
                    settingsInfo = result.data;
                }
            }
        }, new VolleyErrorListener());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base Fragment returns null here, and the generated subclass then inflates the
        // @EFragment layout itself.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @AfterViews
    void afterView() {
        // Posting defers setMesure until the banner has been laid out, so its height is not zero
        // yet.
        ll_renzheng.post(new Runnable() {
            @Override
            public void run() {
                setMesure();
            }
        });
        // Listeners are attached before the requests below, so views that become visible on a
        // response are already clickable.
        initButton();
        // Its response shows or hides the image-text and fetal-heart tiles; this is the only place
        // it is requested.
        getServiceControlList(); //获取服务项控制列表
        getIndexadvertising(MyApp.getInstance().getUserInfo().doctorId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running in onResume refreshes the header, counters and status-dependent views after
        // returning from the settings or certification screens.
        getMyClinicInfo(MyApp.getInstance().getUserInfo().doctorId); //获取我的诊所信息
    }

    private void initButton() {
        ll_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ClinicSettingsActivity_.class);
                // With CLEAR_TOP plus SINGLE_TOP, an existing settings activity in the task is
                // brought forward and receives the intent instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        show_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQrcode();
            }
        });
        shadowlayout_tuwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the first clinic response has arrived are ignored.
                if (myClinicInfo == null) return;
                if (myClinicInfo.status == 1) {
                    // Only a verified clinic can set the image-text count; the others see the
                    // attestation dialog.
                    showService();
                } else {
                    mDialog.show();
                }
            }
        });
        clinic_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNoneEffect();
                Log.e("sdsdddsdd", "点击了");
            }
        });
        ll_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Verified doctors see the success page, all other statuses the certification
                // form.
                if (myClinicInfo.status == 1) {    //已认证
                    startActivity(new Intent(getActivity(), CertificationSuccessActivity_.class));
                } else {     //未认证
                    startActivity(new Intent(getActivity(), CertificationActivity_.class));
                }
            }
        });
        huanzhedianping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myClinicInfo.status == 1) {    //已认证
                    // Each web tile builds its page address from a fixed base, a hash route and
                    // the current doctorId, then opens it in WebViewPageActivity_ through the
                    // "url" extra; for doctorId 42 the route ends in doctorId=42.
                    String url = "https://mobile.clinic-portal.example/clinic/doctor_page/index.html#/rate?doctorId=" + MyApp.getInstance().getUserInfo().doctorId;
                    startActivity(new Intent(getActivity(), WebViewPageActivity_.class).putExtra("url", url));
                } else {     //未认证
                    mDialog.show();

                }
            }
        });
        wodedingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myClinicInfo.status == 1) {    //已认证
                    // The order route also fixes activeIndex=0, so the page opens on its first
                    // tab.
                    String url = "https://mobile.clinic-portal.example/clinic/doctor_page/index.html#/myOrder?doctorId=" + MyApp.getInstance().getUserInfo().doctorId + "&activeIndex=0";

                    startActivity(new Intent(getActivity(), WebViewPageActivity_.class).putExtra("url", url));
                } else {     //未认证
                    mDialog.show();

                }
            }
        });
        wodehuanzhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myClinicInfo.status == 1) {    //已认证
                    // The report route adds the user's hospitalId after the doctorId.
                    String url = "https://mobile.clinic-portal.example/clinic/doctor_page/index.html#/report?activeIndex=0&doctorId=" + MyApp.getInstance().getUserInfo().doctorId + "&hosId=" + MyApp.getInstance().getUserInfo().hospitalId;

                    startActivity(new Intent(getActivity(), WebViewPageActivity_.class).putExtra("url", url));
                } else {     //未认证
                    mDialog.show();

                }
            }
        });
        wodetuandui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myClinicInfo.status == 1) {    //已认证
                    String url = "https://mobile.clinic-portal.example/clinic/doctor_page/index.html#/myTeam?doctorId=" + MyApp.getInstance().getUserInfo().doctorId;

                    startActivity(new Intent(getActivity(), WebViewPageActivity_.class).putExtra("url", url));
                } else {     //未认证
                    mDialog.show();

                }
            }
        });
        shadowlayout_jiankang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myClinicInfo.status == 1) {    //已认证
                    String url = "https://mobile.clinic-portal.example/clinic/doctor_page/index.html#/healthServe?doctorId=" + MyApp.getInstance().getUserInfo().doctorId;

                    startActivity(new Intent(getActivity(), WebViewPageActivity_.class).putExtra("url", url));
                } else {     //未认证
                    mDialog.show();

                }
            }
        });
        shadowlayout_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myClinicInfo.status == 1) {    //已认证
                    String url = "https://mobile.clinic-portal.example/clinic/doctor_page/index.html#/vipServe?doctorId=" + MyApp.getInstance().getUserInfo().doctorId;

                    startActivity(new Intent(getActivity(), WebViewPageActivity_.class).putExtra("url", url));
                } else {     //未认证
                    mDialog.show();

                }
            }
        });
        shadowlayout_taixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myClinicInfo.status == 1) {    //已认证
                    // Passes type 8; while verifyStatus is 0 only type 5 is let through, so this
                    // tap then shows the in-review toast.
                    fhrClickCheck(8);
                } else {     //未认证
                    mDialog.show();
                }
            }
        });
        adver_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The advertisement's hrefUrl is opened as it comes from the server.
                if (indexadvertising != null) {
                    startActivity(new Intent(getActivity(), WebViewPageActivity_.class)
                            .putExtra("url", indexadvertising.hrefUrl));
                }
            }
        });
        //预约数
        vip_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VipAppointmentActivity_.class);
                // Opens the appointment list whatever the clinic status is.
                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * Branches on settingsInfo.verifyStatus: -1 shows the refusal reason with a resubmit button, 0
     * opens the project screen only for type 5, 1 opens it for any type, 2 offers to open the
     * service. A null settingsInfo or any other status value does nothing.
     */
    void fhrClickCheck(int type) {
        if (settingsInfo != null)
            switch (settingsInfo.verifyStatus) {
                case -1: //审核失败
                    // The refuseReason string is formatted into the placeholder of
                    // string_tip_failed.
                    createDialog(String.format(getString(R.string.string_tip_failed), settingsInfo.refuseReason)
                            , getString(R.string.string_tip_cancel)
                            , getString(R.string.string_tip_commit_aging));
                    break;
                case 0:  //正在审核中
                    if (type == 5) {
                        // The type extra tells ServiceProjectActivity_ which service project the
                        // user tapped.
                        Intent intent = new Intent(getActivity(), ServiceProjectActivity_.class);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "正在审核中", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:  //成功
                    Intent intent = new Intent(getActivity(), ServiceProjectActivity_.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    break;
                case 2: //没有打开过
                    // Status 2 offers to open the service for the first time; confirming sends the
                    // same verify request as the resubmit case.
                    createDialog(getString(R.string.string_tip_not_open_des)
                            , getString(R.string.string_tip_cancel)
                            , getString(R.string.string_tip_commit)
                    );
                    break;
            }
    }


    /**
     * Reuses one dialog: on later calls it is shown first and then updated, and an empty content
     * string keeps the previous text while the button labels are always replaced.
     */
    void createDialog(String content, String leftString, String rightString) {
        if (remindDialog != null) {
            remindDialog.show();
            if (!TextUtils.isEmpty(content))
                remindDialog.setContent(content);
            remindDialog.setBtnText(leftString, rightString);
        } else {
            // The right button sends the verify request before closing; the left button only
            // closes. Both cases rely on the ids btnRight and btnLeft inside RemindDialog's
            // layout.
            remindDialog = new RemindDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btnRight:
                            openDocStatus();
                            remindDialog.cancel();
                            break;
                        case R.id.btnLeft:
                            remindDialog.cancel();
                            break;
                    }
                }
            }, RemindDialog.DialogType.Fhr);
            // On first creation the content is set even when it is empty.
            remindDialog.setContent(content);
            remindDialog.setBtnText(leftString, rightString);
            remindDialog.setCanceledOnTouchOutside(true);
            remindDialog.setCancelable(false);
            remindDialog.show();
        }
    }


    /**
     * Submits the doctor's verify request; on msg 1 it sets verifyStatus to 0 locally so the next
     * fetal-heart tap sees the in-review state without waiting for a refetch.
     */
    private void openDocStatus() {
        DataService_new.find_doctor_verify(new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> result) {
                if (result.msg == 1) {
                    Toast.makeText(getActivity(), "您的申请已成功提交", Toast.LENGTH_SHORT).show();
                    settingsInfo.verifyStatus = 0;
                }
            }
        }, new VolleyErrorListener());

    }


    /**
     * Lays the service area out around the certification banner. When the banner is visible,
     * ll_service gets a top margin of half the banner height and ll_se_title gets 15dp plus that
     * half; for a 120px banner these are 60px and dp2px(15)+60. When the banner is gone the
     * margins become 0, 15dp and 20dp.
     */
    public void setMesure() {
        if (ll_renzheng.getVisibility() == View.VISIBLE) {
            // The inner post waits for the next layout pass, so a banner that has just been made
            // visible reports its real height.
            ll_renzheng.post(new Runnable() {
                @Override
                public void run() {
                    int i = ll_renzheng.getHeight() / 2;
                    RelativeLayout.LayoutParams paramsLenarLayout = (RelativeLayout.LayoutParams) ll_service.getLayoutParams();
                    paramsLenarLayout.setMargins(0, (ll_renzheng.getHeight()) / 2, 0, 0);
                    ll_service.setLayoutParams(paramsLenarLayout);
                    RelativeLayout.LayoutParams paramsReservice = (RelativeLayout.LayoutParams) re_service.getLayoutParams();
                    // re_service uses 10dp with the banner and 15dp without it.
                    paramsReservice.setMargins(0, Tools.dp2px(getActivity(), 10), 0, 0);
                    re_service.setLayoutParams(paramsReservice);
                    LinearLayout.LayoutParams paramsSeTitle = (LinearLayout.LayoutParams) ll_se_title.getLayoutParams();
                    // The left margin is set from the title's current left edge, so only the top
                    // margin is meant to change.
                    paramsSeTitle.setMargins(ll_se_title.getLeft(), Tools.dp2px(getActivity(), 15) + (ll_renzheng.getHeight()) / 2, 0, 0);
                    ll_se_title.setLayoutParams(paramsSeTitle);
                }
            });

        } else {
            // The banner is hidden in this branch, so no measuring is needed and the margins are
            // set at once.
            RelativeLayout.LayoutParams paramsLenarLayout = (RelativeLayout.LayoutParams) ll_service.getLayoutParams();
            paramsLenarLayout.setMargins(0, 0, 0, 0);
            ll_service.setLayoutParams(paramsLenarLayout);
            RelativeLayout.LayoutParams paramsReservice = (RelativeLayout.LayoutParams) re_service.getLayoutParams();
            paramsReservice.setMargins(0, Tools.dp2px(getActivity(), 15), 0, 0);
            re_service.setLayoutParams(paramsReservice);
            LinearLayout.LayoutParams paramsTitleSer = (LinearLayout.LayoutParams) ll_se_title.getLayoutParams();
            paramsTitleSer.setMargins(ll_se_title.getLeft(), Tools.dp2px(getActivity(), 20), 0, 0);
            ll_se_title.setLayoutParams(paramsTitleSer);
        }

    }


    /**
     * Shared attestation prompt created in onCreate; shown by each status-gated tap when the
     * clinic is not verified.
     */
    AttestationDialog mDialog;

    /**
     * Builds the QR-code card from myClinicInfo with poster, WeChat and Moments share buttons.
     * show() is called before the findViewById calls because the custom view is only installed in
     * the dialog window once it is shown.
     */
    private void showQrcode() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.show_qrcode_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so the close icon is the only way out of the card.
        alertDialog.setCancelable(false);
        alertDialog.show();
        LinearLayout ll_haibao = (LinearLayout) alertDialog.findViewById(R.id.ll_haibao);
        LinearLayout ll_weixin = (LinearLayout) alertDialog.findViewById(R.id.ll_weixin);
        LinearLayout ll_pengyouquan = (LinearLayout) alertDialog.findViewById(R.id.ll_pengyouquan);
        ImageView close = (ImageView) alertDialog.findViewById(R.id.close);
        CircleImageView circleImageview = (CircleImageView) alertDialog.findViewById(R.id.circleImageview);
        TextView name = (TextView) alertDialog.findViewById(R.id.name);
        TextView marjo = (TextView) alertDialog.findViewById(R.id.marjo);
        TextView hosiptal = (TextView) alertDialog.findViewById(R.id.hosiptal);
        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        final ImageView image_qrcode = (ImageView) alertDialog.findViewById(R.id.image_qrcode);
        hosiptal.setText(myClinicInfo.hospitalName);
        name.setText(myClinicInfo.doctorName);
        title.setText(myClinicInfo.majorName);
        marjo.setText(myClinicInfo.title);

        // A null or empty QR string leaves image_qrcode as the layout defines it.
        if (myClinicInfo.qrCodeUrlString != null && !myClinicInfo.qrCodeUrlString.equals("")) {
            // The 200x200 QR bitmap reaches image_qrcode only inside the Glide callback, combined
            // with the 100x100 head image as its logo. Without an imgUrl the plain QR bitmap is
            // set directly.
            final Bitmap qrBitmap = Qrutils.generateBitmap(myClinicInfo.qrCodeUrlString, 200, 200);
            if (myClinicInfo.imgUrl != null && !myClinicInfo.imgUrl.equals("")) {
                Glide.with(getActivity()).load(myClinicInfo.imgUrl).asBitmap().centerCrop().override(100, 100).into(new BitmapImageViewTarget(image_qrcode) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Keeps the most recently loaded head image; the QR bitmap shown is
                        // rebuilt from it on each load.
                        logoBitmap = resource;
                        Bitmap bitmap = Qrutils.addLogo(qrBitmap, logoBitmap);
                        image_qrcode.setImageBitmap(bitmap);
                    }
                });
            } else {
                image_qrcode.setImageBitmap(qrBitmap);
            }

        }
        // The round head image is loaded separately from the logo load above, with its own centre
        // crop and no size override.
        Glide.with(getActivity())
                .load(myClinicInfo.imgUrl)
                .centerCrop()
                .into(circleImageview);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ll_haibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster dialog receives only the QR string, not the rest of the clinic data.
                new HaiBaoDialog(getActivity(), myClinicInfo.qrCodeUrlString).show();

            }
        });
        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share is sent as a webpage whose link and site link are both the QR string,
                // with the doctor's name as title and title, hospital and major joined by spaces
                // as text; the image is added only when imgUrl is non-empty. Results come back
                // through platCallback.
                Platform plat = ShareSDK.getPlatform("Wechat");
                //设置分享事件回调
                plat.setPlatformActionListener(platCallback);
                //2、设置分享内容
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(myClinicInfo.doctorName);
                sp.setText(myClinicInfo.title + " " + myClinicInfo.hospitalName + " " + myClinicInfo.majorName);
                if (myClinicInfo.imgUrl != null && !myClinicInfo.imgUrl.equals("")) {
                    sp.setImageUrl(myClinicInfo.imgUrl);//网络图片rul
                }

                //微信分享链接类型
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setUrl(myClinicInfo.qrCodeUrlString);
                sp.setSite(getContext().getString(R.string.app_name));
                sp.setSiteUrl(myClinicInfo.qrCodeUrlString);
                //调取分享
                plat.share(sp);

            }
        });
        ll_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same content as the WeChat button, sent to the Moments platform instead.
                Platform plat = ShareSDK.getPlatform("WechatMoments");
                //设置分享事件回调
                plat.setPlatformActionListener(platCallback);
                //2、设置分享内容
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(myClinicInfo.doctorName);
                sp.setText(myClinicInfo.title + " " + myClinicInfo.hospitalName + " " + myClinicInfo.majorName);
                if (myClinicInfo.imgUrl != null && !myClinicInfo.imgUrl.equals("")) {
                    sp.setImageUrl(myClinicInfo.imgUrl);//网络图片rul
                }

                //微信分享链接类型
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setUrl(myClinicInfo.qrCodeUrlString);
                sp.setSite(getContext().getString(R.string.app_name));
                sp.setSiteUrl(myClinicInfo.qrCodeUrlString);
                //调取分享
                plat.share(sp);
            }
        });
        final Window window = alertDialog.getWindow();
        // The window background is fully transparent, so only the layout's own shape
        // is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        int width = getResources().getDisplayMetrics().widthPixels;
        // The card takes four fifths of the screen width; on a 1080px screen that is 864px, with
        // integer division rounding down.
        params.width = width * 4 / 5;
        window.setAttributes(params);
    }

    /**
     * One listener shared by both share buttons; each result is reported to the user by a toast
     * through MyApp.
     */
    PlatformActionListener platCallback = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // For any platform other than Sina Weibo the package scan picks the message; both
            // share buttons use such platforms, so every error here runs
            // isWXAppInstalledAndSupported.
            if (!platform.getName().equals(SinaWeibo.NAME) && !isWXAppInstalledAndSupported()) {
                MyApp.getInstance().showToast("确定手机安装了微信客户端");
            } else {
                MyApp.getInstance().showToast("分享失败");
            }
            L.e(i + "分享失败" + platform + "分享失败" + throwable);
            // The stack trace is printed after the error code and platform have been logged.
            throwable.printStackTrace();
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            MyApp.getInstance().showToast("分享成功");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            MyApp.getInstance().showToast("分享取消");
        }
    };

    /**
     * Opens a fresh count dialog each time and stores it in alertDialogService. It offers nine
     * preset counts (0, 1, 2, 8, 16, 25, 30, 40, 45) in a three-column grid, which is three rows;
     * only the first is given isCheck true here. num and isCheck are not reset, so they keep the
     * values of the last tap made in an earlier dialog.
     */
    private void showService() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.show_service_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
        alertDialogService = builder.create();
        alertDialogService.setCancelable(false);
        alertDialogService.show();
        final List<ServiceToal> stringList = new ArrayList<>();
        ServiceToal serviceToal = new ServiceToal();
        serviceToal.total = 0;
        serviceToal.isCheck = true;
        stringList.add(serviceToal);
        ServiceToal serviceToal1 = new ServiceToal();
        serviceToal1.total = 1;
        stringList.add(serviceToal1);
        ServiceToal serviceToal2 = new ServiceToal();
        serviceToal2.total = 2;
        stringList.add(serviceToal2);
        ServiceToal serviceToal3 = new ServiceToal();
        serviceToal3.total = 8;
        stringList.add(serviceToal3);
        ServiceToal serviceToal4 = new ServiceToal();
        serviceToal4.total = 16;
        stringList.add(serviceToal4);
        ServiceToal serviceToal5 = new ServiceToal();
        serviceToal5.total = 25;
        stringList.add(serviceToal5);
        ServiceToal serviceToal6 = new ServiceToal();
        serviceToal6.total = 30;
        stringList.add(serviceToal6);
        ServiceToal serviceToal7 = new ServiceToal();
        serviceToal7.total = 40;
        stringList.add(serviceToal7);
        ServiceToal serviceToal8 = new ServiceToal();
        serviceToal8.total = 45;
        stringList.add(serviceToal8);
        final ShowServiceAdapter showServiceAdapter = new ShowServiceAdapter(stringList, getActivity());

        showServiceAdapter.setOnClick(new ShowServiceAdapter.onClick() {
            @Override
            public void onDianji(int position, boolean isChecks) {
                // A tap on the cell holding 16 sets num to 16, moves the adapter's selection to
                // that position, and copies that cell's isCheck flag.
                num = stringList.get(position).total;
                showServiceAdapter.setmPosition(position);
                showServiceAdapter.notifyDataSetChanged();
                isCheck = stringList.get(position).isCheck;
            }
        });
        // With three columns the nine presets fill exactly three rows.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        RecyclerView recyclerview = (RecyclerView) alertDialogService.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(showServiceAdapter);
        recyclerview.addItemDecoration(new RecycleViewDivider(getActivity()));
        final ImageView close = (ImageView) alertDialogService.findViewById(R.id.close);
        TextView tv_close = (TextView) alertDialogService.findViewById(R.id.tv_close);
        TextView tv_submit = (TextView) alertDialogService.findViewById(R.id.tv_submit);
        final EditText edit_total = (EditText) alertDialogService.findViewById(R.id.edit_total);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button sends operation 0 when a preset is marked or a count is typed;
                // typed text takes priority over num. With isCheck true and the text "20" the
                // request sends 20; with empty text it sends num.
                if (isCheck || !edit_total.getText().toString().trim().equals("")) {
                    checkText = false;

                    if (isCheck) {
                        if (!edit_total.getText().toString().trim().equals("")) {
                            openAndCloseDoctorImageText(MyApp.getInstance().getUserInfo().doctorId, Integer.parseInt(edit_total.getText().toString().trim()), 0);
                        } else {
                            openAndCloseDoctorImageText(MyApp.getInstance().getUserInfo().doctorId, num, 0);
                        }
                    } else {
                        // When no preset is marked, only the typed count can be sent.
                        openAndCloseDoctorImageText(MyApp.getInstance().getUserInfo().doctorId, Integer.parseInt(edit_total.getText().toString().trim()), 0);
                    }

                }
            }
        });
        // Same choice of count as the close button, but it sends operation 1 and sets checkText to
        // true.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCheck || !edit_total.getText().toString().trim().equals("")) {
                    checkText = true;

                    if (isCheck) {
                        if (!edit_total.getText().toString().trim().equals("")) {
                            openAndCloseDoctorImageText(MyApp.getInstance().getUserInfo().doctorId, Integer.parseInt(edit_total.getText().toString().trim()), 1);
                        } else {
                            openAndCloseDoctorImageText(MyApp.getInstance().getUserInfo().doctorId, num, 1);
                        }
                    } else {
                        openAndCloseDoctorImageText(MyApp.getInstance().getUserInfo().doctorId, Integer.parseInt(edit_total.getText().toString().trim()), 1);
                    }

                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The corner icon only dismisses the dialog; no request is sent and num keeps its
                // value.
                alertDialogService.dismiss();
            }
        });

        final Window window = alertDialogService.getWindow();
        // Same transparent window and four-fifths width as the QR card.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        int width = getResources().getDisplayMetrics().widthPixels;
        params.width = width * 4 / 5;
        window.setAttributes(params);
    }


    //这是点击更多后弹出的PopoWindow
    private void showNoneEffect() {
        // Anchors the popup below and to the left of the "more" button: x = button left − popup
        // width + 2/3 of the button width, y = button top + 2/3 of its height. A 90×60 button at
        // (900, 100) with a 300px popup gives x = 660 and y = 140.
        final int[] outLocation = new int[2];
        clinic_more.getLocationInWindow(outLocation); //获取在当前窗口内的绝对坐标
        View vPopupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_show, null, false);//引入窗口配置文件
        // Measuring with UNSPECIFIED gives the popup its natural width before it is shown,
        // so the x offset below can use it.
        vPopupWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(vPopupWindow);
        popupWindow.setOutsideTouchable(true);//设置可允许在外点击消除
        // A non-null background is what lets the outside-touch setting dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int width = popupWindow.getContentView().getMeasuredWidth();
        int y = (outLocation[1] + clinic_more.getHeight() * 2 / 3);
        int x = outLocation[0] - width + clinic_more.getWidth() * 2 / 3;
        // NO_GRAVITY makes x and y window coordinates, matching getLocationInWindow above.
        popupWindow.showAtLocation(clinic_more, Gravity.NO_GRAVITY, x, y);

        TextView taixin = (TextView) vPopupWindow.findViewById(R.id.taixin);
        taixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myClinicInfo.status == 1) {    //已认证
                    // The hospitalFhr extra is false here, so the report screen opens for this
                    // doctor's own reports.
                    startActivity(new Intent(getActivity(), FhrReadReportNotActivity_.class).putExtra("hospitalFhr", false));
                } else {     //未认证
                    mDialog.show();
                }
                // The popup closes after either branch.
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 获取我的诊所信息
     */

    public void getMyClinicInfo(int doctorId) {
        // The response replaces myClinicInfo before the null check, so a response with null data
        // clears it and leaves the views showing the old values.
        NewDataService.getMyClinicInfo(doctorId, new Response.Listener<SingleResult<MyClinicInfo>>() {
            @Override
            public void onResponse(SingleResult<MyClinicInfo> response) {
                myClinicInfo = response.data;
                if (null != myClinicInfo) {
                    clinic_hosipital.setText(myClinicInfo.hospitalName);
                    clinic_name.setText(myClinicInfo.doctorName);
                    clinic_title.setText(myClinicInfo.title);
                    clinic_majorName.setText(myClinicInfo.majorName);
                    Glide.with(getActivity()).load(myClinicInfo.imgUrl)
                            .error(R.mipmap.ic_head_me)
                            .centerCrop().into(clinic_imgUrl);
                    // Counts are converted to text by string concatenation; fansNum shows
                    // reportCount.
                    commentCount.setText(myClinicInfo.commentCount + "");
                    sumOrderCount.setText(myClinicInfo.sumOrderCount + "");
                    fansNum.setText(myClinicInfo.reportCount + "");//显示报告总数
                    myTeamCount.setText(myClinicInfo.myTeamCount + "");
                    if (myClinicInfo.sumImageTextSetmealCount > 0) {//判断是否开通了服务项
                        ctvNewMsg_tuwen.setChecked(true);
                    } else {
                        ctvNewMsg_tuwen.setChecked(false);
                    }

                    if (myClinicInfo.sumVipSetmealCount > 0) {//判断是否开通了服务项
                        // Only the number is coloured: a count of 3 puts the opened-service text
                        // before it and the service-count suffix after, with the 3 alone in the
                        // span colour.
                        SpannableString spannableString = new SpannableString(myClinicInfo.sumVipSetmealCount + "");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#68ACFB")), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        stringBuilder.append("已开通");
                        stringBuilder.append(spannableString);
                        stringBuilder.append("个服务");
                        tv_vip.setText(stringBuilder);
                    } else {
                        tv_vip.setText("未开通服务");
                    }
                    if (myClinicInfo.sumHealthSetmealCount > 0) {//判断是否开通了服务项
                        SpannableString spannableString = new SpannableString(myClinicInfo.sumHealthSetmealCount + "");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#68ACFB")), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        stringBuilder.append("已开通");
                        stringBuilder.append(spannableString);
                        stringBuilder.append("个服务");
                        health_tv.setText(stringBuilder);
                    } else {
                        health_tv.setText("未开通服务");
                    }
                    // Every handled status except 1 shows the certification banner and hides the
                    // QR button; any other status value leaves visibility as it was.
                    switch (myClinicInfo.status) {
                        case -2:   //认证医生账号未通过
                            renzheng_biao.setImageResource(R.mipmap.home_renzheng_no);
                            ll_renzheng.setVisibility(View.VISIBLE);
                            clinic_personl.setText("您的个人介绍及资质审核未认证");
                            tv_renzheng.setVisibility(View.VISIBLE);
                            show_code.setVisibility(View.GONE);
                            break;
                        case -1:   //审核未通过
                            renzheng_biao.setImageResource(R.mipmap.home_renzheng_no);
                            ll_renzheng.setVisibility(View.VISIBLE);
                            clinic_personl.setText("您的个人介绍及资质审核未通过");
                            tv_renzheng.setVisibility(View.VISIBLE);
                            show_code.setVisibility(View.GONE);
                            break;
                        case 0:   //正在审核中
                            renzheng_biao.setImageResource(R.mipmap.home_renzheng_no);
                            ll_renzheng.setVisibility(View.VISIBLE);
                            clinic_personl.setText("在线医生助理正在帮您认证中");
                            tv_renzheng.setVisibility(View.VISIBLE);
                            show_code.setVisibility(View.GONE);
                            break;
                        case 1:   //通过认证
                            renzheng_biao.setImageResource(R.mipmap.home_renzheng_yes);
                            ll_renzheng.setVisibility(View.GONE);
                            tv_renzheng.setVisibility(View.GONE);
                            show_code.setVisibility(View.VISIBLE);
                            break;
                        case 2:   //未认证
                            renzheng_biao.setImageResource(R.mipmap.home_renzheng_no);
                            ll_renzheng.setVisibility(View.VISIBLE);
                            clinic_personl.setText("您的个人介绍及资质审核未认证");
                            tv_renzheng.setVisibility(View.VISIBLE);
                            show_code.setVisibility(View.GONE);
                            break;
                    }
                    // Called after the switch because the banner's visibility decides the margins.
                    setMesure();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged; the header keeps whatever it showed before.
                Log.e("sdadasdasda", "asdadasdas");
            }
        });

    }

    /**
     * 获取服务控制列表
     */

    public void getServiceControlList() {
        // Control item id 1 toggles the image-text tile and id 2 the fetal-heart tile; other ids
        // are skipped. A null or empty list leaves both tiles as the layout sets them.
        NewDataService.getServiceControlList(new Response.Listener<Result<ServiceControl>>() {
            @Override
            public void onResponse(Result<ServiceControl> response) {
                serviceControlList = response.data;
                if (serviceControlList == null || serviceControlList.size() == 0) {
                    return;
                }
                for (int i = 0; i < serviceControlList.size(); i++) {
                    switch (serviceControlList.get(i).id) {
                        case 1:
                            if (serviceControlList.get(i).openFlag) {//图文
                                shadowlayout_tuwen.setVisibility(View.VISIBLE);
                            } else {
                                shadowlayout_tuwen.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            if (serviceControlList.get(i).openFlag) {//胎心
                                shadowlayout_taixin.setVisibility(View.VISIBLE);
                            } else {
                                shadowlayout_taixin.setVisibility(View.GONE);
                            }
                            break;
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //网络访问失败

            }
        });

    }

    /**
     * 判断是否安装了微信
     */
    private boolean isWXAppInstalledAndSupported() {
        // Scans every installed package for one fixed package name and returns true on the first
        // match, false when none matches.
        PackageManager packageManager = getContext().getPackageManager();
        List<PackageInfo> mAllPackages = new ArrayList<>();
        mAllPackages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < mAllPackages.size(); i++) {
            PackageInfo packageInfo = mAllPackages.get(i);
            if (packageInfo.packageName.equals("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 开启或关闭医生图文服务接口
     */

    public void openAndCloseDoctorImageText(int doctorId, int total, int operation) {
        // Sends the chosen total and operation (1 from the submit button, 0 from the close button)
        // for the given doctor; a response with msg other than 1, or a network error, shows a
        // failure toast and leaves the dialog open.
        NewDataService.openAndCloseDoctorImageText(doctorId, total, operation, new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> response) {
                // A response with msg == 1 closes the dialog and sets the checkbox from checkText.
                // It acts on the dialog most recently opened,
                // because alertDialogService is a single field.
                if (response.msg != 1) {
                    Toast.makeText(getActivity(), "设置失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                alertDialogService.dismiss();
                Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
                if (checkText) {
                    ctvNewMsg_tuwen.setChecked(true);
                } else {
                    ctvNewMsg_tuwen.setChecked(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getActivity(), "设置失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 首页顶部广告服务接口
     */
    public void getIndexadvertising(int doctorId) {
        // Only the first advertisement is kept and loaded into the banner; an empty or null list
        // leaves the previous one, and errors are ignored.
        NewDataService.getIndexadvertising(doctorId, new Response.Listener<Result<Indexadvertising>>() {
            @Override
            public void onResponse(Result<Indexadvertising> response) {
                List<Indexadvertising> indexadvertisingList = response.data;
                if (indexadvertisingList == null || indexadvertisingList.size() == 0) {
                    return;
                }
                indexadvertising = indexadvertisingList.get(0);
                Glide.with(getActivity()).load(indexadvertising.imgUrl).into(adver_image);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * 获取预约数接口
     */
    public void findAppointmentCountByVipDoctor() {
        // A null or zero count hides the badge; a positive count such as 5 shows "5". Errors are
        // only logged, so the badge keeps its last state.
        NewDataService.findAppointmentCountByVipDoctor(new Response.Listener<SingleResult<Integer>>() {
            @Override
            public void onResponse(SingleResult<Integer> response) {
                Integer result = response.data;
                if (result != null && result > 0) {
                    tv_num.setText("" + result);
                    tv_num.setVisibility(View.VISIBLE);
                } else {
                    tv_num.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //网络访问失败
                Log.e("sdadada", String.valueOf(volleyError.getMessage()));
            }
        });
    }
}
