package cn.com.daltalix.angeldoctor.hosptial.base;

import android.support.v4.app.Fragment;

/**
 * Fragment counterpart of TransparentStateBarActivity: the status bar belongs to the hosting
 * activity, which styles it, so the fragment itself adds nothing.
 */
public abstract class TransparentStateBarFragment extends Fragment {
}
