/*
 * Full-screen pager that shows images given as an array of paths. startForResult opens it in
 * delete mode, along with each image's original index, for request code 19 on a fragment; start
 * opens it view-only. buildImageItems turns the extras into ImageItems for ImagePagerAdapter.
 * Paths starting with "http:" load through Picasso; any other path is decoded from a file into a
 * weakly held bitmap, and the pages share 4 reused ImageViews. Each deletion removes the current
 * page and records its original index, and finishWithResult returns the list as "deleteIndexList".
 * onDestroy has the adapter recycle bitmaps and clear Picasso cache entries.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also the default when the "type" extra is missing.
     */
    private static final int TYPE_DELETE = 0;
    private static final int TYPE_VIEW = 1;
    TopBarView topBarView;
    ViewPager viewPager;
    ImagePagerAdapter adapter;
    private int type;
    /**
     * Original indexes of removed images, in the order they were deleted.
     */
    private ArrayList<Integer> deletedIndexes = null;

    public static void startForResult(Context context, Fragment fragment, String[] paths, int[] indexes, int currentItem) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("pathArray", paths);
        intent.putExtra("indexArray", indexes);
        intent.putExtra("showPosition", currentItem);
        intent.putExtra("type", TYPE_DELETE);
        // The result returns to the fragment's onActivityResult with request code 19.
        fragment.startActivityForResult(intent, 19);
    }


    public static void start(Context context, String[] paths, int currentItem) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("pathArray", paths);
        intent.putExtra("showPosition", currentItem);
        intent.putExtra("type", TYPE_VIEW);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbb_image);
        initViews();
    }


    private void initViews() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", TYPE_DELETE);
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setLeftIvClickListener(this);
        if (type == TYPE_DELETE) {
            // Only delete mode shows the right-hand "删除" text, whose click arrives as
            // topBar_RightTv.
            topBarView.setRightText(this, "删除");

        }
        deletedIndexes = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.lbb_viewPager);
        adapter = new ImagePagerAdapter(buildImageItems(intent), getBaseContext());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));

        int currentItem = getIntent().getIntExtra("showPosition", 0);
        viewPager.setCurrentItem(currentItem);

        //设置title
        int count = adapter.getCount();
        // The title is the 1-based position over the total, e.g. "2/5" on the second of five
        // images; it is skipped when the list is empty.
        if (count != 0) {
            topBarView.setTitle(viewPager.getCurrentItem() + 1 + "/" + count);
        }
    }


    private ArrayList<ImageItem> buildImageItems(Intent intent) {


        String[] pathArray = intent.getStringArrayExtra("pathArray");
        int[] indexArray = intent.getIntArrayExtra("indexArray");
        ArrayList<ImageItem> absolutePathList = new ArrayList<>();
        if (pathArray != null) {
            // Without an index array, as in start(), every item keeps index 0. Otherwise
            // indexArray[i] pairs with pathArray[i], so indexArray needs at least as many entries
            // as pathArray.
            boolean needIndex = (indexArray == null);
            for (int i = 0; i < pathArray.length; i++) {
                ImageItem item;
                if (needIndex) {
                    item = new ImageItem(pathArray[i]);
                } else {
                    item = new ImageItem(pathArray[i], indexArray[i]);
                }
                absolutePathList.add(item);
            }

        }
        return absolutePathList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_LeftIv:
                finishWithResult();

                break;

            case R.id.topBar_RightTv:

                int currentItem = viewPager.getCurrentItem();
                // Returns the removed image's original index, or -1 when the position is past the
                // end.
                int index = adapter.removeItem(currentItem);
                if (index != -1) {
                    deletedIndexes.add(index);
                }
                // Deleting the last image finishes straight away with the collected indexes.
                if (adapter.getCount() == 0) {
                    //返回
                    finishWithResult();
                } else {
                    //设置title
                    int count = adapter.getCount();
                    if (count != 0) {
                        topBarView.setTitle(viewPager.getCurrentItem() + 1 + "/" + count);
                    }
                }

                break;
        }

    }

    private void finishWithResult() {
        // A result with data is set only in delete mode and only after a deletion; otherwise the
        // caller gets the activity's default RESULT_CANCELED.
        if (type == TYPE_DELETE) {
            //数据处理
            if (deletedIndexes != null && !deletedIndexes.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("deleteIndexList", deletedIndexes);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishWithResult runs first, so the result is set before the superclass handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //数据处理
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager = null;
        // Recycles bitmaps and clears Picasso entries before the adapter reference is dropped.
        adapter.release();
        adapter = null;
        topBarView = null;
    }

    private static class ImageItem {
        int index;//在原始图片的下标（用于删除图片时，将这些索引返回）
        String path;//本地的地址及网络地址

        /**
         * Weakly held, so a decoded local bitmap can be garbage collected; instantiateItem decodes
         * the file again when the reference is cleared or the bitmap was recycled.
         */
        WeakReference<Bitmap> bitmapRef;


        public ImageItem(String path) {
            this.path = path;
        }

        public ImageItem(String path, int index) {
            this.path = path;
            this.index = index;
        }
    }


    static class ImagePagerAdapter extends PagerAdapter {
        private List<ImageItem> items;
        private Context context;
        /**
         * Pool of 4 ImageViews indexed by position modulo 4, so position 5 reuses slot 1.
         */
        private ImageView[] views;
        private Picasso picasso;

        public ImagePagerAdapter(List<ImageItem> list, Context context) {
            this.items = list;
            this.context = context;
            views = new ImageView[4];

        }

        /**
         * 根据指定下标移除数据，并返回其在原始数据中的下标
         */
        public int removeItem(int position) {
            // Returns -1 when the list is gone or the position is not below the list size.
            if (items != null && items.size() > position) {
                ImageItem remove = items.remove(position);
                // The removed local image's bitmap is recycled here, since no page shows that item
                // any more.
                if (remove.bitmapRef != null && remove.bitmapRef.get() != null) {
                    remove.bitmapRef.get().recycle();
                }
                int index = remove.index;
                // Together with getItemPosition returning POSITION_NONE, this makes the pager
                // rebuild its pages, so the items after the removed one shift into view.
                notifyDataSetChanged();
                return index;
            }
            return -1;
        }

        /**
         * 释放数据及内存
         */
        public void release() {
            context = null;
            if (items != null) {
                for (ImageItem item : items) {
                    if (item.bitmapRef != null && item.bitmapRef.get() != null) {
                        item.bitmapRef.get().recycle();
                    }
                    // Picasso exists only if at least one "http:" image was shown, so local-only
                    // galleries skip invalidation.
                    if (picasso != null && !TextUtils.isEmpty(item.path)) {
                        picasso.invalidate(item.path);
                    }
                }
                items = null;

                views = null;
                picasso = null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged destroys and re-creates all
            // live pages rather than keeping stale ones.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Uses the same modulo-4 slot as instantiateItem to find the view to remove.
            container.removeView(views[position % views.length]);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = views[position % views.length];

            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                views[position % views.length] = imageView;
            }

            ImageItem imageItem = items.get(position);

            String data = imageItem.path;

            // Only a "http:" prefix goes through Picasso; any other path is treated as a local
            // file.
            if (data.startsWith("http:")) {//网络图片

                try {
                    if (picasso == null) {
                        // Picasso is created on the first remote image, using the context kept by
                        // the adapter.
                        picasso = Picasso.with(context);
                    }
                    picasso.load(data)
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.banner_error_iv).error(R.drawable.banner_error_iv)
                            .into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { //本地的图片
                Bitmap decodeBitmap = null;
                if (imageItem.bitmapRef != null) {
                    decodeBitmap = imageItem.bitmapRef.get();
                }
                // Decodes again when there is no bitmap or it was recycled by removeItem or
                // release; RGB_565 stores 2 bytes per pixel instead of 4.
                if (decodeBitmap == null || decodeBitmap.isRecycled()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // decodeFile returns null for an unreadable file, and the ImageView then shows
                    // nothing.
                    imageItem.bitmapRef = new WeakReference<>(decodeBitmap = BitmapFactory.decodeFile(data, options));
                }
                imageView.setImageBitmap(decodeBitmap);
            }
            container.addView(imageView);
            return imageView;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is enough
            // here.
            return view == object;
        }

    }


}
