// Stand-in for the Banner 1.x view, written from the app's calls; not the library's code.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of images one page at a time in a ViewPager, each loaded through the given
 * ImageLoader. After start() it moves on to the next image every few seconds while it is attached
 * to a window, going back to the first image after the last.
 */
public class Banner extends FrameLayout {
    private static final long DELAY_MS = 3000;

    private final ViewPager mPager;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private boolean mStarted;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
            if (count > 1) {
                int next = (mPager.getCurrentItem() + 1) % count;
                // Forward moves slide; the jump back to the first image does not run through all pages.
                mPager.setCurrentItem(next, next != 0);
            }
            scheduleNext();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /** Takes a copy of the images (e.g. URLs), so later changes to the list do not reach the pages. */
    public void setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
    }

    /** Shows the images set so far from the first one and starts the automatic paging. */
    public void start() {
        mPager.setAdapter(new ImagePagerAdapter(new ArrayList<>(mImages)));
        mStarted = true;
        scheduleNext();
    }

    private void scheduleNext() {
        removeCallbacks(mAdvance);
        if (mStarted && isAttachedToWindow() && mPager.getAdapter() != null
                && mPager.getAdapter().getCount() > 1) {
            postDelayed(mAdvance, DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAdvance);
        super.onDetachedFromWindow();
    }

    /** One ImageView per image; a tap reports the image's index. */
    private class ImagePagerAdapter extends PagerAdapter {
        private final List<Object> images;

        ImagePagerAdapter(List<Object> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            if (mImageLoader != null) {
                mImageLoader.displayImage(container.getContext(), images.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
