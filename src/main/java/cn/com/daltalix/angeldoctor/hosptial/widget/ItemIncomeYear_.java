/*
 * Subclass of ItemIncomeYear that inflates item_income_year into itself and assigns tvTime and
 * tvMoney. The constructors register this object with its own OnViewChangedNotifier through init_.
 * onFinishInflate then inflates once, guarded by alreadyInflated_, and fires the notifier so
 * onViewChanged can find the two views by id. The build factories construct an instance and call
 * onFinishInflate directly, since an instance made in code receives no inflater callback. The
 * parent's setView works only after that step.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemIncomeYear_ extends ItemIncomeYear
    implements HasViews, OnViewChangedListener
{

    /**
     * False until the first onFinishInflate; repeat calls skip inflation and go straight to the
     * superclass, keeping one copy of the layout.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemIncomeYear_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public ItemIncomeYear_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        alreadyInflated_ = false;
        init_();
    }

    public ItemIncomeYear_(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        alreadyInflated_ = false;
        init_();
    }

    public static ItemIncomeYear build(Context context)
    {
        ItemIncomeYear_ instance = new ItemIncomeYear_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_income_year, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // The static register call targets the current notifier, so this one is installed briefly
        // and the previous one restored immediately.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    public static ItemIncomeYear build(Context context, AttributeSet attrs)
    {
        ItemIncomeYear_ instance = new ItemIncomeYear_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemIncomeYear build(Context context, AttributeSet attrs, int defStyleAttr)
    {
        ItemIncomeYear_ instance = new ItemIncomeYear_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Called back from notifyViewChanged; both ids must exist in item_income_year or the
        // fields stay null.
        tvTime = (TextView)hasViews.internalFindViewById(R.id.tvTime);
        tvMoney = (TextView)hasViews.internalFindViewById(R.id.tvMoney);
    }
}
