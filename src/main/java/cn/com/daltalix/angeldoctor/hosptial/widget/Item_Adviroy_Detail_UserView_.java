/*
 * Binds the item_advisory_detail_user layout into an Item_Adviroy_Detail_UserView and fills its
 * inherited view fields. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout into this view once and fires
 * that notifier, which calls onViewChanged to look up the child views by id. The build factories
 * run the constructor and onFinishInflate together, so a view made in code ends up in the same
 * state as one inflated from XML.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Item_Adviroy_Detail_UserView_ extends Item_Adviroy_Detail_UserView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice, for example when build has already called
     * onFinishInflate and the framework calls it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_Adviroy_Detail_UserView_(Context context) {
        super(context);
        init_();
    }

    public Item_Adviroy_Detail_UserView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Item_Adviroy_Detail_UserView_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static Item_Adviroy_Detail_UserView build(Context context, android.util.AttributeSet attrs, int defStyle) {
        Item_Adviroy_Detail_UserView_ instance = new Item_Adviroy_Detail_UserView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the layout's children directly to this view, so the
            // later findViewById lookups find them.
            inflate(getContext(), R.layout.item_advisory_detail_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped only for the registration call and then put back. The
        // listener therefore lands on this instance's notifier and not on whatever notifier was
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign the result to any View subtype without a cast of
        // their own.
        return (T) findViewById(id);
    }

    public static Item_Adviroy_Detail_UserView build(Context context, android.util.AttributeSet attrs) {
        Item_Adviroy_Detail_UserView_ instance = new Item_Adviroy_Detail_UserView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Item_Adviroy_Detail_UserView build(Context context) {
        Item_Adviroy_Detail_UserView_ instance = new Item_Adviroy_Detail_UserView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A widget of another type under one of these ids throws ClassCastException here, so the
        // casts must match the layout.
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        voice_lenght = (TextView) hasViews.internalFindViewById(R.id.voice_lenght);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        flBottom = (FrameLayout) hasViews.internalFindViewById(R.id.flBottom);
        userSillImage = (ImageView) hasViews.internalFindViewById(R.id.userSillImage);
        userIcon = (CircleImageView) hasViews.internalFindViewById(R.id.userIcon);
    }

}
