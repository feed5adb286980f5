/*
 * Plays a course's media with AliPlayer on a SurfaceView, next to a paged list of the class's
 * courses loaded from the server. onCreate binds views, registers for EventBus and reads the
 * course and class from the intent extras. It then builds the list adapter and player, requests
 * the first page and, when the course has a video id, fetches its media URL and prepares the
 * player. Player listeners drive the seek bar and play/pause icon, and mPlayerState mirrors the
 * player for the toggle. Previous and next move through audioList. A one-second timer posts a
 * clock-in after a short countdown, and a sticky logout event forces re-login.
 */
package com.calvovan.education.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.calvovan.education.R;
import com.calvovan.education.adapter.CourseVideoAdapter;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.home.model.ClassModel;
import com.calvovan.education.home.model.CourseModel;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.manager.ActivityStackManager;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.TimeFormater;
import com.calvovan.education.utils.ViewHelper;
import com.calvovan.education.utils.android.ToastUtils;
import com.calvovan.education.view.CustomAlertDialog;
import com.calvovan.education.view.CustomSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayActivity extends FragmentActivity {

    /**
     * Holds this activity, used for inflating views, converting dp sizes and building the adapter.
     */
    private Context mContext;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.surface_view)
    public SurfaceView surfaceView;
    @BindView(R.id.rv_video_list)
    public RecyclerView rv;
    @BindView(R.id.playOrPause)
    public ImageView ivPlay;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.iv_last)
    public ImageView ivLast;
    /**
     * Progress on this bar is counted in whole seconds; the progress listener multiplies by 1000
     * to seek in milliseconds.
     */
    @BindView(R.id.tv_progess)
    public CustomSeekBar seekBar;
    @BindView(R.id.tv_class_name)
    public TextView tvClassName;
    @BindView(R.id.tv_teacher)
    public TextView tvTeacher;
    @BindView(R.id.iv_sort)
    public ImageView ivSort;
    @BindView(R.id.tv_sort)
    public TextView tvSort;
    @BindView(R.id.ll_play)
    public LinearLayout llPaly;
    @BindView(R.id.tv_no_video)
    public TextView tvNoVideo;
    @BindView(R.id.root_rl)
    public LinearLayout rlRoot;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_sort)
    public LinearLayout llSort;

    /**
     * Created in initAdapter with no data; it is filled by setData, and setOnEvent attaches its
     * click and load-more listeners.
     */
    private CourseVideoAdapter adapter;
    /**
     * The course now shown and played; it is replaced by list taps, previous/next and the list's
     * own items.
     */
    private CourseModel mCourse;
    private AliPlayer aliPlayer;
    private Unbinder unbinder;
    /**
     * Last playback position in milliseconds, as reported by the player's info events.
     */
    private long mCurrentPosition = 0;
    /**
     * Written only by the state-changed listener and read by updateState to choose between start,
     * pause and rewind.
     */
    private int mPlayerState = AliPlayer.idle; // 播放状态，0是未开始，2是已准备，3是播放，4是暂停，6是结束
    private String videoUrl = "";

    /**
     * False sends sort "-1" to the server and true sends "1"; only the sort row toggles it.
     */
    private boolean isAscSort = false;
    /**
     * Supplies the class id for list, media and clock-in requests; its type string selects the
     * live endpoints and parameter names.
     */
    private ClassModel mClass;

    /**
     * Seconds left before clock-in; the value 5 also means the countdown has not been started yet.
     */
    private int time = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        // Binding must come first because every later step touches the bound views.
        unbinder = ButterKnife.bind(this);
        mContext = this;
        ImmersionBar.with(this)
                .fitsSystemWindows(true).
                barColor(R.color.textInfoColor).init();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // getInitData must run before setOnEvent, which attaches listeners to the player and
        // adapter that getInitData creates.
        getInitData();
        setOnEvent();
    }

    private void getInitData() {
        if (getIntent().getExtras() != null) {
            mCourse = (CourseModel) getIntent().getSerializableExtra("courseInfo");
            mClass = (ClassModel) getIntent().getSerializableExtra("ClassInfo");
            // The adapter is created before the list request so that setData has something to
            // fill, and the player exists before getVideo can give it a source.
            initData();
            initAdapter();
            initAliPlayer();
            getCourseList();
            setPlayUi();
            // Only a course with a video id asks for a media URL; without one, setPlayUi has
            // already shown the no-video text.
            if (!TextUtils.isEmpty(mCourse.getVideoid()))
                getVideo();
        }
    }

    private void initData() {
        tvTitle.setText(mCourse.getName());
        initSeekbar();

        tvClassName.setText(mCourse.getClassname());
        tvTeacher.setText("讲师：" + mCourse.getLecturername());

        // Resets to page 1 and flips the order before reloading, so the response replaces the list
        // instead of appending to it.
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                isAscSort = !isAscSort;
                refreshLayout.setRefreshing(true);
                getCourseList();
                if (isAscSort) {
                    ivSort.setImageResource(R.mipmap.icon_asc);
                    tvSort.setText("正序");
                } else {
                    ivSort.setImageResource(R.mipmap.icon_desc);
                    tvSort.setText("倒序");
                }
            }
        });
    }

    /**
     * Inflates a list header with its own sort row that works like the one in initData. The local
     * views shadow the bound fields, so only the header's widgets change.
     */
    private void initHeader() {
        View header = View.inflate(mContext, R.layout.header_video_list, null);
        TextView tvTeacher = header.findViewById(R.id.tv_teacher);
        TextView tvClassName = header.findViewById(R.id.tv_class_name);
        ImageView ivSort = header.findViewById(R.id.iv_sort);
        TextView tvSort = header.findViewById(R.id.tv_sort);
        LinearLayout llSort = header.findViewById(R.id.ll_sort);
        tvClassName.setText(mCourse.getClassname());
        tvTeacher.setText("讲师：" + mCourse.getLecturername());

        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                isAscSort = !isAscSort;
                refreshLayout.setRefreshing(true);
                getCourseList();
                if (isAscSort) {
                    ivSort.setImageResource(R.mipmap.icon_asc);
                    tvSort.setText("正序");
                } else {
                    ivSort.setImageResource(R.mipmap.icon_desc);
                    tvSort.setText("倒序");
                }
            }
        });
        adapter.addHeaderView(header);
    }

    /**
     * The adapter receives the current course and class so that it can render items against them.
     */
    private void initAdapter() {
        adapter = new CourseVideoAdapter(R.layout.item_course_audio, null, mContext);
        adapter.setmCourse(mCourse);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        adapter.setmClass(mClass);
    }

    /**
     * Fetches one page of courses. The live class type uses the live endpoint with key "classid",
     * and any other type uses the course endpoint with key "class". School, sort order, page
     * number and page size are sent alongside.
     */
    private void getCourseList() {
        String url;
        Map<String, String> params = new HashMap<>();
        if ("全视频直播".equals(mClass.getType())) {
            url = Global.baseUrl + GlobalMethord.get_live_course_list;
            params.put("classid", mClass.getId() + "");
        } else {
            url = Global.baseUrl + GlobalMethord.get_course_list;
            params.put("class", mClass.getId() + "");
        }
        params.put("school", Global.mSchool.getId());
        params.put("sort", isAscSort ? "1" : "-1");
        params.put("page", pageIndex + "");
        params.put("pagesize", pageSize + "");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // Responses can arrive after the activity has begun finishing; returning early
                // keeps the callback from touching views that are going away.
                if (isFinishing()) {
                    return;
                }
                String jsonData = JsonUtils.pareseData(response);
                String list = JsonUtils.getStringValue(jsonData, "list");
                List<CourseModel> nowList = JsonUtils.jsonToList(list, CourseModel.class);
                // Read before setData increments pageIndex, so only a page-1 response replaces the
                // list.
                boolean isClear = pageIndex == 1;
                setData(isClear, nowList);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // pageIndex is left unchanged, so a retry of load-more asks for the same page
                // again.
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponseCodeErro(String response) {
                if (isFinishing()) {
                    return;
                }
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * pageIndex advances after every successful response, even an empty one. With pageSize 10, a
     * page of 7 items ends load-more, while a page of 10 completes it and the next request asks
     * for the following page. Afterwards audioList is rebuilt from all adapter data.
     */
    private void setData(boolean isClear, List<CourseModel> nowList) {
        pageIndex++;
        int size = nowList == null ? 0 : nowList.size();
        if (isClear) {
            adapter.setNewData(nowList);
        } else {
            if (size > 0) {
                adapter.addData(nowList);
            }
        }
        if (size < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // Items without a video id are left out, so previous/next skip courses that have no media
        // while the list still shows them.
        List<CourseModel> list = adapter.getData();
        if (audioList == null) {
            audioList = new ArrayList<>();
        }
        if (audioList.size() > 0) {
            audioList.clear();
        }
        for (CourseModel courseModel : list) {
            if (!TextUtils.isEmpty(courseModel.getVideoid())) {
                audioList.add(courseModel);
            }
        }
    }

    /**
     * Playable courses in adapter order, used for previous/next.
     */
    private List<CourseModel> audioList = new ArrayList<>();
    /**
     * Next page to request; it is reset to 1 by refresh and sort and incremented by setData.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Asks for the current course's media info with format "2", adding type "5" for the live class
     * type. The first entry's URL becomes the source; an empty or null list leaves the player as
     * it was.
     */
    private void getVideo() {
        String url = Global.baseUrl + GlobalMethord.get_course_video_info;
        Map<String, String> params = new HashMap<>();
        params.put("id", mCourse.getId() + "");
        params.put("format", "2");
        params.put("school", Global.mSchool.getId());
        if ("全视频直播".equals(mClass.getType()))
            params.put("type", "5");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                List<VideoModel> list = JsonUtils.jsonToList(JsonUtils.pareseData(response), VideoModel.class);
                if (list != null) {
                    if (list.size() > 0) {
                        videoUrl = list.get(0).getUrl();
                        setSourceAndPlay(videoUrl);
                    }
                }
            }

            @Override
            public void onResponseCodeErro(String response) {
                // The server's own message from the error body is shown to the user.
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("视频加载失败");
            }
        });
    }

    /**
     * The player is built with the application context. Its display follows the surface lifecycle:
     * it is attached when the surface is created, redrawn on size change and detached when the
     * surface is destroyed, so it never draws to a dead surface.
     */
    private void initAliPlayer() {
        aliPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                aliPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                aliPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                aliPlayer.setDisplay(null);
            }
        });
    }

    /**
     * Sets the URL and prepares; preparing leads to the prepared listener, which sizes the seek
     * bar.
     */
    private void setSourceAndPlay(String videoUrl) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);
        aliPlayer.setDataSource(urlSource);
        aliPlayer.prepare();

        // The countdown is scheduled only while time is still 5 and the class is not the live
        // type, so switching courses does not start another timer.
        if (time == 5 && !"全视频直播".equals(mClass.getType())) {
            countDown();
        }
    }

    /**
     * Colours are passed as resource ids. Dragging to 90 seeks the player to 90000 ms.
     */
    private void initSeekbar() {
        seekBar.setProgressBarHeight(1.5f);
        seekBar.setCacheProgressBarHeight(1.5f);
        seekBar.setProgressBarColor(android.R.color.white);
        seekBar.setCacheProgressBarColor(android.R.color.white);
        seekBar.setTextBgColor(android.R.color.white);
        seekBar.setTextColor(android.R.color.black);
        seekBar.setTextSize(10);
        seekBar.setProgressListener(new CustomSeekBar.IProgressListener() {
            @Override
            public void progress(int progress) {
                aliPlayer.seekTo((progress * 1000));
            }
        });
    }

    /**
     * Connects the play button, player callbacks, navigation, list paging and refresh to the
     * methods above.
     */
    private void setOnEvent() {
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateState();
            }
        });

        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The duration is known only once the source is prepared; it becomes the seek bar
                // maximum.
                seekBar.setMaxProgress(TimeFormater.getSeconds(aliPlayer.getDuration()));
                // The bar restarts at 0 for every newly prepared source.
                seekBar.progress(0);
            }
        });
        aliPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The icon switches to pause once frames start rendering, because the media is
                // then playing.
                ivPlay.setImageResource(R.mipmap.pause);
            }
        });
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                ivPlay.setImageResource(R.mipmap.play);
            }
        });
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Keeps a copy of the player's state so that updateState can pick an action
                // without querying the player.
                mPlayerState = newState;
            }
        });

        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // 当前播放位置
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // The position arrives in milliseconds and TimeFormater.getSeconds converts it
                    // to the seek bar's second units.
                    mCurrentPosition = infoBean.getExtraValue();
                    seekBar.progress(TimeFormater.getSeconds(mCurrentPosition));
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape the back arrow returns to portrait, and in portrait it closes the
                // page.
                changeVideoOrientation(true);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's parameter shadows the field, so the outer adapter is named
                // explicitly. Any row can be chosen, including one without media, which then shows
                // the no-video text.
                mCourse = AudioPlayActivity.this.adapter.getItem(position);
                setCurrentPlayAudio();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits one second before requesting pageIndex, the page that setData has already
                // advanced to.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCourseList();
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after one second whatever the request does, and the list
                // restarts from page 1.
                setRefreshDisable();
                pageIndex = 1;
                getCourseList();
            }
        });
        ivLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf uses equals on CourseModel. Index 0 is the first item, and -1 means the
                // current course is not in audioList; both give the toast.
                int index = audioList.indexOf(mCourse);
                if (index <= 0) {
                    ToastUtils.showShort("已经是第一个视频了");
                    return;
                }
                mCourse = audioList.get(index - 1);
                setCurrentPlayAudio();
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty audioList, indexOf gives -1, which equals size minus 1, so the
                // toast shows. With a non-empty list and a course missing from it, index -1 moves
                // to item 0.
                int index = audioList.indexOf(mCourse);
                if (index == (audioList.size() - 1)) {
                    ToastUtils.showShort("已经是最后一个视频了");
                    return;
                }
                mCourse = audioList.get(index + 1);
                setCurrentPlayAudio();
            }
        });
    }

    /**
     * Refreshes the UI and adapter for the new mCourse, then resets the player so the old media
     * stops before the new URL arrives. The player is left on the play icon at position 0, and
     * getVideo then supplies and prepares the new source.
     */
    private void setCurrentPlayAudio() {
        setPlayUi();
        tvTitle.setText(mCourse.getName());
        adapter.setmCourse(mCourse);
        adapter.notifyDataSetChanged();
        aliPlayer.redraw();
        aliPlayer.reset();
        aliPlayer.prepare();
        ivPlay.setImageResource(R.mipmap.play);
        aliPlayer.seekTo(0);
        seekBar.progress(0);
        getVideo();
    }

    /**
     * Switches between the no-video text and the player controls, depending on whether the current
     * course has a video id.
     */
    private void setPlayUi() {
        if (TextUtils.isEmpty(mCourse.getVideoid())) {
            tvNoVideo.setVisibility(View.VISIBLE);
            llPaly.setVisibility(View.GONE);
        } else {
            tvNoVideo.setVisibility(View.GONE);
            llPaly.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the mirrored state to one action: idle, prepared and paused start playback, started
     * pauses, and completion rewinds to 0 before starting. Any other state just calls start.
     */
    private void updateState() {
        if (mPlayerState == AliPlayer.idle) {
            ivPlay.setImageResource(R.mipmap.pause);
            aliPlayer.start();
        } else if (mPlayerState == AliPlayer.started) {
            aliPlayer.pause();
            ivPlay.setImageResource(R.mipmap.play);
        } else if (mPlayerState == AliPlayer.paused) {
            aliPlayer.start();
            ivPlay.setImageResource(R.mipmap.pause);
        } else if (mPlayerState == AliPlayer.completion) {
            ivPlay.setImageResource(R.mipmap.pause);
            aliPlayer.seekTo(0);
            aliPlayer.start();
            seekBar.progress(0);
        } else if (mPlayerState == AliPlayer.prepared) {
            ivPlay.setImageResource(R.mipmap.pause);
            aliPlayer.start();
        } else {
            aliPlayer.start();
        }
    }

    /**
     * 改变视频方向
     *
     * @param finishInPortrait 竖屏时是否直接关闭页面
     */
    private void changeVideoOrientation(boolean finishInPortrait) {
        // Landscape returns to portrait with a 200dp player and the list and title shown. Portrait
        // either finishes, when finishInPortrait is true, or switches to landscape with the
        // player filling the screen and the list hidden.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 200 dp is converted to pixels for the portrait player height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewHelper.dip2px(mContext, 200));
            rlRoot.setLayoutParams(params);
            rv.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
            ImmersionBar.with(this)
                    .fitsSystemWindows(true).
                    barColor(R.color.textInfoColor).init();
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The full-screen bar and hidden title are applied before deciding whether to finish
            // or rotate to landscape.
            ImmersionBar.with(this).fullScreen(true).init();
            rlTitle.setVisibility(View.GONE);
            if (finishInPortrait) {
                finish();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rlRoot.setLayoutParams(params);
                rv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Being sticky, the event is received even if it was posted before this activity registered.
     * Removing it stops it from being delivered again. The dialog cannot be dismissed: it clears
     * the saved school and token, clears the activity stack, opens login and finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveLogout(String code) {
        if ("在别的设备登录".equals(code)) {
            EventBus.getDefault().removeStickyEvent(code);
            CustomAlertDialog dialog = new CustomAlertDialog(AudioPlayActivity.this);
            dialog.builder().setTitle("提示").setMsg("身份认证已过期，请重新登录")
                    .setCancelable(false).setOkButton("重新登录", 0, "#3E97E6", "#F2F4F5", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreferceManager.getInsance().saveObjectByKey("SchoolInfo", null);
                            PreferceManager.getInsance().saveValueBYkey("userToken", "");
                            ActivityStackManager.getActivityStackManager().popAllActivity();
                            startActivity(new Intent(AudioPlayActivity.this, LoginActivity.class));
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops any pending tick from posting a clock-in after the page is
        // gone. The player is stopped and released before the views are unbound and EventBus is
        // unregistered.
        super.onDestroy();
        timer.cancel();
        aliPlayer.stop();
        aliPlayer.release();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed through the orientation logic instead of closing
        // the page directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            changeVideoOrientation(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the refresh spinner after one second, unless the activity is finishing.
     */
    private void setRefreshDisable() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    private TimerTask timerTask;
    /**
     * A single Timer for the activity's lifetime; it is cancelled in onDestroy.
     */
    private Timer timer = new Timer();

    /**
     * The first tick runs at once and then every 1000 ms, each posted to the UI thread. Starting
     * from 5, ticks at 0 to 4000 ms bring time to 0, and the tick at 5000 ms calls clockIn and
     * cancels the task.
     */
    private void countDown() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (time > 0) {
                            time--;
                        } else if (time == 0) {
                            clockIn(mClass.getId(), mCourse.getId() + "");
                            timerTask.cancel();
                            // purge removes the cancelled task from the timer's queue.
                            timer.purge();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Posts the class id, course id and school as a clock-in; every callback ignores the result.
     */
    private void clockIn(String classId, String courseId) {
        String url = Global.baseUrl + GlobalMethord.course_clock_in;
        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("course_id", courseId);
        params.put("school", Global.mSchool.getId());
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onResponseCodeErro(String response) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }
}
