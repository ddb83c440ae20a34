/*
 * Full-width popup that shows one tappable text row per option string. It reports the tapped row's
 * text, or a cancel, to an OnMenuClickListener. The constructor binds the layout, stores the
 * listener and context, and builds the rows before it sets the content view; setOptions can
 * rebuild the rows later. The cancel text and the background notify the listener and then dismiss,
 * and showing the menu first hides the soft keyboard.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.utils.InputManagerUtil;
import com.zalvotro.wenda.utils.ScreenUtils;

/**
 * 底部弹出菜单
 */
public class BottomPopMenu extends PopupWindow implements View.OnClickListener {
    private OnMenuClickListener mListener;
    @Bind(R.id.menu_container)
    protected LinearLayout mLLContainer;
    private Context mContext;


    public BottomPopMenu(Context context, String[] options, OnMenuClickListener listener) {
        super(context);
        View inflate = View.inflate(context, R.layout.layout_report_view, null);
        ButterKnife.bind(this,inflate);
        mListener = listener;
        // Must be set before setOptions, which reads mContext for the screen density and width.
        mContext =context;
        setOptions(options);
        setContentView(inflate);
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
    }

    @Override
    public void onClick(View v) {
        if(mListener!=null){
            // The option is known only by its shown text, so two equal option strings look the
            // same to the listener. The cast holds because setOptions gives this listener only to
            // TextViews. A row tap does not dismiss the menu; the listener can do that through the
            // menu it is passed.
            mListener.OnClick(BottomPopMenu.this,((TextView)v).getText().toString());
        }
    }

    @OnClick({R.id.tv_cancel,R.id.share_backgroud_view})
    protected void cancel(View view){
        if(mListener!=null){
            mListener.OnCancel(BottomPopMenu.this);
        }
        dismiss();
    }

    public void setOptions(String[] options){
        // Clears the old rows so a repeat call replaces them instead of adding to them; an empty
        // array leaves the menu with no rows.
        mLLContainer.removeAllViews();
        float density = ScreenUtils.getScreenDensity(mContext);
        for (String option:options){
            TextView text = new TextView(mContext);
            text.setText(option);
            // 50 dp in pixels, cut down to an int: at a density of 2.0 that is 100 px, and at 1.5
            // it is 75 px.
            text.setHeight((int)(50*density));
            text.setWidth(ScreenUtils.getScreenWidth(mContext));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(this);
            // This sets the popup's background, not the row's. The constructor sets a transparent
            // background after calling setOptions, which replaces this one, but a later setOptions
            // call sets it again.
            setBackgroundDrawable(new ColorDrawable(0x0F4F4F4F));
            mLLContainer.addView(text);
        }
    }

    /**
     * 显示菜单前先隐藏软键盘
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The keyboard is hidden through the parent view before the popup appears.
        InputManagerUtil.hideSoftKeyboard(parent);
        super.showAtLocation(parent, gravity, x, y);
    }

    public interface OnMenuClickListener{
        void OnClick(BottomPopMenu menu, String option);
        void OnCancel(BottomPopMenu menu);
    }
}
