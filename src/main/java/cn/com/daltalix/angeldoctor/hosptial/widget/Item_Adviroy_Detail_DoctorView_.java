/*
 * Subclass of Item_Adviroy_Detail_DoctorView that inflates item_advisory_detail_doctor into itself
 * and binds the six view fields the parent uses. Constructors register the instance with its own
 * OnViewChangedNotifier via init_. onFinishInflate inflates once, under the alreadyInflated_
 * guard, and fires the notifier so onViewChanged runs the id lookups. The build factories
 * construct an instance and call onFinishInflate at once, since a view created in code gets no
 * inflater callback. The parent's setters and loadImage need that to have happened.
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

public final class Item_Adviroy_Detail_DoctorView_ extends Item_Adviroy_Detail_DoctorView
    implements HasViews, OnViewChangedListener
{

    /**
     * False until the first onFinishInflate; afterwards repeat calls skip straight to the
     * superclass, keeping one copy of the layout.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Item_Adviroy_Detail_DoctorView_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public Item_Adviroy_Detail_DoctorView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        alreadyInflated_ = false;
        init_();
    }

    public Item_Adviroy_Detail_DoctorView_(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        alreadyInflated_ = false;
        init_();
    }

    public static Item_Adviroy_Detail_DoctorView build(Context context, AttributeSet attrs, int defStyle)
    {
        Item_Adviroy_Detail_DoctorView_ instance = new Item_Adviroy_Detail_DoctorView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_advisory_detail_doctor, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // The static register call targets the current notifier, so this instance's notifier is
        // made current for that one call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    public static Item_Adviroy_Detail_DoctorView build(Context context, AttributeSet attrs)
    {
        Item_Adviroy_Detail_DoctorView_ instance = new Item_Adviroy_Detail_DoctorView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Item_Adviroy_Detail_DoctorView build(Context context)
    {
        Item_Adviroy_Detail_DoctorView_ instance = new Item_Adviroy_Detail_DoctorView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Fills title, voice_lenght, tvTime, userSillImage, userIcon and flBottom after inflation; a
     * missing id leaves its field null.
     */
    public void onViewChanged(HasViews hasViews)
    {
        title = (TextView)hasViews.internalFindViewById(R.id.title);
        voice_lenght = (TextView)hasViews.internalFindViewById(R.id.voice_lenght);
        tvTime = (TextView)hasViews.internalFindViewById(R.id.tvTime);
        userSillImage = (ImageView)hasViews.internalFindViewById(R.id.userSillImage);
        userIcon = (CircleImageView)hasViews.internalFindViewById(R.id.userIcon);
        flBottom = (FrameLayout)hasViews.internalFindViewById(R.id.flBottom);
    }
}
