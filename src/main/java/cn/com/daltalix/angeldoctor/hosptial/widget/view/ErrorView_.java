/*
 * Subclass of ErrorView that inflates layout_no_net_work into itself once, then binds ErrorView's
 * four child fields by id. Each constructor registers this object as a listener on its own
 * notifier. onFinishInflate then inflates and notifies, and the notification calls onViewChanged
 * to do the lookups. The static build methods run onFinishInflate right away, so a view returned
 * by build is ready for setView.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ErrorView_
        extends ErrorView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to one pass: build calls onFinishInflate itself, and the framework calls it
     * again when the view is inflated from XML.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public ErrorView_(Context context) {
        super(context);
        init_();
    }

    public ErrorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ErrorView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ErrorView build(Context context) {
        ErrorView_ instance = new ErrorView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_no_net_work, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so that the registration lands on
        // onViewChangedNotifier_, then restores the previous notifier untouched.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong requested type fails with ClassCastException where the
        // caller assigns the result.
        return (T) findViewById(id);
    }

    public static ErrorView build(Context context, AttributeSet attrs, int defStyle) {
        ErrorView_ instance = new ErrorView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ErrorView build(Context context, AttributeSet attrs) {
        ErrorView_ instance = new ErrorView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in layout_no_net_work; findViewById returns null for a missing id,
        // and setView would then throw.
        no_network_img = (ImageView) hasViews.internalFindViewById(R.id.no_network_img);
        no_network_tips_2 = (TextView) hasViews.internalFindViewById(R.id.no_network_tips_2);
        no_network_tips_3 = (TextView) hasViews.internalFindViewById(R.id.no_network_tips_3);
        no_network_tips = (TextView) hasViews.internalFindViewById(R.id.no_network_tips);
    }

}
