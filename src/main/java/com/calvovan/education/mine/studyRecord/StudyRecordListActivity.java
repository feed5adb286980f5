/*
 * Shows a paged list of the current school's study records, dated from ViewHelper.getLastYear up
 * to ViewHelper.getDateTomorrow. initData sets up the list, asks for the first page and then
 * attaches the listeners. getStudyRecordList posts the current pageIndex, and its callback passes
 * the parsed rows to setData. setData advances pageIndex, replaces or appends rows, and tells the
 * adapter whether more pages remain. Swipe refresh sets pageIndex back to 1 so the next response
 * replaces the list, while load-more reuses the page number setData has already advanced.
 */
package com.calvovan.education.mine.studyRecord;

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

public class StudyRecordListActivity extends BaseActivity {
    /**
     * Assigned by StudyRecordListActivity_ViewBinding from the layout's views; public so that
     * class can set them, and set back to null by its unbind.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    private StudyRecordListAdapter adapter;
    private Context mContext;
    /**
     * The page number the next request will ask for. setData advances it after every page shown, so
     * 1 means the next response replaces the list instead of appending to it.
     */
    private int pageIndex = 1;
    /**
     * Sent as "pagesize" and also used by setData as the full-page size: a page with fewer rows
     * than this ends load-more.
     */
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_record_list);
        // initData uses the bound views, so it has to run after setContentView has inflated the
        // layout.
        initData();
    }

    private void initData() {
        mContext = this;
        tvTitle.setText("学习记录");
        initLayoutManager();
        initAdapter();
        getStudyRecordList();
        setEvent();
    }

    private void initAdapter() {
        adapter = new StudyRecordListAdapter(R.layout.item_study_list, new ArrayList<>());
        View emptyView = View.inflate(mContext, R.layout.empty_view, null);
        // Shown by the adapter in place of rows while its data list is empty, for example when the
        // first page returns no records.
        adapter.setEmptyView(emptyView);
        rv.setAdapter(adapter);
    }

    private void setEvent() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex was already advanced by the last accepted page, so this asks for the
                // next page rather than repeating one.
                getStudyRecordList();
            }
        }, rv);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next accepted response replace the list. It also makes
                // any load-more still in flight fail the page check in onResponse.
                pageIndex = 1;
                getStudyRecordList();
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setNestedScrollingEnabled(true);
    }

    private void getStudyRecordList() {
        String url = Global.baseUrl + GlobalMethord.study_record_list;
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex+"");
        params.put("pagesize", pageSize+"");
        // "class" and "assistant" are sent as empty strings.
        params.put("class", "");
        params.put("assistant", "");
        params.put("beg", ViewHelper.getLastYear());
        params.put("end", ViewHelper.getDateTomorrow());

        // Global.mSchool has to be set before this screen loads, because getId is called on it for
        // every request.
        params.put("school", Global.mSchool.getId() + "");

        // Captures the page number this request asks for, so the callback can compare it with
        // pageIndex once the response arrives.
        final int page = pageIndex;
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // A page asked for before a refresh reset pageIndex is stale and dropped.
                if (page != pageIndex) {
                    return;
                }
                // The rows are read from the "list" field inside the response's data part and
                // mapped to ClassHourModel.
                String dataStr = JsonUtils.pareseData(response);
                String listStr = JsonUtils.getStringValue(dataStr, "list");
                List<ClassHourModel> beans = JsonUtils.jsonToList(listStr, ClassHourModel.class);
                // The choice between replacing and appending comes from pageIndex at response
                // time, not from which gesture started the request.
                boolean isRefresh = pageIndex == 1;
                setData(isRefresh, beans);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // pageIndex is left unchanged, so the adapter's retry asks for the same page
                // again.
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponseCodeErro(String netMessage) {
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void setData(boolean isRefresh, List data) {
        // Advances on every accepted page, including an empty one, so that page is not requested
        // twice.
        pageIndex++;
        // A null list is counted as zero rows.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // With pageSize 10, a page of 10 rows calls loadMoreComplete and allows another request,
        // while a page of 7 rows (or none) calls loadMoreEnd.
        if (size < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
