/*
 * Shows a list of FAQ entries fetched from the question-list endpoint, and falls back to a
 * question.json file in the app's files directory when the request fails. Each response is parsed
 * into FaqEntity beans, and buildIndexBeans rewrites every answer's inline link markup into plain
 * display text plus IndexBean offset ranges before the list reaches the adapter. When a row is
 * bound, applyHighlights turns those ranges into coloured tappable spans. A tap asks the link
 * endpoint for a URL by the span's type and opens it in a web screen, and a separate button opens
 * the contact screen.
 */
package com.lantavo.en.ksa.activity.profile;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.FaqEntity;
import com.lantavo.en.ksa.net.entity.FaqEntity.ListBean;
import com.lantavo.en.ksa.net.entity.FaqEntity.ListBean.IndexBean;
import com.lantavo.en.ksa.net.entity.UrlEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.ColorLinkSpan;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.FileUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 * 界面
 */
public class FAQsActivity extends BaseActivity {

    /**
     * Binds one FAQ row; the content set from the raw context is immediately replaced by
     * applyHighlights, so the markup-free formatted text is what ends up on screen.
     */
    class FaqAdapter extends BaseQuickAdapter<FaqEntity.ListBean, BaseViewHolder> {

        public FaqAdapter() {
            this(null);
        }

        public FaqAdapter(@Nullable List<FaqEntity.ListBean> data) {
            super(R.layout.item_question, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FaqEntity.ListBean item) {
            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_content, item.getContext());
            TextView textView = helper.getView(R.id.tv_content);
            applyHighlights(textView, item);
        }
    }

