/*
 * Concrete subclass of ScanItemRecotrdView that inflates R.layout.item_recotrd_view into itself
 * and binds the @ViewById fields. The constructor registers this view as the listener of its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and notifies that notifier,
 * which calls onViewChanged to look up each field by id. Use build() to create instances in code,
 * because it triggers the inflation that a plain constructor call does not.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanItemRecotrdView_ extends ScanItemRecotrdView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice if onFinishInflate is called again, either by the
     * framework or by a caller.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScanItemRecotrdView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made in code is never inflated from XML, so the framework would not call
     * onFinishInflate. This method calls it directly, so the fields are bound before the instance
     * is returned.
     */
    public static ScanItemRecotrdView build(Context context) {
        ScanItemRecotrdView_ instance = new ScanItemRecotrdView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_recotrd_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Temporarily installs this view's notifier as the current one so registration lands on it.
     * The previous notifier is then restored, keeping any enclosing registration unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_Name = (TextView) hasViews.internalFindViewById(R.id.tv_Name);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        tv_pregnant = (TextView) hasViews.internalFindViewById(R.id.tv_pregnant);
        tv_MessageNum = (TextView) hasViews.internalFindViewById(R.id.tv_MessageNum);
        tv_msg = (ColourText) hasViews.internalFindViewById(R.id.tv_msg);
        ivLogo = (ImageView) hasViews.internalFindViewById(R.id.ivLogo);
        iv_icon = (ImageView) hasViews.internalFindViewById(R.id.iv_icon);
    }

}
