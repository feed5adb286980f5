/*
 * Shows a paged list of class-hour records in a vertical list with pull-to-refresh and load-more.
 * Each fetch posts the current pageIndex with a page size of 10 and the school id. The response
 * callback tags every record with a layout type, fills the remaining-hours header from a first
 * page, and hands the list to setData. setData advances pageIndex and tells the adapter whether
 * more pages exist. Pull-to-refresh resets pageIndex to 1 so the next reply replaces the list,
 * while load-more appends to it.
 */
package com.calvovan.education.mine.classHour;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.mine.ClassHourModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ClassHourListActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_rest_hour)
    public TextView tvRestHour;

    private Context mContext;
    /**
     * 1-based index of the next page to request. setData() advances it after every page it shows.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private ClassHourListAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_hour_list);
        initData();
    }

    private void initData() {
        // mContext must be set before the layout manager and adapter are built. The adapter must
        // exist before setEvent attaches the load-more listener to it.
        mContext = this;
        initLayoutManager();
        initAdapter();
        getClassHourList();
        setEvent();
    }

    private void initAdapter() {
        adapter = new ClassHourListAdapter(new ArrayList<>());
        View emptyView = View.inflate(mContext, R.layout.empty_view, null);
        adapter.setEmptyView(emptyView);
        rv.setAdapter(adapter);
    }

    private void setEvent() {
        // Load-more asks for whatever page pageIndex currently names, for example page 2 after a
        // first page of 10 records was shown.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getClassHourList();
            }
        },rv);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // Resetting to 1 makes the reply count as a pull refresh, so it replaces the
                    // list and the remaining-hours text.
                    pageIndex = 1;
                    getClassHourList();

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initLayoutManager() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager);
        rv.setNestedScrollingEnabled(true);
    }

    private void getClassHourList() {
        final String url = Global.baseUrl + GlobalMethord.class_hour_list;

        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("pagesize", pageSize + "");
        params.put("class", "");
        params.put("assistant", "");
        params.put("beg", ViewHelper.getLastYear());
        params.put("end", ViewHelper.getDateTomorrow());
        params.put("school", Global.mSchool.getId() + "");

        // The page is captured at send time. For example, a page-3 request still in flight when a
        // refresh sets pageIndex to 1 comes back with page 3 and is ignored.
        final int page = pageIndex;
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // A page asked for before a refresh reset pageIndex is stale and dropped.
                if (page != pageIndex) {
                    return;
                }
                String data = JsonUtils.pareseData(response);
                String list = JsonUtils.getStringValue(data, "list");
                List<ClassHourModel> classHourModels = JsonUtils.jsonToList(list, ClassHourModel.class);
                boolean isPullRefresh;
                // Page 1 replies replace the list, and any later page is appended.
                if (pageIndex == 1) {
                    isPullRefresh = true;
                }else{
                    isPullRefresh = false;
                }
                if (classHourModels!=null){
                    for (ClassHourModel mClassHourModel : classHourModels){
                        // Records with a curriculum of 0 get type 2 and all others get type 1.
                        // These numbers pick the two layouts registered in ClassHourListAdapter.
                        if (mClassHourModel.getCurriculum() == 0) {
                            mClassHourModel.setItemType(2);
                        } else {
                            mClassHourModel.setItemType(1);
                        }
                    }
                    // 设置显示剩余总课时数：
                    if (isPullRefresh && classHourModels.size()>0){
                        tvRestHour.setText("剩余课时："+classHourModels.get(0).getRemainder()+"节");
                    }
                }
                setData(isPullRefresh, classHourModels);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponseCodeErro(String response) {
                // pageIndex is not advanced on either failure path, so a retry requests the same
                // page again.
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }
        });

    }

    private void setData(boolean isPullRefresh, List<ClassHourModel> classHourModels) {
        // The counter is incremented even for empty or null replies, before the adapter is
        // updated.
        pageIndex++;
        int size = 0;
        if (classHourModels == null) {
            size = 0;
        } else {
            size = classHourModels.size();
        }
        if (isPullRefresh) {
            adapter.setNewData(classHourModels);
        } else {
            if (size > 0) {
                adapter.addData(classHourModels);
            }
        }
        // A short page ends load-more. With pageSize 10, a reply of 7 records calls loadMoreEnd,
        // while exactly 10 calls loadMoreComplete and allows a request for the next page.
        if (size < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
