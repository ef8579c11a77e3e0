// Stand-in for the MuPDF viewer library's MuPDFActivity (a native PDF renderer, not served by
// Maven Central): shows each page of the PDF named by the intent's data, drawn by Android's own
// android.graphics.pdf.PdfRenderer; on a host without that renderer (Robolectric) it names the
// file and its number of pages.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        Uri uri = getIntent().getData();
        String path = uri == null ? null : (uri.getScheme() == null ? uri.toString() : uri.getPath());
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (Exception e) {
            TextView error = new TextView(this);
            error.setText("无法打开文件: " + path);
            pages.addView(error);
        } catch (LinkageError noRenderer) { // a host without the PDF renderer's native part names the file and its pages
            TextView about = new TextView(this);
            about.setText(new File(path).getName() + "（" + pageCount(new File(path)) + "页）");
            pages.addView(about);
        }
    }

    private static int pageCount(File pdf) {
        try {
            String s = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page(?!s)").matcher(s);
            int n = 0;
            while (m.find()) n++;
            return n;
        } catch (java.io.IOException e) {
            return 0;
        }
    }
}
