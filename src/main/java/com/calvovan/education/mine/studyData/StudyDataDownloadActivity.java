/*
 * Shows a paged list of study materials for the current school and lets the user open each one,
 * downloading it to the external storage root first when no non-empty local copy exists. onCreate
 * sets up the views and the adapter, fetches page 1, then attaches listeners. Pull-to-refresh and
 * load-more both go through getStudyDataList, whose responses feed setData, and setData shares
 * pageIndex with the refresh handler. A row tap looks for the local file named id plus name; if it
 * is missing, getFileInfo fetches the download address and hands it to downloadFile, which saves
 * the file, refreshes the row icons and opens it.
 */
package com.calvovan.education.mine.studyData;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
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
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.OpenFilesIntent;
import com.calvovan.education.utils.ViewHelper;
import com.calvovan.education.utils.android.ToastUtils;
import com.calvovan.education.view.CustomAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 学习资料
 * 下载功能
 */
public class StudyDataDownloadActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;

    private Context mContext;
    private StudyDataListAdapter adapter;

    /**
     * Next page to request. Starts at 1, is reset to 1 on pull-to-refresh, and is advanced by
     * setData after each list response it shows.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page; a response with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_record_list);
        // initData must run first because it creates the adapter that setEvent attaches listeners
        // to and that the list response fills.
        initData();
        getStudyDataList();
        setEvent();
    }

    private void initData() {
        mContext = this;
        tvTitle.setText("学习资料");
        initLayoutManager();
        initAdapter();
    }

    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setNestedScrollingEnabled(true);
    }

    private void initAdapter() {
        adapter = new StudyDataListAdapter(R.layout.item_study_data_list, new ArrayList<>());
        adapter.setContext(mContext);
        View emptyView = View.inflate(mContext, R.layout.empty_view, null);
        // Shown by the adapter while its data is empty, for example when page 1 returns no rows.
        adapter.setEmptyView(emptyView);
        rv.setAdapter(adapter);
    }

    private void setEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Load-more reuses the current pageIndex, which setData has already advanced past the last
        // page shown.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getStudyDataList();
            }
        }, rv);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the next response replace the list and makes any
                // later page still in flight stale.
                pageIndex = 1;
                getStudyDataList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudyDataModel model = (StudyDataModel) adapter.getItem(position);
                // The local copy is named id followed by the display name, the same name
                // downloadFile writes and the adapter checks; for example id 12 and name notes.pdf
                // give 12notes.pdf.
                String fileName = model.getId() + model.getName();
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
                File file = new File(path);
                // A zero-length file counts as not downloaded, so it is fetched again.
                if (file.exists() && file.length() > 0) {
                    //若文件存在 打开 若没下载先下载
                    showDialog(path);
                } else {
                    getFileInfo(model.getId() + "");
                }
            }
        });
    }

    private void showDialog(String path){
        new CustomAlertDialog(mContext).builder()
                .setTitle("提示")
                .setMsg("是否确认打开该文档")
                .setCancelable(false)
                .setCancleButton("确认", 0, "#3E97E6", "#FFFFFF", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenFilesIntent.open(mContext, path);

                    }
                })
                .setOkButton("取消", 0, "#a9a9a9", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }
    /**
     * 取得学习资料列表
     */
    private void getStudyDataList() {
        String url = Global.baseUrl + GlobalMethord.study_data_list;
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("pagesize", pageSize + "");
        params.put("class", "");
        params.put("assistant", "");
        params.put("beg", ViewHelper.getLastYear());
        params.put("end", ViewHelper.getDateTomorrow());
        params.put("school", Global.mSchool.getId() + "");

        // Captured so the callback can tell which page this response answers.
        final int page = pageIndex;
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // A page asked for before a refresh reset pageIndex is stale and dropped.
                if (page != pageIndex) {
                    return;
                }
                String data = JsonUtils.pareseData(response);
                List<StudyDataModel> list = JsonUtils.jsonToList(data, StudyDataModel.class);
                // Only page 1 replaces the list; after a refresh the reply to page 1 calls
                // setData(true, …), and later pages append.
                boolean isRefresh = pageIndex == 1;
                setData(isRefresh, list);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponseCodeErro(String response) {
                // pageIndex is not advanced on an error, so the next load-more asks for the same
                // page again.
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception exception) {
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 取得资料下载地址
     */
    private void getFileInfo(String id) {
        String url = Global.baseUrl + GlobalMethord.study_data_info;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("school", Global.mSchool.getId());

        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                StudyDataModel model = JsonUtils.jsonToObject(data, StudyDataModel.class);
                // The file name is built the same way as in the row tap, so later taps and the
                // adapter find the saved file.
                downloadFile(model.getUrl(), model.getId() + model.getName());
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception exception) {
                ToastUtils.showShort("下载失败");
            }
        });
    }

    /**
     * Resolves fileName against the canonical external storage root and accepts it only if the
     * result lies strictly beneath that root. For example, a.pdf gives <root>/a.pdf and passes,
     * ../a.pdf resolves above the root and fails, and a name that resolves to the root itself
     * fails because of the trailing separator. An IOException also yields false.
     */
    private boolean isInExternalStorage(String fileName) {
        try {
            File base = Environment.getExternalStorageDirectory().getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadFile(String url, String fileName) {
        // A null or rejected name ends here with no request and no message.
        if (fileName == null || !isInExternalStorage(fileName)) {
            return;
        }
        StringRequest.downloadFile(url, fileName, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("下载成功");
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
                // Rebinds every row so the tapped row's icon switches to the open-file icon now
                // that the file exists.
                adapter.notifyDataSetChanged();
                OpenFilesIntent.open(mContext, path);

            }

            @Override
            public void onResponseCodeErro(String response) {

            }

            @Override
            public void onFailure(Request request, Exception exception) {
                ToastUtils.showShort("下载失败");
            }
        });
    }

    /**
     * pageIndex advances on every call, even when the page is empty. A null list counts as size 0,
     * and on refresh it is passed to setNewData as it is.
     */
    private void setData(boolean isRefresh, List list) {
        pageIndex++;
        int size = list == null ? 0 : list.size();

        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                adapter.addData(list);
            }
        }

        // With pageSize 10, a page of 7 rows ends load-more. Exactly 10 rows allow one more
        // request, which may return 0 rows and then end it.
        if (size < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
