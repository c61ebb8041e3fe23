/*
 * Shows a paged three-column grid of photos for the share code and code type passed in the
 * launching intent, fetching pages from ApiUrls.shareAllPicUrl. loadPhotos appends each page's
 * listImg entries to the photos list that GridImageAdapter renders, stores totalPage and the
 * response's list object, and then advances pageNo. Scrolling to the end and pulling to refresh
 * both call it; a refresh first resets the paging. Tapping a cell packs photos and the list object
 * into a bundle for PhotoDetailActivity. Empty and failed loads swap the grid for a no-data or
 * no-internet view.
 */
package com.lantavo.en.ksa.activity.review;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.ui.DividerItemDecoration;
import com.lantavo.en.ksa.ui.LoadMoreRecyclerView;
import com.lantavo.intlapp.dpviews.NoDataFoundView;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllPhotosActivity extends BaseActivity {

    private final String TAG = AllPhotosActivity.class.getSimpleName();
    private LoadMoreRecyclerView photoList = null;

    private LinearLayout errorLayout = null;
    private NoDataFoundView noDataView = null;
    private NoInternetView noInternetView = null;
    private GridLayoutManager layoutManager = null;
    private SwipeRefreshLayout refreshLayout = null;

    /**
     * Holds the latest response's "list" object, replaced on every page rather than merged.
     * PhotoDetailActivity looks up each photo's share in it by shareId.
     */
    private JSONObject picList = null;
    /**
     * These defaults hold only when the intent has no extras; when extras exist, both fields are
     * overwritten by getString, which gives null for an absent key.
     */
    private String shareCode = "", codeType = "1";
    /**
     * pageNo is the next page to request, not the last one loaded: it starts at 1 and grows by one
     * after each successful response. totalPage comes from the server and stays 0 until a response
     * supplies it.
     */
    private int totalPage = 0, pageNo = 1;

    private GridImageAdapter photoAdapter = null;
    /**
     * This list was passed to photoAdapter's constructor. loadPhotos appends to it and a refresh
     * clears it, and loadPhotos calls notifyDataSetChanged after each successful fetch.
     */
    private List<JSONObject> photos = new ArrayList<>();

    private RequestManager requestManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_all_photos;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        // A single Glide RequestManager tied to this activity is reused by the adapter for every
        // cell.
        requestManager =  Glide.with(this);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                shareCode = bundle.getString("code");
                codeType = bundle.getString("codeType");
            }

            refreshLayout = findViewById(R.id.swipe_container);
            setupRefreshLayout();

            setTitle("shareImg_title_photo");

            errorLayout = findViewById(R.id.ll_Error);
            noDataView = findViewById(R.id.view_no_data);
            noInternetView = findViewById(R.id.view_no_internet);

            photoList = findViewById(R.id.rv_img);
            // Three cells per row.
            layoutManager = new GridLayoutManager(this, 3);
            photoList.setLayoutManager(layoutManager);
            photoList.addItemDecoration(new DividerItemDecoration(this));

            photoAdapter = new GridImageAdapter(R.layout.item_grid_image, photos);
            photoAdapter.setOnItemClickListener(itemClickListener);
            photoList.setAdapter(photoAdapter);
            photoList.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    TaggedLogger.logInfo("AllPhotosActivity", "------>onLoadMore");
                    // Fetches only while pages remain. With totalPage 3, pageNo is 2 after the
                    // first load, so pages 2 and 3 load and the listener stops once pageNo reaches
                    // 4. With totalPage 0 nothing more loads.
                    if (pageNo <= totalPage) {
                        loadPhotos();
                    }
                }
            });
            // Initial fetch of page 1.
            loadPhotos();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each photo's "thumb" value into a grid cell.
     */
    private class GridImageAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public GridImageAdapter(int layoutResId, @Nullable List<JSONObject> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            ImageView imgView = helper.getView(R.id.imageView);
            String url = item.optString("thumb");

            Uri uri;
            // A value starting with "http" (https included) is parsed as a remote URL; anything
            // else is taken as a local file path.
            if(url.startsWith("http")){
                uri = Uri.parse(url);
            }else{
                uri = Uri.fromFile(new File(url));
            }
            // Asks for a 0.1-scale thumbnail first, uses an 800x800 target size, and skips
            // transformations and animation. default_lounge shows while loading and on failure.
            requestManager.load(uri).thumbnail(0.1f)
                .dontAnimate()
                .dontTransform()
                .override(800,800)
                .placeholder(R.drawable.default_lounge)
                .error(R.drawable.default_lounge)
                .into(imgView);
        }
    }

    private void loadPhotos() {
        // The spinner shows for every page, load-more pages included, and is cleared on success or
        // error.
        refreshLayout.setRefreshing(true);
        TaggedLogger.logInfo("AllPhotosActivity", "------->加载第 " + pageNo + "页");

        HttpRequest request = new HttpRequest(ApiUrls.shareAllPicUrl);
        request.addParam("code", shareCode);
        request.addParam("page", "" + pageNo);//page表示从哪一页开始加载，为1时表示从页面一开始加载，
        request.addParam("codeType", this.codeType);

        HttpClient.send(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    refreshLayout.setRefreshing(false);

                    JSONObject json = new JSONObject(result);

                    JSONArray listImg;
                    // Missing listImg or totalPage keys are tolerated: no photos are added and
                    // totalPage becomes 0, which stops further load-more requests.
                    if (json.has("listImg")) {
                        listImg = json.getJSONArray("listImg");
                    } else {
                        listImg = null;
                    }
                    picList = json.has("list") ? json.getJSONObject("list") : null;

                    if (json.has("totalPage")) {
                        totalPage = json.getInt("totalPage");
                    } else {
                        totalPage = 0;
                    }

                    // Entries are appended to photos, so pages pile up in order. An entry that is
                    // not an object makes the cast throw, and the catch then drops the rest of
                    // this response, including the pageNo increment.
                    if (listImg != null) {
                        TaggedLogger.logInfo("AllPhotosActivity", "------>listImg = " + listImg.length());

                        if (listImg.length() != 0) {
                            for (int i = 0; i < listImg.length(); i++) {
                                JSONObject photo = (JSONObject) listImg.get(i);
                                if (photo != null) {
                                    photos.add(photo);
                                }
                            }
                        }
                    }

                    TaggedLogger.logInfo("AllPhotosActivity", "------>totalPage = " + totalPage);

                    // The no-data view appears only when the first page comes back empty; an empty
                    // later page leaves the loaded grid visible. For example, a refresh clears
                    // photos and resets pageNo to 1, so an empty reply then shows no-data.
                    if (photos.size() == 0 && pageNo == 1) {
                        errorLayout.setVisibility(View.VISIBLE);
                        photoList.setVisibility(View.GONE);
                        noInternetView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        errorLayout.setVisibility(View.GONE);
                        photoList.setVisibility(View.VISIBLE);
                        noInternetView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.GONE);
                    }

                    photoAdapter.notifyDataSetChanged();

                    // pageNo advances only after a successful parse, so a failed request asks for
                    // the same page again on the next load-more.
                    pageNo++;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error, boolean onHookError) {
                // Every request failure shows the no-internet view, whatever its cause, and hides
                // the grid even when earlier pages had loaded.
                super.onError(error, onHookError);
                refreshLayout.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
                photoList.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
            }
        });
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
            openPhotoDetail(pos);
        }
    };

    /**
     * Passes the tapped index as a string plus both data sets as JSON text. photos.toString()
     * joins the JSONObject texts into array text, which PhotoDetailActivity parses back with
     * JSONArray. picList is read there to look up each photo's share.
     */
    private void openPhotoDetail(int pos) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("position", "" + pos);
            bundle.putString("nearbyShareImg", photos.toString());
            bundle.putString("picContent", picList.toString());
            bundle.putString("codeType", codeType);
            ActivityNavigator.startActivityWithBundle(this, PhotoDetailActivity.class, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        // Pull-to-refresh restarts paging: it empties photos, sets pageNo to 1 and totalPage to 0,
        // then fetches page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (photos != null) {
                    photos.clear();
                }

                pageNo = 1;
                totalPage = 0;
                loadPhotos();
            }
        });
    }

    /**
     * Calls BaseActivity's onCreate; it is the only place in this class that does.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onCreate does not call super itself; it passes this activity and the saved state to
     * AllPhotosOnCreateLogger.trackOnCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AllPhotosOnCreateLogger.trackOnCreate(this, savedInstanceState);
    }
}
