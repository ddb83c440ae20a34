// Stands in for Android-PickerView's old OptionsPopupWindow: up to three linked lists side by side
// (picking in one refills the next) and a confirm button that reports the chosen indices.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final ListView[] mLists = new ListView[3];
    private final int[] mSelected = new int[3];
    private ArrayList<String> mItems1;
    private ArrayList<ArrayList<String>> mItems2;
    private ArrayList<ArrayList<ArrayList<String>>> mItems3;
    private boolean mLinkage;
    private OnOptionsSelectListener mListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * density);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2]);
                }
            }
        });
        root.addView(confirm, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            // Plain ListViews take the place of the library's scrolling wheel columns. An item is
            // picked by tapping it, so scrolling alone picks nothing.
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column, position);
                }
            });
            mLists[i] = list;
            columns.addView(list, new LinearLayout.LayoutParams(0, (int) (200 * density), 1));
        }
        root.addView(columns, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** A null list leaves its column out; without linkage the lower columns show their first group. */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        mItems1 = options1Items;
        mItems2 = options2Items;
        mItems3 = options3Items;
        mLinkage = linkage;
        fill(0);
        mLists[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mLists[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        select(0, 0);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    private void select(int column, int position) {
        for (int i = column; i < 3; i++) {
            mSelected[i] = i == column ? position : 0;
            if (i > column) {
                fill(i);
            }
            if (mLists[i].getCount() > 0) {
                mLists[i].setItemChecked(mSelected[i], true);
            }
        }
    }

    private void fill(int column) {
        mLists[column].setAdapter(new ArrayAdapter<String>(mLists[column].getContext(),
                android.R.layout.simple_list_item_single_choice, itemsOf(column)));
    }

    private List<String> itemsOf(int column) {
        int g1 = mLinkage ? mSelected[0] : 0;
        int g2 = mLinkage ? mSelected[1] : 0;
        List<String> items = null;
        if (column == 0) {
            items = mItems1;
        } else if (column == 1 && mItems2 != null && g1 < mItems2.size()) {
            items = mItems2.get(g1);
        } else if (column == 2 && mItems3 != null && g1 < mItems3.size() && g2 < mItems3.get(g1).size()) {
            items = mItems3.get(g1).get(g2);
        }
        return items == null ? Collections.<String>emptyList() : items;
    }
}
