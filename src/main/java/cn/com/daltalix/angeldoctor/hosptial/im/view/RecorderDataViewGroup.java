/*
 * Renders one labelled reading (tip, type name, number with an icon, and unit) from a UiBean it
 * keeps as its state. setView stores the bean and applies every field. setNumber and setTipText
 * change both the bean and the view, so a later refresh keeps those edits. setView must run before
 * refresh, setNumber or setTipText, since they use the stored bean.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_record_item)
public class RecorderDataViewGroup extends LinearLayout {

    public UiBean uiBean;

    @ViewById
    TextView tvTipText;

    @ViewById
    TextView tvTypeName;

    @ViewById
    TextView tvNumber;

    @ViewById
    TextView tvUnit;

    public RecorderDataViewGroup(Context context) {
        super(context);
        // Adds 3 dp of padding on every side, converted to pixels for the screen density.
        int padding = Tools.dp2px(context,3);
        setPadding(padding,padding,padding,padding);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setView(UiBean uiBean) {
        this.uiBean = uiBean;
        // An empty or null tip or unit hides its view instead of leaving blank space.
        if (TextUtils.isEmpty(uiBean.TipText)) {
            tvTipText.setVisibility(GONE);
        } else {
            tvTipText.setVisibility(VISIBLE);
            tvTipText.setText(uiBean.TipText);
        }
        if (TextUtils.isEmpty(uiBean.unit)) {
            tvUnit.setVisibility(GONE);
        } else {
            tvUnit.setVisibility(VISIBLE);
            tvUnit.setText(uiBean.unit);
        }
        tvTypeName.setText(uiBean.typeName);
        // A false state paints the number grey, and a true state paints it in the top_bg color.
        if(!uiBean.state) {
            tvNumber.setTextColor(getContext().getResources().getColor(R.color.text_color_black_919191));
        }else
            tvNumber.setTextColor(getContext().getResources().getColor(R.color.top_bg));
        // A drawable of 0 sets no left icon.
        tvNumber.setCompoundDrawablesWithIntrinsicBounds(uiBean.drawable, 0, 0, 0);
        tvNumber.setText(uiBean.numberText);
    }
    public void refresh(){
        setView(uiBean);
    }

    public void setNumber(String text){
        uiBean.numberText = text;
        tvNumber.setText(uiBean.numberText);
    }

    public void setTipText(String TipText){
        uiBean.TipText = TipText;
        // Only the text changes here. Visibility stays as setView left it until refresh reapplies
        // the empty check.
        tvTipText.setText(TipText);
    }

    public static class UiBean {

        public String typeName;
        public String TipText;
        public String numberText;
        public String unit;
        public int drawable;
        public boolean state;

        public UiBean(){

        }
        public UiBean(String typeName, String TipText, String numberText, String unit, boolean state, int drawable) {
            this.typeName = typeName;
            this.TipText = TipText;
            this.numberText = numberText;
            this.unit = unit;
            this.state = state;
            this.drawable = drawable;
        }

        public UiBean(String typeName, String TipText, String numberText, String unit, int drawable) {
            // Defaults state to false, so the number is drawn grey.
            this(typeName, TipText, numberText, unit,false, drawable);
        }
    }
}
