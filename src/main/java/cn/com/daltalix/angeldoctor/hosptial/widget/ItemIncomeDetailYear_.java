/*
 * Subclass of ItemIncomeDetailYear that inflates item_income_detail_year into itself and assigns
 * tvTime, tvMoney and tvBlank. The constructors register this object on its own
 * OnViewChangedNotifier. onFinishInflate inflates once and triggers onViewChanged, which finds
 * each child by id. The build overloads call onFinishInflate immediately, so the returned row can
 * be used at once.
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

public final class ItemIncomeDetailYear_ extends ItemIncomeDetailYear
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to a single pass even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemIncomeDetailYear_(Context context) {
        super(context);
        init_();
    }

    public ItemIncomeDetailYear_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemIncomeDetailYear_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Constructing without build leaves tvTime, tvMoney and tvBlank null until onFinishInflate
     * runs.
     */
    public static ItemIncomeDetailYear build(Context context) {
        ItemIncomeDetailYear_ instance = new ItemIncomeDetailYear_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating first matters because notifyViewChanged leads straight to lookups of these
            // children by id.
            inflate(getContext(), R.layout.item_income_detail_year, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers on this instance's notifier by making it current briefly, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast; the real type check happens at the casts in onViewChanged.
        return (T) findViewById(id);
    }

    public static ItemIncomeDetailYear build(Context context, AttributeSet attrs) {
        ItemIncomeDetailYear_ instance = new ItemIncomeDetailYear_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemIncomeDetailYear build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemIncomeDetailYear_ instance = new ItemIncomeDetailYear_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        tvMoney = (TextView) hasViews.internalFindViewById(R.id.tvMoney);
        tvBlank = (TextView) hasViews.internalFindViewById(R.id.tvBlank);
    }

}
