/*
 * Plays one course's video with an AliPlayer and lists the class's course sessions beneath it, a
 * page at a time. onCreate reads the course and class from the intent, builds the adapter and
 * player, requests the first page, then setOnEvent wires the listeners. Taps on the surface or
 * cover go through updateState, which fetches the video URL on demand and starts it with
 * setSourceAndPlay. Player callbacks keep mPlayerState and the seek bar current; the bar's last
 * value becomes the percent that saveVideoProgress posts on pause and on destroy. Classes not of
 * type 全视频直播 also get a one-time countdown that posts a clock-in.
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
import android.widget.SeekBar;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程回放页__播放界面
 */
public class VideoPlayActivity extends FragmentActivity {

    @BindView(R.id.surface_view)
    public SurfaceView surfaceView;//显示视频的控件
    @BindView(R.id.playOrPause)
    public ImageView ivPlay;//播放or暂停图片
    @BindView(R.id.iv_bg)
    public ImageView ivBg;//封面图
    @BindView(R.id.tv_progess)
    public SeekBar seekBar;//进度条
    @BindView(R.id.tv_teacher)
    public TextView tvTeacher;//任课老师
    @BindView(R.id.tv_class_name)
    public TextView tvClassName;//班级名
    @BindView(R.id.rv_video_list)
    public RecyclerView rv;
    @BindView(R.id.tv_title)
    public TextView tvTitle;//视频名
    @BindView(R.id.tv_huifang)
    public TextView tvHuifang;//回放
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;//刷新控件
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;//标题
    @BindView(R.id.root_rl)
    public RelativeLayout rlRoot;//视频播放界面父控件
    @BindView(R.id.iv_zoom)
    public ImageView ivZoom;//放大按钮
    @BindView(R.id.iv_back)
    public ImageView ivBack;//返回按钮
    @BindView(R.id.iv_sort)
    public ImageView ivSort;//正倒序图标
    @BindView(R.id.tv_sort)
    public TextView tvSort;//正倒序
    @BindView(R.id.ll_sort)
    public LinearLayout llSort;//正倒序按钮
    @BindView(R.id.ll_no_video)
    public LinearLayout llNoVideo;//没有视频
    @BindView(R.id.tv_start_time)
    public TextView tvCurrentTime;//播放当前进度
    @BindView(R.id.tv_end_time)
    public TextView tvTimeLenth;//视频总时长

    /**
     * Released in onDestroy after the player is torn down, so the bound views stay usable until
     * then.
     */
    private Unbinder unbinder;
    private Context mContext;
    /**
     * Updated on every CurrentPosition info event, even while paused, but only pushed to the bar
     * and clock while playing.
     */
    private long mCurrentPosition = 0;//当前播放位置
    /**
     * Mirrors the last state reported by the player's state listener; updateState branches on it
     * and the delayed icon-hiding runnables check it.
     */
    private int mPlayerState = AliPlayer.idle;//播放器状态
    /**
     * Holds the first URL returned by getVideo; it is overwritten on each fetch.
     */
    private String videoUrl = "";//视频地址
    /**
     * Follows the seek bar, including programmatic setProgress calls, so it tracks playback as
     * well as drags; saveVideoProgress turns it into a percentage.
     */
    private int currentProgress = 0;//当前播放进度
    private CourseVideoAdapter adapter;
    /**
     * false requests sort -1 and true requests sort 1; the list is reloaded from page 1 on each
     * toggle.
     */
    private boolean isAscSort = false;//上课时间正倒序
    private AliPlayer aliPlayer;//视频播放器

    /**
     * Counts down from 5 to 0 and is never reset, so the check for 5 in setSourceAndPlay lets the
     * countdown start at most once per activity instance.
     */
    private int time = 5;//打卡倒计时秒数，为5时表示尚未开始倒计时
    private TimerTask timerTask;//打卡倒计时
    /**
     * Shared by every countdown task and cancelled in onDestroy, so no tick runs after the page
     * closes.
     */
    private Timer timer = new Timer();//打卡定时器

    private CourseModel mCourse;
    private ClassModel mClass;

