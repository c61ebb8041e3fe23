/*
 * Shows filter groups, each with a title and a flow layout of tags that can be toggled. The
 * selected state lives on each TagEntity, not in the layout. Every bind builds a fresh
 * TagItemAdapter, which reads each tag's selected flag back from the entity, so selections survive
 * row recycling and rebinding.
 */
package com.lantavo.en.ksa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.FilterEntity;
import com.lantavo.en.ksa.net.entity.TagEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class FilterTagAdapter extends BaseQuickAdapter<FilterEntity, BaseViewHolder> {

    public FilterTagAdapter(@Nullable List<FilterEntity> data) {
        super(R.layout.item_filter_tags, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FilterEntity filterEntity) {
        baseViewHolder.setText(R.id.tv_filter, filterEntity.getTitle());
        final TagFlowLayout tagFlowLayout = baseViewHolder.getView(R.id.tag_flow_layout);

        // A new tag adapter is built each time the row binds, so the tags always match this
        // group's values.
        tagFlowLayout.setAdapter(new TagItemAdapter(filterEntity.getValueList()));
        // The limit equals the number of values, so every tag in a group can be selected at once.
        tagFlowLayout.setMaxSelectCount(filterEntity.getValueList().size());

        // Each click flips the entity's flag and returns true to mark the click as handled.
        tagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            TagEntity item = filterEntity.getValueList().get(position);
            item.setSelected(!item.isSelected());
            return true;
        });
    }

    /**
     * Inflates one TextView per tag and reports each tag's stored selection as its initial checked
     * state.
     */
    private class TagItemAdapter extends TagAdapter<TagEntity> {
        public TagItemAdapter(List<TagEntity> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, TagEntity tagEntity) {
            TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_tag_textview, parent, false);
            tv.setText(tagEntity.getValue());
            return tv;
        }

        @Override
        public boolean setSelected(int position, TagEntity tagEntity) {
            return tagEntity.isSelected();
        }
    }
}
