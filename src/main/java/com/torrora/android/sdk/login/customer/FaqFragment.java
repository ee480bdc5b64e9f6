/*
 * List page of common questions. The adapter is built once per fragment over the shared list from
 * FaqData and attached in onCreate. ItemAdapter is reused by MyProblemFragment and shows each
 * item's title and content in the platform's two-line row layout.
 */
package com.torrora.android.sdk.login.customer;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrora.android.sdk.login.faq.FaqData;

import java.util.List;

/**
 * 常见问题分页
 */
public final class FaqFragment extends ListFragment {
    /**
     * Wraps FaqData's live list rather than a copy, so items added through FaqData.add appear once
     * the adapter is notified.
     */
    public final ItemAdapter adapter = new ItemAdapter(FaqData.getList());

    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(adapter);
    }

    /** 两行的列表项：标题与内容 */
    public static final class ItemAdapter extends BaseAdapter {
        private final List<FaqData.Item> items;

        public ItemAdapter(List<FaqData.Item> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; only the two text views are refilled for the
            // new position.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position).title);
            ((TextView) view.findViewById(android.R.id.text2)).setText(items.get(position).content);
            return view;
        }
    }
}
