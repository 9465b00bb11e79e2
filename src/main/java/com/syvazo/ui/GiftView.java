/*
 * A card view with a title, description, icon and two background images, all set through string
 * setters. initView inflates the layout and paints default solid colors. Each background setter
 * then treats a value starting with '#' as a color and any other value as an image URI for
 * Universal Image Loader. Every setter records its raw value for the matching getter.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.databinding.DataBindingUtil;

import com.iget.m4app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.syvazo.dinnet.databinding.LayoutGiftViewBinding;

public class GiftView extends LinearLayout {


    private LayoutGiftViewBinding binding;

    private String title;
    private String titleTextColor;
    private String description;
    private String descriptionTextColor;
    private String topBg;
    private String bottomBg;
    private String icon;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);

    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching, so that it can be added explicitly as a child here.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_gift_view, this, false);
        addView(binding.getRoot());
        binding.ivTopBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        binding.ivTopBg.setImageDrawable(new ColorDrawable(Color.parseColor("#35C38A")));
        binding.ivBottomBg.setImageDrawable(new ColorDrawable(Color.parseColor("#FAFAFA")));
    }

    public void setBottomBg(String bottomBg) {
        // The value is stored before validation, so the getter returns it even when it was empty
        // or failed to parse; an empty value returns early and keeps the previous image.
        this.bottomBg = bottomBg;
        if (TextUtils.isEmpty(bottomBg)) {
            return;
        }
        // A '#' value that Color.parseColor rejects, such as '#12', is logged and the previous
        // image stays.
        if (bottomBg.startsWith("#")) {
            try {
                binding.ivBottomBg.setImageDrawable(new ColorDrawable(Color.parseColor(bottomBg)));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // Any other value is handed to the image loader as a URI, and the loader fills the
            // view asynchronously.
            ImageLoader.getInstance().displayImage(bottomBg, binding.ivBottomBg);
        }
    }

    public void setDes(String description) {
        this.description = description;
        binding.tvDes.setText(description);
    }

    public void setDesTextColor(String descriptionTextColor) {
        this.descriptionTextColor = descriptionTextColor;
        // A color string that cannot be parsed is caught, so the text keeps its current color.
        try {
            binding.tvDes.setTextColor(Color.parseColor(descriptionTextColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setIcon(String icon) {
        this.icon = icon;
        if (TextUtils.isEmpty(icon)) {
            return;
        }
        ImageLoader.getInstance().displayImage(icon, binding.ivIcon);
    }

    public void setTitle(String title) {
        this.title = title;
        // Text is set as given; null clears the TextView.
        binding.tvTitle.setText(title);
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
        try {
            binding.tvTitle.setTextColor(Color.parseColor(titleTextColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTopBg(String topBg) {
        this.topBg = topBg;
        if (TextUtils.isEmpty(topBg)) {
            return;
        }
        // Same rules as setBottomBg: '#' values are colors, other values are image URIs, and empty
        // values are ignored.
        if (topBg.startsWith("#")) {
            try {
                binding.ivTopBg.setImageDrawable(new ColorDrawable(Color.parseColor(topBg)));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            ImageLoader.getInstance().displayImage(topBg, binding.ivTopBg);
        }
    }

    public String getBottomBg() {
        return bottomBg;
    }

    public String getDes() {
        return description;
    }

    public String getDesTextColor() {
        return descriptionTextColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getTopBg() {
        return topBg;
    }
}
