/*
 * Binds a feed of shared posts, each a JSONObject, into rows showing avatar, author, time, text,
 * location, like and reply counts and an optional picture grid. getView reads each field with a
 * default when its key is missing and builds a fresh PicListAdapter for the post's pictures. It
 * also wires two taps: a picture opens BigImageDialog at that picture, and the like area sends a
 * request. The like reply is written back into the same JSONObject before notifyDataSetChanged
 * redraws the list, so the post objects are state shared between the list and the like callbacks.
 */
package com.lantavo.en.ksa.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lantavo.en.ksa.ui.dialog.BigImageDialog;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.dpviews.MyGridView;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharingAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the post JSONObjects; getView casts each element to JSONObject, so an element of
     * another type ends binding in the catch below.
     */
    private List items = new ArrayList<>();

    public SharingAdapter(Context context) {
        this.context = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
    }

    /**
     * Replaces the list without notifying, so the caller has to call notifyDataSetChanged for rows
     * to refresh; a null list gives a count of 0.
     */
    public void setItems(List items) {
        this.items = items;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        final SharingViewHolder vHolder;

        if (contentView != null) {
            vHolder = (SharingViewHolder) contentView.getTag();
        } else {
            // Rows are inflated without a parent, and the holder is tagged on the view so that
            // recycled views skip the findViewById lookups.
            contentView = LinearLayout.inflate(context, R.layout.item_sharing, null);
            vHolder = new SharingViewHolder();
            vHolder.header = contentView.findViewById(R.id.imgHeader);
            vHolder.userName = contentView.findViewById(R.id.txtUserName);
            vHolder.date = contentView.findViewById(R.id.txtDate);
            vHolder.content = contentView.findViewById(R.id.txtContent);
            vHolder.location = contentView.findViewById(R.id.txtLoc);
            vHolder.likeCount = contentView.findViewById(R.id.txtLikeCount);
            vHolder.commentCount = contentView.findViewById(R.id.txtCommentCount);
            vHolder.imageContainer = contentView.findViewById(R.id.linearImgs);
            vHolder.likeIcon = contentView.findViewById(R.id.imgLike);
            vHolder.gridView = contentView.findViewById(R.id.gridView);
            vHolder.commentLayout = contentView.findViewById(R.id.linearComment);
            vHolder.likeLayout = contentView.findViewById(R.id.linearLike);
            contentView.setTag(vHolder);
        }

        // Any JSON or cast error stops binding at that point and is printed, and the row is
        // returned as far as it was filled.
        try {
            final JSONObject d = (JSONObject) items.get(position);
            String imgUrl = d.has("head") ? d.getString("head") : "";
            String userName = d.has("username") ? d.getString("username") : "";
            String content = d.has("content") ? d.getString("content") : "";
            String date = d.has("time") ? d.getString("time") : "";
            final int likeCount = d.has("favour") ? d.getInt("favour") : 0;
            final int commentCount = d.has("reply") ? d.getInt("reply") : 0;
            // The id is sent as text with the like request, so id 42 becomes "42"; a post without
            // an id sends a single space.
            final String idText = d.has("id") ? ("" + d.getInt("id")) : " ";
            final boolean isLike = d.has("isLike") ? d.getBoolean("isLike") : false;
            String location = "";
            GlideUtils.loadImageWithSizes(context, imgUrl, vHolder.header, 555, R.drawable.icon_default_profile, R.drawable.icon_default_profile, true);

            vHolder.userName.setText(userName);
            vHolder.content.setText(content);
            vHolder.date.setText(date);
            vHolder.likeCount.setText("" + likeCount);
            vHolder.commentCount.setText("" + commentCount);

            if (isLike) {
                vHolder.likeIcon.setImageResource(R.drawable.icon_like_red_checked);
            } else {
                vHolder.likeIcon.setImageResource(R.drawable.icon_like_unchecked);
            }

            JSONArray pictures = d.has("picList") ? d.getJSONArray("picList") : null;

            // A post with no picList, or an empty one, hides the whole image container, so a
            // recycled row does not show the previous post's pictures.
            if (pictures != null && pictures.length() != 0) {
                vHolder.imageContainer.setVisibility(View.VISIBLE);
                final ArrayList<HashMap<String, String>> picList = new ArrayList<>();
                for (int i = 0; i < pictures.length(); i++) {
                    JSONObject obj = pictures.getJSONObject(i);
                    if (obj != null) {
                        HashMap<String, String> map = new HashMap<>();
                        // Each picture must carry both pic and bigPic; a missing key throws and
                        // ends binding for this row.
                        map.put("pic", obj.getString("pic"));
                        map.put("bigPic", obj.getString("bigPic"));
                        picList.add(map);
                    }
                }

                // A new PicListAdapter is built on every bind, so the grid shows this post's
                // pictures even in a recycled row.
                PicListAdapter adapter = new PicListAdapter(context);
                adapter.setItems(picList);
                vHolder.gridView.setAdapter(adapter);

                vHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        new BigImageDialog(context, picList, position).show();
                    }
                });

            } else {
                vHolder.imageContainer.setVisibility(View.GONE);
            }

            JSONObject loc = d.has("shareProduct") ? d.getJSONObject("shareProduct") : null;
            // Without shareProduct the location text is cleared, so a recycled row can't keep an
            // earlier post's location.
            if (loc != null) {
                location = loc.has("name") ? loc.getString("name") : "";
            }
            vHolder.location.setText(location);

            vHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to the login guide instead of making the
                    // request.
                    if (MyApplication.isUserLoggedIn()) {
                        HttpRequest request = new HttpRequest(ApiUrls.shareLikeUrl);
                        request.addParam("id", idText);
                        // The callback keeps d, likeCount and isLike from this bind, so the reply
                        // updates this post's own JSONObject even if the row has been recycled
                        // since.
                        HttpClient.execute(request, new KsaHttpCallback<String>(context, false) {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    // A field absent from the reply keeps its value from binding:
                                    // with favour 5 and no number in the reply, 5 is written back.
                                    int favour = obj.has("number") ? obj.getInt("number") : likeCount;
                                    boolean islike = obj.has("isLike") ? obj.getBoolean("isLike") : isLike;
                                    d.put("favour", favour);
                                    d.put("isLike", islike);
                                    // Redrawing rebinds the row from d, so the new count and like
                                    // icon come from the updated JSONObject.
                                    notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e, boolean isOnCallback) {
                                super.onError(e, isOnCallback);

                                // On top of the parent's handling, a toast appears only when the
                                // device has no network connection.
                                if (!NetWorkUtils.isNetworkConnected(context)) {
                                    ToastHelper.showShort(MyApplication.translate("Gobal_alert_unavailable"));
                                }
                            }
                        });

                    } else {
                        LoginUtils.openGuide(context);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }


    /**
     * Views of one row, looked up once at inflation and reused while the row is recycled.
     */
    static class SharingViewHolder {
        CircleImageView header;
        TextView userName;
        TextView date;
        TextView content;
        TextView location;
        TextView likeCount;
        TextView commentCount;
        LinearLayout imageContainer;
        ImageView likeIcon;
        MyGridView gridView;
        LinearLayout commentLayout;
        LinearLayout likeLayout;
    }

}
