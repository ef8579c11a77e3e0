/*
 * Downloads a remote PDF in the background and opens it in the MuPDF viewer activity on the UI
 * thread. DownFile asks FileTools for a local copy and passes the returned path to toNext. If that
 * path is empty, handleError checks for a local plugin file instead. toNext shows a failure toast
 * when the path it gets is empty. The @Background and @UiThread annotations only take effect
 * through the generated PDFUtil_ subclass, so callers use that.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.File;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class PDFUtil
{
	public static final String PDF_RES_NAME = "androidPDF插件";
	@RootContext
	Context context;
	Activity mActivity;
	public static final String PDFNAME = "PDF_PLUG.dat";
	
	@Background
	public void DownFile(String file,Activity activity){
		mActivity=activity;
		String fileName=file.substring(file.lastIndexOf("/")+1);
		String downUrl=FileTools.downPicFile(context,fileName,file);
		String pdfPlugPath=FileTools.getFilePath(PDFNAME);
		
		if (!TextUtils.isEmpty(downUrl)) {
			toNext(downUrl, pdfPlugPath);
		}else {
			handleError(file, pdfPlugPath);		
		}
	}
	@UiThread
	public void toNext(String file,String pdfPlugPath){
		if (TextUtils.isEmpty(file)) {
			MyApp.getInstance().showToast("文件下载失败");
		}else {
		Intent intent = new Intent(context, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(file));
		context.startActivity(intent);
		}
	}
	
	private void handleError(String pdfUrl, String pdfPlugPath){
		// If the plugin file exists, the original address goes on to the viewer; otherwise the
		// empty path makes toNext show the download-failed toast.
		if (pluginFileExits(pdfPlugPath)) {
			toNext(pdfUrl,pdfPlugPath);
		}else {
			toNext("", null);
		}		
	}
    
	private boolean pluginFileExits(String pdfPlugPath){
		return new File(pdfPlugPath).exists();
	}
	
	public static class PluginItem {

        public String pluginPath;
        public PackageInfo packageInfo;
        public String launcherActivityName;
        public String launcherServiceName;

    }
	
}
