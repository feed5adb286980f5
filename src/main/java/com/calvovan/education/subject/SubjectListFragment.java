/*
 * Shows one school's courses for the current server date as a paged list, filtered by a subject
 * and a class type that the user picks from one shared dropdown popup. Each time the fragment
 * resumes or becomes visible it resets to page 1 and fetches the server time. Only after that does
 * it request the course list, because the time supplies both date bounds. Pull-to-refresh, filter
 * picks and the adapter's load-more hook all call getTodayClassList, and setData merges each
 * result and advances pageIndex. The popup's open state and its current list live in isPopShowing
 * and popShowingType, which the two tab handlers, the item handler and the dismiss listener keep
 * in step.
 */
package com.calvovan.education.subject;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvovan.education.R;
import com.calvovan.education.adapter.TodayCourseListAdapter;
import com.calvovan.education.base.BaseFragment;
import com.calvovan.education.base.BoeryunViewHolder;
import com.calvovan.education.base.CommanAdapter;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.home.model.ClassModel;
import com.calvovan.education.home.model.CourseModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.IntentUtils;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.ViewHelper;
import com.calvovan.education.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SubjectListFragment extends BaseFragment {

    @BindView(R.id.rv_class_list)
    public RecyclerView rvList;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.ll_type_class)
    public LinearLayout llClass;
    @BindView(R.id.ll_type_subject)
    public LinearLayout llSubject;
    @BindView(R.id.tv_class)
    public TextView tvClass;
    @BindView(R.id.tv_subject)
    public TextView tvSubject;
    @BindView(R.id.iv_qr_code)
    public ImageView ivCode;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.ll_no_data)
    public LinearLayout llNoData;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;


    private TodayCourseListAdapter adapter;
    private Context mContext;
    private GridView gridView;
    private PopupWindow popupWindow;

    private ClassModel mClass;
    private SubjectModel mSubject;
    /**
     * Sent as the type filter and compared with the classArr entries to mark the selected one. It
     * starts equal to the second entry, so that option shows as selected before any pick.
     */
    private String classType = "全视频直播";
    private int pageIndex = 1;
    /**
     * Used as the requested page size and as the threshold in setData: a response shorter than
     * this ends paging.
     */
    private int PAGE_SIZE = 10;
    private boolean isPopShowing = false;
    private int popShowingType = 0;//1：学科，2：班级筛选
    /**
     * Starts empty, so the first subject-tab click fetches the list. Once fetched, it holds at
     * least the prepended all-subjects entry, so later clicks reuse it.
     */
    private List<SubjectModel> subjectList = new ArrayList<>();
    private String[] classArr = new String[]{"全部课程","全视频直播","点播课程","面授课程"};
    private String schoolCode;
    /**
     * Server time string. getTodayClassList takes its first 10 characters as both the begin and
     * end date, so it must be at least that long before a list request.
     */
    private String nowTime = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View root, @Nullable Bundle savedInstanceState) {
        // Order matters: initDatas sets mClass and schoolCode before initAdapter hands mClass to
        // the adapter, and initPopupWindow creates gridView before setEvent attaches its item
        // listener.
        initDatas();
        initAdapter();
        initPopupWindow();
        setEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground restarts from page 1, but the list itself is requested
        // only once the server time arrives.
        this.pageIndex = 1;
        getServerTime();
    }

    private void initDatas(){
        mContext = getActivity();
        mSubject = new SubjectModel();
        // An empty id means no subject filter and matches the id given to the all-subjects entry,
        // so that entry shows as selected at first.
        mSubject.setId("");
        schoolCode = Global.mSchool.getId();
        tvSubject.setText("全部学科");
        //显示当前时间
        String date = ViewHelper.getDateToday("MM-dd");
        String week = ViewHelper.getDayInWeek();
        tvTime.setText(date + " " + week);
        mClass = new ClassModel();
        mClass.setType("全视频直播");
    }

    private void initPopupWindow(){
        View contentView = this.getLayoutInflater().inflate(R.layout.pop_subject_filter, null);
        View bgView = contentView.findViewById(R.id.bg_view);
        gridView = contentView.findViewById(R.id.grid_view);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.anim.fade_in);
        // Not focusable and not outside-touchable, so the popup closes through the background
        // view, a grid pick, a second click on the open tab, or the fragment being hidden.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        // Resets the flag on every dismissal path, so the tab handlers see the popup as closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopShowing = false;
            }
        });
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void initAdapter(){
        adapter = new TodayCourseListAdapter(R.layout.item_today_course_list, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.setmClass(mClass);
    }

    /**
     * 获取服务器当前时间
     */
    private void getServerTime(){
        String sysTimeUrl = Global.baseUrl + GlobalMethord.get_server_time;
        StringRequest.postAsyn(sysTimeUrl, "", new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {

                nowTime = JsonUtils.pareseData(response);
                // The adapter gets the server time even when it is empty. The list request is
                // skipped in that case because the date substring needs a non-empty value.
                adapter.setTime(nowTime);
                if (!TextUtils.isEmpty(nowTime)) {
                    getTodayClassList(false);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // On failure nothing is loaded and the previous list stays; the next resume or
                // unhide tries again.
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponseCodeErro(String erromessage) {
            }
        });
    }

    /**
     * Requests page pageIndex for the current subject id, class type and server date. Whether rows
     * are replaced or appended is decided in setData from pageIndex still being 1, not from the
     * isRefresh argument.
     */
    private void getTodayClassList(final boolean isRefresh){
        String url = Global.baseUrl + GlobalMethord.get_live_course_list;
        Map<String, String> map = new HashMap<>();
        map.put("school", schoolCode);
        map.put("page", pageIndex+"");
        map.put("pagesize", PAGE_SIZE+"");
        map.put("sort", "1");
        map.put("subject", mSubject.getId());
        map.put("type", classType);
        map.put("begindate", nowTime.substring(0, 10));
        map.put("enddate", nowTime.substring(0, 10));

        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                List<CourseModel> mTodayCourseList = JsonUtils.jsonToList(JsonUtils.getStringValue(data, "list"), CourseModel.class);
                // The empty-state view appears only when the first page comes back empty; an empty
                // later page keeps the existing rows visible.
                if(pageIndex == 1 && mTodayCourseList.size() == 0){
                    llNoData.setVisibility(View.VISIBLE);
                }else {
                    llNoData.setVisibility(View.GONE);
                }
                setData(pageIndex == 1, mTodayCourseList);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Both failure paths mark load-more as failed and stop the refresh spinner. They
                // leave pageIndex unchanged, so a retry asks for the same page.
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponseCodeErro(String erromessage) {
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void getSubjectList(){
        String url = Global.baseUrl + GlobalMethord.get_subject_list;
        Map<String, String> map = new HashMap<>();
        map.put("school", schoolCode);

        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                // The all-subjects entry with an empty id is inserted at index 0, so clearing the
                // subject filter is the first grid cell.
                subjectList = JsonUtils.jsonToList(data, SubjectModel.class);
                SubjectModel allSubject = new SubjectModel();
                allSubject.setName("全部学科");
                allSubject.setId("");
                subjectList.add(0, allSubject);
                gridView.setAdapter(getSubjectAdapter());
                // The popup opens only after this response; a failed request leaves it closed.
                popupWindow.showAsDropDown(llClass);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // isPopShowing was set to true before this request. Clearing it here lets the next
                // tab click try again instead of being treated as a close.
                isPopShowing = false;
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponseCodeErro(String erromessage) {
                isPopShowing = false;
                ToastUtils.showShort(JsonUtils.parseMessage(erromessage));
            }
        });
    }

    private void setEvent() {
        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startErCodeActivity(mContext);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 1000 ms, then requests the page that setData already advanced pageIndex
                // to.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTodayClassList(false);
                    }
                }, 1000);
            }
        }, rvList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        llClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the popup is open and showing subjects, its grid switches to class types in
                // place; if it already shows class types, it closes. If it is closed, it is filled
                // with class types and opened below the tab bar.
                if (isPopShowing) {
                    if(popShowingType == 1){
                        popShowingType = 2;
                        gridView.setAdapter(getAdapter());
                    }else {
                        isPopShowing = false;
                        popupWindow.dismiss();
                    }
                } else {
                    popShowingType = 2;
                    isPopShowing = true;
                    gridView.setAdapter(getAdapter());
                    popupWindow.showAsDropDown(llClass);
                }
            }
        });

        llSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPopShowing) {
                    if(popShowingType == 2){
                        popShowingType = 1;
                        gridView.setAdapter(getSubjectAdapter());
                    }else {
                        isPopShowing = false;
                        popupWindow.dismiss();
                    }
                } else {
                    popShowingType = 1;
                    isPopShowing = true;
                    // An empty list means subjects were never fetched. getSubjectList then fills
                    // the grid and opens the popup from its response.
                    if(subjectList.size() == 0){
                        getSubjectList();
                    }else {
                        gridView.setAdapter(getSubjectAdapter());
                        // Both tabs anchor the popup under llClass, so it appears in the same
                        // place whichever filter it shows.
                        popupWindow.showAsDropDown(llClass);
                    }

                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 子项选中回调
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // popShowingType tells which adapter the grid holds, and so whether the item is a
                // SubjectModel or a class-type string.
                if(popShowingType == 1){
                    mSubject = (SubjectModel)gridView.getItemAtPosition(position);
                    tvSubject.setText(mSubject.getName());
                }else {
                    classType = (String)gridView.getItemAtPosition(position);
                    tvClass.setText(classType);
                }
                popupWindow.dismiss();
                // Any new filter restarts paging at page 1, so setData replaces the list rather
                // than appending to it.
                pageIndex = 1;
                getTodayClassList(true);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getTodayClassList(true);
            }
        });
    }

    private void setData(boolean isRefresh, List data){
        // Incremented on every successful response, before the replace-or-append step, so the next
        // load-more asks for the following page. Example: page 1 returns 10 rows, pageIndex
        // becomes 2 and loadMoreComplete keeps paging on; page 2 returns 4 rows, pageIndex becomes
        // 3 and loadMoreEnd(false) stops it.
        pageIndex++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // On the first page the whole list is replaced, even by an empty result.
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private CommanAdapter<String> getAdapter(){
        return new CommanAdapter<String>(Arrays.asList(classArr),mContext,R.layout.item_pop_subject_filter) {
            @Override
            public void convert(int position, String item, BoeryunViewHolder holder) {
                TextView text = (TextView) holder.getView(R.id.text_view);
                text.setText(item);
                // Highlights the cell whose text equals the current classType.
                if (classType.equals(item)) {
                    text.setSelected(true);
                } else {
                    text.setSelected(false);
                }
            }
        };
    }

    private CommanAdapter<SubjectModel> getSubjectAdapter(){
        return new CommanAdapter<SubjectModel>(subjectList,mContext,R.layout.item_pop_subject_filter) {
            @Override
            public void convert(int position, SubjectModel item, BoeryunViewHolder holder) {
                TextView text = (TextView) holder.getView(R.id.text_view);
                text.setText(item.getName());
                // Selection compares ids, so the all-subjects entry matches the empty initial id.
                if (mSubject.getId().equals(item.getId())) {
                    text.setSelected(true);
                } else {
                    text.setSelected(false);
                }
            }
        };
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes its popup, and the dismiss listener clears isPopShowing.
        // Becoming visible again reloads from page 1, as onResume does.
        if(hidden && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        if(!hidden){
            this.pageIndex = 1;
            getServerTime();
        }
    }
}
