/*
 * Shows the conversation for one consultation problem, selected by the "problem_id" extra, and
 * lets the user reply with text, pictures, a quick reply or a held-down voice recording. afterView
 * sets up the views, and the "from" extra decides which bottom panels appear. onResume asks the
 * pull view to refresh while the adapter is empty. Each successful getList fills the adapter,
 * adjusts the panels and pull mode from the first returned item, and advances currentPage. Every
 * send goes through add_advisory, which reloads from page 1 when the server accepts it.
 * Bottom-panel, scroll and keyboard changes are queued as messages on handler, and voice recording
 * is coordinated between VoiceTouchListen, a polling thread and mHandler.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.audiorecorder.Mp3Recorder;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.MyAppInfo;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.AdvisoryDetailAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.UpLoadPictrueAndPullRefreshBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.SingleItem;
import cn.com.daltalix.angeldoctor.hosptial.bean.UpImagesInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserProblemInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.MediaPlayerUtil;
import cn.com.daltalix.angeldoctor.hosptial.tools.PostImg;
import cn.com.daltalix.angeldoctor.hosptial.unit.UrlAdr;
import cn.com.daltalix.angeldoctor.hosptial.widget.KeyboardLayout;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.RemindDialog;
import cn.com.daltalix.angeldoctor.hosptial.widget.popView.AdvisoryPopWindow;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_advisory_detail)
public class AdvisoryDetailActivity extends UpLoadPictrueAndPullRefreshBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	/**
	 * TAG
	 */
	private String TAG = getClass().getSimpleName();

	/**
	 * Broadcast action watched by broadcastReceiver. A sender must also put a "problem_id" int
	 * extra equal to this screen's problem for the list to reload.
	 */
	public static String UPDATA_ACTION = "cn.com.daltalix.angeldoctor.jks.hosptial.updataadvisory.action";

	/**
	 * 列表
	 */
	@ViewById PullToRefreshListView mPullToRefreshListView;

	/**
	 * 发送按钮
	 */
	@ViewById Button btnSend;

	/**
	 * 输入框
	 */
	@ViewById   EditText et_;
	/**
	 * 底部容器
	 */
	@ViewById LinearLayout llBottom;

	/**
	 * 相机按钮
	 */
	@ViewById   ImageView camera;

	/**
	 * 输入布局
	 */
	@ViewById	RelativeLayout bottom_layout;

	/**
	 * Performs every network request on this screen. Results come back through the VolleyListener
	 * and VolleyErrorListener callbacks passed to it.
	 */
	@Bean	 DataServiceBase dataService;

	@ViewById KeyboardLayout keyboardLayout;
	@ViewById TextView tvPickProblem;
	@ViewById CheckBox changeInput;
	@ViewById RelativeLayout rlPickProblem;

	@ViewById TextView tvTime;
	@ViewById TextView tvComment;
	@ViewById CircleImageView civIcon;
	@ViewById ImageView ivComment;
	@ViewById TextView tvName;
	@ViewById TextView voice;

	@ViewById LinearLayout llAutoCloseTip;
	@ViewById  FrameLayout flContainer;
	@ViewById TextView tvCloseTip;
	@ViewById ImageView ivCloseTip;

	@ViewById RelativeLayout voice_record_layout_wins;
	@ViewById ImageView iv_record;
	@ViewById TextView tv_voice_tips;

	/**
	 * Seconds recorded so far. The polling thread adds 0.2 every 200 ms, and ACTION_UP reads the
	 * value to choose between discarding and uploading.
	 */
	private float mRecordTime;

	/**
	 * Whole seconds truncated from mRecordTime and sent as the length of a voice message. For
	 * example, 3.8 s is sent as 3.
	 */
	private int uploadTimeCount;

	@ViewById TextView tvAlbum;
	@ViewById TextView tvCamera;
	@ViewById TextView tvQueckReply;

	/**
	 * Set once the user closes the auto-close tip, so later reloads in getList do not show it
	 * again.
	 */
	private boolean isCloseTip;

	private AdvisoryPopWindow pop;

	private ViewGroup.LayoutParams lp;

	@ViewById RelativeLayout bottom_tips;
	@ViewById TextView gradient;

	AdvisoryDetailAdapter mAdapter;

	AnimationSet mAnimation ;

	private static final int FASTREPLAY_REQUESTCODE = 1;
	private ErrorView errorView;
	/**
	 * Updated in onResume and onPause. broadcastReceiver ignores update broadcasts while this is
	 * false.
	 */
	private boolean isTopActivity;
	/**
	 * Makes sure the pick-tip dialog in getList is built and shown at most once for each activity
	 * instance.
	 */
	private boolean hasPicked;

	private static final int HANDLER_MESSAGE_SELECT_LAST = 1;

	private static final int HANDLER_SET_LLBOTTOM_VISIBLE = 0;
	private static final int HANDLER_SET_LLBOTTOM_GONE = 2 ;
	private static final int HANDLER_HIDEN_KEYBOARD = 3 ;


	/**
	 * Runs bottom-panel, scroll and keyboard changes as messages on the main looper. A listener
	 * that calls the helpers below has its change applied after the current event finishes, not
	 * inside it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HANDLER_SET_LLBOTTOM_VISIBLE :
					if (llBottom.getVisibility() ==  View.GONE) {
						llBottom.setVisibility(View.VISIBLE);
					}
					break;
				case HANDLER_MESSAGE_SELECT_LAST :
					// ALWAYS_SCROLL makes the list jump to its last row whenever the data changes.
					// onPullDownToRefresh switches this off so that loading older pages does not
					// jump.
					mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					break;
				case HANDLER_SET_LLBOTTOM_GONE :
					if (llBottom.getVisibility() == View.VISIBLE) {
						llBottom.setVisibility(View.GONE);
					}
					break;
				case HANDLER_HIDEN_KEYBOARD :
					hideKeyBoard();
					break;
			}
		}
	};

	/**
	 * Reloads from page 1 only if three checks pass: the action matches, the screen is resumed,
	 * and the extra equals problem_id. A missing extra reads as 0.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(UPDATA_ACTION) && isTopActivity && intent.getIntExtra("problem_id", 0) == problem_id) {
				currentPage = 1;
				getList();
			}
		}
	};
	public MediaPlayerUtil player;
	/**
	 * Indexed by evaluationInfo.type in initOverBottomView, so that type must lie in 0 to 3.
	 */
	private int[] resIds = {
			R.mipmap.advisory_nono,
			R.mipmap.advisory_vocational,
			R.mipmap.advisory_little,
			R.mipmap.advisory_no
	};

	/** Activity 界面展示 */
	@AfterViews void afterView() {
		initTopView();
		initViews();
	}

	private void initTopView() {
		setTopTitleSize(22);
		setTopTitle(getIntent().getStringExtra("patient_name"));
		setBackOn();
	}

	/**
	 * Runs on the UI thread 1.5 s after each successful load. Each app-wide map holds problem id
	 * to notification id entries. Every map that gives a nonzero id for this problem has its
	 * notification cancelled and is collected.
	 */
	@UiThread(delay = 1500)
	public void cancelNotifacationByProblemId() {
		List<Map<Integer, Integer>> problemNotifactionMapListRemove = new ArrayList<Map<Integer, Integer>>();
		problemNotifactionMapListRemove.clear();
		List<Map<Integer, Integer>> problemNotifactionMapList = MyApp.getInstance().problemNotifactionMapList;

		if(problemNotifactionMapList==null||problemNotifactionMapList.size()==0){
			return;
		}

		// Matching maps are only collected here and removed after the loop. Removing them while
		// the for-each is iterating would throw ConcurrentModificationException.
		for (Map<Integer, Integer> problemNotifactionMap : problemNotifactionMapList ) {
			int NotifactioID=0;
			if(problemNotifactionMap.containsKey(problem_id)){
				NotifactioID = problemNotifactionMap.get(problem_id);
			}

			if(NotifactioID!=0){
				MyApp.getInstance().cancelNotifacationById(NotifactioID);
				problemNotifactionMapListRemove.add(problemNotifactionMap);
			}
		}

		if(problemNotifactionMapListRemove.size()>=0){
			MyApp.getInstance().problemNotifactionMapList.removeAll(problemNotifactionMapListRemove);
		}
	}

	private void initViews() {
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(broadcastReceiver, new IntentFilter(UPDATA_ACTION));
		btnSend.setOnClickListener(this);
		ivCloseTip.setOnClickListener(this);
		tvPickProblem.setOnClickListener(this);
		getPullView().setMode(PullToRefreshBase.Mode.BOTH);
		// Sets the pull-down and pull-up labels for the BOTH mode chosen above. getList may change
		// the mode later.
		getPullView().getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_up_to_refresh_label),getString(R.string.pull_down_to_loading_more_pull_label));
		//从结束问诊过来
		if ("AdvisoryOverActivity".equals(getIntent().getStringExtra("from"))) {
			bottom_layout.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			bottom_tips.setVisibility(View.VISIBLE);
			rlPickProblem.setVisibility(View.GONE);
			gradient.setVisibility(View.GONE);
			getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if ("AnsweringFragment".equals(getIntent().getStringExtra("from")) || "push".equals(getIntent().getStringExtra("from"))) {//从处理中过来
			bottom_layout.setVisibility(View.GONE);
			bottom_tips.setVisibility(View.GONE);
			rlPickProblem.setVisibility(View.GONE);
			hasline = false;
			tvAlbum.setOnClickListener(this);
			tvCamera.setOnClickListener(this);
			tvQueckReply.setOnClickListener(this);
		} else if ("QuestionlibFragment".equals(getIntent().getStringExtra("from")) ) {//从命题库过来
			bottom_layout.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			bottom_tips.setVisibility(View.GONE);
			rlPickProblem.setVisibility(View.VISIBLE);
			tvAlbum.setOnClickListener(this);
			tvCamera.setOnClickListener(this);
			tvQueckReply.setOnClickListener(this);
		}
		recorder  = new Mp3Recorder();
		// Defaults to 0 when the extra is missing. It is sent with every request on this screen
		// and compared by the receiver.
		problem_id = getIntent().getIntExtra("problem_id", 0);
		voice.setVisibility(View.GONE);
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView = mPullToRefreshListView.getRefreshableView();
		player = new MediaPlayerUtil();
		// The adapter shares this player for voice playback. onPause and each new voice press stop
		// it.
		mAdapter = new AdvisoryDetailAdapter(this, null, player);
		mListView.setAdapter(mAdapter);
		// Any touch on the list hides a showing keyboard and collapses the attachment panel.
		// Returning false lets the list still scroll.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (iSKeyBoardShow) {
					myHideKeyBoard();
					FixPullBug();
				}
				setLlBottomGone();
				return false;
			}
		});

		mAnimation = (AnimationSet)AnimationUtils.loadAnimation(this,R.anim.push_left_in);

		// Keeps btnSend visible only while the input holds text. isFirst stops the visibility from
		// being set again on every typed character.
		et_.addTextChangedListener(new TextWatcher() {
			boolean isFirst = false;
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				if (arg0.length() > 0 && isFirst == false) {
					isFirst = true;
					btnSend.setVisibility(View.VISIBLE);
				} else if (arg0.length() == 0) {
					isFirst = false;
					btnSend.setVisibility(View.GONE);
				}

			}
		});

		//软键盘
		et_.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Marks the keyboard as shown before KeyboardLayout reports it. The clickAdd check
				// in the keyboard listener relies on that ordering.
				iSKeyBoardShow = true;
				setLlBottomGone();
				slidToBottom();
				return false;
			}
		});
		// When the camera button has just opened the attachment panel, clickAdd is true. If the
		// keyboard then appears, the panel is kept once and clickAdd is cleared. Any other
		// keyboard show collapses the panel.
		keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			public void onKeyBoardStateChange(int state) {
				switch (state) {
					case KeyboardLayout.KEYBOARD_STATE_HIDE: // 键盘隐藏
						iSKeyBoardShow = false;
						break;
					case KeyboardLayout.KEYBOARD_STATE_SHOW: // 键盘弹出
						if(clickAdd && iSKeyBoardShow){   //出现键盘之前点的 +
							clickAdd = false;
						}else{
							setLlBottomGone();
						}
						iSKeyBoardShow = true;
						slidToBottom();
						break;
				}

			}
		});
		// Checked means text input. Unchecked switches to voice: the keyboard hides and the text
		// is cleared, and the TextWatcher then also hides btnSend.
		changeInput.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					voice.setVisibility(View.GONE);
					et_.setVisibility(View.VISIBLE);
				} else {
					myHideKeyBoard();
					et_.setText("");
					btnSend.setVisibility(View.GONE);
					voice.setVisibility(View.VISIBLE);
					// INVISIBLE rather than GONE keeps the input's space in the layout while the
					// voice button shows.
					et_.setVisibility(View.INVISIBLE);
				}
			}
		});
		voice.setOnTouchListener(new VoiceTouchListen());
		camera.setOnClickListener(this);
	}


	private Mp3Recorder recorder ;
	private static final int RECORD_NO = 10;  //不在录音
	private static final int RECORD_ING = 11; //正在录音
	private static final int RECORD_ED = 12;  //完成录音

	/**
	 * Starts at 0, which matches none of the three state constants, until the first press.
	 */
	private int mRecordState = 0; //录音的状态
	/**
	 * Each press increments this. A polling thread exits once the session it captured is no longer
	 * current. The field is volatile so the background thread sees the increment.
	 */
	private volatile int mRecordSession; //当前录音序号
	/**
	 * When the polling thread reaches this limit it posts RECORD_NO to mHandler. RECORD_NO stops
	 * the recorder but does not upload.
	 */
	private static final int MAX_TIME = 60;    //最长录制时间，单位秒，0为无时间限制
	private static final int MIN_TIME = 1;    //最短录制时间，单位秒


	/**
	 * On RECORD_NO during a recording, the state moves to RECORD_ED and the recorder stops. The
	 * upload still waits for ACTION_UP. ACTION_UP then finds RECORD_ED with mRecordTime of at
	 * least 60 and uploads, unless the finger was released in the cancel zone.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
				case RECORD_NO:
					if (mRecordState == RECORD_ING) {
						mRecordState = RECORD_ED;
						try {
							recorder.stopRecording();
						} catch (IOException e) {
							e.printStackTrace();
						}

						voice_record_layout_wins.setVisibility(View.INVISIBLE);

						if(mRecordState==RECORD_NO) {
						}
					}
					break;
			}
		}
	};

	/**
	 * Press-and-hold recording. DOWN starts the recorder and a polling thread, MOVE switches the
	 * overlay between the record and cancel hints, UP stops and then discards or uploads, and
	 * CANCEL stops without uploading.
	 */
	class VoiceTouchListen implements View.OnTouchListener {
		// 手指向上滑动取消距离
		int yLeng  = -50;
		/**
		 * Set on ACTION_DOWN and read again on ACTION_UP. If permission was missing at the press,
		 * the release does nothing.
		 */
		boolean permission = false;

		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (player != null)
						player.stop();
					// The session is captured before the thread starts, so this thread stops once
					// a later press increments mRecordSession.
					final int session = ++mRecordSession;
					mRecordTime = 0;
					PackageManager pm = getPackageManager();
					// Only checks whether the permission is granted. Nothing here asks for it, so
					// without it the press records nothing.
					permission = (pm.checkPermission("android.permission.RECORD_AUDIO", getPackageName())== PackageManager.PERMISSION_GRANTED);
					if (permission) {
						Log.e("ACTION_DOWN","ACTION_DOWN");
						try {

							v.setPressed(true);


							voice.setText("松开结束");
							mRecordState = RECORD_ING;
							recorder.startRecording();

							voice_record_layout_wins.setVisibility(View.VISIBLE);
							iv_record.setImageResource(R.drawable.anim_chat_voice);
							tv_voice_tips.setText(getString(R.string.consultation_slidup_tocancel));
							((AnimationDrawable)(iv_record.getDrawable())).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Adds 0.2 every 200 ms. For example, 15 ticks give about 3 s, and
						// uploadTimeCount follows as the truncated whole seconds.
						new Thread(new Runnable(){
							@Override
							public void run() {
								// The polling thread stops once a handler or ACTION_UP moves
								// mRecordState away from RECORD_ING, or a newer press starts
								// another polling thread.
								while( mRecordState==RECORD_ING && session == mRecordSession ){
									if ( mRecordTime >= MAX_TIME && MAX_TIME != 0) {
										mHandler.sendEmptyMessage(RECORD_NO);
									} else {
										try {
											Thread.sleep(100+100);//间隔取样时间
											// Checked again after the sleep so that a stale thread
											// does not add time to a newer recording.
											if (session != mRecordSession) break;
											mRecordTime += 0.2;
											uploadTimeCount = (int) mRecordTime;
											L.e("----------------", mRecordTime+"----------");

											if(mRecordState==RECORD_ING)
												mHandler.sendEmptyMessage(RECORD_ING);
										} catch(Exception e) {

											e.printStackTrace();
										}
									}
								}
							}
						}).start();
					}
					break;
				}
				case MotionEvent.ACTION_UP : {
					Log.e("ACTION_UP","ACTION_UP");
					if (permission) {
						v.setPressed(false);
						// 松开手时
						voice.setText("按住说话");
						// Recordings at or below MIN_TIME are discarded with a toast. For example,
						// 0.8 s is dropped while 1.4 s goes on to the checks below.
						if (mRecordTime <= MIN_TIME) {
							Toast.makeText(AdvisoryDetailActivity.this, "录音时间过短", Toast.LENGTH_SHORT).show();
							mRecordState = RECORD_NO;
							mRecordTime = 0;
							voice_record_layout_wins.setVisibility(View.INVISIBLE);
							try {
								recorder.stopRecording();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							if ( event.getY() < yLeng ) {
								Toast.makeText(AdvisoryDetailActivity.this, "放弃录音", Toast.LENGTH_SHORT).show();
								mRecordState = RECORD_NO;
								mRecordTime = 0;
								voice_record_layout_wins.setVisibility(View.INVISIBLE);
								try {
									recorder.stopRecording();
									if(iv_record.getDrawable() instanceof AnimationDrawable){
										((AnimationDrawable)(iv_record.getDrawable())).stop();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							else if( mRecordState == RECORD_ING  ) {
								mRecordState = RECORD_ED;
								try {
									recorder.stopRecording();

									((AnimationDrawable)(iv_record.getDrawable())).stop();
									voice_record_layout_wins.setVisibility(View.INVISIBLE);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

						// The cancel and too-short branches set RECORD_NO, so only a completed
						// recording of at least MIN_TIME is uploaded.
						if ( mRecordState == RECORD_ED  && mRecordTime >= MIN_TIME) {
							uploadVoice();
						}
					}
					break;
				}
				// Only the overlay and labels change here. The recorder keeps running whether or
				// not the finger is in the cancel zone.
				case MotionEvent.ACTION_MOVE : {

					Log.e("ACTION_MOVE","ACTION_MOVE");
					try {
						if ( event.getY() < yLeng) {
							voice.setText(getString(R.string.consultation_release_tocancel));
							if(iv_record.getDrawable() instanceof AnimationDrawable){
								((AnimationDrawable)(iv_record.getDrawable())).stop();
							}
							iv_record.setImageResource(R.mipmap.advisory_voice_cancel);
							tv_voice_tips.setText(getString(R.string.consultation_release_tocancel));
						} else {
							voice.setText("松开结束");

							voice_record_layout_wins.setVisibility(View.VISIBLE);
							iv_record.setImageResource(R.drawable.anim_chat_voice);
							tv_voice_tips.setText(getString(R.string.consultation_slidup_tocancel));
							((AnimationDrawable)(iv_record.getDrawable())).start();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

				// The gesture was taken away, for example by a parent view, so recording stops and
				// nothing is uploaded.
				case MotionEvent.ACTION_CANCEL: { //异常结束
					Log.e("ACTION_CANCEL","ACTION_CANCEL");
					if (mRecordState == RECORD_ING) {
						mRecordState = RECORD_NO;
						mRecordTime = 0;
						try {
							recorder.stopRecording();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(iv_record.getDrawable() instanceof AnimationDrawable){
						((AnimationDrawable)(iv_record.getDrawable())).stop();
					}
					voice_record_layout_wins.setVisibility(View.INVISIBLE);
					break;
				}

			}
			// Consuming every event, including DOWN, keeps the MOVE and UP events of the gesture
			// coming to this view.
			return true;}



	}


	/** 隐藏键盘*/
	public void myHideKeyBoard() {
		L.e("vmyHideKeyBoard");
		// Goes through handler, so the keyboard hides after the current touch or click has been
		// handled.
		handler.sendEmptyMessage(HANDLER_HIDEN_KEYBOARD);
	}

	private void slidToBottom() {
		handler.sendEmptyMessage(HANDLER_MESSAGE_SELECT_LAST);
	}

	private void setLlBottomVisible() {
		handler.sendEmptyMessage(HANDLER_SET_LLBOTTOM_VISIBLE);
	}

	private void setLlBottomGone() {
		handler.sendEmptyMessage(HANDLER_SET_LLBOTTOM_GONE );
	}

	/**
	 * Fills the rating panel from the first entry. Empty time, comment and name fields get
	 * placeholder text, and evaluationInfo.type selects the icon from resIds.
	 */
	private void initOverBottomView(List<UserProblemInfo> details) {
		if (details != null && details.size() > 0) {
			UserProblemInfo detail = details.get(0);
			Glide.with(this).load(detail.user_image).error(R.mipmap.icon_user_81).placeholder(R.mipmap.icon_user_81).into(civIcon);
			tvTime.setText(TextUtils.isEmpty(detail.evaluationInfo.time) ?  "时间未知" : detail.evaluationInfo.time);
			tvComment.setText(TextUtils.isEmpty(detail.evaluationInfo.content) ?  "用户未评价" : detail.evaluationInfo.content);
			tvName.setText(TextUtils.isEmpty(detail.user_name) ?   "用户昵称未知" : detail.user_name);
			ivComment.setImageResource(resIds[detail.evaluationInfo.type]);
		}
	}

	private int problem_id ;
	/**
	 * Requests page currentPage, 10 per page. On success the adapter receives the data together
	 * with whether this is page 1. The first entry's status then drives the panels, the pick
	 * dialog and the pull mode. Failures go to requestError.
	 */
	private void getList() {
		dataService.get_advisory_detail(problem_id, currentPage, 10
				, new VolleyListener<Result<UserProblemInfo>>() {
					@Override public void onSuccess(Result<UserProblemInfo> result) {
						// Each successful load also clears any notifications for this problem,
						// after the 1.5 s delay on that method.
						cancelNotifacationByProblemId();
						getPullView().onRefreshComplete();
						tvPickProblem.setEnabled(true);
						requestOk();
						List<UserProblemInfo> details = result.data;
						mAdapter.addData(details,currentPage==1);
						if (details != null && details.size() > 0) {
							if(TextUtils.isEmpty(details.get(0).user_name)){
								details.get(0).user_name = "暂无昵称";
							}

							setTopTitle(details.get(0).user_name);
							//从处理中过来
							if ("AnsweringFragment".equals(getIntent().getStringExtra("from")) || "QuestionlibFragment".equals(getIntent().getStringExtra("from")) || "push".equals(getIntent().getStringExtra("from"))) {
								// For status 5 or 8 the screen switches to the closed layout.
								// isChangedToClose then makes a short page disable pulling below.
								if(details.get(0).status == 5||details.get(0).status == 8){
									isChangedToClose = true;
									mAdapter.setBottomTipPositon(mAdapter.getCount() - 1, "此问题已被关闭，谢谢您的专业解答");
									initOverBottomView(details);
									bottom_layout.setVisibility(View.GONE);
									llBottom.setVisibility(View.GONE);
									bottom_tips.setVisibility(View.VISIBLE);
									rlPickProblem.setVisibility(View.GONE);
									gradient.setVisibility(View.GONE);
									hideKeyBoard();
								}else {
									if ( !"QuestionlibFragment".equals(getIntent().getStringExtra("from")))
										bottom_layout.setVisibility(View.VISIBLE);
									// Shown only while the user has not dismissed it and
									// remainTime is positive. The text is the remainTime number
									// followed by the string resource suffix.
									if (!isCloseTip && details.get(0).remainTime > 0) {
										llAutoCloseTip.setVisibility(View.VISIBLE);
										tvCloseTip.setText(details.get(0).remainTime + getString(R.string.consultation_auto_close_tip));
									}
								}
							} else {
								initOverBottomView(details);
							}
						}

						// After page 1 loads, currentPage is 2, so the next pull-down fetches page
						// 2. Pull-up and successful sends reset it to 1.
						currentPage++;

						if (details != null && details.size() > 0) {
							// When status is 2 and free is 1, this dialog appears once. Tapping
							// outside does not dismiss it, and cancelling it finishes the
							// activity.
							if (!hasPicked && details.get(0).status == 2 && details.get(0).free == 1) {
								hasPicked = true;
								dialog = new RemindDialog(AdvisoryDetailActivity.this, AdvisoryDetailActivity.this, RemindDialog.DialogType.PickTip);
								dialog.setContent(getString(R.string.consultation_pick_tip));
								dialog.setCanceledOnTouchOutside(false);
								dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										finish();
									}
								});
								// Showing a dialog for a finishing activity can throw
								// BadTokenException, so it is skipped then.
								if (!isFinishing() && !dialog.isShowing()) {
									dialog.show();
								}
							}
						}


						if (details != null && details.size() > 0) {
							// Ten or more entries in contentInfo means more pages may exist, so
							// pull-down stays on. With fewer, for example 7 entries on an
							// answering screen, the mode becomes PULL_FROM_END, where the only
							// remaining pull reloads page 1.
							if (details.get(0).contentInfo.size() >= 10 ) {
								if ("AdvisoryOverActivity".equals(getIntent().getStringExtra("from"))) {
									getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									getPullView().setMode(PullToRefreshBase.Mode.BOTH);
								}
							} else {
								if ("AdvisoryOverActivity".equals(getIntent().getStringExtra("from"))) {
									getPullView().setMode(PullToRefreshBase.Mode.DISABLED);
								} else {
									getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
									if(isChangedToClose)
										getPullView().setMode(PullToRefreshBase.Mode.DISABLED);

								}
							}
						} else {
							if ("AdvisoryOverActivity".equals(getIntent().getStringExtra("from"))) {
								getPullView().setMode(PullToRefreshBase.Mode.DISABLED);
							} else {
								getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							}
						}
						L.e("currentPage:"+currentPage);
						// currentPage equals 2 only right after page 1 has loaded, so the list
						// jumps to the newest messages on fresh loads but not on older pages.
						if(currentPage==2){
							L.e("slidToBottom:");
							slidToBottom();
						}
					}

				}
				, new VolleyErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						requestError(ErrorView.ErrorType.NetWork);
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.ivCloseTip :
				isCloseTip = true;
				llAutoCloseTip.setVisibility(View.GONE);
				break;
			case R.id.tvPickProblem : //新问题权限
				// Only certified users may pick a problem.
				if (MyApp.getInstance().getUserInfo().status != MyAppInfo.CERTIFICATION_YES) {
					MyApp.getInstance().showToast("您还未通过认证，快去认证吧！");
					return;
				}
				// Disabled while the request runs. The error callback enables it again, and so
				// does the next successful getList.
				tvPickProblem.setEnabled(false);
				dataService.handle_advisory(MyApp.getInstance().getUserId(), problem_id, 0, new VolleyListener<Result<SingleItem>>() {
					@Override
					public void onSuccess(Result<SingleItem> result) {
						// The pick only succeeds when msg is 1 and the first item's status is 0.
						// The pick bar then gives way to the input panel, and both list screens
						// are told to refresh.
						if (result.msg == 1) {
							List<SingleItem> items = result.data;
							if (items.get(0).status == 0){
								rlPickProblem.setVisibility(View.GONE);
								bottom_layout.setVisibility(View.VISIBLE);
								mAdapter.setBottomTipPositon(mAdapter.getCount() - 1, getString(R.string.consultation_pickover_tip));
								sendBroadcast("questionlib_update");
								sendBroadcast("answering_update");
							} else {
								mAdapter.setBottomTipPositon(mAdapter.getCount() - 1, getString(R.string.consultation_pickfail_tip));
								sendBroadcast("questionlib_update");
							}
						}else{
							sendBroadcast("questionlib_update");
							mAdapter.setBottomTipPositon(mAdapter.getCount() - 1, getString(R.string.consultation_pickfail_tip));
						}
					}
				}, new VolleyErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						MyApp.getInstance().showToast("领取失败，请重试");
						tvPickProblem.setEnabled(true);
					}
				});
				break;
			case R.id.camera : //相机
				// Toggles the attachment panel. On opening, clickAdd lets the keyboard listener
				// keep the panel if the keyboard appears next.
				myHideKeyBoard();
				if (llBottom.getVisibility() ==  View.GONE) {
					//让列表滚动到最底
					slidToBottom();
					setLlBottomVisible();
					clickAdd = true;
				} else {
					setLlBottomGone();
					slidToBottom();
				}
				break;

			case R.id.btnSend: // 发句子;
			{
				// Text is trimmed, so input made only of whitespace gets the fill-in toast and is
				// not sent.
				String content = et_.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					MyApp.getInstance().showToast("请填写回复的内容");
				} else {
					dueringSubmit();
					add_advisory(content, "", 0);
				}
			}
			break;
			case R.id.tvAlbum :
				setLlBottomGone();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The result arrives with request code MyAppInfo.GALLERY. onActivityResult passes
				// every result to super before checking for quick replies.
				startActivityForResult(intent, MyAppInfo.GALLERY);
				break;
			case R.id.tvCamera :
				setLlBottomGone();
				fromCamera();
				break;
			case R.id.tvQueckReply :
				setLlBottomGone();
				// FastReplyActivity_ returns the chosen text in a "content" extra, which
				// onActivityResult sends as a text message.
				startActivityForResult(new Intent(this, FastReplyActivity_.class).putExtra("from", "AdvisoryDetailActivity"), FASTREPLAY_REQUESTCODE);
				break;
			case R.id.btnRight :
				// hasline selects what the two buttons do. When true, btnRight sends handle action
				// 1 and closes the screen if the first item's status is 0. When false, it only
				// dismisses dialog and shows the pick-over tip.
				if (hasline) {
					dataService.handle_advisory(MyApp.getInstance().getUserId(), problem_id, 1, new VolleyListener<Result<SingleItem>>() {
						@Override
						public void onSuccess(Result<SingleItem> result) {
							if (result.msg == 1) {
								if (result.data.get(0).status == 0){
									finish();
									// finish does not end this method, so the broadcast is still
									// sent after it.
									sendBroadcast("answering_update");
								} else {
									MyApp.getInstance().showToast("关闭失败，稍后重试");
								}
							}else {
								MyApp.getInstance().showToast("关闭失败，稍后重试");
							}
						}
					}, new VolleyErrorListener());
				} else {
					dialog.dismiss();
					mAdapter.setBottomTipPositon(mAdapter.getCount()-1, getString(R.string.consultation_pickover_tip));
				}
				break;
			case R.id.btnLeft :
				// btnLeft reverses the hasline test. When false it sends handle action 2 and
				// finishes on status 0. When true it only dismisses dialog.
				if (!hasline) {
					dataService.handle_advisory(MyApp.getInstance().getUserId(), problem_id, 2, new VolleyListener<Result<SingleItem>>() {
						@Override
						public void onSuccess(Result<SingleItem> result) {
							if (result.msg == 1) {
								if (result.data.get(0).status == 0){
									finish();
									sendBroadcast("answering_update");
								} else {
									MyApp.getInstance().showToast("拒绝失败，稍后重试");
								}
							}else{
								MyApp.getInstance().showToast("拒绝失败，稍后重试");
							}
						}
					}, new VolleyErrorListener());
				} else {
					dialog.dismiss();
				}
				break;
		}
	}

	private boolean iSKeyBoardShow = false;
	private boolean hasline = false;
	/**
	 * Set false by dueringSubmit when a send starts and true by submitEnd once the server has
	 * answered.
	 */
	private boolean submitOkFlag = true;

	/**
	 * Sends text in content, or an image or voice URL in file_url together with its length in
	 * seconds. The fifth argument is always 1. If msg is 1, the input and attachment panel are
	 * cleared and page 1 is reloaded to show the new message.
	 */
	private void add_advisory(String content, String file_url, final int length) {
		dataService.add_advisory(problem_id,  content,  file_url,length, 1
				, new VolleyListener<Result<?>>() {

					@Override
					public void onSuccess(Result<?> result) {
						if (result.msg == 1) {
							setLlBottomGone();
							et_.setText("");
							currentPage = 1;
							getList();
						} else {
							MyApp.getInstance().showToast("发送失败，请重试！");
						}
						submitEnd();
					}

				}, new VolleyErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						MyApp.getInstance().showToast("发送失败，请检查网络！");
					}
				});
	}

	private void dueringSubmit() {
		submitOkFlag = false;
	}

	private void submitEnd() {
		submitOkFlag = true;
	}

	@Override
	public PullToRefreshListView getPullView() {
		return mPullToRefreshListView;
	}

	@Override
	public boolean isNeedEventBus() {
		return true;
	}

	@Override
	public boolean isNeedInPut() {
		return true;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Transcript mode is turned off first so that inserting the older page currentPage does
		// not jump the list to the bottom.
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up reloads page 1. The adapter is then told the data replaces what it holds.
		currentPage = 1;
		getList();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@UiThread
	void ToShowLoading() {
		showLoading();
	}

	/**
	 * Runs on a background thread 200 ms after the release. It posts PATH_VOICE/recording.mp3 to
	 * the image upload URL, takes the first returned imageList as the file URL, and hands that to
	 * sumbitVoice on the UI thread. A msg other than 1, or any exception, shows the failure toast
	 * and sends nothing.
	 */
	@Background(delay = 200)
	void uploadVoice() {
		try {
			ToShowLoading();
			String path= MyAppInfo.PATH_VOICE + "/recording.mp3";// 获得语音文件
			File file = new File(path);
			ArrayList<File> files = new ArrayList<File>();
			files.add(file);

			StringBuilder sb = new StringBuilder();
			try {
				Result<UpImagesInfo> result = PostImg.post(files, UrlAdr.image_upload(), null,
						new TypeToken<Result<UpImagesInfo>>() {
						}.getType(), null);
				L.d("----------------------->"+result);
				if (result.msg != 1) {
					showToast();
					return ; // 失败
				}

				sb.append(result.data.get(0).imageList);

			} catch (Exception e) {
				e.printStackTrace();
				showToast();
				return ; // 失败
			}

			sumbitVoice(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}



	}


	@UiThread
	void showToast(){
		MyApp.getInstance().showToast("语音发送失败，请重试");
	}

	@UiThread(delay = 100)
	void FixPullBug() {
		// Ends any refresh that the touch on the list started, then calls setSelection with
		// mListView's bottom edge.
		mPullToRefreshListView.onRefreshComplete();
		mListView.setSelection(mListView.getBottom());
	}

	@Override
	public void getImages(String imgs) {
		sumbitPic(imgs);
	}

	@UiThread
	void sumbitPic(String imgs){
		dueringSubmit();
		add_advisory("", imgs, 0);
	}

	@UiThread
	void sumbitVoice(String voiceurl){
		dueringSubmit();
		add_advisory("", voiceurl, uploadTimeCount);
	}

	@Override
	public void getBitmaps(String imgFilePath) {
		// The file path is not used here. This only starts the base class upload on the UI thread,
		// and that upload ends up in getImages.
		toUpPic();
	}

	@UiThread
	void toUpPic(){
		upLoadPictrue();
	}

	/**
	 * Sends a bare intent carrying only an action. This screen uses it for "questionlib_update"
	 * and "answering_update".
	 */
	private void sendBroadcast(String action) {
		Intent intent1 = new Intent();
		intent1.setAction(action);
		sendBroadcast(intent1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only an OK result from the quick-reply screen sends anything. A cancelled pick sends
			// nothing.
			if (requestCode == FASTREPLAY_REQUESTCODE) {
				dueringSubmit();
				add_advisory(data.getStringExtra("content"), "", 0);
			}
		}
	}

	private RemindDialog dialog;
	private boolean isChangedToClose;

	@Override
	protected void onPause() {
		super.onPause();
		isTopActivity = false;
		// Stops playback on leaving the screen. isTopActivity is cleared just before, so
		// broadcasts no longer reload the list.
		player.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// afterView never calls getList itself. The first load comes from this refresh request
		// while the adapter is still empty.
		if (mAdapter != null && mAdapter.getCount() == 0) {
			getPullView().setRefreshing();
		}
		isTopActivity = true;
	}

	protected void requestError(ErrorView.ErrorType type) {
		getPullView().onRefreshComplete();
		// The first error on a list with at most 2 adapter rows covers the content with the error
		// view, while other first errors only toast. When the error view is already shown, only
		// its type is updated.
		if (!isAdd) {
			if (getPullView().getRefreshableView().getAdapter() != null && getPullView().getRefreshableView().getAdapter().getCount() <= 2) {
				isAdd = true;
				getContainerView().addView(getAllErrorView(type));
			} else {
				MyApp.getInstance().showToast("刷新失败，请检查网络！");
			}
		} else {
			errorView.setView(type);
		}
	}

	/**
	 * Set when the camera button opens the attachment panel, and cleared by the keyboard listener.
	 */
	boolean clickAdd = false;

	protected void requestOk() {
		// Removes the error overlay after a successful load, and drops errorView so the next
		// failure builds a new one.
		if (isAdd) {
			getContainerView().removeView(errorView);
			isAdd = false;
			errorView = null;
		}
	}

	boolean isAdd = false;


	private ViewGroup getContainerView() {
		return getContentView();
	}

	/**
	 * errorView is created once and reused. A tap retries only when checkNetwork passes: it
	 * removes the overlay and asks the pull view to refresh.
	 */
	protected View getAllErrorView(ErrorView.ErrorType type) {
		if (errorView == null) {
			errorView = ErrorView_.build(this);
			errorView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MyApp.getInstance().checkNetwork()) {
						AdvisoryDetailActivity.this.requestOk();
						if (getPullView() != null) {
							getPullView().setRefreshing();
						}
					}
				}
			});
		}
		errorView.setView(type);
		return errorView;
	}



}
