/*
 * Subclass of ItemIncomeMonth that inflates item_income_month into itself and fills the parent's
 * tvMonth, tvMoney and tvTime fields. Each constructor calls init_, which registers this object as
 * a listener on its own notifier. onFinishInflate inflates the layout once and then fires that
 * notifier, which calls back onViewChanged to look the views up by id. The static build methods
 * construct an instance and call onFinishInflate by hand, because a view made in code gets no
 * inflater callback. Until that has happened the three text fields are null.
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

public final class ItemIncomeMonth_ extends ItemIncomeMonth
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate; later calls only reach the superclass, so the layout is
     * never added twice.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemIncomeMonth_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public ItemIncomeMonth_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        alreadyInflated_ = false;
        init_();
    }

    public ItemIncomeMonth_(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        alreadyInflated_ = false;
        init_();
    }

    public static ItemIncomeMonth build(Context context)
    {
        ItemIncomeMonth_ instance = new ItemIncomeMonth_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_income_month, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Registration goes to whichever notifier is current, so this instance's notifier is made
        // current for that one call and the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    public static ItemIncomeMonth build(Context context, AttributeSet attrs)
    {
        ItemIncomeMonth_ instance = new ItemIncomeMonth_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemIncomeMonth build(Context context, AttributeSet attrs, int defStyleAttr)
    {
        ItemIncomeMonth_ instance = new ItemIncomeMonth_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Runs from notifyViewChanged after inflation; an id missing from the layout leaves its
        // field null.
        tvMonth = (TextView)hasViews.internalFindViewById(R.id.tvMonth);
        tvMoney = (TextView)hasViews.internalFindViewById(R.id.tvMoney);
        tvTime = (TextView)hasViews.internalFindViewById(R.id.tvTime);
    }
}
