/*
 * A screen's title bar, placed in its layout: a back button that finishes the screen, the title,
 * and an optional right-hand image button.
 */
package irene.com.framework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The three children are built in code, so a screen's layout only declares the empty tag with id
 * title_bar.
 */
public class TitleBar extends LinearLayout {
    private final TextView mBackButton;
    private final TextView mTitle;
    private final ImageButton mRightButton;

    /**
     * Layout inflation calls this two-argument constructor, which is what lets the bar be placed
     * in XML.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mBackButton = new TextView(context);
        mBackButton.setText("< Back");
        mBackButton.setTextColor(Color.WHITE);
        mBackButton.setPadding(24, 0, 24, 0);
        // The back button assumes the bar's context is the hosting Activity; it casts the context
        // and finishes that screen.
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        addView(mBackButton);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the width that the two buttons leave, so its
        // centred text sits between them.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mRightButton = new ImageButton(context);
        mRightButton.setBackgroundColor(Color.TRANSPARENT);
        // INVISIBLE still reserves the button's place in the row; only setRightDrawable makes it
        // VISIBLE.
        mRightButton.setVisibility(INVISIBLE);
        addView(mRightButton);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * A title without the back button, for the first screen.
     */
    public void setTitleOnly(String title) {
        // GONE also removes the back button's space, so the title widens to the left edge.
        mBackButton.setVisibility(GONE);
        mTitle.setText(title);
    }

    public void setRightDrawable(int resId) {
        mRightButton.setImageResource(resId);
        // Setting an image is what reveals the button; setting a listener alone leaves it
        // invisible.
        mRightButton.setVisibility(VISIBLE);
    }

    public void setRightBtnListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }
}
