/*
 * Shows a bottom-anchored, full-width dialog of psychological health record sections, whose layout
 * comes from xinli_health_dialog. onCreate binds the text views and the close icon, so the setters
 * only work once the dialog has been created; called earlier, they would use null views. Each
 * setter fills one section and reveals the views that belong to it.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.BaseDialog;

/**
 * 心理健康档案
 */
public class XinliHealthDialog extends BaseDialog implements
		View.OnClickListener {


	Context context;
	TextView xiaojie;
	ImageView close;

	String xiaojies;
	String hidde;
	String huizong;
	TextView xinlizhidao;

	public XinliHealthDialog(Context context, boolean cancelable,
							 DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public XinliHealthDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public XinliHealthDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initButton();
	}

	private void initButton() {
		huizong_content = (TextView) findViewById(R.id.huizong_content);
		huizongs = (TextView) findViewById(R.id.huizong);
		zhuanjia_content = (TextView) findViewById(R.id.zhuanjia_content);
		zhuanjia = (TextView) findViewById(R.id.zhuanjia);
		jinzita_content = (TextView) findViewById(R.id.jinzita_content);
		xiaojie = (TextView) findViewById(R.id.xiaojie);
		close = (ImageView) findViewById(R.id.close);
		xinlizhidao = (TextView) findViewById(R.id.xinlizhidao);

		// Tapping the close icon cancels the dialog, which also triggers any cancel listener
		// passed to the constructor.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancel();
			}
		});
	}

    /**
     * Shows the summary text together with the guidance heading view.
     */
    public void setXiaojie(String name){
		xiaojie.setText(name);
		xiaojie.setVisibility(View.VISIBLE);
		xinlizhidao.setVisibility(View.VISIBLE);
    }
	TextView huizong_content;
	TextView huizongs;
	public void setHuizong(String name){
		huizong_content.setText(name);
		huizong_content.setVisibility(View.VISIBLE);
		huizongs.setVisibility(View.VISIBLE);
	}
	TextView zhuanjia_content;
	TextView zhuanjia;
	public void setZhuanjia(String name){
		zhuanjia_content.setText(name);
		// Only the heading's visibility is changed here; the content view keeps the visibility set
		// in the layout.
		zhuanjia.setVisibility(View.VISIBLE);
	}

	TextView jinzita_content;
	/**
	 * Sets the text only; no visibility is changed.
	 */
	public void jinZita(String name){
		jinzita_content.setText(name);
	}

	@Override
	public int getLayout() {
		return R.layout.xinli_health_dialog;
	}


	@Override
	public void windowDeploy() {
		Display displays = getWindow().getWindowManager().getDefaultDisplay();
		 WindowManager.LayoutParams wlp = getWindow().getAttributes();
		 // Takes the full display width and anchors the window to the bottom of the screen.
		 wlp.width =displays.getWidth();
		 wlp.gravity= Gravity.BOTTOM;

		 getWindow().setAttributes(wlp);

	}

    @Override
    public void onClick(View view) {

	}



}
