/*
 * Bottom-anchored dialog for sharing a ShareBean to the Wechat and WechatMoments platforms, to
 * SinaWeibo through OnekeyShare, to an in-app group chat, or to a poster generator. ShareSDK is
 * initialised in onCreate before any click can reach a platform. onClick chooses the route by view
 * id, and the two Wechat routes and the poster route also report the share to the backend through
 * getSericeInfo. Results from the direct platform shares and from OnekeyShare all go to
 * platCallback, which shows a toast. setShareBean(ShareBean) must be called before show, because
 * every route reads shareBean.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.ChatSearchActivity_;
import cn.com.daltalix.angeldoctor.hosptial.bean.ShareBean;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.model.ShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDailog extends BaseDialog implements View.OnClickListener {
    /**
     * Only the single-context and showUrl constructors set this field. The group-chat branch
     * passes it to the activity intent.
     */
    Context context;

    public ShareDailog(Context context) {
        super(context);
        this.context = context;
    }

    public ShareDailog(Context context, int theme) {
        super(context, theme);
    }

    public ShareDailog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    MyOnClic mMyOnClic;

    public void setMyOnClic(MyOnClic mMyOnClic) {
        this.mMyOnClic = mMyOnClic;
    }

    /**
     * Callback for the poster option. The caller must register it with setMyOnClic before that
     * option is tapped, because onClick calls it without a null check.
     */
    public interface MyOnClic {
        void OnClic(View v);
    }

    ShareBean shareBean;

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * This overload stores the string in json and leaves shareBean unchanged.
     */
    public void setShareBean(String json) {
        this.json = json;
    }

    public String json;

    /**
     * Chains to the single-context constructor so that context is set, then overrides the default
     * showUrl of true.
     */
    public ShareDailog(Context context, boolean showUrl) {
        this(context);
        this.showUrl = showUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(getContext());
        initButtons();
    }

    /**
     * resid and buttons are parallel arrays: buttons[i] holds the view for resid[i]. Adding a
     * share option needs an id here and a matching case in onClick.
     */
    int resid[] = new int[]{
            R.id.shareSina, R.id.shareWechat, R.id.shareWechatMoment, R.id.tv_qunzu, R.id.tv_haibao
    };
    TextView buttons[] = new TextView[resid.length];
    Button buttonCancel;

    void initButtons() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (TextView) findViewById(resid[i]);
            buttons[i].setOnClickListener(this);
        }
        buttonCancel = (Button) findViewById(R.id.button_cancle);
        buttonCancel.setOnClickListener(this);
    }


    private static boolean sIsWXAppInstalledAndSupported;
    private boolean showUrl = true;

    /**
     * Walks every installed package and returns true on the first whose name equals
     * "com.tencent.mm". An empty package list gives false. Only the error callback uses this, to
     * choose its message.
     */
    private boolean isWXAppInstalledAndSupported() {
        boolean flag = false;

        final PackageManager packageManager = getContext().getPackageManager();// 获取packagemanager
        List<PackageInfo> mAllPackages = new ArrayList<PackageInfo>();
        mAllPackages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < mAllPackages.size(); i++) {
            final PackageInfo localPackageInfo = mAllPackages.get(i);
            if (localPackageInfo.packageName.equals("com.tencent.mm")) {
                flag = true;
                break;
            }
        }

        return flag;
    }


    /**
     * Reports a share to the backend through NewDataService, with type 32 and busId set to the
     * bean id as a string. shareDesc is "0" when shareBean.from equals "healthServe" and "1"
     * otherwise; for example, from "article" gives "1". from must be non-null or equals throws.
     * Both listeners are empty, so the response and any error are dropped.
     */
    public void getSericeInfo() {
        ShareInfo sif = new ShareInfo();
        sif.id = MyApp.getInstance().getUserId();
        sif.shareTitle = shareBean.title;
        sif.shareRemark = shareBean.content;
        sif.shareImgUrl = shareBean.newMealCover;
        sif.shareDesc = shareBean.from.equals("healthServe") ? "0" : "1";
        sif.busId = shareBean.id + "";
        sif.type = 32;
        sif.shareUrl = shareBean.groupShareUrl;
        NewDataService.getSericeInfo(sif, 1, shareBean.id,
                new Response.Listener<SingleResult<com.daltalix.fhrinstruments.im.model.PackageInfo>>() {
                    @Override
                    public void onResponse(SingleResult<com.daltalix.fhrinstruments.im.model.PackageInfo> response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two Wechat cases differ only in platform name. Each starts the share, closes the
            // dialog with cancel(), and then reports the share. The share result arrives later in
            // platCallback.
            case R.id.shareWechat:// 微信好友分享
                Platform plat = ShareSDK.getPlatform("Wechat");
                plat.setPlatformActionListener(platCallback);
                plat.share(shareWeixinUrl());
                cancel();
                getSericeInfo();
                break;
            case R.id.shareWechatMoment: //微信朋友圈分享
                plat = ShareSDK.getPlatform("WechatMoments");
                plat.setPlatformActionListener(platCallback);
                plat.share(shareWeixinUrl());
                cancel();
                getSericeInfo();
                break;
            case R.id.shareSina:
                showOnekeyshare(SinaWeibo.NAME, false);
                cancel();
                break;
            case R.id.tv_qunzu:  //群组分享
                // Opens the group chat search activity with the bean and source 2. Unlike the
                // Wechat and poster routes, this one does not report the share.
                ChatSearchActivity_.intent(context).mShareBean(shareBean).from(2).start();
                dismiss();
                break;
            case R.id.tv_haibao:
                // The poster route leaves the dialog open and delegates the work to the registered
                // MyOnClic.
                mMyOnClic.OnClic(v); //海报生成
                getSericeInfo();
                break;
            case R.id.button_cancle:  //取消
                dismiss();
                break;
        }
    }

    /**
     * One callback serves the direct Wechat shares and OnekeyShare alike. Its messages are toasts
     * through MyApp.
     */
    PlatformActionListener platCallback = new PlatformActionListener() {
        public void onError(Platform platform, int i, Throwable throwable) {
            // A SinaWeibo failure always shows the generic failure toast. A Wechat failure on a
            // device without that package shows the install hint instead.
            if (platform.getName().equals(SinaWeibo.NAME) || isWXAppInstalledAndSupported()) {
                MyApp.getInstance().showToast("分享失败");
            } else {
                MyApp.getInstance().showToast("确定手机安装了微信客户端");
            }
            L.e("分享失败" + platform);
            throwable.printStackTrace();
        }

        public void onComplete(Platform platform, int i, HashMap<String, Object> stringHashMap) {
            MyApp.getInstance().showToast("分享成功");
        }

        public void onCancel(Platform platform, int i) {
            MyApp.getInstance().showToast("分享取消");
        }
    };

    /**
     * Builds a OnekeyShare whose text is the title followed by qrcodesurlHtml. It adds an image
     * only when qrcodesurl is non-empty, and it sets a platform only when one is given. The silent
     * flag is passed through unchanged.
     */
    public void showOnekeyshare(String platform, boolean silent) {
        OnekeyShare oks = new OnekeyShare();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(shareBean.title);
        //text是分享文本，所有平台都需要这个字段
        oks.setText(shareBean.title + shareBean.qrcodesurlHtml);
        if (!TextUtils.isEmpty(shareBean.qrcodesurl)) {
            oks.setImageUrl(shareBean.qrcodesurl);
        }
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getContext().getString(R.string.app_name));
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setCallback(platCallback);
        oks.show(getContext());
    }

    /**
     * url must already hold a query string because titleName is appended with "&": url "page?id=5"
     * and title "T" give "page?id=5&titleName=T". The title is URL-encoded before it is appended.
     */
    public Platform.ShareParams shareWeixinUrl() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareBean.title);
        sp.setText(shareBean.content);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // The image is optional; a null images value leaves ShareParams without an image URL.
        if (shareBean.images != null)
            sp.setImageUrl(shareBean.images);
        sp.setUrl(shareBean.url + "&titleName=" + Uri.encode(shareBean.title));
        sp.setSite(getContext().getString(R.string.app_name));
        // The site URL gets the plain url, without the titleName parameter that setUrl appends.
        sp.setSiteUrl(shareBean.url);
        return sp;
    }

    @Override
    public void windowDeploy() {
        Display displays = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = displays.getWidth();
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_share;
    }
}
