/*
 * Lists the current user's favourites, read from local FavourStorage entries and not from the
 * network. Each onResume clears favourList and rebuilds it from every stored entry, keeping only
 * those whose language matches the current API language and whose user_id matches the logged-in
 * user. The adapter binds that same list instance, so rows follow its changes after
 * notifyDataSetChanged. A row tap opens the lounge, dining or spa detail screen by the stored
 * type, and the star button deletes the entry from storage and from the list.
 */
package com.lantavo.en.ksa.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.dining.DiningDetailActivity;
import com.lantavo.en.ksa.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.ksa.activity.spa.SpaDetailActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.utils.FavourStorage;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Favourites Screen
 */
public class FavourActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * The adapter holds the instance assigned in initView; code that refills the list must clear
     * it and add to it rather than assign a new list, or the adapter keeps showing the old one.
     */
    private ArrayList<HashMap<String, String>> favourList = new ArrayList<HashMap<String, String>>();
    private FavourActivity.FavourAdapter adapter;
    /**
     * Dispatches on the stored type. An entry saved without a type gets an empty string in
     * loadFavourites and matches no branch, so the tap does nothing. Exceptions, such as a
     * position no longer in the list, are caught and printed.
     */
    private BaseQuickAdapter.OnItemClickListener mItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            String type = "";
            String id = "";
            String airportId = "";
            try {
                HashMap<String, String> temp = favourList.get(position);
                type = temp.get("type");
                id = temp.get("id");
                if (type.equals("lounge")) {
                    openLoungeDetail(id);
                } else if (type.equals("dining")) {
                    String productType = temp.get("productType");
                    airportId = temp.get("airportId");
                    openDiningDetail(id, productType, airportId);
                } else if (type.equals("spa")) {
                    airportId = temp.get("airportId");
                    openSpaDetail(id, airportId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_favour;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("UserCenter_FAVOURITES_title");
        mLoadMaster.setEmptyText(LanguageUtils.getString("UserCenter_FAVOURITES_Nodata"));
        recyclerView = findViewById(R.id.lv_favour);
        // Replaced here before the adapter is created, so the instance the adapter receives is the
        // one loadFavourites later refills.
        favourList = new ArrayList<HashMap<String, String>>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FavourAdapter(R.layout.item_favour, favourList);
        adapter.setOnItemClickListener(mItemClickListener);
        recyclerView.setAdapter(adapter);

    }

    private class FavourAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

        public FavourAdapter(int layoutResId, List<HashMap<String, String>> data) {

            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
            // Favourite star button
            ImageView imgFavour = (ImageView) helper.getView(R.id.btn_star);
            ImageView imgContent = (ImageView) helper.getView(R.id.iv_image);
            GlideUtils.loadImageWithPlaceholder(FavourActivity.this, item.get("img"), imgContent, R.drawable.default_lounge);
            helper.setText(R.id.tv_name, item.get("name"));
            helper.setText(R.id.tv_city, item.get("cityName"));
            // The bound position is stored as the tag and parsed back on click. The full
            // notifyDataSetChanged after a removal rebinds every row, so the tags follow the
            // shortened list: removing row 1 of three makes the old row 2 rebind with tag 1.
            imgFavour.setTag(helper.getPosition());
            imgFavour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString());
                    String id = favourList.get(pos).get("id");
                    // Storage is updated first, by id, and then the in-memory row is dropped; when
                    // the last row goes, the empty view replaces the hidden list.
                    FavourStorage.removeFavour(mContext, id);
                    favourList.remove(pos);
                    adapter.notifyDataSetChanged();
                    if (favourList.size() == 0) {
                        mLoadMaster.showEmpty();
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only on creation, means changes made in FavourStorage
        // while another screen was in front appear when the user returns.
        loadFavourites();
    }

    private void loadFavourites() {
        if (favourList != null) {
            favourList.clear();
        }

        try {
            // Each stored entry maps an id key to a JSON string. Missing fields default to empty
            // strings, except lang, which defaults to en_US.
            Iterator iter = FavourStorage.allFavours(this);
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String favourId = entry.getKey().toString();
                String jsonString = entry.getValue().toString();
                JSONObject json = new JSONObject(jsonString);
                HashMap<String, String> temp = new HashMap<String, String>();
                temp.put("id", favourId);
                temp.put("user_id", json.has("user_id") ? json.getString("user_id") : "");
                temp.put("name", json.has("name") ? json.getString("name") : "");
                temp.put("cityName", json.has("cityName") ? json.getString("cityName") : "");
                temp.put("img", json.has("img") ? json.getString("img") : "");
                temp.put("type", json.has("type") ? json.getString("type") : "");
                temp.put("lang", json.has("lang") ? json.getString("lang") : "en_US");
                temp.put("productType", json.has("productType") ? json.getString("productType") : "");
                temp.put("airportId", json.has("airportId") ? json.getString("airportId") : "");
                String userId = MyApplication.getUserInfo().getUserId();
                // Drops entries saved under another language or another user, so storage shared on
                // one device shows each user only their own. An entry with no lang is kept when
                // the current language string equals en_US and the user ids match.
                if (temp.get("lang").equals(ApiUrls.currentLanguage()) && temp.get("user_id").equals(userId)) {
                    favourList.add(temp);
                }
            }
            // Visibility is set both ways because the star button hides the list when it empties,
            // and a later resume that finds entries must show it again.
            if (favourList.size() == 0) {
                mLoadMaster.showEmpty();
                recyclerView.setVisibility(View.GONE);
            } else {
                mLoadMaster.hideAll();
                recyclerView.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            // An exception from any entry, such as malformed JSON, stops the loop there, so later
            // entries are not added and the visibility and notify steps above are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Enter Dining Details
     */
    private void openDiningDetail(String id, String productType, String airportId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The dining detail screen receives productType under the 'type' key, not the favourite's
        // category.
        bundle.putString("type", productType);
        bundle.putString("airportId", airportId);
        ActivityNavigator.startActivityWithBundle(this, DiningDetailActivity.class, bundle);
    }

    /**
     * Enter Spa Details
     */
    private void openSpaDetail(String id, String airportId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("airportId", airportId);
        ActivityNavigator.startActivityWithBundle(this, SpaDetailActivity.class, bundle);
    }

    /**
     * Enter Lounge Details
     */
    private void openLoungeDetail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ActivityNavigator.startActivityWithBundle(this, LoungeDetailActivity.class, bundle);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (favourList != null) {
                favourList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the only place in the class that calls BaseActivity.onCreate, since the override
     * below does not call super and passes control to FavourActivityAop.traceOnCreate instead.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FavourActivityAop.traceOnCreate(this, savedInstanceState);
    }
}
