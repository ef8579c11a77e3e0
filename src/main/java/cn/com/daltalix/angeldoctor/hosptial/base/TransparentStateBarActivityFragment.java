package cn.com.daltalix.angeldoctor.hosptial.base;

/**
 * Base of ActivityFragmentBase: the white status bar with dark icons of TransparentStateBarActivity
 * (an AppCompatActivity, so a FragmentActivity).
 */
public abstract class TransparentStateBarActivityFragment extends TransparentStateBarActivity {
}
