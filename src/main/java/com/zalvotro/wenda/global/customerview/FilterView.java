/*
 * Drop-down popup for choosing question filters: an All option, module tags from a ModulesView and
 * three reward states. The choices live in the views' selected flags. complete() reads them,
 * builds a tags string and a comma-separated string of reward codes, passes both to the
 * CompleteListener and dismisses. All starts out selected, is cleared when a module reports
 * selected, and picking All clears every module choice.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.loginregister.ui.StringUtils;

import java.util.List;

public class FilterView extends PopupWindow {


    @Bind(R.id.mv_filter_modules)
    protected ModulesView mModulesView;

    @Bind(R.id.v_filter_placeholder)
    protected View mPlaceholder;

    @Bind(R.id.tv_filter_all)
    protected TextView mTVALL;

    @Bind(R.id.tv_filter_rewarding)
    protected TextView mTVRewarding;

    @Bind(R.id.tv_filter_rewarded)
    protected TextView mTVRewarded;

    @Bind(R.id.tv_filter_noreward)
    protected TextView mTVNoreward;
    private CompleteListener mListener;
    private View mContentView;

    public FilterView(Context context) {
        mContentView = View.inflate(context, R.layout.popup_filter_view, null);
        ButterKnife.bind(this, mContentView);
        // Tapping the placeholder area closes the popup without calling the listener, so nothing
        // is applied.
        mPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mContentView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        setFocusable(true);

        // 设置触摸可以影响PopupWindow,默认是不行的
        setOutsideTouchable(true);
        // 刷新状态
        update();

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // Starting state: with All selected, calling complete without changes gives empty tags.
        mTVALL.setSelected(true);

        mModulesView.setListener(new ModulesView.OnItemClickListener() {
            @Override
            public void onClick(TextView modulesItem) {
                // All is cleared only when the tapped module reports selected; turning modules off
                // never selects All again here.
                if(modulesItem.isSelected()&&mTVALL.isSelected()){
                    mTVALL.setSelected(false);
                }
            }
        });
    }

    @OnClick({R.id.tv_filter_rewarding,R.id.tv_filter_rewarded,R.id.tv_filter_noreward})
    protected void clickReward(View v){
        // Toggles just the tapped view, so the three reward states are independent and any mix of
        // them can be on.
        v.setSelected(!v.isSelected());
    }

    public void show(View v){
        showAsDropDown(v);
    }

    @OnClick(R.id.tv_filter_complete)
    protected void complete(){
        if(mListener!=null) {
            // An empty tags string means no tag filter, both when All is selected and when no
            // module is selected.
            String tags = null;
            if(mTVALL.isSelected()){
                tags = "";
            }else {
                List<String> filterTags = mModulesView.getSelectedTags();
                if (filterTags.isEmpty()) {
                    tags = "";
                } else {
                    tags = StringUtils.tagsToString(filterTags);
                }
            }
            StringBuffer sb= new StringBuffer();
            if(mTVRewarding.isSelected()){
                // Codes are added in a fixed order, 1, 2 then 0, with a comma only between codes.
                // Rewarding plus no reward gives "1,0", all three give "1,2,0", and none gives an
                // empty string.
                sb.append(sb.length()>0?",1":"1");
            }
            if(mTVRewarded.isSelected()){
                sb.append(sb.length()>0?",2":"2");
            }
            if(mTVNoreward.isSelected()){
                sb.append(sb.length()>0?",0":"0");
            }
            String rewardStatus = null;
            if(sb.length()<1){
                rewardStatus = "";
            }else {
                rewardStatus = sb.toString();
            }
            mListener.complete(tags,rewardStatus);
        }
        // The popup closes even when no listener is set.
        dismiss();
    }

    @OnClick(R.id.tv_filter_all)
    protected void selectedALl(View view){
        // Tapping All while it is already selected does nothing, so All cannot be turned off by
        // itself; only a module choice clears it.
        if(!view.isSelected()) {
            view.setSelected(true);
            mModulesView.setAllSelected(false);
        }
    }

    public void setCompleteListener(CompleteListener listener){
        mListener = listener;
    }

    public interface CompleteListener{
        void complete(String tags, String rewardStatus);
    }
}
