/*
 * Wraps every subclass screen in one top-bar layout. onCreate installs that layout through
 * super.setContentView, and the overridden setContentView methods then add the subclass's own
 * layout into the container_ frame instead of replacing the window content. A subclass must
 * therefore call super.onCreate before its own setContentView, or container_ is still null. The
 * title, the left and right image buttons and the right-hand text view close are cached once in
 * initView, and every setter writes to those cached views.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;

public abstract class TopBaseFragmentActivity extends BaseFragmentActivity {

    ImageButton left, right;
    TextView tv;
    TextView close;
    FrameLayout container_;
    LoadingView loadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is required here: this class's own setContentView adds into container_, which has
        // not been looked up yet at this point.
        super.setContentView(R.layout.activity_topbar_layout);
        initView();
    }

    private void initView() {
        left = (ImageButton) findViewById(R.id.btnLeft);
        tv = (TextView) findViewById(R.id.txtTitle);
        close=(TextView) findViewById(R.id.close);
        container_ = (FrameLayout) findViewById(R.id.container_);
        right = (ImageButton) findViewById(R.id.btnRight);
    }

    public void setBackgroud(int color) {
        // color is a color resource id, not an ARGB value; it is resolved through
        // getResources().getColor before being applied.
        findViewById(R.id.parentLayout).setBackgroundColor(getResources().getColor(color));
    }

    public ViewGroup getContentView() {
        return container_;
    }

    @Override
    public void setContentView(int layoutResID) {
        @SuppressWarnings("deprecation")
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Inflating with container_ as the parent but without attaching lets the root's layout
        // attributes be read as FrameLayout ones; the full-size params passed to addView then
        // override its width and height.
        View content = LayoutInflater.from(this).inflate(layoutResID, container_, false);
        // Nothing is removed first, so calling setContentView twice stacks both layouts inside the
        // frame.
        container_.addView(content, params);
    }

    @Override
    public void setContentView(View view) {
        @SuppressWarnings("deprecation")
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Like the resource overload, this adds without clearing, so earlier content stays
        // underneath.
        container_.addView(view, params);
    }

    public void setTopTitle(String str) {
        tv.setText(str);
    }

    public void setTopTitleSize(int size) {
        // The size is taken in sp, so the title scales with the user's system font-size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTopTitle(int resid) {
        tv.setText(getString(resid));
    }


    public void setBackOn() {
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends this activity directly rather than going through onBackPressed, so fragment
                // back-stack entries are not popped first.
                finish();
            }
        });
    }

    public void setBackOn(int img) {
        left.setVisibility(View.VISIBLE);
        // Sets the button background, not its image, so any icon already shown by the ImageButton
        // stays on top of it.
        left.setBackgroundResource(img);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void setRightGone() {
        // INVISIBLE hides the button but keeps its space in the bar, unlike GONE.
        right.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置loading
     */
    public void setLoadViewVisable(boolean visable){
        // loadingView is not assigned in this class, so until a subclass sets it this call does
        // nothing.
        if(loadingView != null)
            loadingView.setVisibility(visable?View.VISIBLE:View.GONE);
    }

    public void setRight(int resid, View.OnClickListener l) {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resid);
        right.setOnClickListener(l);
    }

    public void setRightTv( String text,View.OnClickListener l) {
        close.setVisibility(View.VISIBLE);
        close.setText(text);
        close.setOnClickListener(l);
    }
    public void  setRightTvVis( int vis) {
        // vis takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
        close.setVisibility(vis);

    }

    public void setRight(int resid) {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resid);

    }

    public void setRightNoClick(int resid) {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resid);
        // Only clickability is turned off; a later setRight with a listener makes the button
        // clickable again, because setOnClickListener re-enables clicking.
        right.setClickable(false);

    }
    /**
     * Keeps whatever icon the button already has and only shows it and swaps the listener.
     */
    public void setLeft( View.OnClickListener l) {
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(l);
    }

    public void setLeft(int resid, View.OnClickListener l) {
        left.setVisibility(View.VISIBLE);
        left.setImageResource(resid);
        left.setOnClickListener(l);
    }

    public View getRightButton(){
        return right;
    }

}
