/*
 * Feeds a grid of expression icons from a list of drawable resource IDs, followed by one delete
 * cell at the end. The IDs are copied into the adapter's own list at construction, so later edits
 * to the caller's list do not change the grid.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnorix.bbs.R;

import java.util.ArrayList;
import java.util.List;

public class FaceGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> images = new ArrayList<Integer>();

    public FaceGridViewAdapter(List<Integer> _e, Context _c) {
        context = _c;
        for (Integer _i : _e) {
            images.add(_i);
        }
    }

    // One extra cell for the delete button
    @Override
    public int getCount() {
        return images.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ImageView image;
        // The tag stores the ImageView directly, and recycled cells read it back instead of
        // calling findViewById again.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.input_expression, null);
            image = (ImageView) v.findViewById(R.id.image);
            v.setTag(image);
        } else {
            image = (ImageView) v.getTag();
        }
        // With 20 icons getCount is 21, so index 20 gets the delete drawable and indices 0 to 19
        // get their own resource as background.
        if (i == images.size()) {
            image.setBackgroundResource(R.drawable.icon_delete_emoticon);
        } else {
            image.setBackgroundResource(images.get(i));
        }
        return v;
    }
}
