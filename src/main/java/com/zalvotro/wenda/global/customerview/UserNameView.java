/*
 * Shows a user's name and rank as one clickable unit. setUser fills both labels from a SimpleUser,
 * colours the name by follow status, marks high ranks through the selected state and makes tapping
 * the whole view open that user's personal page, passing screenName along. A null user leaves the
 * previous text and click listener in place.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.personal.PersonalClickListener;

public class UserNameView extends FrameLayout {

    private TextView mUsername;
    private TextView mRank;

    public UserNameView(Context context) {
        super(context);
        init();
    }

    public UserNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View root = View.inflate(getContext(), R.layout.user_name, this);
        mUsername = (TextView) root.findViewById(R.id.tv_user_name);
        mRank = (TextView) root.findViewById(R.id.tv_user_rank);
    }

    public void setUser(SimpleUser user, String screenName) {
        if (user != null) {
            mUsername.setText(user.getUsername());
            // Users being followed get the lighter blue-green colour, all others a grey.
            mUsername.setTextColor(user.following ? 0xFF83CAD4 : 0xFF818898);
            mRank.setText(user.getRank());
            // Ranks of 9 and above put the rank label in selected state, which state-list colours
            // or backgrounds in its layout can react to.
            mRank.setSelected(user.rank >= 9);
            setOnClickListener(new PersonalClickListener(getContext(),user._id, screenName));
        }
    }
}
