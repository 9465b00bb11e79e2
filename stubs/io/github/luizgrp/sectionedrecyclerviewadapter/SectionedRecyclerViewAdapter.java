// Replaces the sectioned RecyclerView adapter library's SectionedRecyclerViewAdapter: lays the added
// sections (in order of addition, keyed by tag) one after the other. Each section gets its own view
// types; getSectionItemViewType gives the kind of a position: VIEW_TYPE_HEADER (0) or
// VIEW_TYPE_ITEM_LOADED (2).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    private static final int VIEW_TYPE_QTY = 6;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private final Map<Section, Integer> baseViewTypes = new HashMap<>();
    private int nextBaseViewType = 0;

    public void addSection(String tag, Section section) {
        Section old = sections.put(tag, section);
        if (old != null && old != section) {
            baseViewTypes.remove(old);
        }
        baseViewTypes.put(section, nextBaseViewType);
        nextBaseViewType += VIEW_TYPE_QTY;
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeSection(String tag) {
        Section removed = sections.remove(tag);
        if (removed != null) {
            baseViewTypes.remove(removed);
        }
    }

    public void removeAllSections() {
        sections.clear();
        baseViewTypes.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Every section counts here, but the library skips sections set invisible; this stub has
        // no section visibility, footers or loading, failed and empty states.
        for (Section section : sections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int base = baseViewTypes.get(section);
                // Only header (0) and loaded item (2) kinds arise here; the library also gives
                // footer, loading, failed and empty kinds.
                return base + (section.hasHeader() && position == start ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** The kind of item at a position, whatever its section: VIEW_TYPE_HEADER or VIEW_TYPE_ITEM_LOADED. */
    public final int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = null;
        for (Map.Entry<Section, Integer> entry : baseViewTypes.entrySet()) {
            if (entry.getValue() == viewType - viewType % VIEW_TYPE_QTY) {
                section = entry.getKey();
            }
        }
        boolean header = viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                if (section.hasHeader()) {
                    if (position == start) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    start++;
                }
                section.onBindItemViewHolder(holder, position - start);
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
