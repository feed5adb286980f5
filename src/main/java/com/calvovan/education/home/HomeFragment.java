/*
 * Builds a school's home screen: a banner, a paged subject grid, and a four-page ViewPager of
 * class lists with two tab rows, one inside the scroll content and a pinned copy above it.
 * getInstance puts the school in Global.mSchool and in the arguments, onCreate reads it back into
 * mSchool, and initData hands off to initDatas, which fills the views, starts the async POSTs and
 * wires the listeners. selectClassType keeps both tab rows in step with the pager, using the same
 * index for tab and page. The first window-focus callback from HomeActivity measures the header,
 * and the scroll listener then uses that height to swap the tab rows and toggle the scroll view's
 * scrolling.
 */
package com.calvovan.education.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.PagerConfig;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.calvovan.education.R;
import com.calvovan.education.adapter.ComFragmentAdapter;
import com.calvovan.education.adapter.SubjectListAdapter;
import com.calvovan.education.base.BaseFragment;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.subject.SubjectListActivity;
import com.calvovan.education.subject.SubjectModel;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.android.ScreenUtils;
import com.calvovan.education.utils.android.ToastUtils;
import com.calvovan.education.view.CirclePageIndicator;
import com.calvovan.education.view.JudgeNestedScrollView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.tv_school_name)
    public TextView tvSchoolName;
    @BindView(R.id.rv_subject_list)
    public RecyclerView rvSubject;
    @BindView(R.id.pager_indicator)
    public CirclePageIndicator indicatorView;
    @BindView(R.id.scrollView)
    public JudgeNestedScrollView scrollView;
    @BindView(R.id.ll_top)
    public LinearLayout llTop;
    @BindView(R.id.ll_header)
    public LinearLayout llHeader;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.iv_change_school)
    public ImageView ivChangeSchool;
    @BindView(R.id.iv_qr_code)
    public ImageView ivQrCode;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;

    /**
     * Pinned tab row; each "...Top" view below mirrors the in-page view of the same name, and both
     * sets get identical click handling.
     */
    @BindView(R.id.ll_top_title)
    public LinearLayout llTopTitle;
    @BindView(R.id.ll_all_top)
    public LinearLayout llAllTop;
    @BindView(R.id.tv_all_top)
    public TextView tvAllTop;
    @BindView(R.id.ll_quanshipin_top)
    public LinearLayout llQuanshipinTop;
    @BindView(R.id.tv_quanshipin_top)
    public TextView tvQuanshipinTop;
    @BindView(R.id.ll_dianbo_top)
    public LinearLayout llDianboTop;
    @BindView(R.id.tv_dianbo_top)
    public TextView tvDianboTop;
    @BindView(R.id.ll_yinpin_top)
    public LinearLayout llYinpinTop;
    @BindView(R.id.tv_yinpin_top)
    public TextView tvYinpinTop;


    /**
     * In-page tab row; its height also sizes the ViewPager in dealWithViewPager.
     */
    @BindView(R.id.ll_title)
    public LinearLayout llTitle;

    @BindView(R.id.ll_all)
    public LinearLayout llAll;
    @BindView(R.id.tv_all)
    public TextView tvAll;
    @BindView(R.id.ll_quanshipin)
    public LinearLayout llQuanshipin;
    @BindView(R.id.tv_quanshipin)
    public TextView tvQuanshipin;
    @BindView(R.id.ll_dianbo)
    public LinearLayout llDianbo;
    @BindView(R.id.tv_dianbo)
    public TextView tvDianbo;
    @BindView(R.id.ll_yinpin)
    public LinearLayout llYinpin;
    @BindView(R.id.tv_yinpin)
    public TextView tvYinpin;



    /**
     * Banner URLs; getSchoolInfo clears the list before each request, and the response or
     * getDefaultBanner's single URL refills it.
     */
    private List<String> images;

    /**
     * Filled as tvAll, tvQuanshipin, tvDianbo, tvYinpin, so index i is also pager page i;
     * topTitleList uses the same order.
     */
    private List<TextView> titleList;

    private List<TextView> topTitleList;
    /**
     * Hands Banner's load requests to the Universal Image Loader singleton; the path is cast to
     * String, which holds because images is a List<String>.
     */
    public class MyImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage((String) path, imageView);
        }
    }

    /**
     * Starts at 1 and is bumped on the first focus gain, so the measuring in setEvent's focus
     * listener runs only once.
     */
    private int focusCount = 1;
    private SubjectListAdapter subjectListAdapter;
    /**
     * Measured height of llTop, the scroll offset at which the pinned tab row replaces the in-page
     * one; it is 0 until the first focus callback.
     */
    private int topHeight;
    private Context mContext;
    private int toolBarPositionY;
    private SchoolModel mSchool;
    private List<Fragment> fragments;

    /**
     * Besides building the fragment, sets Global.mSchool as a side effect; the "schoolModel" key
     * must match the one onCreate reads, and SchoolModel must be Serializable to be stored.
     */
    public static HomeFragment getInstance(SchoolModel school) {
        Global.mSchool = school;
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("schoolModel", school);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist when the fragment comes from getInstance; otherwise mSchool stays null
        // and initDatas skips the school name and subject list.
        if (getArguments() != null) {
            mSchool = (SchoolModel) getArguments().getSerializable("schoolModel");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        initDatas();
    }

    /**
     * Order matters: images must exist before getSchoolInfo clears it, both tab lists must be
     * filled before selectClassType(0), and fragments must be built before setEvent's refresh
     * listener can loop over them.
     */
    private void initDatas() {
        // Kept for the Intents built in click handlers.
        mContext = getActivity();
        if (mSchool != null) {
            tvSchoolName.setText(mSchool.getCompanyabb());
            getSubjectList();
        }
        images = new ArrayList<>();

        titleList = new ArrayList<>();
        titleList.add(tvAll);
        titleList.add(tvQuanshipin);
        titleList.add(tvDianbo);
        titleList.add(tvYinpin);

        topTitleList = new ArrayList<>();
        topTitleList.add(tvAllTop);
        topTitleList.add(tvQuanshipinTop);
        topTitleList.add(tvDianboTop);
        topTitleList.add(tvYinpinTop);

        // Highlights tab 0 to match the pager's initial page.
        selectClassType(0);
        getSchoolInfo();
        initClassViewPager();
        setEvent();
    }

    /**
     * Pull-to-refresh reloads the subjects, the school info and the list of every page shown so
     * far. The cast requires every page to be a ClassListFragment.
     */
    private void refreshData() {
        getSubjectList();
        getSchoolInfo();
        for (Fragment fragment : fragments) {
            ClassListFragment classListFragment = (ClassListFragment) fragment;
            if (classListFragment != null) {
                classListFragment.refreshData();
            }
        }
    }

    /**
     * Passes the flag straight to JudgeNestedScrollView; the scroll listener in setEvent
     * overwrites it on every scroll change.
     */
    public void setNeedScroll(boolean can) {
        scrollView.setNeedScroll(can);
    }

    /**
     * Four pages in the same order as the tab lists; the first passes an empty type string, each
     * other page a type string. An offscreen limit of 4 with only 4 pages keeps every page alive,
     * so refreshData's loop reaches live fragments.
     */
    private void initClassViewPager() {
        fragments = new ArrayList<>();
        fragments.add(ClassListFragment.getInstance("", mSchool.getId()));
        fragments.add(ClassListFragment.getInstance("全视频直播", mSchool.getId()));
        fragments.add(ClassListFragment.getInstance("点播课程", mSchool.getId()));
        fragments.add(ClassListFragment.getInstance("音频课程", mSchool.getId()));

        ComFragmentAdapter adapter = new ComFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(4);
    }
    /**
     * 获取学校信息及轮播图
     */
    private void getSchoolInfo() {
        // Response path: parse the data, collect each non-empty studentimgs value, and start the
        // banner; a null model or no usable image falls back to getDefaultBanner. Failures and
        // error codes are ignored, leaving the banner as it was.
        String url = Global.baseUrl + GlobalMethord.get_school_info;
        Map<String, String> params = new HashMap<>();
        params.put("id", mSchool.getId());
        images.clear();
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                SchoolModel model = JsonUtils.jsonToObject(data, SchoolModel.class);
                if(model != null){
                    List<SchoolModel.images> imageList = model.getStudentimgs();
                    if (imageList != null && imageList.size() > 0) {
                        for (SchoolModel.images m : imageList) {
                            if(!TextUtils.isEmpty(m.getValue())){
                                images.add(m.getValue());
                            }
                        }
                    }
                    // For example, three entries with one empty value give two images and
                    // initBanner runs; zero usable entries take the fallback path.
                    if(images.size() == 0){
                        getDefaultBanner();
                        return;
                    }
                    initBanner();
                }else{
                    getDefaultBanner();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponseCodeErro(String code) {

            }
        });
    }

    /**
     * 获得默认的 banner
     */
    private void getDefaultBanner(){
        // Requests one image under the key "EmptyStudentimgs", takes the "url" field of the
        // response data, and shows it as the banner's only image, since getSchoolInfo has already
        // cleared images.
        String url = Global.baseUrl + GlobalMethord.get_image_by_key;
        Map<String, String> params = new HashMap<>();
        params.put("key", "EmptyStudentimgs");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String url = JsonUtils.getStringValue(JsonUtils.pareseData(response),"url");
                images.add(url);
                initBanner();
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponseCodeErro(String code) {

            }
        });
    }

    /**
     * Posts the school id and passes the parsed list to initGridLayout; a network failure shows a
     * toast, an error code is ignored.
     */
    private void getSubjectList() {
        String url = Global.baseUrl + GlobalMethord.get_subject_list;
        Map<String, String> params = new HashMap<>();
        params.put("school", mSchool.getId());
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                List<SubjectModel> subjectList = JsonUtils.jsonToList(data, SubjectModel.class);
                initGridLayout(subjectList);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponseCodeErro(String code) {

            }
        });
    }

    /**
     * Rebuilds the manager, adapter and snap helper on every call, including each pull-to-refresh.
     * The manager pages horizontally, one row of five subjects per page, so 12 subjects give 3
     * pages of 5, 5 and 2.
     */
    private void initGridLayout(List<SubjectModel> subjectList) {
        // 1. 初始化布局管理器
        PagerGridLayoutManager manager = new PagerGridLayoutManager(1, 5, 1);
        manager.setChangeSelectInScrolling(true);// 设置滚动过程中自动改变选中项
        manager.setOrientationType(1);
        manager.smoothPrePage();
        manager.smoothNextPage();
        // Sets the smooth-scroll speed through a static call rather than on this manager.
        PagerConfig.setMillisecondsPreInch(80);
        rvSubject.setLayoutManager(manager);
        // 2. 关联Adapter
        subjectListAdapter = new SubjectListAdapter(R.layout.item_subject_list_home,subjectList);
        rvSubject.setAdapter(subjectListAdapter);
        // 3. 处理拖动事件
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, and a
        // previous call left one, so it is cleared first.
        rvSubject.setOnFlingListener(null);
        pageSnapHelper.attachToRecyclerView(rvSubject);

        // 4. 添加页码变化监听器, 当页码长度变化之后重新根据页面大小添加指示器。
        manager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
                Log.e("TAG", "总页数 = " + pageSize);
                indicatorView.addIndicator(pageSize);
            }

            @Override
            public void onPageSelect(int pageIndex) {
                Log.e("TAG", "选中页码 = " + (pageIndex + 1));
                indicatorView.setSelectedPage(pageIndex);
            }
        });

        // Opens SubjectListActivity with the tapped subject and the school id; SubjectModel must
        // be storable as an Intent extra.
        subjectListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubjectModel model = subjectListAdapter.getItem(position);
                Intent intent = new Intent(mContext, SubjectListActivity.class);
                intent.putExtra("SubjectModel",model);
                intent.putExtra("schoolCode", mSchool.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Sizes the pager to the screen height minus the header and the tab row, plus 1; e.g. 1920 −
     * 200 − 120 + 1 = 1601. It reads view heights, so it only works after layout, which is why the
     * focus callback calls it.
     */
    private void dealWithViewPager() {
        toolBarPositionY = llHeader.getHeight();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = ScreenUtils.getScreenHeight() - toolBarPositionY - llTitle.getHeight() + 1;
        viewPager.setLayoutParams(params);
    }

    private void setEvent() {
        scrollView.setNeedScroll(true);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Past llTop's height the pinned row shows and the outer scroll view stops
                // scrolling; above it the in-page row returns and scrolling resumes.
                if (scrollY >= topHeight) {
                    llTopTitle.setVisibility(View.VISIBLE);
                    llTitle.setVisibility(View.GONE);

                    HomeFragment.this.scrollView.setNeedScroll(false);
                } else {
                    llTopTitle.setVisibility(View.GONE);
                    llTitle.setVisibility(View.VISIBLE);
                    HomeFragment.this.scrollView.setNeedScroll(true);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps the tab highlight in step when the user swipes between pages.
            @Override
            public void onPageSelected(int position) {
                selectClassType(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ((HomeActivity) getActivity()).setOnWindowFocusChangedListener(new HomeActivity.onWindowFocusChangedListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // The first focus gain comes after layout, so the measured heights are real at
                // this point; the host activity must be HomeActivity for the cast above to
                // succeed.
                if (hasFocus && focusCount == 1) {
                    topHeight = llTop.getMeasuredHeight();
                    llTopTitle.setVisibility(View.GONE);
                    focusCount++;
                    dealWithViewPager();
                }
            }
        });
        // Opens the school list with isBackToHome set and finishes the host activity, so this
        // screen is rebuilt for the next school.
        ivChangeSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SchoolListActivity.class);
                intent.putExtra("isBackToHome", true);
                startActivity(intent);
                getActivity().finish();
            }
        });
        ivQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext,JoinClassActivity.class));
            }
        });

        // The spinner is cleared after a fixed delay in setRefreshDisable, whether or not the
        // requests have finished.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshDisable();
                refreshData();
            }
        });

        // Each tab has an in-page and a pinned click handler that do the same thing; when the page
        // actually changes, onPageSelected calls selectClassType again with the same index.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassType(0);
                viewPager.setCurrentItem(0);
            }
        });
        llAllTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassType(0);
                viewPager.setCurrentItem(0);
            }
        });


        llQuanshipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassType(1);
                viewPager.setCurrentItem(1);
            }
        });
        llQuanshipinTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassType(1);
                viewPager.setCurrentItem(1);
            }
        });


        llDianbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassType(2);
                viewPager.setCurrentItem(2);
            }
        });
        llDianboTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassType(2);
                viewPager.setCurrentItem(2);
            }
        });


        llYinpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassType(3);
                viewPager.setCurrentItem(3);
            }
        });
        llYinpinTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassType(3);
                viewPager.setCurrentItem(3);
            }
        });

    }

    /**
     * Highlights index type in both rows and resets all others; background 0 removes the highlight
     * shape. A type outside 0–3 leaves every tab unhighlighted.
     */
    private void selectClassType(int type) {
        for (int i = 0; i < titleList.size(); i++) {
            TextView textView = titleList.get(i);
            if(type == i){
                textView.setBackgroundResource(R.drawable.shape_10_corner_white);
                textView.setTextColor(getResources().getColor(R.color.appColor));
            }else{
                textView.setBackgroundResource(0);
                textView.setTextColor(getResources().getColor(R.color.textInfoColor));
            }
        }
        for (int i = 0; i < topTitleList.size(); i++) {
            TextView textView = topTitleList.get(i);
            if(type == i){
                textView.setBackgroundResource(R.drawable.shape_10_corner_white);
                textView.setTextColor(getResources().getColor(R.color.appColor));
            }else{
                textView.setBackgroundResource(0);
                textView.setTextColor(getResources().getColor(R.color.textInfoColor));
            }
        }
    }

    /**
     * Runs 2000 ms later; refreshLayout may be null by then if the view was unbound, hence the
     * check.
     */
    private void setRefreshDisable(){
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    /**
     * Runs after every successful banner load, resetting the loader and the image list before
     * starting; taps on banner images do nothing.
     */
    private void initBanner() {
        banner.setImageLoader(new MyImageLoader());
        banner.setImages(images);
        banner.start();//开始调用
        // 点击图片的响应事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }

        });
    }
}
