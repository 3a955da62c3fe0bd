/*
 * Adapts a list of permission groups to a grid. Each cell is a centered TextView holding the
 * group's shown name, and each item's id is simply its position.
 */
package com.valtevio.rhsdk.permission.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid of the permission groups in the permission dialog, one cell with its shown name each.
 */
public class PermissionGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PermissionItemData> items;
    private final Handler handler;

    /**
     * The list is kept as given, not copied, so later changes to it show in the grid after
     * notifyDataSetChanged.
     */
    public PermissionGridAdapter(Context context, List<PermissionItemData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView. Gravity and text are set on every
        // call so that a reused cell never keeps another group's name.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(items.get(position).getName());
        return view;
    }

    /** One permission group: its icon name and its shown name. */
    public static class PermissionItemData {
        private final String iconName;
        private final String name;

        public PermissionItemData(String iconName, String name) {
            this.iconName = iconName;
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
