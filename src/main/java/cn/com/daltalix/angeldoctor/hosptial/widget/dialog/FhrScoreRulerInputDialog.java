/*
 * Ruler-style score picker. A horizontal scroll view moves a FhrScoreTaixinlvRulerView, and
 * onScrollChanged turns the scroll offset into an integer value. tvOk hands that value to
 * OnScoreCallback and then dismisses. After the finger lifts, a handler polls the scroll position
 * every 5 ms until it stops changing, then snaps it to the nearest tick. setMinMax does nothing
 * before onCreate has found the views. scrollTo waits 100 ms on the main looper before moving.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.FhrScoreTaixinlvRulerView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ObserveHorizontalScrollView;

/**
 * 输入得分对话框
 */
public class FhrScoreRulerInputDialog extends BaseDialog implements View.OnClickListener, ObserveHorizontalScrollView.Callbacks {
    /**
     * 确定
     */
    private TextView tvOk;
    /**
     * 取消
     */
    private TextView tvCancel;
    /**
     * 控件
     */
    private ObserveHorizontalScrollView scrollView;
    private FhrScoreTaixinlvRulerView fhrScoreTaixinlvRulerView;
    /**
     * Set only by the (context, callBack) constructor. The other constructors leave it null, and
     * tvOk then just dismisses.
     */
    private OnScoreCallback callBack;   // 回調


    public FhrScoreRulerInputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public FhrScoreRulerInputDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Chains to the theme constructor for the TextBlack2 style before storing the callback.
     */
    public FhrScoreRulerInputDialog(Context context, OnScoreCallback callBack) {
        this(context, R.style.myDialogAnimation_TextBlack2);
        this.callBack = callBack;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_fhr_score_ruler_input;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initScrollView, because the latter registers listeners on the
        // scrollView found here.
        initView();
        // 初始化
        initScrollView();
    }

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOk = (TextView) findViewById(R.id.tvOk);
        scrollView = (ObserveHorizontalScrollView) findViewById(R.id.scrollView);
        fhrScoreTaixinlvRulerView = (FhrScoreTaixinlvRulerView) findViewById(R.id.fhrScoreTaixinlvRulerView);
        // 监听
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvOk:
                // 回调
                if (callBack != null) {
                    // textNumber is recomputed in onScrollChanged from the current scroll position,
                    // so it is valid even if no scroll was reported.
                    onScrollChanged(scrollView.getScrollX());
                    // textNumber has just been recomputed from getScrollX, so the score matches
                    // the current ruler position.
                    callBack.showScore(textNumber);
                }
                dismiss();
                break;
        }
    }

    /**
     * 初始化
     */
    private void initScrollView() {
        // 监聽
        scrollView.setCallbacks(this);
        //设置停止的监听
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // Scroll offset seen on the previous poll. A poll that finds the same offset counts
            // the scroll as stopped.
            private int lastX = 0;
            private int touchEventId = -9983761;
            // Created while onCreate builds this listener, so the handler runs on that thread's
            // looper. Only messages whose what equals touchEventId are acted on.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        if (lastX == scroller.getScrollX()) {
                            handleStop(scroller);
                        } else {
                            // Still moving: poll again in 5 ms and record the offset for the next
                            // comparison.
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                            lastX = scroller.getScrollX();
                        }
                    }
                }

            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only ACTION_UP starts polling. Returning false lets the scroll view still
                    // handle the touch itself.
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                return false;
            }


            private void handleStop(Object view) {
                float tickSpacing = fhrScoreTaixinlvRulerView.getTickSpacing();
                HorizontalScrollView scroller = (HorizontalScrollView) view;
                int scrollX = scroller.getScrollX();
                Log.d("Terry", "----停止时的位置 ---" + scroller.getScrollX());
                //首先获取左边缩小的长度,因为scrollTo是从最左边开始的。在平分的的程度
                float remainder = scrollX % tickSpacing;
                // Already on a tick, so no snap is needed.
                if (remainder == 0) {
                    return;
                }
                //如果缩小的地方超过刻度的宽度一半
                if (remainder >= tickSpacing / 2) {
                    scrollX = (int) (scrollX + tickSpacing - remainder);
                } else {
                    scrollX = (int) (scrollX - remainder);
                }
                scroller.smoothScrollTo(scrollX, scroller.getScrollY());

            }
        });
    }

    /**
     * 设置最小值和最大值
     *
     * @param min 小
     * @param max 大
     */
    public void setMinMax(int min, int max) {
        // Before onCreate the ruler view has not been looked up yet, so a call at that point is
        // dropped.
        if (fhrScoreTaixinlvRulerView != null) {
            fhrScoreTaixinlvRulerView.setMinMax(min, max);
        }

    }

    // 显示的数值
    private int textNumber;

    /**
     * 相应滚动回调
     *
     * @param l 左
     */
    @Override
    public void onScrollChanged(int l) {
        //获取当前的显示在中间的数值
        textNumber = (int) (fhrScoreTaixinlvRulerView.getmSmall() + (l / fhrScoreTaixinlvRulerView.getTickSpacing()));
        // textNumber is getmSmall() plus the number of whole ticks scrolled. The float quotient is
        // truncated by the int cast: with min 0, spacing 20 and l 57, the result is 0 + 2.85,
        // which becomes 2.
        L.e("刻度值：" + textNumber);
    }

    /**
     * 回调类接口
     */
    public interface OnScoreCallback {
        void showScore(int score);
    }

    /**
     * 移动滚动条
     *
     * @param des 目的 数值
     */
    public void scrollTo(final int des) {
        // Waits 100 ms, then scrolls to (des - min) * tickSpacing, the inverse of onScrollChanged.
        // For example, des 5, min 0 and spacing 20 give offset 100.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo((int) ((des - fhrScoreTaixinlvRulerView.getmSmall()) * fhrScoreTaixinlvRulerView.getTickSpacing()), scrollView.getScrollY());
            }
        }, 100);
    }
}
