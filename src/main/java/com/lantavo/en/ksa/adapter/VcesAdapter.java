/*
 * Builds a mixed list for the VCES detail screen made of a description block, runs of numbered
 * steps and a notes row with terms and FAQ links. The constructor maps type ids to layouts, and
 * convert casts each item according to the holder's view type. Taps on the two links are
 * registered as child clicks, which the screen hosting the adapter receives.
 */
package com.lantavo.en.ksa.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.vces.VcesActivity;
import com.lantavo.en.ksa.net.entity.VcesEntity;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.List;

public class VcesAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final String termsLabel;
    private final String faqLabel;

    public VcesAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(171, R.layout.item_vces_desc);
        addItemType(456, R.layout.item_vces_step);
        addItemType(96, R.layout.item_vces_notes);

        // The link labels are read once here and are never refreshed afterwards.
        termsLabel = LanguageUtils.getString("terms_and_conditions");
        faqLabel = LanguageUtils.getString("FAQ_title");
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 171:
                VcesActivity.InfoEntity infoEntity = (VcesActivity.InfoEntity) item;
                helper
                        .setText(R.id.tv_info_title, MyApplication.translate("vces_details_overseaspend"))
                        .setText(R.id.tv_title, infoEntity.getTitle())
                        .setText(R.id.tv_desc_content, infoEntity.getDesc())
                        .setText(R.id.tv_desc_limit, infoEntity.getNote());
                break;
            case 456:
                VcesEntity.DataBean.ListBean listBean = (VcesEntity.DataBean.ListBean) item;
                // the sub title is shown only on the first step of a run
                int preItemType = mData.get(helper.getLayoutPosition() - 1 - getHeaderLayoutCount()).getItemType();
                helper
                        .setText(R.id.tv_step, listBean.getStep())
                        .setGone(R.id.tv_title, preItemType != 456)
                        .setText(R.id.tv_title, listBean.getSubTitle())
                        .setText(R.id.tv_step_title, listBean.getTitle())
                        .setText(R.id.tv_step_content, listBean.getValue())
                ;
                break;
            case 96:
                helper
                        .addOnClickListener(R.id.tv_terms_conditions)
                        .addOnClickListener(R.id.tv_faqs)
                        .setText(R.id.tv_terms_conditions, termsLabel)
                        .setText(R.id.tv_faqs, faqLabel)
                ;
                break;
        }
    }
}
