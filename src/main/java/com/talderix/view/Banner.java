/*
 * Image carousel built on a FrameLayout. The setters store a loader, a list of image paths and a
 * click listener, and start() turns each path into a full-size ImageView through that loader. Only
 * one child is VISIBLE at a time, and a Handler-posted task moves the shown index forward and then
 * reposts itself. Attaching to a window restarts that task and detaching stops it, while a tap on
 * the frame reports the shown index to the listener.
 */
package com.talderix.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talderix.MyApplication;
import com.talderix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: shows one image at a time, turning to the next every few seconds after start();
 * a tap reports the position of the image shown.
 */
public class Banner extends FrameLayout {

    /**
     * Milliseconds between turns, used for the first delay and for each repost.
     */
    private static final long INTERVAL = 3000L;

    public interface OnBannerListener {
        void onBannerClick(int position);
    }

    /**
     * Puts the image at path into the view.
     */
    public interface BannerImageLoader {
        void displayImage(Object path, ImageView imageView);
    }

    /**
     * Images from URLs through the app's shared Volley loader.
     */
    public static class HttpImageLoader implements BannerImageLoader {

        public HttpImageLoader(Context context) {
        }

        @Override
        public void displayImage(Object path, ImageView imageView) {
            // Here path must be a String URL; Volley's listener shows the default icon while
            // loading and again on error.
            MyApplication.getInstance().getPubImageLoader().get((String) path,
                    com.android.volley.toolbox.ImageLoader.getImageListener(imageView,
                            R.mipmap.loan_default_icon, R.mipmap.loan_default_icon));
        }
    }

    /**
     * Images from resource ids.
     */
    public static class ResImageLoader implements BannerImageLoader {

        @Override
        public void displayImage(Object path, ImageView imageView) {
            // Here path must be an Integer resource id; any other type fails the cast.
            imageView.setImageResource((Integer) path);
        }
    }

    private BannerImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private OnBannerListener listener;
    private List<ImageView> imageViews = new ArrayList<>();
    private int current = 0;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, normally the main
     * thread, so turnTask runs where the views may be changed.
     */
    private Handler handler = new Handler();

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // The index wraps around: with three images and current at 2, (2 + 1) % 3 = 0. The
            // task is only posted while more than one view exists, so the divisor is never zero.
            show((current + 1) % imageViews.size());
            handler.postDelayed(this, INTERVAL);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps a tap before start(), or on an empty list, from reporting anything.
                if (listener != null && !imageViews.isEmpty()) {
                    listener.onBannerClick(current);
                }
            }
        });
    }

    public Banner setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds one view per image, shows the first and starts turning when there is more than one.
     */
    public Banner start() {
        // Cancels any pending turn first, so a restart never runs two timers and never fires
        // against the old views.
        handler.removeCallbacks(turnTask);
        removeAllViews();
        imageViews.clear();
        for (Object path : images) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // imageLoader must be set before start() whenever images is non-empty; the loader
            // alone decides how each path is read.
            imageLoader.displayImage(path, iv);
            addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageViews.add(iv);
        }
        if (!imageViews.isEmpty()) {
            show(0);
        }
        // startTurning checks the count itself, so zero or one image leaves the carousel still.
        startTurning();
        return this;
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    private void startTurning() {
        handler.removeCallbacks(turnTask);
        if (imageViews.size() > 1) {
            handler.postDelayed(turnTask, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning from the current index when the view comes back to a window;
        // startTurning removes any pending task first, so there are no duplicates.
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task so that no turns run while the view is detached.
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }
}
