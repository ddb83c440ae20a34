/*
 * Builds a grid of tag TextViews, three to a row, split into two LinearLayout groups by each tag's
 * edu value, and tracks which tags the user has picked. The tags come from the current user's
 * ConfigBean when the view is built, or from a later call to setTags. Each tag view's selected
 * flag holds its state, and getSelectedTags reads those flags. mSelectedTags is shared by the
 * click listeners, setSelectedTags and setAllSelected, so single mode can clear earlier picks. The
 * click mode is read when each view is added, so it must be set before the tags are added.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.domain.ConfigBean;
import com.zalvotro.wenda.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块标签组件
 */
public class ModulesView extends FrameLayout {
    private Context mContext;
    private View mView;
    private float mDensity;

    private LinearLayout mSenior;
    private LinearLayout mJunior;

    /**
     * Tag names per group. setTags replaces these lists, and getAllTags returns them.
     */
    private List<String> mSeniorData = new ArrayList<>();
    private List<String> mJuniorData = new ArrayList<>();

    /**
     * Views per group, in the order addChild appended them. Selection is queried and set through
     * these lists.
     */
    private List<TextView> mTVSeniorTags = new ArrayList<>();
    private List<TextView> mTVJuniorTags = new ArrayList<>();
    private List<TextView> mSelectedTags = new ArrayList<>();

    /**
     * Defaults to single choice. addChild reads it once per view to pick that view's listener.
     */
    private int mClickMode = 0;

    public static final int CHOICE_SINGLE = 0;
    public static final int CHOICE_MULTIPLE = 1;

    /**
     * Only these two edu values are kept by setTags. A tag with any other value gets no view.
     */
    public static final int EDU_JUNIOR = 3;
    public static final int EDU_SENIOR = 4;

    public ModulesView(Context context) {
        super(context);

        init(context);

    }

