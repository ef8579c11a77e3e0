/*
 * Subclass of ItemIncomeDetailMonth that inflates item_income_detail_month into itself and assigns
 * tvMoney, tvTime, tvContent and ivLineBottom. Every constructor registers this object on a
 * private OnViewChangedNotifier. The build overloads then call onFinishInflate, which inflates
 * once and notifies so onViewChanged can look up each child by id. Until that has run, the
 * parent's fields are null.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemIncomeDetailMonth_ extends ItemIncomeDetailMonth
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated only once, however many times onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemIncomeDetailMonth_(Context context) {
        super(context);
        init_();
    }

    public ItemIncomeDetailMonth_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemIncomeDetailMonth_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A constructor alone leaves the view fields unset; build runs onFinishInflate so the returned
     * row is ready for setView.
     */
    public static ItemIncomeDetailMonth build(Context context) {
        ItemIncomeDetailMonth_ instance = new ItemIncomeDetailMonth_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_income_detail_month, this);
            // This must follow inflate, because onViewChanged resolves children by id and they
            // only exist after inflation.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier, registers on it, then restores the previous notifier
        // so the registration does not land on an unrelated one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type surfaces as a ClassCastException at the assignment in
        // onViewChanged.
        return (T) findViewById(id);
    }

    public static ItemIncomeDetailMonth build(Context context, AttributeSet attrs) {
        ItemIncomeDetailMonth_ instance = new ItemIncomeDetailMonth_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Variant that passes attrs and defStyleAttr to the RelativeLayout constructor before the same
     * inflation step.
     */
    public static ItemIncomeDetailMonth build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemIncomeDetailMonth_ instance = new ItemIncomeDetailMonth_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvMoney = (TextView) hasViews.internalFindViewById(R.id.tvMoney);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        tvContent = (TextView) hasViews.internalFindViewById(R.id.tvContent);
        ivLineBottom = (ImageView) hasViews.internalFindViewById(R.id.ivLineBottom);
    }

}
