/*
 * Subclass of ItemFollowUpUser that inflates item_follow_up_user into itself and fills the
 * parent's seven @ViewById fields. Each of the three constructors registers this object on its own
 * OnViewChangedNotifier. onFinishInflate then inflates once and notifies, and onViewChanged
 * resolves every child by id. The three build overloads mirror the constructors and call
 * onFinishInflate straight away, so setView can be called on the result.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemFollowUpUser_ extends ItemFollowUpUser
        implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so that any repeated onFinishInflate call does not add the layout's
     * children a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemFollowUpUser_(Context context) {
        super(context);
        init_();
    }

    public ItemFollowUpUser_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemFollowUpUser_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemFollowUpUser build(Context context) {
        ItemFollowUpUser_ instance = new ItemFollowUpUser_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children must exist before notifyViewChanged, because onViewChanged looks them
            // up by id.
            inflate(getContext(), R.layout.item_follow_up_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate runs on every call, including repeated ones, after the guard.
        super.onFinishInflate();
    }

    private void init_() {
        // Briefly installs this instance's notifier as the current one so
        // registerOnViewChangedListener lands on it, then puts back whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a mismatched view type only fails at the casting assignment
        // in onViewChanged.
        return (T) findViewById(id);
    }

    /**
     * Same as build(Context), but passes attrs to the LinearLayout constructor before the same
     * inflation step.
     */
    public static ItemFollowUpUser build(Context context, AttributeSet attrs) {
        ItemFollowUpUser_ instance = new ItemFollowUpUser_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemFollowUpUser build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemFollowUpUser_ instance = new ItemFollowUpUser_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivUserPhoto = (CircleImageView) hasViews.internalFindViewById(R.id.ivUserPhoto);
        // No cast is needed here because internalFindViewById infers View from the field's type.
        rootView = hasViews.internalFindViewById(R.id.rootView);
        tvMessageNum = (TextView) hasViews.internalFindViewById(R.id.tvMessageNum);
        tvUserName = (TextView) hasViews.internalFindViewById(R.id.tvUserName);
        tvUserTypeText = (TextView) hasViews.internalFindViewById(R.id.tvUserTypeText);
        tvPhoneNumber = (TextView) hasViews.internalFindViewById(R.id.tvPhoneNumber);
        tvAngelUserType = (TextView) hasViews.internalFindViewById(R.id.tvAngelUserType);
    }

}
