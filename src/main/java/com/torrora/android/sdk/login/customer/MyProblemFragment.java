/*
 * List page of the user's submitted problems and their replies. setData rebuilds the backing list
 * from a server JSON string, and refresh tells the shared ItemAdapter to redraw. The list only
 * changes on screen after refresh follows setData.
 */
package com.torrora.android.sdk.login.customer;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;

import com.torrora.android.sdk.login.faq.FaqData;
import com.torrora.android.sdk.utils.QGLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的问题分页：问题与客服的回复
 */
public final class MyProblemFragment extends ListFragment {
    private final List<FaqData.Item> problems = new ArrayList<FaqData.Item>();
    private final FaqFragment.ItemAdapter adapter = new FaqFragment.ItemAdapter(problems);

    public static MyProblemFragment newInstance() {
        return new MyProblemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(adapter);
    }

    /** 读入服务器返回的问题列表 */
    public void setData(String json) {
        // The list is cleared first, so a parse error leaves only the items read before it,
        // possibly none.
        problems.clear();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject problem = array.getJSONObject(i);
                String reply = problem.optString("reply");
                // The problem text becomes the title and the reply the content. A missing
                // "content" makes getString throw and ends the loop, while a missing reply becomes
                // the waiting-for-reply text. Example: {"id":"5","content":"x"} yields title x
                // with the waiting text.
                problems.add(new FaqData.Item(problem.optString("id"), problem.getString("content"),
                        TextUtils.isEmpty(reply) ? "等待客服回复" : reply));
            }
        } catch (JSONException e) {
            QGLog.e("qkgame.MyProblemFragment", "setData " + e.getMessage());
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
