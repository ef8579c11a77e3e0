/*
 * Shows a themed dialog with a close icon and an attestation icon; the attestation icon closes the
 * dialog and opens CertificationActivity_ from the context that created it, while the close icon
 * only dismisses.
 */
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationActivity_;

public class AttestationDialog extends Dialog {
    ImageView iv_close;
    ImageView iv_attestation;
    LinearLayout ll_all;
    Context mContext;
    public AttestationDialog(@NonNull Context context,int type) {
        // The int is passed to Dialog as the theme resource id.
        super(context,type);
        mContext =context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attestation_diolog);
       // Views are looked up only after setContentView, because findViewById searches the inflated
       // layout and finds nothing before it.
       initButtons();
    }
    void initButtons(){
        iv_close = (ImageView)findViewById(R.id.iv_close);
        iv_attestation = (ImageView)findViewById(R.id.iv_attestation);
        ll_all = (LinearLayout)findViewById(R.id.ll_all);
        iv_attestation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mContext.startActivity(new Intent(mContext, CertificationActivity_.class));
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
