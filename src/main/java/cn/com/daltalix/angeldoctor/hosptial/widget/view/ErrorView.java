/*
 * Empty-state panel: a centered vertical LinearLayout filled with the app background color that
 * shows an image and tip texts chosen by ErrorType. Its children come from layout_no_net_work, and
 * the @ViewById fields are filled only by the ErrorView_ subclass after inflation. On a plain
 * ErrorView they stay null and any setView call throws. All three setView overloads pick the image
 * and the second tip's visibility in the same way. They differ in whether the main tip comes from
 * a string resource or from the caller, and in whether the third tip is shown.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_no_net_work)
public class ErrorView extends LinearLayout {

    @ViewById
    TextView no_network_tips_2;

    @ViewById
    TextView no_network_tips;

    @ViewById
    TextView no_network_tips_3;

    @ViewById
    ImageView no_network_img;

    public ErrorView(Context context) {
        super(context);
        _initView();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _initView();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _initView();
    }

    /**
     * NoData has no branch of its own in any setView; it falls into the else case, as does a null
     * argument, since null equals neither NetWork nor SearchNoData.
     */
    public enum ErrorType {
        NetWork,
        NoData,
        SearchNoData
    }

    /**
     * Every constructor calls this before inflation happens, so gravity, orientation and
     * background already apply when the layout's children are added.
     */
    private void _initView() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(new ColorDrawable
                (getResources().getColor(R.color.all_bg)));
    }

    /**
     * The tip text comes from string resources, and the second tip is visible only for NetWork.
     * no_network_tips_3 is left untouched, so it keeps whatever a previous three-argument call or
     * the layout gave it.
     */
    public void setView(ErrorType erroType) {
        if (erroType == ErrorType.NetWork) {
            no_network_img.setImageResource(R.mipmap.no_net);
            no_network_tips_2.setVisibility(VISIBLE);
            no_network_tips.setText(R.string.no_network_tips);
        } else if (erroType == ErrorType.SearchNoData) {
            no_network_img.setImageResource(R.mipmap.none);
            no_network_tips.setText(R.string.no_data_search_tips);
            no_network_tips_2.setVisibility(GONE);

        } else {
            no_network_img.setImageResource(R.mipmap.icon_zanwu);
            no_network_tips.setText(R.string.no_data_tips);
            no_network_tips_2.setVisibility(GONE);
        }
    }

    /**
     * Same image and second-tip choice as the one-argument overload, but every branch shows the
     * caller's erroText instead of a resource string.
     */
    public void setView(ErrorType erroType, String erroText) {
        if (erroType == ErrorType.NetWork) {
            no_network_img.setImageResource(R.mipmap.no_net);
            no_network_tips_2.setVisibility(VISIBLE);
            no_network_tips.setText(erroText);
        } else if (erroType == ErrorType.SearchNoData) {
            no_network_img.setImageResource(R.mipmap.none);
            no_network_tips.setText(erroText);
            no_network_tips_2.setVisibility(GONE);

        } else {
            no_network_img.setImageResource(R.mipmap.icon_zanwu);
            no_network_tips.setText(erroText);
            no_network_tips_2.setVisibility(GONE);
        }
    }

    /**
     * Only the else branch shows no_network_tips_3 with erroText_3 and attaches onClickListener to
     * it. For NetWork and SearchNoData those two arguments are ignored, and the third tip keeps
     * its earlier state.
     */
    public void setView(ErrorType erroType, String erroText, String erroText_3, OnClickListener onClickListener) {
        if (erroType == ErrorType.NetWork) {
            no_network_img.setImageResource(R.mipmap.no_net);
            no_network_tips_2.setVisibility(VISIBLE);
            no_network_tips.setText(erroText);
        } else if (erroType == ErrorType.SearchNoData) {
            no_network_img.setImageResource(R.mipmap.none);
            no_network_tips.setText(erroText);
            no_network_tips_2.setVisibility(GONE);

        } else {
            no_network_img.setImageResource(R.mipmap.icon_zanwu);
            no_network_tips.setText(erroText);
            no_network_tips_2.setVisibility(GONE);
            no_network_tips_3.setVisibility(VISIBLE);
            no_network_tips_3.setText(erroText_3);
            no_network_tips_3.setOnClickListener(onClickListener);
        }
    }
}
