/*
 * Lets the user pick a bank from the fixed BankUntils.list_bank table and returns it to the
 * caller. Each entry maps "bankname" to a string resource id and "bankimg" to an image id. A tap
 * resolves the name to text and sends both back as the "bankName" and "bankImg" extras with
 * RESULT_OK, then finishes.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.BankSelectAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.BankUntils;

import com.android.volley.bean.Result;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bank_select)
public class BankSelectActivity extends TopBaseActivity{

    @ViewById
    ListView lv_select_bank;

    List<Map<String,Integer>> list_bank ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @AfterViews
    void afterView()
    {
        setBackOn();
        setTopTitle(getString(R.string.bank_select));
        // The shared table is used directly, so list positions line up with the adapter rows and
        // the tapped position.
        list_bank  = BankUntils.list_bank;
        BankSelectAdapter selectAdapter = new BankSelectAdapter(this,list_bank);
        lv_select_bank.setAdapter(selectAdapter);
        lv_select_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "bankname" holds a string resource id, so getString turns it into the displayed
                // bank name.
                String bank_name = getString(list_bank.get(position).get("bankname"));
                Integer bank_img = list_bank.get(position).get("bankimg");
                // The intent only carries the extras back through setResult; no activity is
                // started from it.
                Intent intent = new Intent(BankSelectActivity.this,BingBankCardActivity_.class);
                intent.putExtra("bankName",bank_name);
                intent.putExtra("bankImg",bank_img);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }
}
