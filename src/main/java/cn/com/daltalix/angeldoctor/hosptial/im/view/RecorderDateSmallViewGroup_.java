/*
 * Inflates layout_record_item2 into this view group once, then binds the three TextView fields
 * tvTypeName, tvNumber and tvUnit inherited from RecorderDateSmallViewGroup. Each constructor
 * registers this object as a listener on its own private notifier. onFinishInflate inflates the
 * layout and fires that notifier, which calls onViewChanged to look the fields up through
 * internalFindViewById. The static build methods call onFinishInflate themselves, so instances
 * created in code have their children and bound fields before they are returned; until then the
 * fields stay unset.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecorderDateSmallViewGroup_ extends RecorderDateSmallViewGroup implements HasViews, OnViewChangedListener {
    
    /**
     * Stops a second onFinishInflate call from adding the layout's children again and rebinding
     * the fields.
     */
    private boolean alreadyInflated_ = false;
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    
    public RecorderDateSmallViewGroup_(Context context) {
        super(context);
        init_();
    }
    
    public RecorderDateSmallViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }
    
    public static RecorderDateSmallViewGroup build(Context context) {
        RecorderDateSmallViewGroup_ instance = new RecorderDateSmallViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }
    
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_record_item2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs only after the inflate-and-bind step, so the fields are already set when the
        // superclass's onFinishInflate runs.
        super.onFinishInflate();
    }
    
    private void init_() {
        // Registration is static and goes to whichever notifier is current, so this object's
        // notifier is swapped in for the call and the previous one is put back, leaving any outer
        // registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    @SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T)findViewById(id);
	}
    
    public static RecorderDateSmallViewGroup build(Context context, AttributeSet attrs) {
        RecorderDateSmallViewGroup_ instance = new RecorderDateSmallViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

	@Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id absent from the inflated layout, so a missing id
        // leaves the field null rather than failing here.
        tvTypeName = (TextView) hasViews.internalFindViewById(R.id.tvTypeName);
        tvNumber = (TextView) hasViews.internalFindViewById(R.id.tvNumber);
        tvUnit = (TextView) hasViews.internalFindViewById(R.id.tvUnit);
    }

}
