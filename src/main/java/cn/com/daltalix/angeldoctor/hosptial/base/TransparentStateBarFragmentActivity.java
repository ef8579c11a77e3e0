package cn.com.daltalix.angeldoctor.hosptial.base;

/**
 * Base of BaseFragmentActivity: the white status bar with dark icons of TransparentStateBarActivity
 * (an AppCompatActivity, so a FragmentActivity).
 */
public abstract class TransparentStateBarFragmentActivity extends TransparentStateBarActivity {
}