    private FaqAdapter faqAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_question;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * Builds the list and the contact button, then starts the first load; loadFaqs must run after
     * faqAdapter is assigned because showFaqList writes into it.
     */
    @Override
    protected void initView() {
        setTitle("v3_userCenter_Faqs");
        // question
        RecyclerView recyclerView = findViewById(R.id.rv_question);
        faqAdapter = new FaqAdapter();
        recyclerView.setAdapter(faqAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // contact us
        View contactUsTextView = findViewById(R.id.btn_question);
        contactUsTextView.setOnClickListener(this);
        // Both sizes are given in dp and converted to pixels here: the 3 dp value goes to the
        // decoration constructor with the line_gray colour, and the 70 dp value becomes its bottom
        // spacing.
        int spaceWidth = DensityUtils.dp2px(this, 3);
        int spaceHeight = DensityUtils.dp2px(this, 70);
        ListSpacingDecoration decoration = new ListSpacingDecoration(0, spaceWidth,
                ContextCompat.getColor(this, R.color.line_gray));
        decoration.setBottomSpacing(spaceHeight);
        recyclerView.addItemDecoration(decoration);

        loadFaqs();
    }

    private void loadFaqs() {
        // The loading view stays until showFaqList hides it or switches to the empty state, which
        // happens on both the success and the error path.
        mLoadMaster.showLoading();
        HttpRequest request = new HttpRequest(ApiUrls.questionListUrl);
        KsaHttpCallback<String> callback = new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String result) {
                showFaqList(result);
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                // On any request error the base handling runs first, and then the same parser is
                // given the locally stored copy, so the list can still appear without a server
                // response.
                String result = FileUtils.readFileText(getFilesDir().getPath() + "/question.json");
                showFaqList(result);
            }
        };
        HttpClient.request(request, callback);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.btn_question) {
            openContactUs();
        }
    }

    private void openContactUs() {
        ActivityNavigator.startActivity(this, ContactUsActivity.class);
    }

    /**
     * Parses a FaqEntity JSON string, extracts link ranges, and then either fills the adapter or
     * shows the empty state. Any exception thrown while parsing or building the list also ends in
     * the empty state, so the loading view is never left showing.
     */
    private void showFaqList(String result) {
        try {
            FaqEntity bean = JSON.parseObject(result, FaqEntity.class);
            List<ListBean> list = buildIndexBeans(bean.getList());
            if (!CollectionUtils.isEmpty(list)) {
                faqAdapter.setNewData(list);
                mLoadMaster.hideAll();
            } else {
                mLoadMaster.showEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLoadMaster.showEmpty();
        }
    }

    /**
     * Sets the formatted context with one clickable coloured span per IndexBean, or plain
     * formatted text when there are none. Offsets index into the formatted text, not the raw
     * context: for 'Call us now' with start 5, end 7 and type phone, characters 5 and 6 ('us') are
     * coloured, and a tap calls openLinkByType with phone.
     */
    private void applyHighlights(TextView textView, ListBean bean) {
        String context = bean.getFormatContext();
        List<IndexBean> indexBeans = bean.getIndexBeans();
        if (CollectionUtils.isEmpty(indexBeans)) {
            textView.setText(context);
            return;
        }

        // A zero highlight colour is fully transparent, so a tapped span shows no background
        // flash; LinkMovementMethod is what delivers taps to the spans.
        textView.setHighlightColor(0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder textSpanBuilder = new SpannableStringBuilder(context);
        for (IndexBean b : indexBeans) {
            textSpanBuilder.setSpan(new ColorLinkSpan(ContextCompat.getColor(this, R.color.all_tab), b.getType(),
                            new ColorLinkSpan.OnLinkClickListener() {
                                @Override
                                public void onLinkClick(String type, @NonNull View view) {
                                    openLinkByType(type);
                                }
                            }),
                    b.getStart(),
                    b.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(textSpanBuilder);
    }

    /**
     * Attaches an IndexBean list to each bean whose raw context is non-empty; beans with empty
     * context get neither index beans nor a formatted context from here. The same list is modified
     * in place and returned.
     */
    private List<ListBean> buildIndexBeans(List<ListBean> list) {
        if (!CollectionUtils.isEmpty(list)) {
            String context;
            for (ListBean bean : list) {
                context = bean.getContext();
                if (!TextUtils.isEmpty(context)) {
                    List<IndexBean> indexBeans = new ArrayList<>();
                    parseIndexSpans(indexBeans, bean, context);
                    bean.setIndexBeans(indexBeans);
                }
            }
        }
        return list;
    }

    // Link markup in the text: <@>text##type</@>, handled one occurrence per call
    private void parseIndexSpans(List<IndexBean> indexBeans, ListBean entity, String context) {
        // Each call takes the first <@> and the first </@> of the current string, replaces that
        // tagged section with its display text, records the range, and recurses on the rewritten
        // string. Trace: 'Call <@>us##phone</@> now' gives left 5, right 17, inner 'us##phone',
        // display 'us', type 'phone' and range 5 to 7, leaving 'Call us now'. The next call finds
        // no tags and stops.
        if (TextUtils.isEmpty(context)) {
            return;
        }
        int left = context.indexOf("<@>");
        int right = context.indexOf("</@>");
        // Without both tags the string is final; this branch is also what sets the formatted
        // context when the raw text had no markup at all.
        if (left == -1 || right == -1) {
            entity.setFormatContext(context);
            return;
        }

        String indexContext = context.substring(left + "<@>".length(), right);
        String type = null;
        String showText;
        int endSpanIndex;
        // The part before '##' is shown and the part after it is the link type. 'text##' splits to
        // just ['text'] because trailing empty pieces are dropped, which gives a null type, and
        // '##type' yields empty display text.
        if (indexContext.contains("##")) {
            String[] tempStrings = indexContext.split("##");
            if (CollectionUtils.isEmpty(tempStrings)) {
                showText = "";
            } else if (tempStrings.length < 2) {
                showText = tempStrings[0];
            } else {
                showText = tempStrings[0];
                type = tempStrings[1];
            }
            // The range starts at the tag's old position and covers only the display text, because
            // the rewrite below removes the opening tag.
            endSpanIndex = left + showText.length();
        } else {
            showText = indexContext;
            endSpanIndex = left + indexContext.length();
        }
        // The marked occurrence, tags included, is replaced in place by its display text.
        context = context.substring(0, left) + showText
                + context.substring(right + "</@>".length());
        entity.setFormatContext(context);
        // Earlier ranges stay valid through later calls, because each later tag lies after them
        // and a rewrite only changes text from its own left onward.
        indexBeans.add(new IndexBean(left, endSpanIndex, type));
        parseIndexSpans(indexBeans, entity, context);
    }

    /**
     * Resolves a span type to a URL through the link endpoint; only a non-empty URL in the
     * response opens the web screen, otherwise the tap has no visible result.
     */
    private void openLinkByType(String type) {
        HttpRequest request = new HttpRequest(ApiUrls.faqLinkUrl);
        request.put("type", type);
        KsaHttpCallback<String> callback = new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                UrlEntity bean = JSON.parseObject(result, UrlEntity.class);
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    WebWithoutTitleBarActivity.start(FAQsActivity.this, bean.getUrl());
                }
            }
        };
        HttpClient.request(request, callback);
    }

    /**
     * This is the only place in the class that calls BaseActivity.onCreate, since the override
     * below does not call super and passes control to FAQsActivityAop.traceOnCreate instead.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FAQsActivityAop.traceOnCreate(this, savedInstanceState);
    }
}
