// Stand-in for ShareSDK's Platform (not served by Maven Central): share() hands the content to
// the platform's app with an ACTION_SEND intent and reports onComplete, or onError when the app is
// not installed or ShareSDK was not initialised.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_SHARE = 9;

    private final String name;
    private final String clientPackage;
    private PlatformActionListener listener;

    Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Context context = ShareSDK.context;
        try {
            if (context == null) {
                throw new IllegalStateException("ShareSDK.initSDK was not called");
            }
            if (clientPackage == null) {
                throw new IllegalStateException("unknown platform " + name);
            }
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            // Only the title, text and url reach the intent; imageUrl, site, siteUrl and shareType
            // are stored but never read in this stub, whereas in ShareSDK an image URL and the
            // share type shape what the user shares.
            String text = params.text == null ? "" : params.text;
            if (params.url != null) {
                text = text + " " + params.url;
            }
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .setPackage(clientPackage)
                    .putExtra(Intent.EXTRA_SUBJECT, params.title)
                    .putExtra(Intent.EXTRA_TEXT, text)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        // onComplete comes as soon as the intent is started, not after the user has finished
        // sharing in the other app.
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShareParams {
        String title;
        String text;
        String imageUrl;
        String url;
        String site;
        String siteUrl;
        int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
