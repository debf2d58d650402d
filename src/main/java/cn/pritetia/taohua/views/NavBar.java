package cn.pritetia.taohua.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritetia.taohua.R;

/**
 * The top bar of a screen: a back icon (and optional back text) on the left, a title with an
 * optional subtitle, and an optional icon or text on the right. It is set up from the NavBar
 * attributes of the layout. The back icon finishes the screen unless setBack names another one.
 */
public class NavBar extends FrameLayout {
    private final View mRootView;
    private final ImageView mLeftIV;
    private final TextView mLeftTV;
    private final TextView mTitleTV;
    private final TextView mSubTitleTV;
    private final ImageView mRightIV;
    private final TextView mRightTV;

    public NavBar(Context context) {
        this(context, null);
    }

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_view_top_bar, this, true);
        mRootView = findViewById(R.id.rl_root);
        mLeftIV = findViewById(R.id.iv_left);
        mLeftTV = findViewById(R.id.tv_left);
        mTitleTV = findViewById(R.id.base_tv_title);
        mSubTitleTV = findViewById(R.id.base_tv_sub_title);
        mRightIV = findViewById(R.id.iv_right);
        mRightTV = findViewById(R.id.tv_right);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavBar);

        Drawable background = ta.getDrawable(R.styleable.NavBar_navBackground);
        if (background != null) {
            mRootView.setBackground(background);
        }

        Drawable leftIcon = ta.getDrawable(R.styleable.NavBar_leftIcon);
        if (leftIcon != null) {
            mLeftIV.setImageDrawable(leftIcon);
        }
        if (ta.hasValue(R.styleable.NavBar_leftIconColor)) {
            mLeftIV.setColorFilter(ta.getColor(R.styleable.NavBar_leftIconColor, 0));
        }
        mLeftIV.setVisibility(ta.getBoolean(R.styleable.NavBar_showBack, true) ? VISIBLE : GONE);
        mLeftTV.setVisibility(ta.getBoolean(R.styleable.NavBar_showLeftText, false) ? VISIBLE : GONE);

        mTitleTV.setText(ta.getString(R.styleable.NavBar_navTitle));
        String subTitle = ta.getString(R.styleable.NavBar_navSubTitle);
        mSubTitleTV.setText(subTitle);
        mSubTitleTV.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
        if (ta.hasValue(R.styleable.NavBar_navTitleColor)) {
            int titleColor = ta.getColor(R.styleable.NavBar_navTitleColor, 0);
            mTitleTV.setTextColor(titleColor);
            mSubTitleTV.setTextColor(titleColor);
        }

        Drawable rightIcon = ta.getDrawable(R.styleable.NavBar_rightIcon);
        mRightIV.setImageDrawable(rightIcon);
        mRightIV.setVisibility(rightIcon == null ? GONE : VISIBLE);
        String rightText = ta.getString(R.styleable.NavBar_navRightText);
        mRightTV.setText(rightText);
        mRightTV.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
        if (ta.hasValue(R.styleable.NavBar_navRightTextColor)) {
            mRightTV.setTextColor(ta.getColor(R.styleable.NavBar_navRightTextColor, 0));
        }

        ta.recycle();

        setBackListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
    }

    public TextView getRightTextView() {
        return mRightTV;
    }

    public void setTitleText(String title) {
        mTitleTV.setText(title);
    }

    /**
     * Makes back return to the open screen of class cls, closing the screens above it. That
     * screen keeps its state, since it is not created again.
     */
    public void setBack(Class<?> cls) {
        setBackListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, cls);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });
    }

    private void setBackListener(OnClickListener listener) {
        mLeftIV.setOnClickListener(listener);
        mLeftTV.setOnClickListener(listener);
    }

    /**
     * The activity this bar is shown in, also when the view's context wraps it.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
