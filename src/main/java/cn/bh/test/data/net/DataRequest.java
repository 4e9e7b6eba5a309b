/*
 * Posts form parameters to one server address and turns the JSON reply into a ReturnInfo,
 * reporting failures to the user as toasts posted through a Handler. getInstance keeps one shared
 * instance. getData adds the hospital name to each request, sends it with a lazily built pooled
 * HttpClient and fills the result from six JSON keys. The class can also write a string to a file,
 * drain an HTTP entity into a string, and fetch a URL's body as UTF-8 text over HttpURLConnection.
 */
package cn.bh.test.data.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.rendatia.pathfinder.MyApplication;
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
	/**
	 * 返回信息格式说明，
	 * flag为标志位，表明此次请求是否成功，1为失败,
	 * errorInfo为一个包含一些失败信息的字符串; mainData为返回的主要数据
	 */

	private static DataRequest request;
	/**
	 * Read once at construction from the system property with a local default, then suffixed with
	 * the mobile path. setBaseUrl replaces the whole value, suffix included.
	 */
	private String baseUrl = System.getProperty("sydey.server.url", "http://127.0.0.1/")
			+ "smart/mobile/";
	
	private HttpClient client = null;
	 private Long firstTime;
	 private Long currentTime;
	 private Long allTime;
	 private Long delaTime;
	/**
	 * Created during construction, so it binds to the Looper of the constructing thread. That
	 * thread must have a Looper, and every toast runs there even when getData runs on a worker
	 * thread.
	 */
	private Handler handler = new Handler();// 解决Toast问题
	private Context mContext;

	public DataRequest(Context context) {
		// The context parameter is not used; the application's context is taken instead.
		mContext = MyApplication.getInstance().getContext();
	}

	/**
	 * Creates the instance on the first call only; later calls return it and ignore their
	 * argument.
	 */
	public static DataRequest getInstance(Context context) {
		if (request == null) {
			request = new DataRequest(context);
		}
		return request;
	}

	/**
	 * 设置baseUrl
	 * 
	 * @param baseUrl
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Returns a copy of the caller's list with hospitalName appended; the caller's list is left as it
	 * is.
	 */
	private List<BasicNameValuePair> getRequestParams(
			List<BasicNameValuePair> params) {
		// 所有请求都需要校验的信息
		BasicNameValuePair hosNamePair = new BasicNameValuePair("hospitalName",
				SharedPreferencesUtils.getHospitalName(mContext));
		// Copying first means repeated calls with the same list do not pile up hospitalName pairs
		// in it.
		List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>(params);
		reqParams.add(hosNamePair);
		return reqParams;
	}

	/**
	 * 获取服务器Json字符串并转化为ReturnInfo
	 * 
	 * @param params
	 * @return
	 */
	public ReturnInfo getData(List<BasicNameValuePair> params) {
		// flag starts at 1, so any path that does not reach the JSON parse returns a failure
		// result. The network-down and timeout paths also leave errorInfo empty.
		ReturnInfo ret = new ReturnInfo();

		//网络校验
		if(!NetworkCheckor.checkNetwork(mContext)){
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
			});
			
		} else {
			HttpPost postMethod = null;
			try {
				List<BasicNameValuePair> reqParams = getRequestParams(params);
				Log.v("mzc", " request: " + reqParams);
				// Each call creates a fresh request against the current baseUrl. Parameters are
				// URL-encoded as UTF-8 regardless of the client's ISO-8859-1 default charset.
				postMethod = new HttpPost(baseUrl);
				UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
						reqParams, HTTP.UTF_8);
				postMethod.setEntity(urlEncodedFormEntity);
				// 获得服务器响应
				HttpResponse response = getHttpClient().execute(postMethod);

				// 获得响应状态码
				int statusCode = response.getStatusLine().getStatusCode();
				Log.v("mzc", "statusCode = " + statusCode);
				if (response != null && statusCode == HttpStatus.SC_OK) {
					// 获得响应实体
					String result = EntityUtils.toString(response.getEntity(),
							"utf-8");
					// 按json解析
					JSONTokener jsonParser = new JSONTokener(result);
					// 解析ReturnInfo对象
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					// Keys are read in order, and a missing or mistyped key throws JSONException,
					// which the generic catch below handles. Fields set before the failing key
					// keep their server values: for example, flag 0 followed by a missing
					// attachData2 returns flag 0 with the exception message as errorInfo.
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
							Toast.makeText(mContext, "服务器返回状态错误",
									Toast.LENGTH_SHORT).show();
						}
					});
					// Any non-200 status lands here: the result is marked failed and carries the
					// same text as the toast.
					ret.setFlag(1);
					ret.setErrorInfo("服务器返回状态错误");
					System.out.println("error  ==> " + ret.errorInfo);
				}
			} catch (ConnectTimeoutException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT)
								.show();
					}
				});
			} catch (SocketTimeoutException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "响应超时", Toast.LENGTH_SHORT)
								.show();
					}
				});
			} catch (UnknownHostException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "当前网络环境较差",
								Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception e) {
				// Non-IO failures, such as JSON errors or a reply that is not an object, show a
				// generic toast. Other IOExceptions are only logged, but both kinds record the
				// exception message.
				if (!(e instanceof java.io.IOException)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "连接异常", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
				System.out.println("DataRequest Error : " + e);
				ret.setErrorInfo(e.getMessage());
			} finally {
				if (postMethod != null) {
					// Abort releases the connection back to the pool even after a full read, and
					// the local reference is cleared.
					postMethod.abort();
				}
				postMethod = null;
			}
		}
		return ret;
	}
	/**
	 * 保存文件
	 * @param toSaveString 存储内容
	 * @param filePath 文件路径
	 */
	public void saveFile1(String toSaveString, String filePath) {
		 
	    try {  
	        // Creates missing parent directories and the file, then overwrites any existing
	        // content with the string encoded in the platform default charset.
	        File saveFile = new File(filePath);
	        if (!saveFile.exists()) {  
	            File dir = new File(saveFile.getParent());  
	            dir.mkdirs();  
	            saveFile.createNewFile();  
	        }  
	        FileOutputStream outStream = new FileOutputStream(saveFile);  
	        outStream.write(toSaveString.getBytes());  
	        outStream.close();  
	    } catch (FileNotFoundException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	}
	/**
	 * 读取流信息，存纳到stringbuffer
	 * @param httpEntity 来自于server端的返回信息。
	 * @return 使用stringbuffer存储的返回结果。
	 */
	private String retrieveInputStream(HttpEntity httpEntity) {
		// Sizes both the StringBuffer and the read buffer from the declared content length; for
		// example, a 2048-byte body gives 2048 chars.
		int length = (int) httpEntity.getContentLength();
		// the number of bytes of the content, or a negative number if unknown.
		// If the content length is known but exceeds Integer.MAX_VALUE,
		// a negative number is returned.
		length = length < 0 ? 10000 : length;
		StringBuffer stringBuffer = new StringBuffer(length);
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					httpEntity.getContent(), HTTP.UTF_8);
			char[] charBuffer = new char[length];
			int count;
			// Each read asks for at most length - 1 chars, for example 2047 for a 2048-byte body,
			// and the loop stops at end of stream. On an IOException the method returns whatever
			// was appended so far.
			while ((count = inputStreamReader.read(charBuffer, 0, length - 1)) > 0) {
				stringBuffer.append(charBuffer, 0, count);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return stringBuffer.toString();
	}

	/**
	 * 得到Client实例，实现简单单例模式
	 */
	public HttpClient getHttpClient() {
		// Built once and reused by every request. The thread-safe connection manager lets
		// concurrent getData calls share it, with at most 100 pooled connections and 10-second
		// connect and read timeouts.
		if (client == null) {
			// 设置组件参数,HTTP协议的版本,1.1/1.0/0.9
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
			HttpProtocolParams.setUseExpectContinue(params, true);
			ConnManagerParams.setMaxTotalConnections(params, 100);
			// 设置连接超时和 Socket 超时,以上设置保存在 HttpParams 对象中。
			HttpConnectionParams
					.setConnectionTimeout(params, 10000); // 设置连接超时时间
			HttpConnectionParams.setSoTimeout(params, 10000); // 设置socket超时时间

			// SchemeRegistry 支持的 scheme.
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
					8443));
			// 使用 HttpParams 和 SchemeRegistry 来创建一个
			// ClientConnectionManager：
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			client = new DefaultHttpClient(conMgr, params);
		}
		return client;
	}

	/*释放对象*/
	public void close() {

	}

	/*关闭连接*/
	public void shutdown() {
	}
	
	//读取xml数据
	public String getFileString(String urlString){		
		String xString = null;
		HttpURLConnection conn = null;
		InputStream inStream = null;
		
		try {
			// Issues a default GET, collects the whole body in memory in 1024-byte chunks and
			// decodes it as UTF-8. Any exception leaves the result null, and the stream and
			// connection are closed either way.
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
		 // 读取返回信息
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			inStream = conn.getInputStream();
			  byte[] buffer = new byte[1024];
			  int len = 0;
			  while((len = inStream.read(buffer)) != -1)
			   {
				  outputStream.write(buffer, 0, len);
			   }
			  xString = new String(outputStream.toString("UTF-8")); 	
		} catch (Exception e){
			e.printStackTrace();
		} finally {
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
		return xString;			
	}
	
		
}
