/*
 * Subclass that inflates view_page_load_error into itself and binds tvRefresh. Each constructor
 * registers this view with its own OnViewChangedNotifier. onFinishInflate inflates the layout once
 * and fires that notifier. The notifier then calls onViewChanged, which looks up tvRefresh. The
 * static build methods call onFinishInflate directly, so code-created instances get their layout
 * and bound view at once.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageLoadErrorView_ extends PageLoadErrorView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate runs from build and can run again from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PageLoadErrorView_(Context context) {
        super(context);
        init_();
    }

    public PageLoadErrorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PageLoadErrorView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A plain constructor never triggers onFinishInflate, so build calls it to inflate and bind
     * before returning.
     */
    public static PageLoadErrorView build(Context context) {
        PageLoadErrorView_ instance = new PageLoadErrorView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is attached with this view as parent; the notifier fires only after
            // inflation, so lookups find the children.
            inflate(getContext(), R.layout.view_page_load_error, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier as the current one so registration goes to
        // it, then restores the previous notifier for any enclosing component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static PageLoadErrorView build(Context context, AttributeSet attrs) {
        PageLoadErrorView_ instance = new PageLoadErrorView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PageLoadErrorView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PageLoadErrorView_ instance = new PageLoadErrorView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation and assigns the field that PageLoadErrorView.setOnClickListener
        // depends on.
        tvRefresh = (TextView) hasViews.internalFindViewById(R.id.tvRefresh);
    }

}