    /**
     * Next page to request: reset to 1 for refresh or re-sort and advanced by setData after every
     * successful response.
     */
    private int pageIndex = 1;//页码（第几页）
    /**
     * Also the end-of-list test: a response with fewer items than this marks loading as finished.
     */
    private int pageSize = 10;//每页条数（一页中的条数）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        unbinder = ButterKnife.bind(this);
        mContext = this;
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .barColor(R.color.textInfoColor)
                .init();
        // Registering here delivers a sticky logout string posted before this page opened straight
        // to onReceiveLogout.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Player listeners are attached in setOnEvent, after getInitData has created the adapter
        // and player.
        getInitData();
        setOnEvent();
    }

    private void getInitData() {
        // Everything below needs the courseInfo and ClassInfo extras; without any extras nothing
        // is bound or requested.
        if (getIntent().getExtras() != null) {
            mCourse = (CourseModel) getIntent().getSerializableExtra("courseInfo");
            mClass = (ClassModel) getIntent().getSerializableExtra("ClassInfo");
            // initData reads mCourse and mClass, and getCourseList must run after initAdapter
            // because its callbacks fill the adapter.
            initData();
            initAdapter();
            initAliPlayer();
            getCourseList();
        }
    }

    /**
     * 初始化显示数据
     */
    private void initData() {
        tvTitle.setText(mCourse.getName());
        //全视频直播增加回放
        if ("全视频直播".equals(mClass.getType())) {
            tvHuifang.setVisibility(View.VISIBLE);
        }
        tvClassName.setText(mCourse.getClassname());
        tvTeacher.setText("讲师：" + mCourse.getLecturername());
        //正倒序（上课时间）
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new sort order starts over from page 1, so the response replaces the list
                // instead of appending to it.
                pageIndex = 1;
                isAscSort = !isAscSort;
                refreshLayout.setRefreshing(true);
                getCourseList();
                // The icon and label change right away, before the reloaded list arrives.
                if (isAscSort) {//正序
                    ivSort.setImageResource(R.mipmap.icon_asc);
                    tvSort.setText("正序");
                } else {//倒序
                    ivSort.setImageResource(R.mipmap.icon_desc);
                    tvSort.setText("倒序");
                }
            }
        });
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        // Builds a header copy of the teacher, class and sort controls; its sort button resets
        // paging and reloads exactly as the one in initData does.
        View view = View.inflate(mContext, R.layout.header_video_list, null);
        TextView tvTeacherHeader = view.findViewById(R.id.tv_teacher);
        TextView tvClassNameHeader = view.findViewById(R.id.tv_class_name);
        ImageView ivSortHeader = view.findViewById(R.id.iv_sort);
        TextView tvSortHeader = view.findViewById(R.id.tv_sort);
        LinearLayout llSortHeader = view.findViewById(R.id.ll_sort);
        //获取数据
        tvClassNameHeader.setText(mCourse.getClassname());
        tvTeacherHeader.setText("讲师：" + mCourse.getLecturername());
        //正倒序（上课时间）
        llSortHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageIndex = 1;
                isAscSort = !isAscSort;
                refreshLayout.setRefreshing(true);
                getCourseList();
                if (isAscSort) {//正序
                    ivSortHeader.setImageResource(R.mipmap.icon_asc);
                    tvSortHeader.setText("正序");
                } else {//倒序
                    ivSortHeader.setImageResource(R.mipmap.icon_desc);
                    tvSortHeader.setText("倒序");
                }
            }
        });
        // The header is added as the adapter's first row, above the course items.
        adapter.addHeaderView(view);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter starts empty; the first page is added later by setData.
        adapter = new CourseVideoAdapter(R.layout.item_course_video, null, mContext);
        // The adapter is given the current course and class; the item-click handler updates the
        // course the same way after each switch.
        adapter.setmCourse(mCourse);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(adapter);
        adapter.setmClass(mClass);
    }

    /**
     * 加载课程列表数据
     */
    private void getCourseList() {
        String url = "";
        Map<String, String> params = new HashMap<>();
        // Live classes use a different endpoint and send the id as classid; other classes send it
        // as class.
        if ("全视频直播".equals(mClass.getType())) {//全视频直播
            url = Global.baseUrl + GlobalMethord.get_live_course_list;
            params.put("classid", "" + mClass.getId());
        } else {//普通课程
            url = Global.baseUrl + GlobalMethord.get_course_list;
            params.put("class", "" + mClass.getId());
        }
        params.put("school", Global.mSchool.getId());
        params.put("sort", isAscSort ? "1" : "-1");//正倒序
        params.put("page", "" + pageIndex);
        params.put("pagesize", "" + pageSize);
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // Responses can arrive after the page is closing, so each callback returns early
                // instead of touching views.
                if (isFinishing()) {
                    return;
                }
                String data = JsonUtils.pareseData(response);
                String pageData = JsonUtils.getStringValue(data, "list");
                List<CourseModel> courseInfo = JsonUtils.jsonToList(pageData, CourseModel.class);
                // Read before setData increments pageIndex, so only the first-page response
                // replaces the list.
                boolean isRefresh = pageIndex == 1;//是否刷新
                setData(isRefresh, courseInfo);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // On an error or failed request, the adapter is told loading failed, and pageIndex
                // is left alone so the same page is requested again.
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponseCodeErro(String errResponse) {
                if (isFinishing()) {
                    return;
                }
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 设置数据到适配器（加载课程列表数据）
     */
    private void setData(boolean isRefresh, List list) {
        // Advanced even for an empty or short page; once loadMoreEnd is called, no further page is
        // requested.
        pageIndex++;
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            // On refresh the list is replaced even when it is null or empty, which clears the old
            // items.
            adapter.setNewData(list);
        } else if (size > 0) {
            adapter.addData(list);
        }
        // Example: page 1 returns 10 items, so loading stays open and pageIndex becomes 2; page 2
        // returns 4 items, which are appended, and loadMoreEnd stops paging.
        if (size < pageSize) {//不足一页，没有更多数据
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * 加载视频地址
     */
    private void getVideo() {
        String url = Global.baseUrl + GlobalMethord.get_course_video_info;
        Map<String, String> params = new HashMap<>();
        // The video is looked up for whichever course mCourse currently holds, so after a list tap
        // this fetches the newly chosen course.
        params.put("id", "" + mCourse.getId());//课程id
        params.put("format", "2");
        params.put("school", Global.mSchool.getId());
        // Live classes add type 5; other classes send no type.
        if ("全视频直播".equals(mClass.getType())) {
            params.put("type", "5");//全视频直播
        }
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                String data = JsonUtils.pareseData(response);
                List<VideoModel> videoModels = JsonUtils.jsonToList(data, VideoModel.class);
                // Only the first entry's URL is played; an empty or unparsed list leaves the
                // player untouched.
                if (videoModels != null && videoModels.size() > 0) {
                    videoUrl = videoModels.get(0).getUrl();
                    setSourceAndPlay(videoUrl);
                }
            }

            @Override
            public void onResponseCodeErro(String errResponse) {
                ToastUtils.showShort(JsonUtils.parseMessage(errResponse));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("视频加载失败");
            }
        });
    }

    /**
     * 初始化播放器
     */
    private void initAliPlayer() {
        // 创建播放器
        aliPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        // 添加SurfaceView回调
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // 设置surfaceHolder
                aliPlayer.setDisplay(surfaceHolder);
            }

            // Fires when rlRoot is resized, as in a full-screen switch, so the player redraws at
            // the new size.
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                // SurfaceView大小变化，通知播放器更新。
                aliPlayer.redraw();
            }

            // Clearing the display keeps the player from drawing into a destroyed surface, for
            // example while the activity is in the background.
            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Surface摧毁时，对播放器设置一个空Surface
                aliPlayer.setDisplay(null);
            }
        });
    }

    /**
     * 设置数据源并播放
     */
    private void setSourceAndPlay(String sourceUrl) {
        // prepare runs before start; the seek to the last-watched position happens later, in the
        // prepared listener.
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(sourceUrl);
        aliPlayer.setDataSource(urlSource);
        aliPlayer.prepare();
        aliPlayer.start();
        ivBg.setVisibility(View.GONE);
        ivPlay.setVisibility(View.VISIBLE);
        ivPlay.setImageResource(R.mipmap.pause);
        seekBar.setProgress(0);
        // Since time only ever counts down, a later video played on the same page never restarts
        // the clock-in countdown.
        if (time == 5 && !"全视频直播".equals(mClass.getType())) {//打卡倒计时未开始，并且不是全视频直播
            countDown();
        }
    }

    /**
     * 添加事件监听
     */
    private void setOnEvent() {
        // The surface and the cover share one toggle, so a tap on either cycles playback through
        // updateState.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateState();
            }
        });
        ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateState();
            }
        });
        //准备完成
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The bar's maximum is the duration, so bar progress and player positions share
                // the same units and can be passed to each other directly.
                seekBar.setMax((int) aliPlayer.getDuration());//视频准备完成获取播放总时长
                seekBar.setProgress((int) aliPlayer.getDuration() * mCourse.getProgress_lastvalue() / 100);//进度条定位到上次观看的位置
                // Resumes at the stored percentage: for a duration of 200000 and
                // progress_lastvalue 40, the seek target is 200000 × 40 / 100 = 80000.
                aliPlayer.seekTo(aliPlayer.getDuration() * mCourse.getProgress_lastvalue() / 100);//视频准备完成后，拖动到之前的位置
                //获取视频时长
                tvTimeLenth.setText(TimeFormater.formatMs(aliPlayer.getDuration()));
            }
        });

        //当渲染的第一帧开始的时候
        aliPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The play or pause icon is shown briefly and then hidden after a second if
                // playback is still running.
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerState == AliPlayer.started) {
                            ivPlay.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
            }
        });

        //播放完成
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // At the end the play icon and cover come back; the next tap hits the completion
                // branch of updateState and restarts from 0.
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.setImageResource(R.mipmap.play);
                ivBg.setVisibility(View.VISIBLE);
            }
        });

        //播放器状态
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // Every state change also redraws the surface, and the new state is recorded for
                // updateState and the delayed checks.
                aliPlayer.redraw();
                mPlayerState = state;
            }
        });

        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {//当前播放位置
                    mCurrentPosition = infoBean.getExtraValue();
                    if (mPlayerState == AliPlayer.started) {
                        seekBar.setProgress((int) mCurrentPosition);
                        tvCurrentTime.setText(TimeFormater.formatMs(mCurrentPosition));//视频当前播放到的位置
                    }
                }
            }
        });

        //创建拖动条的拖动监听器
        SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            /**
             * 进度改变的过程
             *
             * @param seekbar
             * @param progress
             * @param fromUser 进度是否被用户改变 true：是
             */
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // Also fires for the programmatic setProgress calls in this class, so the time
                // label and currentProgress follow playback as well as drags.
                tvCurrentTime.setText(TimeFormater.formatMs(seekbar.getProgress()));
                currentProgress = progress;
            }

            /**
             * 开始拖动调用
             * @param seekbar
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            /**
             * 停止拖动调用
             * @param seekbar
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                // The player seeks only when the drag ends, not on each intermediate value.
                aliPlayer.seekTo(seekbar.getProgress());
            }
        };
        //绑定拖动条监听器
        seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        //进入全屏
        ivZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false makes changeVideoOrientation switch to landscape in portrait; in landscape
                // it returns to portrait.
                changeVideoOrientation(false);
            }
        });

        //退出全屏/退出横屏
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true closes the page in portrait and returns to portrait in landscape, the same
                // as the hardware back key.
                changeVideoOrientation(true);
            }
        });

        //item点击切换视频播放
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter is named explicitly because the callback's parameter shadows
                // the field.
                mCourse = VideoPlayActivity.this.adapter.getItem(position);//切换的是哪一个课程对象
                tvTitle.setText(mCourse.getName());
                VideoPlayActivity.this.adapter.setmCourse(mCourse);
                // Full rebind so the adapter can re-mark the newly selected course.
                VideoPlayActivity.this.adapter.notifyDataSetChanged();
                aliPlayer.redraw();//重绘surfaceview
                // The previous video is cleared here, but no new source is set; the chosen
                // course's URL is fetched on a later tap through updateState's idle, prepared or
                // fallback branches.
                aliPlayer.reset();//复位
                aliPlayer.prepare();//准备
                ivBg.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.setImageResource(R.mipmap.play);
                aliPlayer.seekTo(0);
                seekBar.setProgress(0);
                // Course entries without a video id show the no-video panel over the player area.
                if (TextUtils.isEmpty(mCourse.getVideoid())) {//没有视频
                    llNoVideo.setVisibility(View.VISIBLE);
                } else {
                    llNoVideo.setVisibility(View.GONE);
                }
            }
        });

        //加载更多（上拉加载）
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is delayed by one second; pageIndex was already advanced by the
                // previous setData.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCourseList();
                    }
                }, 1000);
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is scheduled to stop after one second even if the response has not
                // arrived yet.
                setRefreshDisable();
                pageIndex = 1;
                getCourseList();
            }
        });
    }

    /**
     * 改变播放状态
     */
    private void updateState() {
        // Each state picks one action: idle, prepared and any other state fetch the URL and start
        // over; started pauses and saves progress; paused resumes; completion replays from 0.
        if (mPlayerState == AliPlayer.idle) { //int idle = 0; 该状态表示播放器闲置
            ivBg.setVisibility(View.GONE);
            ivPlay.setImageResource(R.mipmap.pause);
            // After one second the icon is hidden only if the player has really reached the
            // started state; otherwise it stays visible.
            ivPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerState == AliPlayer.started) {
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            // Playback starts only once the URL request succeeds and setSourceAndPlay runs.
            getVideo();
        } else if (mPlayerState == AliPlayer.started) { //int started = 3; 该状态表示播放器正在播放
            aliPlayer.pause();
            ivPlay.setImageResource(R.mipmap.play);
            ivPlay.setVisibility(View.VISIBLE);
            // Each manual pause reports the current percentage, not only page closing.
            saveVideoProgress();
        } else if (mPlayerState == AliPlayer.paused) { //int paused = 4; 该状态表示播放器暂停状态
            ivBg.setVisibility(View.GONE);
            aliPlayer.start();
            ivPlay.setImageResource(R.mipmap.pause);
            ivPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerState == AliPlayer.started) {
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        } else if (mPlayerState == AliPlayer.completion) { //int completion = 6; 该状态表示播放器播放完毕
            ivBg.setVisibility(View.GONE);
            ivPlay.setImageResource(R.mipmap.pause);
            // The seek to 0 comes before start, and the bar is reset to match.
            aliPlayer.seekTo(0);
            aliPlayer.start();
            seekBar.setProgress(0);
            ivPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerState == AliPlayer.started) {
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        } else if (mPlayerState == AliPlayer.prepared) { //int prepared = 2; 该状态表示播放器资源加载完成
            ivBg.setVisibility(View.GONE);
            ivPlay.setImageResource(R.mipmap.pause);
            ivPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerState == AliPlayer.started) {
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            getVideo();
        } else {
            getVideo();
        }
    }

    /**
     * 改变横竖屏
     *
     * @param finishInPortrait true：退出横屏,关闭界面 false：全屏
     */
    private void changeVideoOrientation(boolean finishInPortrait) {
        // The branch is chosen from the current configuration, not from a saved flag, so the
        // result matches whatever orientation is actually showing.
        Configuration mConfiguration = getResources().getConfiguration();

        // In landscape, both the back key and the back icon only return to portrait; the page is
        // not closed. In portrait, finishInPortrait set to true closes the page, and false
        // switches to full-screen landscape.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏切换竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The portrait player area is fixed at 200dp tall, and the list and title bar come
            // back.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ViewHelper.dip2px(mContext, 200));
            rlRoot.setLayoutParams(mParams);
            rv.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .barColor(R.color.textInfoColor)
                    .init();
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏切换横屏（全屏）
            // Full-screen bars are applied before the finishInPortrait check, so they are also set
            // on a page that is about to close.
            ImmersionBar.with(this)
                    .fullScreen(true)
                    .init();

            rlTitle.setVisibility(View.GONE);
            if (finishInPortrait) {//退出页面
                finish();
            } else {//全屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // In landscape the player area fills the screen, and the course list is hidden.
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rlRoot.setLayoutParams(mParams);
                rv.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveLogout(String logoutText) {
        // Only this exact string triggers a forced re-login; other strings on the bus are ignored
        // here.
        if ("在别的设备登录".equals(logoutText)) {
            // Removing the sticky copy keeps the event from being delivered again to a later
            // registration.
            EventBus.getDefault().removeStickyEvent(logoutText);
            new CustomAlertDialog(VideoPlayActivity.this)
                    .builder()
                    .setTitle("提示")
                    .setMsg("身份认证已过期，请重新登录")
                    .setCancelable(false)
                    .setOkButton("重新登录", 0, "#3E97E6", "#F2F4F5", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears the saved school and token, removes every activity on the
                            // app's stack and opens the login screen.
                            PreferceManager.getInsance().saveObjectByKey("SchoolInfo", null);
                            PreferceManager.getInsance().saveValueBYkey("userToken", "");
                            ActivityStackManager.getActivityStackManager().popAllActivity();
                            startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Progress is reported before the player is stopped and released. The countdown timer is
        // also cancelled so that no clock-in is sent after the page closes.
        saveVideoProgress();
        // Cancelling the shared timer stops any countdown task still scheduled on it.
        timer.cancel();
        aliPlayer.stop();
        aliPlayer.release();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this))//解除注册事件
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the page leaves the foreground; it is not resumed automatically
        // on return.
        aliPlayer.pause();
    }

    /**
     * 返回键：横屏时切回竖屏，竖屏时关闭界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the system's default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            changeVideoOrientation(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 一秒后结束刷新动画
     */
    private void setRefreshDisable() {
        // Stops the refresh spinner after one second unless the page is finishing.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {//假如finish了就不再执行下面的操作
                    return;
                }
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * 打卡倒计时，倒计时结束后调用打卡接口
     */
    private void countDown() {
        //定时器
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks run on the timer thread, so the counter and clock-in are moved to the UI
                // thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Ticks at 0, 1, 2, 3 and 4 seconds take time from 5 to 0, and the sixth
                        // tick at 5 seconds posts the clock-in and cancels the task.
                        if (time > 0) {//每隔一秒减1
                            time--;
                        } else if (time == 0) {//0
                            //调用接口打卡
                            clockIn(mClass.getId(), "" + mCourse.getId());
                            //关闭定时任务
                            timerTask.cancel();
                            // Purges the cancelled task from the shared timer's queue.
                            timer.purge();
                        }
                    }
                });
            }
        };
        // First run is immediate, then once per second.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 调用打卡接口
     *
     * @param classId  班级id
     * @param courseId 课程id
     */
    private void clockIn(String classId, String courseId) {
        String url = Global.baseUrl + GlobalMethord.course_clock_in;
        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("course_id", courseId);
        params.put("school", Global.mSchool.getId());
        // The reply is not inspected, so a clock-in that fails shows nothing to the user.
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onResponseCodeErro(String errResponse) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }
        });
    }

    /**
     * 保存视频播放进度
     */
    private void saveVideoProgress() {
        String url = Global.baseUrl + GlobalMethord.save_video_progress;
        // Taken from the seek bar's last value, not from mCurrentPosition.
        double position = currentProgress;
        double duration = aliPlayer.getDuration();
        // Duration 0 means nothing has been prepared yet, so there is no position to report; 0/0
        // would overwrite the stored last-watched value with 0.
        if (duration <= 0) {
            return;
        }
        // Example: progress 30000 over a duration of 120000 gives 25.0, which is sent as the whole
        // number 25.
        Double percent = position / duration * 100;
        Map<String, String> params = new HashMap<>();
        params.put("school", Global.mSchool.getId());
        params.put("course_id", "" + mCourse.getId());
        params.put("progress_value", "" + percent.intValue());
        if ("全视频直播".equals(mClass.getType())) {//全视频直播
            // The type code separates live-class progress from ordinary course progress.
            params.put("progress_type", "21");//普通课程:10 全视频直播：21
        } else {
            params.put("progress_type", "10");//普通课程:10 全视频直播：21
        }
        // The callbacks are empty, so a failed save goes unnoticed and is not retried.
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onResponseCodeErro(String errResponse) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }
        });
    }
}
