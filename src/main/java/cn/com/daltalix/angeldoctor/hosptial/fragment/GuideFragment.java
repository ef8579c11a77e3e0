/*
 * Shows one of three start-page images, chosen by the "position" argument.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class GuideFragment extends Fragment {

    @ViewById
    ImageView center_;
    /**
     * Indexed by the "position" argument, so that value must be 0, 1 or 2, or afterView throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] picCenter = {R.mipmap.start_page1, R.mipmap.start_page2, R.mipmap.start_page3};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @AfterViews
    void afterView(){
        // Arguments must be set when the fragment is created, because getArguments is used here
        // without a null check.
        int position = getArguments().getInt("position");
        center_.setImageResource(picCenter[position]);
    }
}
