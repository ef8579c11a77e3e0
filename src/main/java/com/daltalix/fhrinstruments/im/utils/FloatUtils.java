/*
 * A singleton that shows a draggable floating window over other apps with a live video view
 * inside, counting elapsed seconds while it is shown. The constructor checks overlay permission
 * and calls init, which centers the window params on screen, inflates the view and attaches a
 * touch listener. show starts the video through LiveHelper, adds the view and starts a Timer that
 * adds one to mSecond each second. close removes the view and cancels that timer, so calls to show
 * and close must alternate. A tap without dragging opens LiveActivity, passing the current second
 * count.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.model.CurLiveInfo;
import com.daltalix.fhrinstruments.im.presenter.LiveHelper;
import com.daltalix.fhrinstruments.im.views.LiveActivity;

import java.util.Timer;
import java.util.TimerTask;

public class FloatUtils {
    private long mSecond;
    private Context mAppContext;
    private WindowManager wm;
    private View rootView;
    private WindowManager.LayoutParams params;
    private static FloatUtils mInstance;
    public final static String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    public final static int CODE_SYSTEM_ALERT_WINDOW = 111;
    private ViewGroup videoLayout;
    public boolean isShowIng = false;

    /**
     * Lazy and unsynchronized. Only the first caller's context is used, so hasPermissions reflects
     * the permission state when the instance was created.
     */
    public static FloatUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FloatUtils(context);
        }
        return mInstance;
    }

    private FloatUtils() {
    }

    private FloatUtils(Context context) {
        // The application context is kept so the long-lived singleton holds no activity.
        mAppContext = context.getApplicationContext();
        hasPermissions = checkPermissions(context);
        init();
    }

    public void init() {
        wm = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // 设置window type
        params.type = PermissionsUtils.alertWindowType();
        // Touches outside the small window pass through to the windows beneath, and key focus
        // stays with the app.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = mAppContext.getResources().getDimensionPixelSize(R.dimen.float_width);
        params.height = mAppContext.getResources().getDimensionPixelSize(R.dimen.float_height);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Centers the window; for example, on a 1080 px wide screen with a 300 px window, x is 540
        // - 150 = 390.
        params.x = dm.widthPixels / 2 - params.width / 2;
        params.y = dm.heightPixels / 2 - params.height / 2;

        // 新建悬浮窗控件
        rootView = LayoutInflater.from(mAppContext).inflate(R.layout.float_view_layout, null);
        videoLayout = rootView.findViewById(R.id.videoLayout);
        videoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //第一个发生的事件
                        // Finger and window positions at touch-down are the base from which every
                        // later move is measured.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        paramsX = params.x;
                        paramsY = params.y;

                        isTouch = false;
                        break;
                    case MotionEvent.ACTION_UP://最后一个事件
                    case MotionEvent.ACTION_CANCEL://最后一个事件
                        // ACTION_CANCEL also counts as a click when no drag happened.
                        if (!isTouch) {
                            onClick();
                        }

                        break;
                    case MotionEvent.ACTION_MOVE://拖动事件
                        int dx = (int) (event.getRawX() - lastX);
                        int dy = (int) (event.getRawY() - lastY);
                        // Movement of up to 5 px is treated as jitter. isTouch stays false, so the
                        // release still counts as a click.
                        if (Math.abs(dx) <= 5 &&
                                Math.abs(dy) <= 5) {
                            return true;
                        }

                        isTouch = true;
                        // The new position is the base plus the total offset since touch-down, not
                        // an increment from the last move event.
                        params.x = paramsX + dx;
                        params.y = paramsY + dy;
                        // 更新悬浮球控件位置
                        wm.updateViewLayout(rootView, params);
                        break;
                }
                return true;
            }
        });
    }

    private int paramsX, paramsY;
    private int lastX, lastY;
    private boolean isTouch = false;
    public boolean hasPermissions = false;

    public void show(long mSecond) {
        // mSecond is the starting elapsed time; the timer keeps counting from it.
        LiveHelper.getInstences(mAppContext).showVideo(videoLayout, CurLiveInfo.getInstance().bgUid, true, false);
        isShowIng = true;
        this.mSecond = mSecond;
        wm.addView(rootView, params);
        timer = new Timer();
        timer.schedule(new VideoTimerTask(), 1000, 1000);
    }

    public void close() {
        isShowIng = false;
        wm.removeView(rootView);
        // The timer must exist, so close is only valid after show.
        timer.cancel();
        timer = null;
    }

    /**
     * Below API 23 this is always true. Otherwise, without overlay access, the system's overlay
     * settings screen is opened from the context, which must be a FragmentActivity, and false is
     * returned. It returns there with request code 111.
     */
    public boolean checkPermissions(Context context) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;

        // OS 6.0前
        if (sdkInt < Build.VERSION_CODES.M) {
            return true;
        }

        //无权限时申请
        if (!Settings.canDrawOverlays(mAppContext)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mAppContext.getPackageName()));
            ((FragmentActivity) context).startActivityForResult(intent, CODE_SYSTEM_ALERT_WINDOW);
            return false;
        }
        return true;
    }

    public void onClick() {
        Intent intent = new Intent(mAppContext, LiveActivity.class);
        intent.putExtra("mSecond", mSecond);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   // 从非Activity上下文启动需要该flag
        mAppContext.startActivity(intent);
    }

    private Timer timer;

    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread, once a second after a 1 s delay.
            mSecond++;
        }
    }
}
