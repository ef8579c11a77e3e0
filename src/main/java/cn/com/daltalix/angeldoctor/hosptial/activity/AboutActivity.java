/*
 * Shows the installed version name and asks the server for the newest version number. If that
 * number is higher than the installed one, it shows the new-version indicator. The fetched Version
 * is kept in a field so the version-row click can offer a dialog whose confirm button opens the
 * download address in an external viewer. The exit button broadcasts an action that this
 * activity's own receiver answers by finishing. The receiver is registered in onCreate and
 * unregistered in onDestroy, so the two must stay paired.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.Manifest;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.Version;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.RemindDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends TopBaseActivity {

	@Bean
	DataService dataService;
	@ViewById
	ImageView img_new_version;
	@ViewById
	LinearLayout rl_undate_version;
	@ViewById
	TextView tv_version;
	RemindDialog updatadialog;
	Version version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with a permission argument, so only broadcasts from senders holding that
		// permission reach myReceive.
		registerReceiver(myReceive, new IntentFilter("cn.com.daltalix.angeldoctor.jks.hosptial.exit"), Manifest.permission.JPUSH_MESSAGE, null);
	}

	@AfterViews
	void afterView() {
		setBackOn();
		setTopTitle(getString(R.string.about));
		tv_version.setText(MyApp.getInstance().getVersionName());
		 // Called only after the views are injected, because the response callback writes to
		 // img_new_version.
		 getDatas();
	}

	/**
	 * The response callback stores the Version for later clicks and toggles the indicator. A
	 * response with null data leaves both the field and the indicator untouched.
	 */
	private void getDatas() {
		NewDataService.getVersionNum("/usercenter/appVersion", new Response.Listener<SingleResult<Version>>() {

			@Override
			public void onResponse(SingleResult<Version> versionResult) {
				if (versionResult.data != null) {
					version = versionResult.data;
					// For example, a server versionNo of 12 against an installed 11 shows the
					// indicator, while 11 against 11 hides it.
					if(version.versionNo>MyApp.getInstance().getVersion()){
						img_new_version.setVisibility(View.VISIBLE);
					}else{
						img_new_version.setVisibility(View.GONE);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});
	}

	@Click({ R.id.rl_version, R.id.rl_about_me, R.id.btnExit, R.id.rl_Cancellation })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_version:
			// Checked again here because version stays null until a response with data has
			// arrived. Until then every tap takes the toast branch.
			if (version != null && version.versionNo > MyApp.getInstance().getVersion()) {
				downUrl = version.downloadUrl;
				// In the dialog, btnRight opens the download address and closes the dialog;
				// btnLeft only closes it.
				updatadialog = new RemindDialog(this, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btnRight:
							getDwonload(version.downloadUrl);
							updatadialog.cancel();
							break;
						case R.id.btnLeft:
							updatadialog.cancel();
							break;
						}

					}
				}, RemindDialog.DialogType.CloseTip);
				// The dialog text is the version name on one line, followed by the server's
				// remark.
				updatadialog.setContent("发现新的版本:" + version.versionName + "\n" + version.remark);
				updatadialog.show();
			} else {
				MyApp.getInstance().showToast("当前已是最新版本");
			}
			break;
		case R.id.rl_about_me:
			startActivity(new Intent(this, AboutMeActivity_.class));
			break;
		case R.id.btnExit:
			// myReceive listens for this same action and finishes this activity when it arrives.
			sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.exit"));
			break;
		case R.id.rl_Cancellation:
			// 注销账号
			startActivity(new Intent(this, WebViewPageActivity_.class).putExtra("url",
					"https://mobile.clinic-site.example/clinic/doctor_page/index.html#/accountLogout?isDoctorSite=1"));
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceive);
	}

	String downUrl;

	@Override
	public void onResult(Result<?> result) {
	}

	void getDwonload(String mUrl) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(frmatUrl(mUrl));
		intent.setData(content_url);
		startActivity(intent);

	}

	public static String frmatUrl(String url) {
		String result;
		result = url.trim().replace(" ", "");
		if (!result.startsWith("http://") && !result.startsWith("https://")) {
			result = "http://" + result;
		}
		return result;
	}

	private BroadcastReceiver myReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.com.daltalix.angeldoctor.jks.hosptial.exit")) {
				finish();
			}
		}
	};

	@Override
	public boolean isNeedEventBus() {
		return true;
	}

	@Override
	public boolean isNeedInPut() {
		return false;
	}

}
