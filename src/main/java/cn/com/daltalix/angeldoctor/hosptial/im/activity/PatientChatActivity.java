/*
 * Builds a patient conversation screen as a four-page ViewPager (patient info, chat, service menu,
 * remarks) under a matching tab strip. Static start helpers pack the conversation identifiers into
 * Intent extras, and initData reads them back, passes the group id and type to the presenter, and
 * asks it to load. The pager gets its adapter only when the presenter reports a user id through
 * onUserIdResult; at that point every fragment receives the same argument Bundle from getBundle.
 * Tab taps and page swipes both go through showView, which keeps the tab highlighting, tab
 * clickability and the current page in step.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBasePresenterActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter.FmPageAdapter;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.FemarksFargment;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.PatientChatFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.PatientInfoFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.ServiceMenuFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.presenter.PatientChatPresenter;

import com.daltalix.base.function.FunctionManager;
import com.daltalix.fhrinstruments.im.bean.ActivityResult;
import com.daltalix.fhrinstruments.im.umeng.UmengStatisticsConst;

import java.util.ArrayList;
import java.util.List;

public class PatientChatActivity extends TopBasePresenterActivity<PatientChatPresenter> implements PatientChatPresenter.IPatientChatView{

  // show为1时默认显示患者资料页，否则显示聊天页
  int show;
  /**
   * Read from the "recevrerChatId" extra. Only startPatientChatActivitys writes that extra, so in
   * every other case this is null; getBundle passes it on to each fragment unchanged.
   */
  String recevrerChatId;
  /**
   * Stays 0 unless the sendTime/recotreType start helper wrote the extra, because initData also
   * reads it with a default of 0.
   */
  int recotreType = 0;

  /**
   * Created in initView but attached to viewPager only in showChatUI. Until the presenter calls
   * onUserIdResult, the pager has no adapter.
   */
  private FmPageAdapter pagerAdapter;
  private ViewPager viewPager;
  /**
   * Each tab has a click target, an underline view and a label. Index 0 is info, 1 is chat and 2
   * is service; the remarks tab (index 3) uses the ll_remarks, tv_remarks and v_remarks fields
   * below.
   */
  private View patientInfoClickView, patientChatClickView, patientServiceClickView;
  private View patientInfoView, patientChatView, patientServiceView;
  private TextView patientInfoTextView, patientChatTextView, patientServiceTextView;

  private LinearLayout ll_remarks;
  private TextView tv_remarks;
  private View v_remarks;

  /**
   * Created fresh in initView. Their order in getFragments fixes the page indices 0 to 3 that
   * showView and onPageSelected depend on.
   */
  private PatientInfoFragment patientInfoFragment;
  private PatientChatFragment patientChatFragment;
  private FemarksFargment mFemarksFargment;
  private ServiceMenuFragment serviceMenuFragment;

  /**
   * jumper group id
   */
  String problem_id;

  /**
   * for patient chat, captain info
   */
  String captainId;
  /**
   * Starts as the Intent extra and is replaced by onUserIdResult before any fragment receives its
   * arguments.
   */
  String userId;

  /**
   * 好友名称
   */
  String username;
  /**
   * 封面
   */
  String coverUrl;
  /**
   * type=1为个人聊天，type=0为群聊
   */
  int type;
  /**
   * 消息id
   */
  long msgId;
  /**
   * 咨询发送时间
   */
  String sendTime;

  @Override
  protected void initData() {
    // An absent extra leaves a string field null and a numeric field 0. For example, an Intent
    // from getToChatIntent carries only username, problem_id and type 0, so userId, coverUrl and
    // sendTime stay null and msgId is 0.
    Intent intent = getIntent();
    problem_id = intent.getStringExtra("problem_id");
    username = intent.getStringExtra("username");
    coverUrl = intent.getStringExtra("coverUrl");
    userId = intent.getStringExtra("userId");
    sendTime = intent.getStringExtra("sendTime");
    type = intent.getIntExtra("type", 0);
    msgId = intent.getLongExtra("msgId", 0);
    //判断是主动聊天跳转过来的还是其他消息跳转过来，如果是其他消息跳转过来，应该显示患者资料
    show = intent.getIntExtra("show", 0);
    recotreType = intent.getIntExtra("recotreType", 0);
    recevrerChatId = intent.getStringExtra("recevrerChatId");
    // The group id and type are set before showViewWithData so the presenter already has them when
    // it starts loading.
    presenter.setGroupId(problem_id);
    // 如果是咨询或者直接聊天
    presenter.setType(type);
    presenter.showViewWithData(problem_id);
  }

  /**
   * Called only from onUserIdResult. Arguments are set before setAdapter, so each fragment sees
   * the current field values when the pager first creates it.
   */
  private void showChatUI() {
    setTopTitle(username);
    serviceMenuFragment.setArguments(getBundle(serviceMenuFragment));
    patientChatFragment.setArguments(getBundle(patientChatFragment));
    patientInfoFragment.setArguments(getBundle(patientInfoFragment));
    mFemarksFargment.setArguments(getBundle(mFemarksFargment));
    viewPager.setAdapter(pagerAdapter);

    viewPager.setOffscreenPageLimit(0);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      // Fires both on a swipe and after setCurrentItem. It passes true so showView does not call
      // setCurrentItem again. Only pages 0 and 2 send an analytics event.
      @Override public void onPageSelected(int position) {
        if (position == 0) {
          UmengStatisticsConst.putUmeng(PatientChatActivity.this, "IM_ziliao");
        } else if(position == 2) {
          UmengStatisticsConst.putUmeng(PatientChatActivity.this, "IM_dingdan");
        }
        showView(position, true);
        //离开聊天页时收起软键盘
        if (position != 1) {
          // peekDecorView can return null when the window decor has not been created yet, hence
          // the check before reading its token.
          View view = getWindow().peekDecorView();
          if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
          }
        }
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });

    // show == 1 opens the info page (0); any other value, including the default 0, opens the chat
    // page (1). Passing false makes showView move the pager, which in turn triggers onPageSelected
    // for the same index.
    if (show == 1) {
      showView(0, false);
    } else {
      showView(1, false);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected boolean isShowBottomLine() {
    return false;
  }

  @Override
  public void onShowLoading() {
  }

  @Override
  public void onCancelLoading() {
  }

  /**
   * Returns the Intent without starting it. Type 0 marks a group chat, so onUserNameResult later
   * prefixes the title. No userId extra is written, so the presenter must supply one through
   * onUserIdResult.
   */
  public static Intent getToChatIntent(Context mContext, @NonNull String groupId,String groupName){
    Intent intent=new Intent(mContext,PatientChatActivity.class);
    intent.putExtra("username", groupName);
    intent.putExtra("problem_id", groupId);
    intent.putExtra("type", 0);
    return intent;
  }

  public static void startPatientChatActivity(@NonNull Context context, String userId, String queId, String receiveName, String coverUrl) {
    // Delegates with msgId 0, so no msgId extra is written and initData reads back 0.
    startPatientChatActivity(context, 0, userId, queId, receiveName, coverUrl);
  }

  public static void startPatientChatActivity(@NonNull Context context, String userId, String queId, String receiveName, String coverUrl,int show) {
    startPatientChatActivity(context, 0, userId, queId, receiveName, coverUrl,show);
  }

  /**
   * Type 1 marks a one-to-one chat. msgId is written only when nonzero; because initData defaults
   * to 0, the result is the same either way.
   */
  public static void startPatientChatActivity(@NonNull Context context, long msgId, String userId,String queId,String receiveName,String coverUrl) {
    Intent intent = new Intent(context, PatientChatActivity.class);
    intent.putExtra("userId", userId);
    intent.putExtra("problem_id", queId);
    intent.putExtra("username", receiveName);
    intent.putExtra("coverUrl", coverUrl);
    intent.putExtra("type", 1);
    if (msgId != 0) intent.putExtra("msgId", msgId);
    context.startActivity(intent);
  }

  /**
   * Same extras as the overload above, plus recevrerChatId for the fragments.
   */
  public static void startPatientChatActivitys(@NonNull Context context, long msgId, String userId, String queId, String receiveName, String coverUrl,String recevrerChatId) {
    Intent intent = new Intent(context, PatientChatActivity.class);
    intent.putExtra("userId", userId);
    intent.putExtra("problem_id", queId);
    intent.putExtra("username", receiveName);
    intent.putExtra("coverUrl", coverUrl);
    intent.putExtra("type", 1);
    intent.putExtra("recevrerChatId", recevrerChatId);
    if (msgId != 0) intent.putExtra("msgId", msgId);
    context.startActivity(intent);
  }

  /**
   * Also writes show; a value of 1 opens the patient info page first instead of chat.
   */
  public static void startPatientChatActivity(@NonNull Context context, long msgId, String userId, String queId, String receiveName, String coverUrl,int show) {
    Intent intent = new Intent(context, PatientChatActivity.class);
    intent.putExtra("userId", userId);
    intent.putExtra("problem_id", queId);
    intent.putExtra("username", receiveName);
    intent.putExtra("coverUrl", coverUrl);
    intent.putExtra("type", 1);
    intent.putExtra("show", show);
    if (msgId != 0) intent.putExtra("msgId", msgId);
    context.startActivity(intent);
  }

  /**
   * Needs an Activity because it starts with request code 66, so this screen's result is delivered
   * to the caller's onActivityResult.
   */
  public static void startPatientChatActivity(String userId, @NonNull Activity context, String queId, String receiveName, String coverUrl) {
    Intent intent = new Intent(context, PatientChatActivity.class);
    intent.putExtra("userId", userId);
    intent.putExtra("problem_id", queId);
    intent.putExtra("username", receiveName);
    intent.putExtra("coverUrl", coverUrl);
    intent.putExtra("type", 1);
    intent.putExtra("type", 1);
    context.startActivityForResult(intent, 66);
  }

  /**
   * Also carries sendTime and recotreType, which reach the fragments through getBundle. It uses
   * the same request code 66.
   */
  public static void startPatientChatActivity(String sendTime, int recotreType, String userId, @NonNull Activity context, String queId, String receiveName, String coverUrl) {
    Intent intent = new Intent(context, PatientChatActivity.class);
    intent.putExtra("userId", userId);
    intent.putExtra("problem_id", queId);
    intent.putExtra("username", receiveName);
    intent.putExtra("coverUrl", coverUrl);
    intent.putExtra("type", 1);
    intent.putExtra("recotreType", recotreType);
    intent.putExtra("sendTime", sendTime);
    context.startActivityForResult(intent, 66);
  }


  @Override protected int getLayoutId() {
    return R.layout.activity_patient_chat;
  }

  @Override public void onBackPressed() {
    // super finishes the activity first; the chat fragment is then asked to refresh its IM message
    // for this group. The fragment is null only before initView has run.
    super.onBackPressed();
    //更新im信息返回上层界面
    if(patientChatFragment != null){
      patientChatFragment.updataImmsg(problem_id);
    }
  }

  @Override
  protected void initView() {
    setTopTitle("");
    setBackOn(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // problem_id is read when the button is tapped, not when the listener is registered, so the
    // tap uses the value set by initData.
    setRight(R.mipmap.nav_btn_more__, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FunctionManager.getInstance().invokeNoResultParamsOnlyFunction("TURN_IN_GROUP_INFO",problem_id);
      }
    });
    serviceMenuFragment = new ServiceMenuFragment();
    patientInfoFragment = new PatientInfoFragment();
    patientChatFragment = new PatientChatFragment();
    mFemarksFargment = new FemarksFargment();
    patientInfoClickView = findViewById(R.id.ll_patient_info);
    patientInfoView = findViewById(R.id.v_patient_info);
    patientInfoTextView = (TextView) findViewById(R.id.tv_patient_info);
    patientChatClickView = findViewById(R.id.ll_patient_chat);
    patientChatView = findViewById(R.id.v_patient_chat);
    patientChatTextView = (TextView) findViewById(R.id.tv_patient_chat);
    patientServiceClickView = findViewById(R.id.ll_patient_service);
    patientServiceView = findViewById(R.id.v_patient_service);
    patientServiceTextView = (TextView) findViewById(R.id.tv_patient_service);

    ll_remarks = (LinearLayout) findViewById(R.id.ll_remarks);
    tv_remarks = (TextView) findViewById(R.id.tv_remarks);
    v_remarks = findViewById(R.id.v_remarks);


    // Tab taps pass false so that showView also moves the pager to the tapped page.
    patientInfoClickView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showView(0, false);
      }
    });
    patientChatClickView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showView(1, false);
      }
    });
    patientServiceClickView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showView(2,false);
      }
    });

    ll_remarks.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showView(3,false);
      }
    });


    viewPager = (ViewPager) findViewById(R.id.viewpager);
    // The fragments were created just above and are not yet added, so getFragments returns all
    // four in page order.
    pagerAdapter = new FmPageAdapter(getSupportFragmentManager(),getFragments());
  }

  /**
   * Expects index 0 to 3. It highlights that tab and greys the others, and makes the selected tab
   * unclickable so tapping it again does nothing. When isPageSelected is true, the pager has
   * already moved and setCurrentItem is skipped. For example, swiping to page 2 calls showView(2,
   * true): the service label turns blue and the pager is left as it is.
   */
  private void showView(int index, boolean isPageSelected) {
    patientInfoTextView.setTextColor(getResources().getColor(index == 0 ? R.color.color_69ACFB : R.color.text_999999));
    patientChatTextView.setTextColor(getResources().getColor(index == 1 ? R.color.color_69ACFB : R.color.text_999999));
    patientServiceTextView.setTextColor(getResources().getColor(index == 2 ? R.color.color_69ACFB : R.color.text_999999));
    tv_remarks.setTextColor(getResources().getColor(index == 3 ? R.color.color_69ACFB : R.color.text_999999));
    patientInfoView.setBackgroundResource(index == 0 ? R.drawable.jp_tab_selector_bg : R.drawable.jp_tab_selector_no_bg);
    patientChatView.setBackgroundResource(index == 1 ? R.drawable.jp_tab_selector_bg : R.drawable.jp_tab_selector_no_bg);
    patientServiceView.setBackgroundResource(index == 2 ? R.drawable.jp_tab_selector_bg : R.drawable.jp_tab_selector_no_bg);
    v_remarks.setBackgroundResource(index == 3 ? R.drawable.jp_tab_selector_bg : R.drawable.jp_tab_selector_no_bg);
    patientInfoClickView.setClickable(index !=0);
    patientChatClickView.setClickable(index !=1);
    patientServiceClickView.setClickable(index !=2);
    ll_remarks.setClickable(index !=3);
    if(!isPageSelected) viewPager.setCurrentItem(index);
  }

  /**
   * Reuses the fragment's existing arguments so keys put there elsewhere survive. It then
   * overwrites all nine keys with the current fields; a field that is still unset, such as
   * captainId before onCaptainIdResult, is written as null.
   */
  private Bundle getBundle(Fragment fragment) {
    Bundle bundle = fragment.getArguments();
    if(null == bundle) {
      bundle = new Bundle();
    }
    bundle.putString("problem_id", problem_id);
    bundle.putString("username", username);
    bundle.putString("coverUrl", coverUrl);
    bundle.putString("captainId", captainId);
    bundle.putInt("recotreType", recotreType);
    bundle.putString("userId", userId);
    bundle.putLong("msgId", msgId);
    bundle.putString("sendTime", sendTime);
    bundle.putString("recevrerChatId", recevrerChatId);
    return bundle;
  }

  /**
   * The list order fixes the page index of each fragment. A fragment that is already added is
   * skipped, which would shift every later page's index down by one.
   */
  private List<Fragment> getFragments() {
    List<Fragment> fragments = new ArrayList<>(4);
    if (!patientInfoFragment.isAdded()) fragments.add(patientInfoFragment);
    if (!patientChatFragment.isAdded()) fragments.add(patientChatFragment);
    if (!serviceMenuFragment.isAdded()) fragments.add(serviceMenuFragment);
    if (!mFemarksFargment.isAdded()) fragments.add(mFemarksFargment);
    return fragments;
  }

  @Override
  protected PatientChatPresenter onCreatePresenter() {
    return new PatientChatPresenter();
  }

  @Override
  public void onUserIdResult(String userId) {
    this.userId = userId;
    showChatUI();
  }

  @Override
  public void onCaptainIdResult(String id) {
    captainId = id;
    Bundle bundle = serviceMenuFragment.getArguments();
    if(null == bundle) {
      bundle = new Bundle();
    }
    bundle.putString("captainId", id);
    serviceMenuFragment.setArguments(bundle);
  }

  @Override
  public void onUserNameResult(String userName) {
    if (type == 0) {
      setTopTitle(userName + "-" + username);
    }
  }

  @Override
  public void onUserIdError(String message) {
    showToast(message);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result, wrapped in an ActivityResult, is passed to the function registered as
    // "CHAT_ON_ACTIVITY_RESULT".
    super.onActivityResult(requestCode, resultCode, data);
    FunctionManager.getInstance().invokeNoResultParamsOnlyFunction("CHAT_ON_ACTIVITY_RESULT",new ActivityResult(requestCode, resultCode, data));
  }
}
