package com.calvovan.education.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvovan.education.R;
import com.calvovan.education.adapter.ClassListAdapter;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.course.CourseListActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.home.model.ClassModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 学科班级: the paged classes of the subject tapped on the home screen, with pull-to-refresh. A tap
 * opens the class's courses as ClassListFragment does.
 */
public class SubjectListActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;

    private Context mContext;
    private ClassListAdapter adapter;
    private SubjectModel mSubject;
    private String schoolCode;
    /**
     * One-based number of the next page to request. setData raises it after every response, and a
     * refresh resets it to 1.
     */
    private int mNextRequestPage = 1;
    private int PAGE_SIZE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_class_list);
        mContext = this;
        mSubject = (SubjectModel) getIntent().getSerializableExtra("SubjectModel");
        schoolCode = getIntent().getStringExtra("schoolCode");
        initViews();
        initAdapter();
        setEvent();
        // The first load appends to the empty adapter, as in ClassListFragment.
        getClassList(false);
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        rvList = (RecyclerView) findViewById(R.id.rv_class_list);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        tvTitle.setText(mSubject.getName());
    }

    private void initAdapter() {
        adapter = new ClassListAdapter(R.layout.item_class_list, null);
        rvList.setAdapter(adapter);
        // Attaching the adapter to the RecyclerView is needed for load-more.
        adapter.bindToRecyclerView(rvList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
    }

    private void getClassList(final boolean isRefresh) {
        String url = Global.baseUrl + GlobalMethord.get_class_list;
        Map<String, String> param = new HashMap<>();
        param.put("school", schoolCode);
        param.put("subject", mSubject.getId());
        param.put("page", mNextRequestPage + "");
        // Every class type of the subject.
        param.put("type", "");
        param.put("pagesize", PAGE_SIZE + "");
        StringRequest.postAsyn(url, param, new StringResponseCallBack() {
            @Override
            public void onResponse(String data) {
                refreshLayout.setRefreshing(false);
                String listStr = JsonUtils.getStringValue(JsonUtils.pareseData(data), "list");
                List classList = JsonUtils.jsonToList(listStr, ClassModel.class);
                // mNextRequestPage still holds the page just requested; only an empty first page
                // shows the no-data view.
                if (mNextRequestPage == 1 && classList.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                // Must stay after the empty-page check, because setData increments
                // mNextRequestPage.
                setData(isRefresh, classList);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                // The page number is not advanced, so the next load-more retries the same page.
                adapter.loadMoreFail();
            }

            @Override
            public void onResponseCodeErro(String errCode) {
                refreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
            }
        });
    }

    private void setEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mNextRequestPage = 1;
                getClassList(true);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getClassList(false);
            }
        }, rvList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassModel cm = (ClassModel) adapter.getItem(position);
                Intent intent = new Intent(mContext, CourseListActivity.class);
                intent.putExtra("ClassInfo", cm);
                intent.putExtra("schoolCode", schoolCode);
                startActivity(intent);
            }
        });
    }

    private void setData(boolean isRefresh, List data) {
        // Advances even when the page came back empty.
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces every row.
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // A short page ends paging; on a refresh the end view is hidden.
        if (size < PAGE_SIZE) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
