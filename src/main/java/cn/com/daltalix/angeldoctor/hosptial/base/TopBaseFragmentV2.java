/*
 * Adds the same top bar to fragments built on FragmentBase. onCreateView inflates the bar layout,
 * and initView caches the title, checked title, image buttons and content frame. A childView set
 * before view creation is placed into the frame by onViewCreated. Every setter writes to the
 * cached views and so assumes onCreateView has already run.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

public abstract class  TopBaseFragmentV2 extends FragmentBase {

    RelativeLayout top_layout;
    FrameLayout container_;
    TextView tv;
    ImageButton left, right;
    CheckedTextView ctvTitle;
    /**
     * Must be assigned before onViewCreated to be shown automatically; after that, call setContent
     * directly.
     */
    public View childView;

    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here; the fragment manager adds the returned view itself.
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
        // When childView is null the frame stays empty until a subclass calls setContent.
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
    }

    private View findViewById(View v, int id) {
        return v.findViewById(id);
    }

    protected void setContent(View contentView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Old content is cleared, so the frame always holds at most the view from the latest
        // setContent call.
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
        // getString needs the fragment attached to an activity to reach its resources.
        tv.setText(getString(resid));
    }


    public void setBackOn() {
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity's back handling, which pops the fragment back stack
                // before finishing the activity.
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
     * Only the icon changes; visibility is controlled separately by setRightVisable.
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
