/*
 * Subclass of ItemAdvisoryOver that inflates item_advisory_over into itself and assigns the
 * parent's @ViewById fields. Construction registers this object as a listener on its own
 * OnViewChangedNotifier. onFinishInflate then inflates once and notifies, which runs onViewChanged
 * to look up each child through internalFindViewById. Callers should get instances from build,
 * which triggers that step immediately.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemAdvisoryOver_ extends ItemAdvisoryOver
        implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemAdvisoryOver_(Context context) {
        super(context);
        init_();
    }

    /**
     * The plain constructor only registers the listener. Calling onFinishInflate here is what
     * inflates the children and fills the fields before the caller's first setView.
     */
    public static ItemAdvisoryOver build(Context context) {
        ItemAdvisoryOver_ instance = new ItemAdvisoryOver_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before the notification, because onViewChanged finds children by
            // id and would get null before they exist.
            inflate(getContext(), R.layout.item_advisory_over, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough to register on it, then
        // restores the previous notifier so registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a view of the wrong type fails at the casting assignment in
        // onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        tvType = (TextView) hasViews.internalFindViewById(R.id.tvType);
        tvContent = (TextView) hasViews.internalFindViewById(R.id.tvContent);
        line1 = (TextView) hasViews.internalFindViewById(R.id.line1);
        civIcon = (CircleImageView) hasViews.internalFindViewById(R.id.civIcon);
        rlTop = (RelativeLayout) hasViews.internalFindViewById(R.id.rlTop);
    }

}
