/*
 * Shows one school's classes of a given type as a paged, load-more list and opens a class's course
 * list on tap. getInstance packs the type and school code into arguments that onCreate reads back.
 * initData builds the adapter and fetches page 1. Each request posts school, subject, page, type
 * and page size to the class-list endpoint, and setData either replaces or appends rows and
 * advances mNextRequestPage. refreshData and becoming visible both reset to page 1 and replace the
 * list, but only once the adapter exists.
 */
package com.calvovan.education.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvovan.education.R;
import com.calvovan.education.adapter.ClassListAdapter;
import com.calvovan.education.base.LazyFragment;
import com.calvovan.education.course.CourseListActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.home.model.ClassModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.android.LogUtils;
import com.calvovan.education.utils.android.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ClassListFragment extends LazyFragment {

    @BindView(R.id.rv_class_list)
    public RecyclerView rvList;
    @BindView(R.id.ll_no_data)
    public LinearLayout llNoData;

    private ClassListAdapter adapter;
    /**
     * One-based number of the next page to request; it advances only after a successful response,
     * so after a failure the same page is asked for again.
     */
    private int mNextRequestPage = 1;
    /**
     * Rows asked for per page; a reply with fewer rows than this is taken as the last page.
     */
    private int PAGE_SIZE = 10;
    private Context mContext;
    private String classType;
    private String schoolCode;
    private String subject;


    /**
     * Does not set a subject argument, so fragments made here send an empty subject.
     */
    public static ClassListFragment getInstance(String type, String sCode) {
        ClassListFragment sf = new ClassListFragment();
        Bundle b = new Bundle();
        b.putString("classType", type);
        b.putString("schoolCode", sCode);
        sf.setArguments(b);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null and are sent as such in the request map.
        if (getArguments() != null) {
            classType = getArguments().getString("classType");
            schoolCode = getArguments().getString("schoolCode");
            // Only SubjectListActivity gives a subject; home's pages list every subject.
            subject = getArguments().getString("subject", "");
        }
    }

    @Override
    protected void initData() {
        // Order matters: the adapter must exist and be bound before getClassList, because the
        // response callbacks call into it, and setEvent needs it for its listeners.
        mContext = getActivity();
        adapter = new ClassListAdapter(R.layout.item_class_list, null);
        rvList.setAdapter(adapter);
        adapter.bindToRecyclerView(rvList);
        initLayoutManager();
        getClassList(false);
        setEvent();
    }

    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
    }

    /**
     * Resets paging and replaces the current rows with page 1.
     */
    public void refreshData() {
        // A page never shown has no adapter yet; it loads its first page when it is shown.
        if (adapter == null) return;
        mNextRequestPage = 1;
        getClassList(true);
    }

    /**
     * isRefresh decides in setData whether the returned rows replace the list (true) or are
     * appended to it (false).
     */
    private void getClassList(boolean isRefresh) {
        String url = Global.baseUrl + GlobalMethord.get_class_list;
        Map<String, String> param = new HashMap<>();
        param.put("school", schoolCode);
        param.put("subject", subject);
        param.put("page", mNextRequestPage + "");
        param.put("type", classType);
        param.put("pagesize", PAGE_SIZE + "");
        StringRequest.postAsyn(url, param, new StringResponseCallBack() {
            @Override
            public void onResponse(String data) {
                // Reads the list field from the parsed response body and turns it into ClassModel
                // objects.
                String listStr = JsonUtils.getStringValue(JsonUtils.pareseData(data), "list");
                List classList = JsonUtils.jsonToList(listStr, ClassModel.class);

                // Runs before setData increments the page, so a value of 1 here means this reply
                // is the first page; the empty-state view is shown only when that first page has
                // no rows.
                if (mNextRequestPage == 1) {
                    if (classList.size() == 0) {
                        llNoData.setVisibility(View.VISIBLE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                    }
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                setData(isRefresh, classList);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Marks load-more as failed without touching mNextRequestPage, so the next
                // load-more retries the same page.
                adapter.loadMoreFail();
            }

            @Override
            public void onResponseCodeErro(String errCode) {
                adapter.loadMoreFail();
            }
        });
    }

    private void setEvent() {
        // Bound to rvList so the adapter asks for the next page when the user scrolls near the
        // end; this path always appends.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getClassList(false);
            }
        }, rvList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped ClassModel travels in the Intent as an extra, so it must be
                // Serializable or Parcelable; the school code goes with it for the next screen.
                ClassModel cm = (ClassModel) adapter.getItem(position);
                Intent intent = new Intent(mContext, CourseListActivity.class);
                intent.putExtra("ClassInfo", cm);
                intent.putExtra("schoolCode", schoolCode);
                startActivity(intent);
            }
        });
    }

    /**
     * Example: page 1 returns 10 rows, so the page becomes 2 and loadMoreComplete is called; a
     * load-more then returns 4 rows, so they are appended, the page becomes 3, and loadMoreEnd
     * marks the end of the list.
     */
    private void setData(boolean isRefresh, List data) {
        // Incremented even when the reply is empty, so the counter always points past the last
        // page received.
        mNextRequestPage++;

        // A null list counts as zero rows, so it ends paging instead of failing on size().
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            // On load-more an empty page adds nothing but still reaches loadMoreEnd below.
            if (size > 0) {
                adapter.addData(data);
            }
        }

        if (size < PAGE_SIZE) {
            //如果不够一页,显示没有更多数据布局
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Returns false if any row's teacher view has no visible part on screen; getLocalVisibleRect
     * overwrites rect for each row checked, and the result is logged.
     */
    private boolean isAllItemVisable() {
        boolean isAllVisable = true;
        List<ClassModel> list = adapter.getData();
        int screenWidth = SystemUtils.getSysScreenWidth(mContext).intValue();
        int screenHeight = SystemUtils.getSysScreenHeight(mContext).intValue();
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);

        for (int i = 0; i < list.size(); i++) {

            View view = adapter.getViewByPosition(i, R.id.tv_teacher);
            if (!view.getLocalVisibleRect(rect)) {
                isAllVisable = false;
            }
        }
        LogUtils.eTag("isAllItemVisable", isAllVisable + "");
        return isAllVisable;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it reloads from page 1; before initData has run the
        // adapter is null, and initData then does the first load itself.
        if (isVisibleToUser) {
            if (adapter != null) {
                mNextRequestPage = 1;
                getClassList(true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_class;
    }

    @Override
    public void lazyInitView(View rootView, Bundle savedInstanceState) {

    }
}
