/*
 * A settings row that inflates its layout into itself and fills an icon, title and subtitle from
 * XML attributes. The icon and subtitle are made visible only when a value is given, so their
 * default visibility comes from the layout. setSubTitle can show the subtitle later.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellatix.calculator.R;

public class SettingItem extends FrameLayout {


    private ImageView iconView;

    private TextView titleView;

    private TextView subTitleView;


    public SettingItem(Context context) {
        // Each constructor that calls itself ends in the three-argument one, so initAttributes
        // runs once whatever constructor is used.
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No default style resource is passed, so only the attributes and defStyleAttr supply
        // values.
        initAttributes(context, attrs, defStyleAttr, 0);
    }


    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem,
                defStyleAttr, defStyleRes);

        String title = null;
        String subTitle = null;
        Drawable iconDrawable = null;
        if (a != null) {
            title = a.getString(R.styleable.SettingItem_itemTitle);
            subTitle = a.getString(R.styleable.SettingItem_itemSubTitle);
            iconDrawable = a.getDrawable(R.styleable.SettingItem_itemIcon);
            // Recycled once all three values are read, before any view is looked up.
            a.recycle();
        }

        // Attached to this FrameLayout, so the findViewById calls below search the inflated row.
        LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this, true);

        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);

        // Without an icon attribute the image view keeps whatever visibility the layout file gives
        // it.
        if (iconDrawable != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconDrawable);
        }

        // An empty or missing title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }

    }

    /**
     * Always makes the subtitle visible, even when it is given null or empty text.
     */
    public void setSubTitle(String subTitle) {
        subTitleView.setVisibility(VISIBLE);
        subTitleView.setText(subTitle);
    }
}
