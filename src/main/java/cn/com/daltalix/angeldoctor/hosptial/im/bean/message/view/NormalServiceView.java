/*
 * Fills an inherited message card view from a PackageInfo and wires its taps. showService pushes
 * the title, doctor line, meal type and image into setters inherited from ServiceView, then
 * installs listeners that capture that same PackageInfo. Each call replaces the previous
 * listeners, so a reused view opens the URL of the last info it was given.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.daltalix.fhrinstruments.im.model.PackageInfo;
import com.daltalix.fhrinstruments.im.model.view.ServiceView;

public class NormalServiceView extends ServiceView{
    public NormalServiceView(Context context) {
        super(context);
    }

    public NormalServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NormalServiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void showService(final PackageInfo mShareInfo) {
        showTitle(mShareInfo.shareTitle);
        // A null doctorName passes null for the line; otherwise the major and doctor name are
        // joined with one space, e.g. "A" and "B" give "A B".
        showDoctorInfo(mShareInfo.doctorName==null?null:mShareInfo.majorName+" "+mShareInfo.doctorName);
        showMealTypeInfo(mShareInfo.mealTypeInfo);
        showServiceImage(mShareInfo.shareImgUrl);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "scheme://mainhost/WebViewPageActivity";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Turns each encoded "%26" back into "&", so "p?x=1%26y=2" is passed on as
                // "p?x=1&y=2".
                intent.putExtra("url", mShareInfo.shareUrl.replace("%26", "&"));
                context.startActivity(intent);

            }
        });
    }
}
