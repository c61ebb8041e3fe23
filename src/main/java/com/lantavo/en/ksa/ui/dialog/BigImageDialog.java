/*
 * Shows a list of images full screen in a ViewPager, one page per map entry whose "bigPic" value
 * is either an http URL or a local file path. onCreate inflates and loads every page up front. The
 * page listener reloads the selected image and updates the "n/total" counter. The download button
 * starts a background thread that fetches the current image with Glide, saves it as a JPEG, and
 * adds it to the media store. The result comes back through a callback that posts a toast on the
 * UI thread.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.ViewListPagerAdapter;
import com.lantavo.en.ksa.ui.TouchImageView;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class BigImageDialog extends Dialog {
    
    private Context context;
    /**
     * Replaced by the list passed to the constructor; the same list object is kept, not a copy.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indexText;
    /**
     * Zero-based index of the page shown first.
     */
    private int position;
    private RequestManager glide;
    /**
     * Index-aligned with items; the page listener looks up views by the same position.
     */
    private ArrayList<View> pageViews;
    private String titleText;
    private ImageButton closeButton;
    private ImageButton downloadButton;
    
    /**
     * Both methods are called on the download thread, not the UI thread.
     */
    public interface ImageDownloadCallback {
        void onDownloaded(Bitmap bitmap);
        
        void onDownloadFailed();
    }
    
    /**
     * Reloads the newly selected page's image and refreshes the counter, even though onCreate
     * already loaded every page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            try {
                View view = pageViews.get(position);
                TouchImageView imageView = view.findViewById(R.id.iv_big);
                String bigImage = items.get(position).get("bigPic");
                // Any value starting with "http", including "https", is parsed as a URI; anything
                // else is treated as a filesystem path.
                Uri uri = bigImage.startsWith("http") ? Uri.parse(bigImage) : Uri.fromFile(new File(bigImage));
                // Loads at most 800x800 with a 10% size thumbnail shown first, and uses the
                // default drawable both while loading and on error.
                glide.load(uri).thumbnail(0.1f).dontAnimate()
                        .dontTransform().override(800, 800)
                        .placeholder(R.drawable.default_lounge)
                        .error(R.drawable.default_lounge)
                        .into(imageView);
                // The counter is one-based, e.g. position 2 of 5 items shows "3/5".
                indexText.setText((position + 1) + "/" + items.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };
    
    public BigImageDialog(Context context, ArrayList<HashMap<String, String>> list, int position) {
        super(context, R.style.MyDialog);
        // Only the close button, a tap on an image, or a tap on the pager dismisses the dialog.
        setCanceledOnTouchOutside(false);
        
        this.context = context;
        this.items = list;
        this.position = position;
    }
    
    /**
     * Tapping any image closes the whole dialog.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    
    /**
     * Shared by the close button, the download button and the pager; each is told apart by view
     * id.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_close:
                    dismiss();
                    break;
                case R.id.btn_download:
                    // Downloads the page that is currently visible, not the one the dialog opened
                    // on.
                    int idx = viewPager.getCurrentItem();
                    String bigImage = items.get(idx).get("bigPic");
                    downloadImage(bigImage);
                    break;
                case R.id.viewpager_bigimage:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Runs off the UI thread; savedFile is written by saveToGallery and read in run's finally
     * block to decide success.
     */
    private class ImageDownloadTask implements Runnable {
        
        private String url;
        private ImageDownloadCallback callback;
        private Context context;
        private File savedFile;
        
        public ImageDownloadTask(Context context, String url, ImageDownloadCallback callback) {
            this.url = url;
            this.callback = callback;
            this.context = context;
        }
        
        // 保存下载的图片到相册
        public void saveToGallery(Context context, Bitmap bitmap) {
            // Writes into a "saveImages" folder under the app's private files directory, creating
            // it on first use.
            File appDir = context.getFilesDir();
            appDir = new File(appDir, "saveImages");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // The current time in milliseconds names the file, so two saves in the same
            // millisecond would share a name.
            String fileName = System.currentTimeMillis() + ".jpgs";
            savedFile = new File(appDir, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(savedFile);
                // JPEG at quality 100, the highest the encoder accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            try {
                // Copies the saved file into the shared image store; a FileNotFoundException here
                // is only logged, and the scan broadcast below is still sent.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        savedFile.getAbsolutePath(), "saveImages", null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Asks the media scanner to index the saved file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(savedFile.getPath()));
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
        
        @Override
        public void run() {
            Bitmap bitmap = null;
            FutureTarget<Bitmap> bitmapFuture = null;
            try {
                bitmapFuture = Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .submit();
                // 此处不是UI线程，下载大图时无影响
                bitmap = bitmapFuture.get();
                if (bitmap != null) {
                    saveToGallery(context, bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Restores the interrupt flag that the exception handling cleared, so code further
                // up the thread can still see it.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            } finally {
                // Releases the bitmap Glide loaded for this future.
                if (bitmapFuture != null) {
                    // 当不需要使用该Future的时候，手动释放加载的资源
                    Glide.with(context).clear(bitmapFuture);
                }
                // A non-null bitmap means saveToGallery ran, so savedFile is set here; success
                // also needs the file to exist on disk.
                if (bitmap != null && savedFile.exists()) {
                    callback.onDownloaded(bitmap);
                } else {
                    callback.onDownloadFailed();
                }
            }
        }
    }
    
    /**
     * Each tap starts a new thread; the callbacks cast context to Activity, so the dialog must
     * have been built with an Activity.
     */
    private void downloadImage(String url) {
        TaggedLogger.logWarning("ImageDialog", "------->url = " + url);
        ImageDownloadCallback callback = new ImageDownloadCallback() {
            @Override
            public void onDownloaded(Bitmap bitmap) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showShort("Download success");
                    }
                });
            }
            
            @Override
            public void onDownloadFailed() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showShort("Download fail");
                    }
                });
            }
        };
        Runnable runnable = new ImageDownloadTask(context, url, callback);
        new Thread(runnable).start();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bigimage);
        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        glide = Glide.with(context);
        viewPager = findViewById(R.id.viewpager_bigimage);
        closeButton = findViewById(R.id.btn_close);
        indexText = findViewById(R.id.tv_bigimage_index);
        downloadButton = findViewById(R.id.btn_download);
        
        try {
            // The counter starts at the position given to the constructor, one-based.
            indexText.setText((position + 1) + "/" + items.size());
            // With a non-empty title, the whole bar holding the close button is hidden.
            if (!TextUtils.isEmpty(titleText)) {
                View view = (View) closeButton.getParent();
                view.setVisibility(View.GONE);
            }
            pageViews = new ArrayList<>();
            // Every page is inflated and its image load started here, regardless of the offscreen
            // limit set below.
            for (int i = 0, length = items.size(); i < length; i++) {
                FrameLayout layoutView = (FrameLayout) View.inflate(context, R.layout.layout_viewpager_bigimage,
                        null);
                TouchImageView imageView = layoutView.findViewById(R.id.iv_big);
                String bigImage = items.get(i).get("bigPic");
                Uri uri = bigImage.startsWith("http") ? Uri.parse(bigImage) : Uri.fromFile(new File(bigImage));
                glide.load(uri).thumbnail(0.1f).dontAnimate()
                        .dontTransform().override(800, 800)
                        .placeholder(R.drawable.default_lounge)
                        .error(R.drawable.default_lounge)
                        .into(imageView);
                // Adding at index i keeps pageViews in the same order as items.
                pageViews.add(i, layoutView);
                imageView.setOnClickListener(imageClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The adapter is built from whatever pages were created, possibly fewer than items.
        viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        viewPager.setCurrentItem(position);
        // Keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // A click on the pager itself reaches the viewpager_bigimage case and dismisses.
        viewPager.setOnClickListener(actionClickListener);
        closeButton.setOnClickListener(actionClickListener);
        downloadButton.setOnClickListener(actionClickListener);
    }
}
