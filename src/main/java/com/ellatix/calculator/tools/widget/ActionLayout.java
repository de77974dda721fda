/*
 * Builds a title bar with a leading button, a title and an optional menu button from styled
 * attributes. The constructor chain ends in initAttributes, which reads the attributes, inflates
 * the bar's layout into this view and wires both buttons to onClick. onClick then forwards to
 * whichever ActionListener was last set.
 */
package com.ellatix.calculator.tools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.config.R;

public class ActionLayout extends LinearLayout implements View.OnClickListener {
    private ActionListener listener;
    private ImageView firstButton;
    private ImageView menuButton;
    private TextView titleView;

    public ActionLayout(Context context) {
        this(context, null);
    }

    public ActionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionLayout, defStyleAttr, defStyleRes);

        String title = null;
        // Opaque dark gray, used when no titleColor attribute is given.
        int titleColor = 0xFF343434;
        Drawable rightDrawable = null;

        // All values are read before recycle, because the TypedArray must not be touched after it.
        if (ta != null) {
            title = ta.getString(R.styleable.ActionLayout_title);
            titleColor = ta.getColor(R.styleable.ActionLayout_titleColor, 0xFF343434);
            rightDrawable = ta.getDrawable(R.styleable.ActionLayout_menuIcon);
            ta.recycle();
        }

        // Attaching to this view makes the inflated children descendants of it, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.action_layout, this, true);
        firstButton = (ImageView) findViewById(R.id.first_button);
        titleView = (TextView) findViewById(R.id.title);
        menuButton = (ImageView) findViewById(R.id.menu_button);

        // An empty or missing title leaves whatever text the inflated layout already has.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (titleView != null) {
            titleView.setTextColor(titleColor);
        }

        // Without a menuIcon attribute, the menu button keeps its inflated visibility and image.
        if (rightDrawable != null) {
            menuButton.setVisibility(VISIBLE);
            menuButton.setImageDrawable(rightDrawable);
        }

        firstButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    public View getMenuView() {
        return menuButton;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Clicks are dropped while no listener is set.
        if (id == R.id.first_button) {
            if (listener != null) {
                listener.onFirstClick();
            }
        } else if (id == R.id.menu_button) {
            if (listener != null) {
                listener.onMenuClick();
            }
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {

        void onFirstClick();

        void onMenuClick();

    }

    /**
     * No-op implementation so callers override only the callback they need, as the dot setting
     * screen does with onFirstClick.
     */
    public static class ActionListenerAdapter implements ActionListener {

        @Override
        public void onFirstClick() {
        }

        @Override
        public void onMenuClick() {
        }
    }
}
