/*
 * Sends form-encoded POST requests to one server endpoint and turns each JSON reply into a
 * ReturnInfo, and also offers helpers that fetch a URL as text and write a string to a file.
 * getData adds the stored hospital name to the caller's parameters and posts them through a lazily
 * built shared HttpClient. It then copies six fields of the reply into the result. Failures are
 * not thrown to the caller: they show up as toasts posted through a Handler and, in some cases, as
 * a flag or error text on the returned object.
 */
package cn.bh.test.cure3.activity;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.bh.test.data.net.EasySSLSocketFactory;
import cn.bh.test.data.net.ReturnInfo;

import com.rendatia.pathfinder.utilities.NetworkCheckor;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataRequest {

	private Context mContext;
	private String baseUrl = System.getProperty("sydey.server.url", "http://127.0.0.1/") + "smart/mobile/";
	private HttpClient client = null;
	private static DataRequest request;
	public DataRequest(Context c){
		mContext = c;
	}
	
	/**
	 * The context from the first call is the one kept; contexts passed on later calls are ignored.
	 */
	public static DataRequest getInstance(Context c){
		if(request == null)
			request = new DataRequest(c);
		return request;
	}
	
	private List<BasicNameValuePair> getRequestParams(List<BasicNameValuePair> params){
		BasicNameValuePair hosNamePair = new BasicNameValuePair("hospitalName",
				SharedPreferencesUtils.getHospitalName(mContext));
		// Copying into a new list leaves the caller's list unchanged, so it can be reused across
		// calls without piling up hospitalName pairs.
		List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>(params);
		reqParams.add(hosNamePair);

		return reqParams;
	}
	
	public ReturnInfo getData(List<BasicNameValuePair> params) {
		ReturnInfo ret = new ReturnInfo();
		// When the network check fails nothing is sent, and the returned object is left as
		// constructed apart from the toast.
		if (NetworkCheckor.checkNetwork(mContext)) {
			HttpPost postMethod = null;
			try {
				String respStr = "";
				postMethod = new HttpPost(baseUrl);
			
				List<BasicNameValuePair> reqParams = getRequestParams(params);
				Log.v("mzc"," request: " + reqParams);
				postMethod.setEntity(new UrlEncodedFormEntity(reqParams, HTTP.UTF_8));
				HttpResponse rsp = getHttpClient().execute(postMethod);

				if (rsp != null && rsp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					respStr = EntityUtils.toString(rsp.getEntity(), HTTP.UTF_8);
					
					JSONTokener jsonParser = new JSONTokener(respStr);
					// A reply that is not a JSON object, or that lacks any of the six keys, throws
					// here and ends in the generic catch below.
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					ret.setFlag(obj.getInt("flag"));
					ret.setErrorInfo(obj.getString("errorInfo"));
					ret.setMainData(obj.getString("mainData"));
					ret.setAttachData1(obj.getString("attachData1"));
					ret.setAttachData2(obj.getString("attachData2"));
					ret.setAttachData3(obj.getString("attachData3"));
					
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, "服务器返回状态错误", Toast.LENGTH_SHORT).show();
						}
					});

					// A null response or any status other than 200 is reported as flag 1 with an
					// error message.
					ret.setFlag(1);
					ret.setErrorInfo("服务器返回状态错误");
					System.out.println("error  ==> "+ret.errorInfo);
				}
			} catch (ConnectTimeoutException e) {
				// The timeout and unknown-host catches only show a toast and leave the flag and
				// error text untouched.
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT).show();
					}
				});
			} catch (SocketTimeoutException e) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mContext, "响应超时", Toast.LENGTH_SHORT).show();
					}
				});

			} catch (UnknownHostException e) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mContext, "当前网络环境较差", Toast.LENGTH_SHORT).show();
					}
				});
				
			} catch (Exception e) {
				// Other IOException subclasses skip the toast, but every exception reaching this
				// catch still records its message as the error text.
				if(!(e instanceof IOException)){
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, "连接异常", Toast.LENGTH_SHORT).show();
						}
					});
				}
				System.out.println("DataRequest Error : " + e);
				ret.setErrorInfo(e.getMessage());
			} finally {
				if (postMethod != null) {
					postMethod.abort();
				}
				postMethod = null;
			}

		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return ret;
	}

	/**
	 * Created when the instance is constructed, so it posts to the Looper of the constructing
	 * thread; getData can run on a worker thread while its toasts appear on that thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * 保存String到文件中
	 * 
	 * @param toSaveString
	 *            字符串文件
	 * @param filePath
	 *            文件路径
	 */
	public void saveFile1(String toSaveString, String filePath) {
		try {

			// Missing parent directories are created first. An existing file is truncated and
			// overwritten, and the string is encoded with the platform default charset.
			File saveFile = new File(filePath);
			if (!saveFile.exists()) {
				File dir = new File(saveFile.getParent());
				dir.mkdirs();
				saveFile.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(saveFile);
			try {
				outStream.write(toSaveString.getBytes());
			} finally {
				outStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String retrieveInputStream(HttpEntity httpEntity) {
		// A length of -1 means the size is unknown, so 10000 is used instead; for a 2048-byte
		// entity the buffer holds 2048 chars and each read takes at most 2047.
		int length = (int) httpEntity.getContentLength();
		if (length < 0)
			length = 10000;
		StringBuffer stringBuffer = new StringBuffer(length);

		try {
			InputStreamReader inputStreamReader = new InputStreamReader(httpEntity.getContent(), HTTP.UTF_8);

			char buffer[] = new char[length];
			int count;
			while ((count = inputStreamReader.read(buffer, 0, length - 1)) > 0)
				stringBuffer.append(buffer, 0, count);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}

	public void close() {

	}
	
	public HttpClient getHttpClient(){
		// Built on first use and then reused for every request; the thread-safe connection manager
		// lets threads share it, up to 100 connections in total.
		if(client == null){
			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
			HttpProtocolParams.setUseExpectContinue(params, true);

			ConnManagerParams.setMaxTotalConnections(params, 100);

			// Connecting and waiting for data both time out after 10000 ms, which getData reaches
			// as its connect and socket timeout catches.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 8443));
			// Registering a second scheme under the name "https" replaces the first, so https
			// requests default to port 443.
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

			client = new DefaultHttpClient(conMgr, params);
			return client;
		}
		return client;
		
	}
	
	/**
	 * Performs a plain GET, copies the body into memory in 1024-byte chunks and decodes it as
	 * UTF-8. Any failure, including a bad URL or an error status, is printed and null is returned,
	 * and the stream and connection are closed in finally either way.
	 */
	public String getFileString(String url){
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			  
	        URL fileUrl = new URL(url);  
	        conn= (HttpURLConnection) fileUrl.openConnection();  

	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        inStream = conn.getInputStream();

	        byte[] buf = new byte[1024];
	        int len = 0;

	        /**
	         * 从InputStream中读取数据，写入ByteArrayOutputStream
	         */
	        while((len=inStream.read(buf)) != -1){
	            bos.write(buf, 0, len);
	        }

	        /**
	         * 将ByteArrayOutputStream中的byte转换为String
	         */
	        return  new String(bos.toString("UTF-8"));

	  
	    }
	    catch (Exception e) {  
	        e.printStackTrace();  
	          
	    }
	    
	    finally {
	        if (inStream != null) {
	            try {
	                inStream.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        if (conn != null) {
	            conn.disconnect();
	        }
	    }
	    return null;
		
	}
	
	
	public void shutdown(){
	}
}
