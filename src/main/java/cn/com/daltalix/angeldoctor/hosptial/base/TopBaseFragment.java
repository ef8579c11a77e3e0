/*
 * Gives fragments a shared top bar with a content area below it. onCreateView inflates one bar
 * layout, and initView caches its title views, image buttons and content frame. A subclass can
 * assign childView before the view is built, and onViewCreated then places it in the frame through
 * setContent. The title and button setters write straight to the cached views, so they only work
 * after onCreateView has run.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

public abstract class  TopBaseFragment extends Fragment {

    RelativeLayout top_layout;
    FrameLayout container_;
    public TextView tv;
    ImageButton left, right;
    public TextView  text_ti;
    CheckedTextView ctvTitle;
    /**
     * Page content to show under the bar; it is only picked up in onViewCreated, so it must be set
     * before then, and later changes need an explicit setContent call.
     */
    public View childView;

    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here would add it twice.
        fragmentView = inflater.inflate(R.layout.fragment_topbar_layout, container, false);
        initView(fragmentView);
        return fragmentView;
    }

    public View getParentView() {
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses that leave childView null can fill the frame themselves with setContent.
        if(null != childView) {
            setContent(childView);
        }
    }

    private void initView(View view) {
        container_ = (FrameLayout) findViewById(view, R.id.container__);
        left = (ImageButton) findViewById(view, R.id.btnLeft);
        right = (ImageButton) findViewById(view, R.id.btnRight);
        tv = (TextView) findViewById(view, R.id.txtTitle);
        top_layout = (RelativeLayout) findViewById(view, R.id.top_layout);
        ctvTitle= ((CheckedTextView) findViewById(view,R.id.ctvTitle));
        text_ti = (TextView) findViewById(view, R.id.text_ti);
    }

    private View findViewById(View v, int id) {
        return v.findViewById(id);
    }

    protected void setContent(View contentView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Clearing first means a second setContent replaces the page instead of stacking it on top
        // of the first.
        container_.removeAllViews();
        container_.addView(contentView, lp);
    }
    /**
     * 设置顶部标题
     *
     * @param str 顶部标题
     */
    public void setTopTitle(String str) {
        tv.setText(str);
    }
    public CheckedTextView  getTopCheckedTitle(){
        return  ctvTitle;
    }

    /**
     * 设置顶部标题
     *
     * @param resid 顶部标题
     */
    public void setTopTitle(int resid) {
        // Fragment.getString resolves through the host activity's resources, so this needs the
        // fragment to be attached.
        tv.setText(getString(resid));
    }


    public void setBackOn() {
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through the activity's back handling, so the fragment back stack pops
                // exactly as with the system back key.
                getActivity().onBackPressed();
            }
        });
    }

    public void setLeft(int resid, View.OnClickListener l) {
        left.setVisibility(View.VISIBLE);
        left.setImageResource(resid);
        left.setOnClickListener(l);
    }

    public View getRightButton(){
        return right;
    }

    /**
     * Changes only the icon; visibility and any click listener stay as they were, so pair it with
     * setRightVisable to show the button.
     */
    public void setRight(int resid) {
        right.setImageResource(resid);
    }
    public void setRightVisable(boolean isRight){
        right.setVisibility(isRight ? View.VISIBLE : View.GONE);
    }

    public void setRight(int resid, View.OnClickListener l) {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resid);
        right.setOnClickListener(l);
    }

    public RelativeLayout getTopLayou() {
        return top_layout;
    }

}
