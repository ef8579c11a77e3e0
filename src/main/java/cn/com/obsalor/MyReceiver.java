/*
 * Receives JPush broadcasts and reacts to each action. Custom messages are posted as local
 * notifications through NoticeMsgs. For received notifications, the JSON extra is parsed into a
 * PushInfo whose type picks app broadcasts, preference writes or status updates, and some content
 * is stored in the database. For opened notifications, the type picks an activity to start. Each
 * call gets the ORMLite helper first and releases it on the shown return paths, and nothing is
 * handled while the app has no user info.
 */
package cn.com.obsalor;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.activity.AdvisoryDetailActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationSuccessActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.PrivateDoctorsActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.ReservationActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.bean.NotificationInfo;
import cn.com.daltalix.angeldoctor.hosptial.db.DBHelper;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.FhrReadReportNotActivity_;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.activity.HospitalNoticeActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.AdvisoryChatActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.PushInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.daltalix.base.R;

import java.sql.SQLException;
import java.util.HashMap;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Created lazily on the first onReceive and reused by later calls on the same receiver
	 * instance; written to only for type 9 notifications.
	 */
	Dao<NotificationInfo, Integer> DaoNotification;
	int notifactionId;
	/**
	 * Holds the type of the most recently received notification.
	 */
	int notifactionType;
	@Override
	public void onReceive(Context context, Intent intent) {
		// ORMLite counts getHelper calls, so each one here is matched by a releaseHelper before
		// onReceive returns, both in the early exit and at the end.
		DBHelper dBHelper_ = OpenHelperManager.getHelper(context,
				DBHelper.class);
		try {
			if (DaoNotification == null) {
				DaoNotification = dBHelper_
						.getDao(NotificationInfo.class);
			}
		} catch (SQLException e) {
			Log.e("AdvisoryFragment_", "Could not create DAO DaoNotification",
					e);
		}
		Bundle bundle = intent.getExtras();
		L.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));
		
		// Without a logged-in user no push is processed, but the helper is still released to keep
		// the count balanced.
		if(MyApp.getInstance().getUserInfo()==null){
			OpenHelperManager.releaseHelper();
			return;
		}
		
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle
					.getString("cn.jpush.android.REGISTRATION_ID");
			L.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			L.d(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString("cn.jpush.android.MESSAGE"));
			// Custom messages are not shown by JPush itself, so NoticeMsgs posts a notification
			// for them.
			NoticeMsgs(bundle.getString("cn.jpush.android.MESSAGE"), context);
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			int notifyId = bundle
					.getInt("cn.jpush.android.NOTIFICATION_ID");
			L.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			String msg = bundle.getString("cn.jpush.android.EXTRA");
			// The extra is JSON; type selects the branch below, and id is a string that later code
			// parses as an int.
			PushInfo info = new Gson().fromJson(msg, PushInfo.class);
			notifactionType = info.type;
			// Type 4 tells listeners of the advisory detail update action which problem changed.
			if (info.type == 4) {
				Intent i = new Intent();
				i.setAction(AdvisoryDetailActivity.UPDATA_ACTION);
				i.putExtra("problem_id", info.id);
				context.sendBroadcast(i);
			}else if(info.type == 9){  //认证
				// For type 9 the id holds the account status: -2 shows a toast and broadcasts the
				// exit action, 1 broadcasts a user info update, and other values only update the
				// stored status.
				MyApp.getInstance().setStatus(Integer.parseInt(info.id));
				if(Integer.parseInt(info.id) == -2){
					MyApp.getInstance().showToast("您的账号已经被禁用");
					context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.exit"));
				}else if(Integer.parseInt(info.id) == 1){
					context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.updateuserinfo"));
				}
			}else if(info.type == 5){ //预约挂号通知
				
			}else if(info.type == 6){ //私人医生
				
			}else if(info.type == 14){  //批量推送  
				
			}else if(info.type == 18){ //更多界面显示红点
				// Stores "<userId>,0" and asks listeners to show the red point; opening this
				// notification later clears both the preference and the point.
				PreferencesUtils.putString(context, "more_back_money_red_point_showinfo", MyApp.getInstance().getUserId()+",0");
				context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.showohiddenredpointer").putExtra("show", true));
				
				// The JPush notification id is kept as the refund id.
				MyApp.getInstance().setRefundId(notifyId);
				
			}else if(info.type == 21){
				// clean=false marks a new report as pending; the opened branch sends clean=true.
				context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.fhrread_newreport").putExtra("clean", false));
			}
		
			// Runs for every received type, so id must parse as an int for all of them; for
			// example id "12" with notification id 3 adds the map {12=3}.
			HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
			map.put(Integer.parseInt(info.id), bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
			MyApp.getInstance().problemNotifactionMapList.add(map);
			
			
			if(info.type == 9){
				try {
					if(!TextUtils.isEmpty(info.content)){
						// Stored in the database and also inserted at index 0 of the in-memory
						// list, so the newest entry comes first; empty content is skipped in both
						// places.
						DaoNotification.createOrUpdate(new NotificationInfo(MyApp.getInstance().getUserId(), Tools.getMyDataString_(),info.content));
						MyApp.getInstance().getNotificationInfo().add(0,new NotificationInfo(MyApp.getInstance().getUserId(), Tools.getMyDataString_(),info.content));
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			
			
			L.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId + "  msg:" + msg);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			String msg = bundle
					.getString("cn.jpush.android.EXTRA");
			L.d(TAG, "[MyReceiver] 用户点击打开了通知=" + msg);

			// 打开自定义的Activity
			Intent i = null;
			// Chooses the screen to open from the same type codes used on receipt.
			PushInfo info = new Gson().fromJson(msg, PushInfo.class);
			if (info.type == 4) {
				i = AdvisoryChatActivity_.intent(context).problem_id(Integer.parseInt(info.id)).get();
			}else if(info.type == 9){  //认证
				// A disabled account (-2) opens nothing, since i stays null.
				if(Integer.parseInt(info.id) == -2){
					
				}else{
					// Status 1 opens the success screen; any other status reopens certification.
					if(Integer.parseInt(info.id) == 1){
						i = new Intent(context,CertificationSuccessActivity_.class);
					}else{
						i = new Intent(context,CertificationActivity_.class);
					}
				}
			}else if(info.type == 5){ //预约挂号通知
				i = new Intent(context,ReservationActivity_.class);
			}else if(info.type == 6){ //私人医生
				i = new Intent(context,PrivateDoctorsActivity_.class);
			}else if(info.type == 14){  //批量推送
				i = new Intent(context,HospitalNoticeActivity_.class);
			}else if(info.type == 21){
				i = new Intent(context,FhrReadReportNotActivity_.class);
				context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.fhrread_newreport").putExtra("clean", true));
			}else if(info.type == 18){
				// Opening the refund notification resets both red point preferences and hides the
				// point that type 18 turned on when received.
				PreferencesUtils.putString(context,"home_more_red_point_showinfo","");
				PreferencesUtils.putString(context,"more_back_money_red_point_showinfo","");
				context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.showohiddenredpointer").putExtra("show", false));
				i = new Intent(context,WebViewPageActivity_.class);
			}
			// Types not listed above leave i null, so no activity starts. NEW_TASK is required
			// when starting an activity from a receiver context.
			if (i != null) {
				i.putExtra("from", "push");
				i.putExtra("type", info.type);
				i.putExtra("id", Integer.parseInt(info.id));
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
				.getAction())) {
			L.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false if the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			L.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
		} else {
			L.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
		OpenHelperManager.releaseHelper();
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Extras are read with the getter that matches their known type: the notification id as
		// int, the connection change as boolean, everything else as String.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){	
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	/**
	 * 消息推送到通知栏
	 */
	private NotificationManager notificationManager;
	/**
	 * Tapping a posted notification broadcasts this action with the message in the "msg" extra.
	 */
	private String ACTION_SHOW_MSG = "cn.com.daltalix.angeldoctor.jks.hosptial.push";
	/**
	 * Static, so the counter is shared by all receiver instances in the process and restarts at 0
	 * when the process starts.
	 */
	static int nextNotificationId = 0;

	@SuppressLint("NewApi")
	private void NoticeMsgs(String msgs, Context context) {
		if (msgs == null)
			return;

		// Each message takes a fresh id from the shared counter. The same id serves as the
		// notification id and the PendingIntent request code, so earlier notifications and their
		// "msg" extras are not replaced.
		int notificationId = nextNotificationId;
		nextNotificationId++;

		L.i("JPush", "notiy push msg");
		L.d("------------>" + this);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(ACTION_SHOW_MSG);
		intent.putExtra("msg", msgs);

		// FLAG_ONE_SHOT lets each PendingIntent fire only once.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

		Notification noti = new android.app.Notification.Builder(context)
				.setContentIntent(contentIntent)
				.setSmallIcon(cn.com.daltalix.angeldoctor.hosptial.R.mipmap.icon_new)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(msgs).build();
		// Vibration, sound and lights are OR'd into the defaults that the builder already set.
		noti.defaults |= Notification.DEFAULT_VIBRATE;
		noti.defaults |= Notification.DEFAULT_SOUND;
		noti.defaults |= Notification.DEFAULT_LIGHTS;
		notificationManager.notify(notificationId, noti);
	}
	
	
}
