/*
 * Process-wide static list of common questions. add appends to it, and getList hands out the live
 * list itself, which adapters wrap directly.
 */
package com.torrora.android.sdk.login.faq;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题列表
 */
public final class FaqData {
    private static final List<Item> list = new ArrayList<Item>();

    public static List<Item> getList() {
        return list;
    }

    public static void add(Item item) {
        list.add(item);
    }

    /**
     * Immutable entry. MyProblemFragment reuses it with the problem text as the title and the
     * reply as the content.
     */
    public static final class Item {
        public final String id;
        public final String title;
        public final String content;

        public Item(String id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }
}
