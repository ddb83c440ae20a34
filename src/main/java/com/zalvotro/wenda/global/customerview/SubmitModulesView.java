/*
 * Builds two grids of tappable tag labels, one for junior-level and one for senior-level tags, and
 * tracks which labels the user has picked. init inflates the layout and, when the current user's
 * config holds tags, hands them to setTags, which splits them by their edu value and has addChild
 * lay each level out in rows of three. Every label shares one ModulesOnClick listener that keeps
 * picks within a single level and at most two at a time. setSelectedTags replays those clicks for
 * given names, and getSelectedTags reads the picked labels' texts back from mSelectedTv.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.domain.ConfigBean;
import com.zalvotro.wenda.utils.ScreenUtils;
import com.zalvotro.wenda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * only select two module.
 *
 */

public class SubmitModulesView extends FrameLayout {

    /**
     * These two values are compared against ConfigBean.Tag.edu to sort tags into the two grids and
     * to tell which grid a tapped label belongs to.
     */
    public final static int EDU_JUNIOR = 3;
    public final static int EDU_SENIOR = 4;
    private float mDensity;

    private List<String> mSeniorData;
    private List<String> mJuniorData;
    private LinearLayout mSenior;
    private LinearLayout mJunior;

    private List<TextView> mTVSeniorTags = new ArrayList<>();
    private List<TextView> mTVJuniorTags = new ArrayList<>();

    /**
     * Picked labels in the order they were picked; all come from one level and the click rule
     * keeps the count at two or fewer.
     */
    private List<TextView> mSelectedTv = new ArrayList<>();

    /**
     * 记录当前选择的是高中或是初中
     */
    private int mSelectType = EDU_JUNIOR;
    private View mView;
    private Context mContext;

    public SubmitModulesView(Context context) {
        super(context);
        init(context);
    }

    public SubmitModulesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mView = View.inflate(context, R.layout.layout_submit_knowladge_modules, this);
        mSenior = (LinearLayout) mView.findViewById(R.id.gv_modules_senior);
        mJunior = (LinearLayout) mView.findViewById(R.id.gv_modules_junior);
        mContext = context;

        mDensity = ScreenUtils.getScreenDensity(context);

        // s_User is dereferenced directly and configBean.tags is read without a null check, so
        // both must be set before this view is built.
        ConfigBean configBean = WendaApplication.s_User.mConfigBean;
        if (configBean != null && !configBean.tags.isEmpty()) {
            setTags(configBean.tags);
        }
    }

    /**
     * Appends the labels for data to parent in rows of three and records each created label in
     * tvBoard, which the click listener and setSelectedTags search later.
     */
    private void addChild(LinearLayout parent, List<String> data, List<TextView> tvBoard) {

        int btn_width = (int) (95 * mDensity);
        int btn_height = (int) (24 * mDensity);

        // Gap placed before the second and third label of a row; for a 720px screen at density 2
        // it is (720 - 570 - 72) / 2 = 39px, leaving 72px of the width outside the three labels
        // and two gaps.
        int marginLeft = (int) ((ScreenUtils.getScreenWidth(mContext) - 95 * mDensity * 3 - 12 * 3 * mDensity) / 2);

        List<LinearLayout> layouts;
        //创建行列
        layouts = new ArrayList<>();
        // Rounds up so a partial last row still gets a container; 7 tags give 2 full rows plus 1,
        // so 3 rows.
        int rowNum = data.size() / 3;
        if (data.size() % 3 > 0) {
            rowNum++;
        }
        // Counting down means the first row created has i == rowNum and gets no top margin, while
        // every later row is pushed 11dp below the one above.
        for (int i = rowNum; i > 0; i--) {
            LinearLayout container = new LinearLayout(mContext);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != rowNum) {
                containerParams.setMargins(0, (int) (11 * mDensity), 0, 0);
            }
            layouts.add(container);
            parent.addView(container, containerParams);
        }

        // count is the position within the current row (1 to 3) and index is the row; the fourth
        // name resets count to 1 and moves to row 1.
        int count = 1, index = 0;
        for (String name : data) {
            if (count > 3) {
                count = 1;
                index++;
            }
            TextView tvTag = (TextView) View.inflate(mContext, R.layout.item_module, null);
            tvBoard.add(tvTag);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    btn_width, btn_height);
            // left + h-spacing(2);
            if (count != 1) {
                params.setMargins(marginLeft, 0, 0, 0);
            }
            tvTag.setText(name);
            tvTag.setOnClickListener(new ModulesOnClick());
            layouts.get(index).addView(tvTag, params);
            count++;
        }
    }

    /**
     * Tags whose edu is neither EDU_JUNIOR nor EDU_SENIOR are dropped and appear in neither grid.
     */
    public void setTags(List<ConfigBean.Tag> tags) {
        mSeniorData = new ArrayList<>();
        mJuniorData = new ArrayList<>();
        for (ConfigBean.Tag tag : tags) {
            if (tag.edu == EDU_JUNIOR) {
                mJuniorData.add(tag.name);
            } else if (tag.edu == EDU_SENIOR) {
                mSeniorData.add(tag.name);
            }
        }
        addChild(mSenior, mSeniorData, mTVSeniorTags);
        addChild(mJunior, mJuniorData, mTVJuniorTags);
    }

    /**
     * Texts come back in pick order; the list is empty when nothing is picked.
     */
    public List<String> getSelectedTags() {
        List<String> selectedTags = new ArrayList<>();
        for (TextView tv : mSelectedTv) {
            selectedTags.add(tv.getText().toString());
        }
        return selectedTags;
    }

    /**
     * 设置已经选择的模块
     */
    public void setSelectedTags(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        // Each matching tag is picked as a tap would pick it, so it joins mSelectedTv under the same
        // one-level, two-tag rule and getSelectedTags reports it.
        for (String tag : tags) {
            for (TextView tv : mTVJuniorTags) {
                // The isSelected check keeps a name that is already picked, or listed twice, from
                // being clicked again, which would toggle it off.
                if (TextUtils.equals(tag, tv.getText().toString()) && !tv.isSelected()) {
                    tv.callOnClick();
                }
            }
            for (TextView tv : mTVSeniorTags) {
                if (TextUtils.equals(tag, tv.getText().toString()) && !tv.isSelected()) {
                    tv.callOnClick();
                }
            }
        }
    }

    class ModulesOnClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Any label not in the senior list counts as junior, and since mSelectType starts as
            // EDU_JUNIOR, a first junior tap goes to the same-level branch.
            int edu = mTVSeniorTags.contains(v) ? EDU_SENIOR : EDU_JUNIOR;
            // Tapping a label of the other level drops every earlier pick and starts over with
            // just this one.
            if (mSelectType != edu) {
                for (TextView tv : mSelectedTv) {
                    tv.setSelected(false);
                }
                mSelectedTv.clear();
                v.setSelected(true);
                mSelectedTv.add((TextView) v);
                mSelectType = edu;
            } else {
                // A third distinct pick in the same level is refused with a toast, while tapping
                // one of the two picked labels still passes through so it can be unpicked.
                if (mSelectedTv.size() > 1 && !mSelectedTv.contains(v)) {
                    ToastUtil.showToast("最多只能选择两个");
                    return;
                }
                v.setSelected(!v.isSelected());
                if (v.isSelected() && !mSelectedTv.contains(v)) {
                    mSelectedTv.add((TextView) v);
                } else if (!v.isSelected() && mSelectedTv.contains(v)) {
                    mSelectedTv.remove(v);
                }
            }
        }

    }
}
