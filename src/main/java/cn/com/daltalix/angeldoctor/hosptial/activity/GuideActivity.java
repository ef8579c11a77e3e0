/*
 * Runs a three-page introduction before sign-in. After AndroidAnnotations injects the views,
 * afterView does several things in order: it wires the buttons and the pager, asks for storage
 * permissions, and starts the timed auto-advance. Each page is a GuideFragment_ that is given its
 * position, and each page change swaps the indicator image taken from picids. Both buttons save
 * the app's version under "versionid" in preferences, open the login or register screen, and
 * finish this one, so pressing Back from there does not return here.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.fragment.GuideFragment_;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends FragmentActivity {
    private String TAG = getClass().getSimpleName();
    @ViewById
    Button btnRegister;
    @ViewById
    Button btnLogin;
    @ViewById(R.id.imageView)
    ImageView imageViewNumber;
    @ViewById
    ViewPager viewpager;
    /**
     * One image per page. Its length sets the pager's page count, and onPageSelected indexes it by
     * page, so the pager and the indicator stay in step when images are added or removed.
     */
    public int[] picids = {R.mipmap.gundong1, R.mipmap.gundong2, R.mipmap.gundong3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists from KitKat (API 19) on, so older versions keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    void checkStoragePermission() {
        // Runtime permission requests exist only from Android 6.0 (API 23); on lower versions
        // permissions are granted at install.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        // A request is made only when neither read nor write storage is granted; if either one is
        // granted, nothing is asked. Request code 10 ties the answer to
        // onRequestPermissionsResult.
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            String[] p = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions(this, p, 10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {
            // An empty result array, as from a cancelled dialog, counts as a denial. Only the
            // first entry, the write permission, is checked, and a denial is accepted as is.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
    }

    @AfterViews
    void afterView() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both buttons do the same three steps in this order: store MyApp's version under
                // "versionid", start the target screen, then finish this activity.
                PreferencesUtils.putInt(GuideActivity.this,
                        "versionid", MyApp.getInstance().getVersion());
                startActivity(new Intent(GuideActivity.this,
                        LoginActivity_.class));
                GuideActivity.this.finish();
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PreferencesUtils.putInt(GuideActivity.this,
                        "versionid", MyApp.getInstance().getVersion());
                startActivity(new Intent(GuideActivity.this,
                        RegisterActivity_.class));
                GuideActivity.this.finish();
            }
        });

        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is the selected page index, and it is in range because the page count comes
                // from picids.length.
                imageViewNumber.setImageResource(picids[arg0]);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The permission prompt and the first auto-advance start only once the views are wired,
        // since slidAuto reads the pager.
        checkStoragePermission();
        slidAuto();
    }

    /**
     * Each call runs on the main thread 3000 ms later, moves one page on, and reschedules itself
     * only while pages remain. From page 0, the first tick reads 0, shows page 1 and reschedules;
     * the second tick reads 1, shows page 2 and stops. The literals 2 and 1 assume the three pages
     * in picids.
     */
    @UiThread(delay = 3000)
    void slidAuto() {
        int currentItem = viewpager.getCurrentItem();
        if (currentItem != 2) {
            viewpager.setCurrentItem(currentItem + 1);
            if (currentItem != 1) {
                slidAuto();
            }
        }
    }

    /**
     * 是否需要引导页
     */
    public boolean getGuideShow() {
        // Returns true only when this activity's manifest meta-data holds the string "show" under
        // "GUIDEPAGE_SHOW". If the component cannot be found, the stack trace is printed and false
        // is returned.
        String msg = null;
        try {
            msg = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData.getString("GUIDEPAGE_SHOW");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return "show".equals(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one GuideFragment_ per entry in picids, passing the page index as the "position"
     * argument. FragmentPagerAdapter calls getItem only when the fragment manager does not already
     * hold the fragment for that page.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return picids.length;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();
            b.putInt("position", position);
            Fragment fragment = new GuideFragment_();
            fragment.setArguments(b);
            return fragment;
        }
    }
}
