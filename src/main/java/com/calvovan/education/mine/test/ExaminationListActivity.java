/*
 * Shows a paged list of the current school's test papers and opens a tapped paper in
 * WebViewActivity. Each paper opens one of two bundled HTML pages, chosen by whether it has been
 * submitted. Unlike the study-record list, the first request comes from onResume rather than
 * onCreate. As a result, the list reloads from page 1 every time the screen returns to the front,
 * including when the user comes back from the web view. getExaminationList, setData and the shared
 * pageIndex work together in the same way as on that screen: refresh and resume reset the page,
 * and load-more continues from it.
 */
package com.calvovan.education.mine.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.mine.test.model.ExaminationModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ExaminationListActivity extends BaseActivity {
    /**
     * Assigned by ExaminationListActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.iv_back)
    public ImageView ivBack;


    private ExaminationListAdapter adapter;
    private Context mContext;
    /**
     * The page number the next request asks for. setData advances it after each accepted page, and
     * a value of 1 means the next response replaces the list.
     */
    private int pageIndex = 1;
    /**
     * Sent as "pagesize", and also the threshold below which setData ends load-more.
     */
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_list);
        // No request is made here, because onResume, which runs after onCreate, loads the first
        // page.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to 1 makes the reload replace the rows already shown. It also causes any older
        // in-flight response to be dropped by the page check.
        pageIndex = 1;
        getExaminationList();
    }

    private void initData() {
        mContext = this;
        initLayoutManager();
        initAdapter();
        setEvent();
    }

    private void initAdapter() {
        adapter = new ExaminationListAdapter(R.layout.item_examination_list, new ArrayList<>());
        View emptyView = View.inflate(mContext, R.layout.empty_view, null);
        adapter.setEmptyView(emptyView);
        rv.setAdapter(adapter);
    }

    private void setEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the row at the tapped position as a plain Object, so it is cast
                // to the adapter's model type.
                ExaminationModel bean = (ExaminationModel) adapter.getItem(position);
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // A submitted paper opens sptList.html and any other paper opens worList.html,
                // both loaded from the app's assets folder.
                String url = bean.isSubmit() ? "file:///android_asset/sptList.html" : "file:///android_asset/worList.html";
                // The paper id and the stored "userToken" value are passed to the page as query
                // parameters. The extra key names have to match the ones WebViewActivity reads.
                intent.putExtra("extral_url_webview_normal", url+"?id="+bean.getId()+"&token="+ PreferceManager.getInsance().getValueBYkey("userToken"));
                intent.putExtra("extral_title_webview_normal", bean.getName());
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the pageIndex that setData has already advanced, so this fetches the page
                // after the last one shown.
                getExaminationList();
            }
        }, rv);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getExaminationList();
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

    private void getExaminationList() {
        String url = Global.baseUrl + GlobalMethord.testpaper_list;
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex+"");
        params.put("pagesize", pageSize+"");

        // Global.mSchool has to be set before this screen resumes, because every request calls
        // getId on it.
        params.put("school", Global.mSchool.getId() + "");

        final int page = pageIndex;
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // A page asked for before a resume or refresh reset pageIndex is stale and dropped.
                if (page != pageIndex) {
                    return;
                }
                // The rows come from the "list" field inside the response's data part and are
                // mapped to ExaminationModel.
                String dataStr = JsonUtils.pareseData(response);
                String listStr = JsonUtils.getStringValue(dataStr, "list");
                List<ExaminationModel> beans = JsonUtils.jsonToList(listStr, ExaminationModel.class);
                // A response to page 1, whether from a resume or from a pull-to-refresh, replaces
                // the rows; any later page is appended.
                boolean isRefresh = pageIndex == 1;
                setData(isRefresh, beans);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // pageIndex is not advanced, so a retried load-more asks for the same page.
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
        // Advanced even when the page is empty, so the next request never repeats a page that has
        // already been accepted.
        pageIndex++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // For example, 10 rows keep load-more open for page 2, while 3 rows (or a null list
        // counted as 0) call loadMoreEnd.
        if (size < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
