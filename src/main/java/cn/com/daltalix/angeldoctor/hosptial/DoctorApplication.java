/*
 * Boots the app through Tinker's loader, naming MyApp as the real application delegate with all
 * Tinker features enabled.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class DoctorApplication extends TinkerApplication {

    public DoctorApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "cn.com.daltalix.angeldoctor.hosptial.MyApp",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
