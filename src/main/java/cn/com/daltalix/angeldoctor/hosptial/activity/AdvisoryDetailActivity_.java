/*
 * A final subclass of AdvisoryDetailActivity that injects its views and dataService and moves
 * selected superclass methods onto other threads. onCreate installs this instance's notifier while
 * super.onCreate runs, then sets the layout. Setting the layout fires onViewChanged, which binds
 * each view field and finally calls afterView. Most overridden methods wrap the superclass call in
 * a Runnable and queue it on the main thread, some after a delay, while uploadVoice runs on a
 * background executor. IntentBuilder_ builds and starts the intent for this screen from a context,
 * a framework fragment or a support fragment.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase_;
import cn.com.daltalix.angeldoctor.hosptial.widget.KeyboardLayout;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdvisoryDetailActivity_ extends AdvisoryDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. Every setContentView overload notifies it after the layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier as the current one, so init_'s registerOnViewChangedListener
        // attaches this activity to it. The previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after init_, so dataService is set before onViewChanged calls afterView.
        setContentView(R.layout.activity_advisory_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtains the DataServiceBase_ instance for this context before any view callback can use
        // it.
        dataService = DataServiceBase_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for starting this screen, for example intent(context).start() or
     * startForResult(code).
     */
    public static AdvisoryDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new AdvisoryDetailActivity_ .IntentBuilder_(context);
    }

    public static AdvisoryDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AdvisoryDetailActivity_ .IntentBuilder_(fragment);
    }

    public static AdvisoryDetailActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AdvisoryDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current layout. An id that the layout lacks leaves
        // its field null.
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.mPullToRefreshListView));
        btnSend = ((Button) hasViews.internalFindViewById(R.id.btnSend));
        voice_record_layout_wins = ((RelativeLayout) hasViews.internalFindViewById(R.id.voice_record_layout_wins));
        rlPickProblem = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPickProblem));
        iv_record = ((ImageView) hasViews.internalFindViewById(R.id.iv_record));
        ivComment = ((ImageView) hasViews.internalFindViewById(R.id.ivComment));
        bottom_tips = ((RelativeLayout) hasViews.internalFindViewById(R.id.bottom_tips));
        bottom_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.bottom_layout));
        llBottom = ((LinearLayout) hasViews.internalFindViewById(R.id.llBottom));
        llAutoCloseTip = ((LinearLayout) hasViews.internalFindViewById(R.id.llAutoCloseTip));
        flContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.flContainer));
        camera = ((ImageView) hasViews.internalFindViewById(R.id.camera));
        et_ = ((EditText) hasViews.internalFindViewById(R.id.et_));
        keyboardLayout = ((KeyboardLayout) hasViews.internalFindViewById(R.id.keyboardLayout));
        changeInput = ((CheckBox) hasViews.internalFindViewById(R.id.changeInput));
        voice = ((TextView) hasViews.internalFindViewById(R.id.voice));
        gradient = ((TextView) hasViews.internalFindViewById(R.id.gradient));
        tv_voice_tips = ((TextView) hasViews.internalFindViewById(R.id.tv_voice_tips));
        tvPickProblem = ((TextView) hasViews.internalFindViewById(R.id.tvPickProblem));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvComment = ((TextView) hasViews.internalFindViewById(R.id.tvComment));
        tvAlbum = ((TextView) hasViews.internalFindViewById(R.id.tvAlbum));
        tvCamera = ((TextView) hasViews.internalFindViewById(R.id.tvCamera));
        tvQueckReply = ((TextView) hasViews.internalFindViewById(R.id.tvQueckReply));
        tvCloseTip = ((TextView) hasViews.internalFindViewById(R.id.tvCloseTip));
        civIcon = ((CircleImageView) hasViews.internalFindViewById(R.id.civIcon));
        ivCloseTip = ((ImageView) hasViews.internalFindViewById(R.id.ivCloseTip));
        // Called only after every field above is bound, so afterView can use any of them.
        afterView();
    }

    @Override
    public void cancelNotifacationByProblemId() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                AdvisoryDetailActivity_.super.cancelNotifacationByProblemId();
            }
        }
        ;
        // Queued on the main thread and run about 1500 ms later, so the caller returns before the
        // superclass method runs.
        UiThreadExecutor.runTask("", runnable, 1500L);
    }

    @Override
    void ToShowLoading() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                AdvisoryDetailActivity_.super.ToShowLoading();
            }
        }
        ;
        // Queued on the main thread with no delay. The superclass method still runs after the
        // caller returns, even when the caller is itself on the main thread.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    void showToast() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                AdvisoryDetailActivity_.super.showToast();
            }
        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    void FixPullBug() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                AdvisoryDetailActivity_.super.FixPullBug();
            }
        }
        ;
        // Runs on the main thread after a 100 ms delay.
        UiThreadExecutor.runTask("", runnable, 100L);
    }

    @Override
    void sumbitPic(final String imgs) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                // imgs is declared final so the Runnable can capture it for the deferred call.
                AdvisoryDetailActivity_.super.sumbitPic(imgs);
            }
        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    void sumbitVoice(final String voiceurl) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                AdvisoryDetailActivity_.super.sumbitVoice(voiceurl);
            }
        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    void toUpPic() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                AdvisoryDetailActivity_.super.toUpPic();
            }
        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    void uploadVoice() {
        // Runs the superclass uploadVoice on a background thread after a 200 ms delay. Anything it
        // throws goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 200L, "") {


            @Override
            public void execute() {
                try {
                    AdvisoryDetailActivity_.super.uploadVoice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Starts with an intent targeting this class. The constructor that is used decides which
     * object performs the start.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AdvisoryDetailActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields; the context-only constructor sets
         * neither.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AdvisoryDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AdvisoryDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AdvisoryDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the starters in order: support fragment, framework fragment, Activity context
         * through ActivityCompat, and finally a plain startActivity. The plain call cannot return
         * a result, so requestCode is lost when the context is not an Activity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context for any follow-up after the start.
            return new PostActivityStarter(context);
        }

    }

}
