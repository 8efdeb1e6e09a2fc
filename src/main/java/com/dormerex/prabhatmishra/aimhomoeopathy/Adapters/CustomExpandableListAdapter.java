/*
 * Feeds an ExpandableListView from a list of titles, a map from each title to its child texts, and
 * two lists read by group position: the image URLs and the counts printed on each group. Group
 * rows and child lookups both go through expandableListTitle. So each title must be a key in the
 * map, and the URL and count lists must be at least as long as the title list. The printed count
 * comes from childCounts, not from the size of the map entry, so the two can differ.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups show a title, an image loaded from its URL and the number of children; children show
 * their text. Titles, image URLs and counts line up by index.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> expandableListTitle;
    private HashMap<String, List<String>> expandableListDetail;
    private ArrayList<String> imageUrls;
    private ArrayList<Integer> childCounts;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle, HashMap<String, List<String>> expandableListDetail,
                                       ArrayList<Integer> imageIds, ArrayList<String> imageUrls, ArrayList<Integer> childCounts) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.imageUrls = imageUrls;
        this.childCounts = childCounts;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child text is found in two steps: the title by group position, then an index into
        // that title's list.
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; since hasStableIds returns false, the list does not rely on
        // them staying the same when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; a recycled row is refilled by the lines
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandable_list_group, parent, false);
        }
        TextView titleTextView = convertView.findViewById(R.id.expandableListGroupTitle);
        ImageView imageView = convertView.findViewById(R.id.expandableListGroupImage);
        TextView countTextView = convertView.findViewById(R.id.expandableListGroupCount);
        titleTextView.setText(expandableListTitle.get(groupPosition));
        // Glide loads the image asynchronously; on a recycled row it replaces any load still
        // pending for the same ImageView.
        Glide.with(context).load(imageUrls.get(groupPosition)).into(imageView);
        // E.g. a count of 12 is shown as "12 Tests".
        countTextView.setText(childCounts.get(groupPosition) + " Tests");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandable_list_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.expandableListItem);
        // getChild returns Object, so the cast gets back the String from the map.
        textView.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
