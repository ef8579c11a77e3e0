/*
 * Lets the user pick one photo from external storage. Once the read permission is granted, or
 * straight away below API 23, loadImages fills two parallel lists of MediaStore ids and file paths
 * in newest-modified order, and the grid reads from them. Each cell's thumbnail is decoded on one
 * background thread at roughly cell size. It is drawn on the main thread only if the cell still
 * shows that path. A tap turns the id at that position into a content Uri and returns it.
 */
package cn.com.daltalix.angeldoctor.hosptial.chooseimg;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Album picker: a grid of the device's photos (MediaStore, newest first). Tapping one finishes
 * with RESULT_OK and an Intent whose data is the photo's content:// Uri, which the caller turns
 * into a file path through the MediaStore DATA column.
 */
public class ImgFileListActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_STORAGE = 1;
    private static final int COLUMNS = 3;

    /**
     * The same index in both lists belongs to one photo, and loadImages clears and fills them
     * together.
     */
    private final List<Long> imageIds = new ArrayList<>();
    private final List<String> imagePaths = new ArrayList<>();
    /**
     * A single thread, so thumbnails decode one at a time in the order cells request them. It is
     * shut down in onDestroy.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImageAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gap is two dp. For example, on a screen 1080 px wide at density 3 the gap is 6 px,
        // and each cell is (1080 - 6*2) / 3 = 356 px.
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        cellSize = (getResources().getDisplayMetrics().widthPixels - gap * (COLUMNS - 1)) / COLUMNS;
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        setContentView(grid);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The images load only from the permission callback, and only if the user grants
            // access.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A refusal or a cancelled request (empty grantResults) leaves the grid empty.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        imageIds.clear();
        imagePaths.clear();
        // Reads only _ID and DATA, at cursor indexes 0 and 1, sorted by modification time with the
        // newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imageIds.add(cursor.getLong(0));
                imagePaths.add(cursor.getString(1));
            }
            cursor.close();
        }
        // Refreshes the grid. With a null cursor the lists stay empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Built from the MediaStore id rather than the path, so the result is a content Uri.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageIds.get(position));
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the running decode and drops queued ones.
        decoder.shutdownNow();
    }

    /** Decodes a thumbnail about one cell wide off the main thread and hands it over on the main thread. */
    private void loadThumbnail(final String path, final ImageView imageView, final ImgCallBack callBack) {
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This first pass only fills options with the dimensions and allocates no pixels.
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                // Doubles the sample while both halved dimensions still reach one cell. For
                // example, a 4000x3000 photo with 356 px cells goes to 2, 4, then 8 and stops,
                // because 4000/16 = 250 is below 356, so it decodes at 500x375. If the bounds
                // decode fails, outWidth is -1, the sample stays 1 and the second decode returns
                // null.
                while (options.outWidth / (sample * 2) >= cellSize && options.outHeight / (sample * 2) >= cellSize) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled cell may show another photo by now; only its latest path is drawn.
                        if (path.equals(imageView.getTag())) {
                            callBack.resultImgCall(imageView, bitmap);
                        }
                    }
                });
            }
        });
    }

    private class ImageAdapter extends BaseAdapter implements ImgCallBack {
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public String getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the MediaStore id, so each id stays with its photo.
            return imageIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImgFileListActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = getItem(position);
            // The tag is the value the main-thread check compares the decoded path against.
            imageView.setTag(path);
            // Clears the old picture so a recycled cell shows no stale thumbnail while the new one
            // decodes.
            imageView.setImageBitmap(null);
            loadThumbnail(path, imageView, this);
            return imageView;
        }

        @Override
        public void resultImgCall(ImageView imageView, Bitmap resultImg) {
            imageView.setImageBitmap(resultImg);
        }
    }
}