    public ModulesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ModulesView);
        // 第一个属性为点击模式
        int mode = array.getInt(0, -1);
        if (mode != -1) {
            mClickMode = mode;
        }
        array.recycle();

        // init runs after the mode is read, so tags loaded from config get listeners for the XML
        // mode.
        init(context);

    }

    private void init(Context context) {
        mView = inflate(context, R.layout.layout_knowladge_modules, this);
        mSenior = (LinearLayout) mView.findViewById(R.id.gv_modules_senior);
        mJunior = (LinearLayout) mView.findViewById(R.id.gv_modules_junior);
        mContext = context;
        mDensity = ScreenUtils.getScreenDensity(context);

        // With no config, or an empty tag list, both groups stay empty until setTags is called.
        ConfigBean bean = WendaApplication.s_User.mConfigBean;
        if (bean != null && !bean.tags.isEmpty()) {
            setTags(bean.tags);
        }
    }

    private void addChild(LinearLayout option, List<String> optionData, List<TextView> tvTags) {
        // 每个模块宽95,margin居中
        int itemW = (int) (95 * mDensity);
        int itemH = (int) (24 * mDensity);
        // The screen width, less three 95 dp items and 36 dp, is split into two equal gaps. At
        // density 2 on a 1080 px screen: (1080 - 570 - 72) / 2 = 219 px.
        int margin = (int) ((ScreenUtils.getScreenWidth(mContext) - 95 * mDensity * 3 - 36 * mDensity) / 2);
        int rowCount = 0;
        List<LinearLayout> rows = new ArrayList<>();
        // Ceiling division: 7 tags give 7/3 = 2 plus 1 for the remainder, so 3 rows. 0 tags give
        // no rows.
        rowCount = optionData.size() / 3;

        if (optionData.size() % 3 > 0) {
            rowCount++;
        }

        // The loop counts down, so i == rowCount is the first row added. Only that row lacks the
        // 11 dp top margin.
        for (int i = rowCount; i > 0; i--) {
            LinearLayout row = new LinearLayout(mContext);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != rowCount) {
                p.setMargins(0, (int) (11 * mDensity), 0, 0);
            }
            rows.add(row);
            option.addView(row, p);
        }

        // j is the 1-based column and k is the row index. The 4th tag sees j = 4, which resets to
        // column 1 of row 1.
        int j = 1;
        int k = 0;
        for (String s : optionData) {
            if (j > 3) {
                j = 1;
                k++;
            }

            // Inflated without a parent, and cast directly because the item layout's root is the
            // TextView.
            View view = inflate(mContext, R.layout.item_module, null);
            TextView tvName = (TextView) view;
            tvTags.add(tvName);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(itemW, itemH);
            // Only columns 2 and 3 get the computed left gap, so the first item sits flush at the
            // row start.
            if (j != 1) {
                p.setMargins(margin, 0, 0, 0);
            }
            tvName.setText(s);
            // Each view gets its own listener instance, chosen by the mode at this moment.
            tvName.setOnClickListener(mClickMode == CHOICE_SINGLE ? new SingleModeClickListener() : new MultipleModeClickListener());
            rows.get(k).addView(tvName, p);
            j++;

        }
    }

    public void setTags(List<ConfigBean.Tag> tagsBean) {
        // Both groups are rebuilt from scratch as data lists, and then views are added to both
        // layouts.
        mSeniorData = new ArrayList<>();
        mJuniorData = new ArrayList<>();

        for (ConfigBean.Tag tagBean : tagsBean) {
            if (tagBean.edu == EDU_JUNIOR) {
                mJuniorData.add(tagBean.name);
            } else if (tagBean.edu == EDU_SENIOR) {
                mSeniorData.add(tagBean.name);
            }
        }

        addChild(mSenior, mSeniorData, mTVSeniorTags);
        addChild(mJunior, mJuniorData, mTVJuniorTags);
    }

    public void setClickMode(int clickMode) {
        // Only affects views created by later setTags calls, not listeners already attached.
        mClickMode = clickMode;
    }

    /**
     * 获取所有选定的标签
     */
    public List<String> getSelectedTags() {
        // Junior names come first, then senior names. Views set by setAllSelected(true) are
        // included because the flags are read directly.
        List<String> selectedTags = new ArrayList<>();
        for (TextView textView : mTVJuniorTags) {
            if (textView.isSelected()) {
                selectedTags.add(textView.getText().toString());
            }
        }
        for (TextView textView : mTVSeniorTags) {
            if (textView.isSelected()) {
                selectedTags.add(textView.getText().toString());
            }
        }
        return selectedTags;

    }

    /**
     * 选中默认的标签
     */
    public void setSelectedTags(List<String> tags) {
        if (tags != null && !tags.isEmpty()) {
            // A list as long as the config's tag list counts as "all", and the names are not
            // compared. Six names against six config tags selects every view.
            if (WendaApplication.s_User.mConfigBean != null && tags.size() == WendaApplication.s_User.mConfigBean.tags.size()) {
                setAllSelected(true);
            } else {
                for (String tag : tags) {
                    for (TextView textView : mTVJuniorTags) {
                        // A name that appears in both groups selects both views. Each is recorded
                        // as a click would record it, so single mode clears it on the next tap.
                        if (TextUtils.equals(tag, textView.getText().toString())) {
                            textView.setSelected(true);
                            mSelectedTags.add(textView);
                        }
                    }
                    for (TextView textView : mTVSeniorTags) {
                        if (TextUtils.equals(tag, textView.getText().toString())) {
                            textView.setSelected(true);
                            mSelectedTags.add(textView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the flag on every view in both groups. Clearing also empties the record, so single mode
     * has nothing left to reset.
     */
    public void setAllSelected(boolean isAllSelect) {
        for (TextView textView : mTVSeniorTags) {
            textView.setSelected(isAllSelect);
        }
        for (TextView textView : mTVJuniorTags) {
            textView.setSelected(isAllSelect);
        }
        if (!isAllSelect) {
            mSelectedTags.clear();
        }
    }


    private OnItemClickListener mListener;

    class MultipleModeClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The flag is flipped first, and the branch below tests the new state.
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                // The list is kept in sync by clicks and setSelectedTags; setAllSelected(true)
                // does not add to it.
                mSelectedTags.add((TextView) v);
            } else if (mSelectedTags.contains(v)) {
                mSelectedTags.remove(v);
            }

            // The listener hears both selections and deselections, after the state has changed.
            if (mListener != null) {
                mListener.onClick((TextView) v);
            }
        }

    }

    class SingleModeClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Tapping the already selected tag does nothing, and the listener is not called.
            if (v.isSelected()) {
                return;
            }
            v.setSelected(true);
            // Views recorded by earlier clicks or by setSelectedTags are cleared, so only the new
            // one stays selected.
            for (TextView textView : mSelectedTags) {
                textView.setSelected(false);
            }
            mSelectedTags.clear();
            mSelectedTags.add((TextView) v);

            if (mListener != null) {
                mListener.onClick((TextView) v);
            }
        }

    }

    interface OnItemClickListener {
        void onClick(TextView tv);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 获取所有数据
     */
    public List<String> getAllTags() {
        // Senior names come first here, the reverse of getSelectedTags.
        List<String> tags = new ArrayList<>();
        tags.addAll(mSeniorData);
        tags.addAll(mJuniorData);
        return tags;
    }
}
