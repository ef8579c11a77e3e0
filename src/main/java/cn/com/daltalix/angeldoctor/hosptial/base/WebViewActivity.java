/*
 * Shows the URL from the url extra inside a WebViewFragment and puts the loaded page's title in
 * the top bar. It registers the named function WEB_VIEW_LOAD_FINISH with FunctionManager, which
 * the fragment invokes with the page title when a load ends, and removes it by name in onDestroy.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.com.daltalix.angeldoctor.hosptial.R;

import com.android.volley.bean.Result;
import com.daltalix.base.function.FunctionManager;
import com.daltalix.base.function.NoResultParamsOnlyFunction;

public class WebViewActivity extends TopBaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initFragment();
        initFunction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal is by name, so the title callback stops reaching this activity once it is gone.
        FunctionManager.getInstance().removeFunction("WEB_VIEW_LOAD_FINISH");
    }

    private void initFunction() {
        FunctionManager.getInstance().addFunction(new NoResultParamsOnlyFunction<String>("WEB_VIEW_LOAD_FINISH") {
            @Override
            public void invoke(String data) {
                setTopTitle(data);
            }
        });
    }

    /**
     * Opening pages through this helper puts the URL in the url extra that initFragment reads.
     */
    public static void startWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void initFragment() {
        String url = getIntent().getStringExtra("url");

        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The URL is handed on as the fragment's url argument, which its initData loads.
        webViewFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.wv_fragment_container, webViewFragment);
        transaction.commit();
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    protected boolean isShowBackOn() {
        return true;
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
