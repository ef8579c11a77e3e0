/*
 * Hosts a material library as five tabbed pages in a ViewPager linked to a TabLayout. The adapter
 * is built after the views are bound; it creates or recovers each page fragment and stores it in
 * the activity's fields. onActivityResult then uses those fields to hand picture selections to the
 * picture page. Event bus use is enabled and input handling is off.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.fragment.AudioMaterialFragment;
import cn.com.daltalix.angeldoctor.hosptial.fragment.AudioMaterialFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.FileXlsxFragment;
import cn.com.daltalix.angeldoctor.hosptial.fragment.FileXlsxFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.PictureMaterialFragment;
import cn.com.daltalix.angeldoctor.hosptial.fragment.PictureMaterialFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.TextMaterialFragment;
import cn.com.daltalix.angeldoctor.hosptial.fragment.TextMaterialFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.VideoMaterialFragment;
import cn.com.daltalix.angeldoctor.hosptial.fragment.VideoMaterialFragment_;

import com.android.volley.bean.Result;
import com.daltalix.fhrinstruments.im.bean.Material;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_service_pack)
public class MaterialLibraryActivity extends TopBaseActivity {
    MaterialLibraryAdapter materialLibraryAdapter;
    @ViewById
    TabLayout tb_title;
    @ViewById
    ViewPager vp_content;
    TextMaterialFragment textMaterialFragment;
    PictureMaterialFragment pictureMaterialFragment;
    FileXlsxFragment mFileXlsxFragment;
    VideoMaterialFragment videoMaterialFragment;
    AudioMaterialFragment audioMaterialFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("素材库");
        materialLibraryAdapter = new MaterialLibraryAdapter(getSupportFragmentManager());
        vp_content.setAdapter(materialLibraryAdapter);
        // setupWithViewPager takes each tab label from getPageTitle, so the tab order follows
        // titleList.
        tb_title.setupWithViewPager(vp_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled. For it, result code 3 passes the listobj extra to
        // setList, result code 4 passes it to setSubmit, and any other result code is ignored.
        switch (requestCode) {
            case 3: {
                ArrayList<Material.MaterialList> listObj;
                if (resultCode == 3) {
                    listObj = (ArrayList<Material.MaterialList>) data.getSerializableExtra("listobj");
                    // This is the fragment stored by the adapter, which after recreation is the
                    // restored one rather than a new, unattached instance.
                    pictureMaterialFragment.setList(listObj);
                } else if (resultCode == 4) {
                    listObj = (ArrayList<Material.MaterialList>) data.getSerializableExtra("listobj");
                    pictureMaterialFragment.setSubmit(listObj);
                }
                break;
            }
        }
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    /**
     * The constructor also creates the five fragments, or reuses those restored by the fragment
     * manager, and stores them in the activity's fields.
     * Those fields stay null until AfterViews builds the adapter.
     */
    class MaterialLibraryAdapter extends FragmentPagerAdapter {
        /**
         * The last fragment passed to setPrimaryItem; it is null until the pager first sets a
         * primary page.
         */
        private Fragment mFragment;
        /**
         * Its size is the page count, and its order must match the cases in getItem.
         */
        ArrayList<String> titleList = new ArrayList<>();

        public MaterialLibraryAdapter(FragmentManager fm) {
            super(fm);
            titleList.add("文本");
            titleList.add("图片");
            titleList.add("文件");
            titleList.add("视频");
            titleList.add("音频");
            // Fresh instances are made first, so every field is non-null even when nothing was
            // restored.
            textMaterialFragment = new TextMaterialFragment_();
            pictureMaterialFragment = new PictureMaterialFragment_();
            mFileXlsxFragment = new FileXlsxFragment_();
            videoMaterialFragment = new VideoMaterialFragment_();
            audioMaterialFragment=new AudioMaterialFragment_();
            // After recreation the fragment manager already holds the fragments it rebuilt, and
            // the loop swaps them into the fields. The instanceof checks use the base classes, so
            // the generated subclasses match. Example: a restored PictureMaterialFragment_
            // replaces the fresh one, so onActivityResult reaches the page the user sees.
            List<Fragment> restored = fm.getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f instanceof TextMaterialFragment) textMaterialFragment = (TextMaterialFragment) f;
                    else if (f instanceof PictureMaterialFragment) pictureMaterialFragment = (PictureMaterialFragment) f;
                    else if (f instanceof FileXlsxFragment) mFileXlsxFragment = (FileXlsxFragment) f;
                    else if (f instanceof VideoMaterialFragment) videoMaterialFragment = (VideoMaterialFragment) f;
                    else if (f instanceof AudioMaterialFragment) audioMaterialFragment = (AudioMaterialFragment) f;
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 4 map to the five fields, and any other position returns null;
            // getCount keeps the pager within 0 to 4.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = textMaterialFragment;
                    break;
                case 1:
                    fragment = pictureMaterialFragment;
                    break;
                case 2:
                    fragment = mFileXlsxFragment;
                    break;
                case 3:
                    fragment = videoMaterialFragment;
                    break;
                case 4:
                    fragment =audioMaterialFragment;
                    break;
            }
            return fragment;
        }

        /**
         * It does not call super, so pages moved out of range are never detached, and each
         * fragment keeps its view and state while the activity lives.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        /**
         * Returns the page the pager last marked as primary, normally the visible tab.
         */
        public Fragment getCurrentFragment() {
            return mFragment;
        }
    }

}
