/*
 * Shows one class's details and its course list: it reads the class and a school code from the
 * launching intent, fills a header with the class's name, subject, type and lecturer, and loads
 * courses from the server page by page into a RecyclerView. Paging state (mNextRequestPage,
 * isDescSort) is shared by load-more, pull-to-refresh and the sort toggle. All three call
 * getCourseList, whose reply goes through setData. A second request fetches today's courses for
 * the live-video type and inserts them as a second header, which also holds the sort toggle. A
 * server-time request feeds the adapter and is repeated on each load-more and refresh.
 */
package com.calvovan.education.course;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvovan.education.R;
import com.calvovan.education.adapter.CourseListAdapter;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.home.model.ClassModel;
import com.calvovan.education.home.model.CourseModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 班级详情
 */

public class CourseListActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    /**
     * ButterKnife does not bind this field or the four TextViews below. initView assigns them from
     * the class header, so they stay null until initAdapter has run.
     */
    public ImageView ivType;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_course_list)
    public RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    public LinearLayout llNoData;

    public TextView tvName;
    public TextView tvSubject;
    public TextView tvType;
    public TextView tvTeacher;

    private Context mContext;
    private CourseListAdapter adapter;
    private ClassModel mClass;
    /**
     * True sends sort "-1" (descending) on the first load. The header's sort toggle flips it and
     * restarts from page 1.
     */
    private boolean isDescSort = true;
    /**
     * The page number sent with the next getCourseList call. When it is 1, the reply replaces the
     * list instead of appending to it. setData advances it after every successful reply.
     */
    private int mNextRequestPage = 1;
    /**
     * Used both as the page size sent to the server and as the threshold in setData: a page with
     * fewer items than this ends load-more.
     */
    private int PAGE_SIZE = 10;
    /**
     * School code from the intent, sent as the "school" parameter on both course requests.
     */
    private String schoolCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info);
        // getIntentData must run before setOnEvent, because setOnEvent registers listeners on the
        // adapter that getIntentData creates.
        getIntentData();
        setOnEvent();
    }

    private void getIntentData() {
        mContext = this;
        if (getIntent().getExtras() != null) {
            mClass = (ClassModel) getIntent().getSerializableExtra("ClassInfo");
            schoolCode = getIntent().getStringExtra("schoolCode");
            // Everything below needs the class. initAdapter must come before initData because
            // initAdapter finds the header TextViews that initData fills.
            if (mClass != null) {
                initLayoutManager();
                initAdapter();
                getServerTime();
                initData();
                getTodayCourseList();
                getCourseList();
            }
        }
    }

    private void initData() {
        tvName.setText(mClass.getName());
        tvSubject.setText(mClass.getSubjectname());
        tvType.setText(mClass.getType());
        tvTitle.setText(mClass.getName());
        tvTeacher.setText("讲师：" + mClass.getLecturername());
        // Only these three type strings get a matching badge background and header image. Any
        // other type keeps the layout's defaults.
        if ("全视频直播".equals(mClass.getType())) {
            tvType.setBackgroundResource(R.drawable.shape_round_10_course_type_zhibo);
            ivType.setImageResource(R.mipmap.bg_type_quanshipin);
        } else if ("音频课程".equals(mClass.getType())) {
            tvType.setBackgroundResource(R.drawable.shape_round_10_course_type_yinpin);
            ivType.setImageResource(R.mipmap.bg_type_yinpin);
        } else if ("点播课程".equals(mClass.getType())) {
            tvType.setBackgroundResource(R.drawable.shape_round_10_course_type_dianbo);
            ivType.setImageResource(R.mipmap.bg_type_dianbo);
        }
    }

    private void initAdapter() {
        adapter = new CourseListAdapter(R.layout.item_course_list, new ArrayList<>());
        adapter.setmClass(mClass);
        // Passing the RecyclerView's parent with attachToRoot false gives the header proper layout
        // params without adding it there. It becomes header 0, and getTodayCourseList later
        // inserts its own header at index 1.
        View headerView = getLayoutInflater().inflate(R.layout.header_course_list, (ViewGroup) rv.getParent(), false);
        initView(headerView);
        adapter.addHeaderView(headerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits one second, then fetches the page held in mNextRequestPage and refreshes
                // the server time used by the adapter.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCourseList();
                        getServerTime();
                    }
                }, 1000);
            }
        });
        rv.setAdapter(adapter);
    }

    private void initView(View headerView) {
        tvName = headerView.findViewById(R.id.tv_name);
        tvSubject = headerView.findViewById(R.id.tv_subject);
        tvType = headerView.findViewById(R.id.tv_type);
        tvTeacher = headerView.findViewById(R.id.tv_teacher);
        ivType = headerView.findViewById(R.id.iv_type);
    }

    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setNestedScrollingEnabled(true);
    }

    //获取当天课程列表
    private void getTodayCourseList() {
        // Live-video classes use the live endpoint with a "classid" key and bare dates. Other
        // types use the general endpoint with a "class" key, and the day is widened to 00:00
        // through 23:59.
        String url;
        if ("全视频直播".equals(mClass.getType()))
            url = Global.baseUrl + GlobalMethord.get_live_course_list;
        else
            url = Global.baseUrl + GlobalMethord.get_course_list;
        Map<String, String> map = new HashMap<>();
        map.put("school", schoolCode);
        if ("全视频直播".equals(mClass.getType())){
            map.put("classid", mClass.getId());
            String todayDate = ViewHelper.getDateToday();
            map.put("begindate", todayDate);
            map.put("enddate", todayDate);
        }else {
            map.put("class", mClass.getId());
            String todayDate = ViewHelper.getDateToday();
            map.put("begindate", todayDate + " 00:00");
            map.put("enddate", todayDate + " 23:59");
        }
        // Uses a fixed ascending sort and a single page of up to 100 items, so today's list is not
        // paged and ignores isDescSort.
        map.put("sort", "1");
        map.put("page", 1 + "");
        map.put("pagesize", "" + 100);
        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String result) {
                if (isFinishing()){
                    return;
                }
                //解析data
                String datas = JsonUtils.pareseData(result);
                //解析list
                String liststr = JsonUtils.getStringValue(datas, "list");
                List<CourseModel> list = JsonUtils.jsonToList(liststr, CourseModel.class);
                List<CourseModel> todayCourseList = new ArrayList<>();
                View headerView = View.inflate(mContext, R.layout.header_today_course_list, null);
                RecyclerView lvHeader = headerView.findViewById(R.id.lv_header);
                LinearLayout llTodayCourse = headerView.findViewById(R.id.ll_today_course);
                LinearLayout llAllCourse = headerView.findViewById(R.id.ll_all_course);
                LinearLayout llSort = headerView.findViewById(R.id.ll_sort);
                ImageView ivSort = headerView.findViewById(R.id.iv_sort);
                TextView tvSort = headerView.findViewById(R.id.tv_sort);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                lvHeader.setLayoutManager(layoutManager);
                lvHeader.setNestedScrollingEnabled(false);
                // For other types todayCourseList stays empty, so the today and all-courses labels
                // are not made visible. The header holding the sort toggle is still added.
                if ("全视频直播".equals(mClass.getType())){
                    //为全视频直播则显示当天课程
                    todayCourseList = list;
                }
                if (todayCourseList != null && todayCourseList.size() > 0) {
                    llTodayCourse.setVisibility(View.VISIBLE);
                    llAllCourse.setVisibility(View.VISIBLE);
                }
                llSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flipping the order restarts paging at page 1, so the reply replaces the
                        // list. The icon and label are then updated to match the new order.
                        isDescSort = !isDescSort;
                        refreshLayout.setRefreshing(true);
                        mNextRequestPage = 1;
                        getCourseList();
                        if (!isDescSort) {
                            ivSort.setImageResource(R.mipmap.icon_asc);
                            tvSort.setText("正序");
                        } else {
                            ivSort.setImageResource(R.mipmap.icon_desc);
                            tvSort.setText("倒序");
                        }
                    }
                });
                // A separate adapter used only for today's nested list. This local name hides the
                // field, so the activity's main adapter must be reached as
                // CourseListActivity.this.adapter.
                CourseListAdapter adapter = new CourseListAdapter(R.layout.item_course_list, new ArrayList<CourseModel>());
                adapter.setNewData(todayCourseList);
                adapter.setmClass(mClass);
                adapter.setTodayCourseBackground(true);
                lvHeader.setAdapter(adapter);
                // Index 1 places this header after the class info header added in initAdapter.
                CourseListActivity.this.adapter.addHeaderView(headerView, 1);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                adapter.loadMoreFail();
            }

            @Override
            public void onResponseCodeErro(String result) {
                if (isFinishing()){
                    return;
                }
                adapter.loadMoreFail();
            }
        });
    }

    //获取课程列表
    private void getCourseList() {
        String url;
        if ("全视频直播".equals(mClass.getType()))
            url = Global.baseUrl + GlobalMethord.get_live_course_list;
        else
            url = Global.baseUrl + GlobalMethord.get_course_list;
        Map<String, String> map = new HashMap<>();
        map.put("school", schoolCode);
        if ("全视频直播".equals(mClass.getType()))
            map.put("classid", mClass.getId());
        else
            map.put("class", mClass.getId());
        // "-1" requests descending order and "1" ascending.
        map.put("sort", isDescSort ? "-1" : "1");
        map.put("page", mNextRequestPage + "");
        map.put("pagesize", PAGE_SIZE + "");
        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String result) {
                if (isFinishing()){
                    return;
                }
                //解析data
                String datas = JsonUtils.pareseData(result);
                //解析list
                String liststr = JsonUtils.getStringValue(datas, "list");
                List<CourseModel> list = JsonUtils.jsonToList(liststr, CourseModel.class);
                // This is read before setData increments mNextRequestPage. The empty view appears
                // only when the first page is empty, never for an empty later page.
                boolean isRefresh = mNextRequestPage == 1;
                if (mNextRequestPage == 1 && list.size() == 0){
                    llNoData.setVisibility(View.VISIBLE);
                }else {
                    llNoData.setVisibility(View.GONE);
                }
                setData(isRefresh, list);
                // Stops the spinner started by the sort toggle or by pull-to-refresh.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (isFinishing()){
                    return;
                }
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponseCodeErro(String result) {
                if (isFinishing()){
                    return;
                }
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void getServerTime() {
        String url = Global.baseUrl + GlobalMethord.get_server_time;
        // Sent with an empty body. The parsed data string is handed to the adapter, and failures
        // are ignored, so the adapter keeps any earlier time.
        StringRequest.postAsyn(url, "", new StringResponseCallBack() {
            @Override
            public void onResponse(String result) {
                //解析data
                String datas = JsonUtils.pareseData(result);
                adapter.setTime(datas);
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponseCodeErro(String result) {

            }
        });
    }

    /**
     * @param isRefresh 是否刷新
     */
    private void setData(boolean isRefresh, List data) {
        // Example: page 1 returns 10 items, so the list is replaced and mNextRequestPage becomes
        // 2. The size equals PAGE_SIZE, so loadMoreComplete allows another load. Page 2 then
        // returns 4 items, which are appended, and mNextRequestPage becomes 3. Since 4 < 10,
        // loadMoreEnd stops further loads.
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the list even when the reply is empty, which clears the earlier
            // rows.
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        if (size < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void setOnEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the spinner after one second whether or not the request has finished.
                // getCourseList also stops it when its reply arrives.
                setRefreshDisable();
                mNextRequestPage = 1;
                getCourseList();
                getServerTime();
            }
        });
    }

    private void setRefreshDisable() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the update once the activity is closing.
                if (isFinishing()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }
}
