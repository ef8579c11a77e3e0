/*
 * Subclass of ItemAdvisoryView that inflates item_advisory_view_new into itself once and binds
 * seven child fields by id. The constructor registers this object as a listener on its own
 * notifier. onFinishInflate then inflates and notifies, which calls onViewChanged to look up the
 * children. build runs that step at once, whereas plain construction leaves the fields null until
 * onFinishInflate runs.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemAdvisoryView_ extends ItemAdvisoryView implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation happen once even though build calls onFinishInflate directly and the
     * framework may call it too.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemAdvisoryView_(Context context) {
        super(context);
        init_();
    }

    public static ItemAdvisoryView build(Context context) {
        ItemAdvisoryView_ instance = new ItemAdvisoryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_advisory_view_new, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier so that the registration attaches to it,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own descendants, which after inflation include the layout's
        // children.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is absent from item_advisory_view_new, leaving that
        // field null.
        tv_Name = (TextView) hasViews.internalFindViewById(R.id.tv_Name);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        tv_pregnant = (TextView) hasViews.internalFindViewById(R.id.tv_pregnant);
        tv_msg = (TextView) hasViews.internalFindViewById(R.id.tv_msg);
        tv_MessageNum = (TextView) hasViews.internalFindViewById(R.id.tv_MessageNum);
        ivLogo = (ImageView) hasViews.internalFindViewById(R.id.ivLogo);
        iv_icon = (ImageView) hasViews.internalFindViewById(R.id.iv_icon);
    }
}
