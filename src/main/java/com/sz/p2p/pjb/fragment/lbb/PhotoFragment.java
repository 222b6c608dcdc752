/*
 * Lets the user capture one camera photo for each requirement slot and shows each photo as a
 * thumbnail. It reports paths, counts and completeness to the caller. setRequirements supplies one
 * rule text per slot. refreshPhotos builds parallel photoFiles and photoViews arrays, where slot 0
 * is the layout's add button and the other slots are inflated rows. A tap on an empty slot records
 * clickedIndex and starts the camera writing to pictureFile, and onActivityResult then stores that
 * file and its thumbnail in the slot. A tap on a filled slot opens ImageActivity, whose result
 * lists slots to delete. After recreation, ThumbnailLoader decodes thumbnails on a background
 * thread and posts them to the main thread.
 */
package com.sz.p2p.pjb.fragment.lbb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.image.ImageActivity;
import com.sz.p2p.pjb.base.BaseFragment;
import com.sz.p2p.pjb.utils.BitmapUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoFragment extends BaseFragment implements View.OnClickListener {
    private static final int REQUEST_TAKE_PHOTO = 10;
    public static final int REQUEST_DELETE_PHOTOS = 19;
    /**
     * Photos up to 102400 bytes are decoded straight into a thumbnail. Larger photos are
     * compressed, and their thumbnail is saved beside them with a ".nail" suffix.
     */
    private static final int THUMB_THRESHOLD_BYTES = 100 * 1024;
    private static final String TEMP_DIR = "/PJB/temp/";

    private int thumbSize;//缩略图尺寸

    private LinearLayout photoContainer;
    private ImageView addButton;
    private TextView ruleText;

    /**
     * Both arrays are indexed by slot and have the same length. A view's R.id.iv_add tag becomes
     * true when a thumbnail is set and false again on delete.
     */
    private ImageView photoViews[];
    private File photoFiles[] = null;
    /**
     * Output file of the capture in progress. It is saved across recreation so the camera result
     * can still find it.
     */
    private File pictureFile = null;

    private File dir = null;

    private String[] ruleTips;

    private int clickedIndex = 0;

    /**
     * ThumbnailLoader's background thread reads this flag to stop decoding after onDestroy.
     */
    private boolean destroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only on a fresh start is the temp directory emptied of its files (subdirectories are
        // kept) or created. On recreation, the photos already in it must stay.
        if (savedInstanceState == null) {
            dir = new File(Environment.getExternalStorageDirectory(), TEMP_DIR);
            if (dir.exists()) {
                File files[] = dir.listFiles();
                for (File file : files) {
                    if (!file.isDirectory()) {
                        file.delete();
                    }
                }
            } else {
                dir.mkdirs();
            }
        }
        return createView(inflater, savedInstanceState);
    }

    private View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo, null);
        photoContainer = (LinearLayout) rootView.findViewById(R.id.ll_images);
        addButton = (ImageView) rootView.findViewById(R.id.iv_add);
        ruleText = (TextView) rootView.findViewById(R.id.tv_rule);
        // Converts 80 dp to pixels, for example 160 px at density 2.0.
        thumbSize = (int) (80 * getResources().getDisplayMetrics().density);
        bindAddButton();
        return rootView;
    }

    /**
     * Must be called after the view exists. Before that, photoContainer is null and refreshPhotos
     * does nothing, though the tips are still stored.
     */
    public void setRequirements(String[] ruleTips) {
        this.ruleTips = ruleTips;
        refreshPhotos();
    }

    private void refreshPhotos() {
        if (photoContainer != null) {
            // A null or empty tip array hides the whole block, which makes isPhotoRequired return
            // false.
            if (ruleTips != null && ruleTips.length != 0) {
                photoContainer.setVisibility(View.VISIBLE);
                if (getActivity() == null) return;
                int length = ruleTips.length;
                // Slot 0 uses the first tip and the existing add button. Each later slot gets a
                // 1px divider and an inflated row, so three tips give slots 0, 1 and 2.
                ruleText.setText(ruleTips[0]);
                // New arrays are created here, so every slot starts empty.
                photoFiles = new File[length];
                photoViews = new ImageView[length];
                photoViews[0] = addButton;
                photoFiles[0] = null;
                for (int i = 1; i < length; i++) {
                    View itemView;
                    View line = new View(getActivity());
                    line.setBackgroundColor(getResources().getColor(R.color.textcolor_eeeeee));
                    photoContainer.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    itemView = View.inflate(getActivity(), R.layout.item_lbb_photo, null);
                    ImageView iv = (ImageView) itemView.findViewById(R.id.iv_add);
                    // The plain tag holds the slot index that onClick reads. The tag keyed by
                    // R.id.iv_add says whether the slot holds a photo.
                    iv.setTag(i);
                    iv.setTag(R.id.iv_add, false);
                    iv.setOnClickListener(this);
                    photoViews[i] = iv;
                    ((TextView) itemView.findViewById(R.id.tv_rule)).setText(ruleTips[i]);
                    photoContainer.addView(itemView);

                    photoFiles[i] = null;//main thread
                }
            } else {
                photoContainer.setVisibility(View.GONE);
            }
        }
    }

    private void bindAddButton() {
        // Slot 0 gets the same pair of tags as the inflated rows.
        addButton.setTag(0);
        addButton.setTag(R.id.iv_add, false);
        addButton.setOnClickListener(this);
    }

    public File getPhotoPath(int index) {
        // Returns null for an empty slot, for an index past the end, or before refreshPhotos has
        // run.
        return photoFiles != null && photoFiles.length > index ? photoFiles[index] : null;
    }

    public boolean isPhotoRequired() {
        // True when refreshPhotos found at least one tip. photoContainer must exist, so call this
        // only after the view is created.
        return photoContainer.getVisibility() == View.VISIBLE;
    }

    public int getPhotoCount() {
        int count = 0;
        if (photoFiles != null) {
            for (File photoFile : photoFiles) {
                if (photoFile != null) {
                    count++;
                }
            }
        }
        return count;
    }

    public int getSlotCount() {
        return photoFiles == null ? 0 : photoFiles.length;
    }

    public boolean isPhotoComplete() {
        // Complete means every slot holds a file. Zero slots count as incomplete.
        return photoFiles != null && photoFiles.length != 0 && getPhotoCount() == photoFiles.length;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until refreshPhotos has built the slot arrays.
        if (photoFiles != null) {
            switch (v.getId()) {
                case R.id.iv_add: {
                    Object tagIndex = v.getTag();
                    if (tagIndex != null) {
                        Integer index = (Integer) tagIndex;
                        if (photoViews != null) {
                            // The slot's R.id.iv_add flag decides whether the tap opens the viewer
                            // or the camera.
                            if ((Boolean) photoViews[index].getTag(R.id.iv_add)) {
                                //photo already taken, open the viewer
                                int count = getPhotoCount();
                                String paths[] = new String[count];
                                int selectedIndexes[] = new int[count];
                                int position = 0;
                                int curIndex = 0;
                                // The viewer receives only filled slots, packed together: paths[k]
                                // is the k-th file and selectedIndexes[k] is its slot number.
                                // index changes from a slot number to a place in that packed list.
                                // Example: files in slots 0 and 2 with slot 2 tapped give two
                                // paths, selectedIndexes {0, 2} and index 1.
                                for (File photoFile : photoFiles) {
                                    if (photoFile != null) {
                                        paths[position] = photoFile.getPath();
                                        selectedIndexes[position] = curIndex;
                                        if (curIndex == index) {
                                            index = position;
                                        }
                                        position++;
                                    }
                                    curIndex++;
                                }
                                ImageActivity.startForResult(getActivity(), this, paths, selectedIndexes, index);
                            } else {
                                //not saved, should take photo
                                clickedIndex = index;
                                takePhoto();
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap thumb;
        // A result other than OK is ignored. An OK result whose output file is missing shows a
        // failure toast instead.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (pictureFile != null && pictureFile.exists()) {
                long fileSize = pictureFile.length();
                // Example: an 80 KB photo is decoded straight to thumbSize. A 2 MB photo goes
                // through compressImage with 1200 and 900, and its thumbnail is also written to
                // path plus ".nail" for ThumbnailLoader to reuse.
                if (fileSize <= THUMB_THRESHOLD_BYTES) {
                    thumb = BitmapUtil.decodeScaled(pictureFile.getPath(), thumbSize, thumbSize);
                } else {
                    thumb = BitmapUtil.compressImage(pictureFile.getPath(), 1200, 900, true, true, thumbSize, thumbSize);
                    BitmapUtil.saveBitmap(pictureFile.getPath() + ".nail", thumb);
                }
                // clickedIndex still refers to the slot that was tapped before the camera started.
                photoFiles[clickedIndex] = pictureFile;//main thread
                setPhotoBitmap(thumb, clickedIndex);
                // Cleared so that the next capture creates a new file.
                pictureFile = null;
            } else {
                String tip = getActivity().getString(R.string.lbb_apply_take_photo_fail_tip);
                Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_DELETE_PHOTOS && resultCode == Activity.RESULT_OK) {
            //delete photo and thumb image
            if (data != null) {
                // Each listed slot number indexes photoFiles. The slot's photo and any ".nail"
                // thumbnail are deleted from disk, then the slot is emptied and its view reset to
                // the camera icon, so the next tap captures again.
                ArrayList<Integer> deleteList = (ArrayList<Integer>) data.getSerializableExtra("deleteIndexList");
                if (deleteList != null && !deleteList.isEmpty()) {
                    for (int index : deleteList) {
                        File photoFile = photoFiles[index];
                        if (photoFile != null) {
                            File thumbFile = new File(photoFile.getPath() + ".nail");
                            if (thumbFile.exists()) {
                                thumbFile.delete();
                            }
                            photoFile.delete();
                            photoFiles[index] = null;
                            photoViews[index].setImageResource(R.mipmap.icon_lbb_take_phone);
                            photoViews[index].setTag(R.id.iv_add, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads back what onSaveInstanceState stored. The rows are rebuilt and a ThumbnailLoader is
     * started only when at least one saved slot held a file.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            photoFiles = (File[]) savedInstanceState.getSerializable("photoFileArray");
            ruleTips = savedInstanceState.getStringArray("ruleTips");
            if (getPhotoCount() > 0) {
                refreshPhotos();
                ThumbnailLoader loader = new ThumbnailLoader(this, thumbSize);
                loader.start();
            }
            // pictureFile and dir are restored even when no photo was saved, so a capture that was
            // under way can still be handled in onActivityResult.
            pictureFile = (File) savedInstanceState.getSerializable("pictureFile");
            dir = (File) savedInstanceState.getSerializable("dir");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File and String[] are both Serializable, so they go into the Bundle directly.
        outState.putSerializable("photoFileArray", photoFiles);
        outState.putSerializable("pictureFile", pictureFile);
        outState.putSerializable("dir", dir);
        outState.putSerializable("ruleTips", ruleTips);
    }

    private void takePhoto() {
        if (Environment.isExternalStorageEmulated()) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name is the current time in milliseconds plus ".jpeg" inside the temp dir,
                // the directory that is emptied on a fresh start.
                pictureFile = new File(dir, System.currentTimeMillis() + ".jpeg");
                Uri uri = Uri.fromFile(pictureFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The result comes back to this fragment's onActivityResult with
                // REQUEST_TAKE_PHOTO.
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "打开相机失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            String tip = getString(R.string.lbb_apply_take_photo_access_storage_fail_tip);
            Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the slot as filled, so the next tap opens the viewer. Nothing happens when the arrays
     * are missing or the index is past their end.
     */
    private void setPhotoBitmap(Bitmap bitmap, int index) {
        if (photoViews != null && photoViews.length > index) {
            photoViews[index].setImageBitmap(bitmap);
            photoViews[index].setTag(R.id.iv_add, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Seen by a running ThumbnailLoader, which then stops its loop.
        destroyed = true;
    }

    /**
     * Background thread that decodes a thumbnail for each filled slot and posts one message per
     * slot (what 1, carrying the index), then a final what 2. The fragment is held through a
     * WeakReference. The handler is created in the constructor, so it is bound to the constructing
     * thread's Looper, which is the main thread when started from onViewStateRestored.
     */
    private static class ThumbnailLoader extends Thread {
        Bitmap[] bitmaps;
        WeakReference<PhotoFragment> fragmentRef;
        Handler handler;
        int thumbSize;

        public ThumbnailLoader(PhotoFragment fragment, int thumbSize) {
            fragmentRef = new WeakReference<>(fragment);
            handler = new ThumbnailHandler();
            this.thumbSize = thumbSize;
        }

        @Override
        public void run() {
            if (fragmentRef != null) {
                PhotoFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    int count = fragment.getSlotCount();
                    if (count == 0) {
                        return;
                    }
                    bitmaps = new Bitmap[count];
                    // The loop stops early once the fragment is destroyed, and message 2 is still
                    // sent afterwards.
                    for (int i = 0; i < count && !fragment.destroyed; i++) {
                        File photoFile = fragment.getPhotoPath(i);
                        if (photoFile != null) {
                            String path = photoFile.getPath();
                            // The ".nail" thumbnail saved for large photos is used when present,
                            // since it is already small.
                            if (new File(path + ".nail").exists()) {
                                path += ".nail";
                            }
                            Bitmap bitmap = BitmapUtil.decodeScaled(path, thumbSize, thumbSize);
                            // bitmaps[i] is written before the message is sent, so the handler
                            // finds the entry filled.
                            bitmaps[i] = bitmap;
                            Message message = handler.obtainMessage(1);
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", i);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                    // The queue handles messages in order, so what 2 runs release() only after
                    // every slot message has been applied.
                    handler.sendEmptyMessage(2);
                }
            }
        }

        public void release() {
            bitmaps = null;
            handler = null;
            fragmentRef = null;
        }

        class ThumbnailHandler extends Handler {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Bundle bundle = msg.getData();
                    int index = bundle.getInt("index");
                    // Runs on the handler's Looper thread, and only messages queued before what 2
                    // get here, while bitmaps and fragmentRef are still set.
                    Bitmap bitmap = bitmaps[index];
                    PhotoFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        fragment.setPhotoBitmap(bitmap, index);//runs on the ui thread
                    }
                } else if (msg.what == 2) {
                    release();
                }
            }
        }
    }
}
