/*
 * Uploads images or other files as multipart POST requests and parses the server's JSON reply into
 * a Result, using a Gson Type that the caller supplies. post and postSingle send a
 * device-information header and always DES-decrypt and URL-decode the reply. postFile sends a
 * token header instead and decrypts only when decode is true. Each call builds its own
 * DefaultHttpClient and shuts down its connection manager before returning. A reply Gson can't
 * parse is logged and yields null, and so does a response without an entity.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import cn.com.daltalix.angeldoctor.hosptial.bean.UpImagesInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.requestheader.RequestHeader;

import com.android.volley.bean.Result;
import com.android.volley.encrypt.DES;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class PostImg {

	/**
	 * Files become parts named "file_img0", "file_img1" and so on, in list order, so three files
	 * give file_img0 to file_img2. The param entries follow as text parts, and pl receives upload
	 * progress. An empty list sends only the text parts.
	 */
	public static Result<UpImagesInfo> post(ArrayList<File> files,String urlServer,Map<String, String> param,Type type, CustomMultipartEntity.ProgressListener pl) throws ClientProtocolException, IOException, JSONException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Result<UpImagesInfo> result = null;
		
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpPost httppost = new HttpPost(urlServer);

		httppost.addHeader("DEVICE_INFORMATION",RequestHeader.getHeaderString());
		
		try {
		// The entity is built inside the try, so an exception while adding parts still reaches the
		// finally that shuts down the client.
		MultipartEntity mpEntity = new CustomMultipartEntity(pl);
		for (int i = 0; i < files.size(); i++) {
			L.d("file----->"+files.get(i).getAbsolutePath());
			mpEntity.addPart("file_img"+i, new FileBody(files.get(i)));

		}
		

		if (null!=param&&!param.isEmpty()) {
			Set<Entry<String,String>> set=param.entrySet();
			for (Entry<String, String> entry:set) {
				mpEntity.addPart(entry.getKey(),new StringBody(entry.getValue()));
			}
		}
		httppost.setEntity(mpEntity);

		System.out.println("executing request " + httppost.getRequestLine());

		HttpResponse response = httpclient.execute(httppost);

		HttpEntity resEntity = response.getEntity();

		
		System.out.println(response.getStatusLine());

		if (resEntity != null) {
			
			
			String decryptResult = URLDecoder.decode(DES.Decrypt(EntityUtils.toString(resEntity, "utf-8"), "<SECRET_KEY>"),"UTF-8");
			L.d("-------------->"+decryptResult);
			try {
				// type must describe Result<UpImagesInfo>, for example as a TypeToken, because
				// fromJson returns whatever that Type describes and the payload is bound to its
				// class through it.
				result = new Gson().fromJson(decryptResult, type);
			} catch (Exception e) {
				L.e("上传图片，返回参数解析失败",e);
			}
		}

		if (resEntity != null) {

			resEntity.consumeContent();

		}
		

		} finally {
		httpclient.getConnectionManager().shutdown();
		}

		return result;
	}
	/**
	 * Single-file form of post: the file is always sent as "file_img0", with no progress reporting
	 * and the same param parts and reply handling.
	 */
	public static Result<UpImagesInfo> postSingle(File file,String urlServer,Map<String, String> param,Type type) throws ClientProtocolException, IOException, JSONException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Result<UpImagesInfo> result = null;
		
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpPost httppost = new HttpPost(urlServer);

		httppost.addHeader("DEVICE_INFORMATION",RequestHeader.getHeaderString());
		
		MultipartEntity mpEntity = new MultipartEntity();
		mpEntity.addPart("file_img0", new FileBody(file));
		if (null!=param&&!param.isEmpty()) {
			Set<Entry<String,String>> set=param.entrySet();
			for (Entry<String, String> entry:set) {
				mpEntity.addPart(entry.getKey(),new StringBody(entry.getValue()));
			}
		}
		httppost.setEntity(mpEntity);

		System.out.println("executing request " + httppost.getRequestLine());

		HttpResponse response = httpclient.execute(httppost);

		HttpEntity resEntity = response.getEntity();

		
		System.out.println(response.getStatusLine());

		if (resEntity != null) {
			
			
			String decryptResult = URLDecoder.decode(DES.Decrypt(EntityUtils.toString(resEntity, "utf-8"), "<SECRET_KEY>"),"UTF-8");
			L.d("-------------->"+decryptResult);
			try {
				result = new Gson().fromJson(decryptResult, type);
			} catch (Exception e) {
				L.e("上传图片，返回参数解析失败",e);
			}
		}

		if (resEntity != null) {

			resEntity.consumeContent();

		}
		

		httpclient.getConnectionManager().shutdown();

		return result;
	}
	
	/**
	 * Every file goes under the same part name "file", so the server receives a repeated field
	 * instead of numbered ones. The request carries the TOKEN header from RequestHeader in place
	 * of device information.
	 */
	public static Result<UpImagesInfo> postFile(ArrayList<File> files,String urlServer,Map<String, String> param,Type type,boolean decode) throws ClientProtocolException, IOException, JSONException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		Result<UpImagesInfo> result = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(urlServer);
		httppost.addHeader("TOKEN", RequestHeader.getHeaderToken());
		MultipartEntity mpEntity = new MultipartEntity();
		for (int i = 0; i < files.size(); i++) {
			L.d("file----->"+files.get(i).getAbsolutePath());
			mpEntity.addPart("file", new FileBody(files.get(i)));
		}
		if (null!=param&&!param.isEmpty()) {
			Set<Entry<String,String>> set=param.entrySet();
			for (Entry<String, String> entry:set) {
				mpEntity.addPart(entry.getKey(),new StringBody(entry.getValue()));
			}
		}
		httppost.setEntity(mpEntity);
		try {
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();
		System.out.println(response.getStatusLine());
		if (resEntity != null) {
			String decryptResult = EntityUtils.toString(resEntity, "utf-8");
			// With decode false, the body text goes to Gson unchanged. With true, it goes through
			// the same DES decryption and URL decoding as the other methods.
			if (decode) {
				decryptResult = URLDecoder.decode(DES.Decrypt(decryptResult, "<SECRET_KEY>"),"UTF-8");
			}

			L.d("-------------->"+decryptResult);
			try {
				result = new Gson().fromJson(decryptResult, type);
			} catch (Exception e) {
				L.e("上传图片，返回参数解析失败",e);
				result = null;
			}
		}
		if (resEntity != null) {resEntity.consumeContent();}
		} finally {
		httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
}
