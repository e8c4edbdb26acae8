/*
 * Wraps Apache HttpClient GET and POST calls to a JSON web service and flattens each JSON object
 * reply into a map of top-level keys to string values, with failures recorded under marker keys
 * such as "result", "Exception" and "fileInfo". The login, document, list and upload methods are
 * built on these request helpers. An image upload runs in a fixed order: getFileImg describes the
 * local file, upLoadCreatFile posts that description to CreateFile to obtain a fileID,
 * upLoadFileBlock posts the file in Base64 blocks, and the document is then posted carrying the
 * fileID or fileIDs. Upload methods return either a server id or one of the marker keys;
 * getErrorInfo picks the marker out of a reply map, and getErrorMsg and isErroInfo interpret it.
 * Every request uses the same httpParams, built once in the constructor, while httpClient is
 * replaced by a fresh client on every call.
 */
package com.galvovex.mobile.common;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestInterface {	
	/**
	 * Built once by setHttpTimeOut in the constructor and passed to every DefaultHttpClient, so
	 * all requests share its timeouts and redirect setting.
	 */
	private HttpParams httpParams	=	null;	//请求参数集合
	/**
	 * Each request method assigns a new client here and shuts its connection manager down in
	 * finally, so no client or connection is carried from one call to the next.
	 */
	private HttpClient httpClient	=	null;	//httpClient实例 
	
	public HttpRequestInterface()
	{
		// Both the connect and the socket read timeouts are 30000 ms, that is 30 seconds.
		setHttpTimeOut(30000,30000);	//超时设置，
	}
	/**
	 * doRequestGet		httpget的请求，所传递的参数通过地址直接传递的请求
	 * @param httpUrl	请求的url地址
	 * @return	返回Json解析后的对象，map集合对象
	 */
	public Map<Object,Object> doRequestGet(String httpUrl)
	{
		Map<Object,Object> resMap	= new HashMap<Object, Object>();
		if(httpUrl != ""	|| httpUrl != null)
		{
			try {
				HttpGet requestGet	=	new HttpGet(httpUrl);  //创建的get请求，url地址和请求参数见于地址中
				httpClient	=	new DefaultHttpClient(httpParams);
				HttpResponse responseGet	= httpClient.execute(requestGet);//发送请求，获得返回信息
				// Only 200 and 205 are treated as replies; any other status is recorded under
				// "Exception" with the code appended, for example a 404 reply ends in that message
				// followed by 404.
				if (responseGet.getStatusLine().getStatusCode() == HttpStatus.SC_OK || 
						responseGet.getStatusLine().getStatusCode() == HttpStatus.SC_RESET_CONTENT) 
				{  //判断返回的状态码，如果状态码200或者205 则继续执行解析
					if(responseGet.getEntity() != null)
					{
						// The entity is read using the charset it declares, or the HTTP default
						// when it declares none, unlike the POST methods, which force UTF-8.
						String strMsg = EntityUtils.toString(responseGet.getEntity()); //从返回的对象中得到内容
						if(strMsg != null && strMsg.length() > 0)
						{
							// Only top-level keys are copied and every value is stored as its
							// toString form, so a nested object or array arrives as JSON text and
							// a number such as 5 arrives as "5".
							JSONObject oJsonObj= new JSONObject(strMsg);  //得到的内容从json对象中得到map对象
							Iterator iter = oJsonObj.keys();
							while(iter.hasNext()){
								String key = iter.next().toString();
								resMap.put(key, oJsonObj.get(key).toString());
							}
						}
						else
							resMap.put("result200","操作成功，返回信息为空");
					}
					else
					resMap.put("result", "登录信息无效，请重新登录");	//对象数据为空
				}
				else
				{
					resMap.put("Exception","网络连接状态出错！"+responseGet.getStatusLine().getStatusCode());
				}
			} catch (ClientProtocolException e) {
				resMap.put("Exception","请求异常(ClientProtocolException )"+e.getMessage());
			} catch (IOException e) {
				resMap.put("Exception","请求异常(IOException )"+e.getMessage());
			} 
			catch (Exception e) {
				// A body that is not a JSON object makes the JSONObject constructor throw
				// JSONException, which lands here, so a non-JSON reply is reported under
				// "Exception".
				resMap.put("Exception","请求异常(Exception )"+e.getMessage());
			}
			finally
			{	
				// Runs on every path, including failures, so the connections opened by this call
				// are released before the map is returned.
				if(httpClient != null) 
					httpClient.getConnectionManager().shutdown();
			}
		}
		else
			resMap.put("result", "登录信息无效，请重新登录");
		return resMap;
	}
	
	/**
	 * doRequestGet	httpget的请求，所传递的参数用map集合传递的
	 * @param httpUrl	请求的url参数
	 * @param params	传递的参数的Map对象，用来作为参数值传递
	 * @param isHave	表明所传递的URL中是否已经存在？ 请求的参数
	 * @return			返回请求解析后的信息，map集合对象
	 */
	public Map<Object,Object> doRequestGet(String httpUrl,Map<Object, Object> params,Boolean isHave)
	{
		Map<Object,Object> resMapGet	= new HashMap<Object, Object>();
		StringBuffer paramBuffer		= new StringBuffer();
		if(httpUrl == "" && httpUrl == null)
		{
			resMapGet.put("result", "登录信息无效，请重新登录");
			return resMapGet;
		}

		// Each entry becomes "&key=value" with only the value URL-encoded; because params is read
		// through its entry set, the order of parameters follows the map's iteration order.
		Set< Entry<Object, Object>> entrSet	= params.entrySet();   //取得参数map中的关键字和值
		for(Iterator<java.util.Map.Entry<Object, Object>> iter = entrSet.iterator(); iter.hasNext();)
		{	
			java.util.Map.Entry<Object, Object> enrty = iter.next();
			Object key = enrty.getKey();
			Object value = enrty.getValue();
			try {
				paramBuffer.append("&");
				paramBuffer.append(key);
				paramBuffer.append("=");
				// URLEncoder uses form encoding, so a value "a b&c" is sent as "a+b%26c"; a null
				// value makes toString throw, which is not caught by this
				// UnsupportedEncodingException handler.
				paramBuffer.append(URLEncoder.encode(value.toString(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String param	= paramBuffer.toString();
		// Example: params {user=a, pw=b} build "&user=a&pw=b"; with isHave false the first "&"
		// becomes "?", giving url?user=a&pw=b, and with isHave true it stays "&" so the pair joins
		// a query string already present in httpUrl.
		if(!StringUtils.isBlank(param))
		{	
			if(!isHave)
				param		= param.replaceFirst("&", "?");
			
			httpUrl		= httpUrl + param;   //请求的Url
		}	
		try {
			HttpGet requestGet		=	new HttpGet(httpUrl);
			httpClient		=	new DefaultHttpClient(httpParams);
			HttpResponse responseGet	= httpClient.execute(requestGet);
			if (responseGet.getStatusLine().getStatusCode() == HttpStatus.SC_OK || 
					responseGet.getStatusLine().getStatusCode() == HttpStatus.SC_RESET_CONTENT){
				if(responseGet.getEntity() != null)
				{	
					String strMsg	=	EntityUtils.toString(responseGet.getEntity());
					if(strMsg != null && strMsg.length() > 0)
					{
						JSONObject oJsonObj= new JSONObject(strMsg);
						Iterator iter = oJsonObj.keys();
						while(iter.hasNext()){
							String key = iter.next().toString();
							resMapGet.put(key, oJsonObj.get(key).toString());
						}
					}
					else
						resMapGet.put("result200","操作成功，返回信息为空");
				}
				else{
					resMapGet.put("result", "登录信息无效，请重新登录");		
				}
			}
			else{
				resMapGet.put("Exception","网络连接状态出错！"+responseGet.getStatusLine().getStatusCode());
			}
		} catch (ClientProtocolException e) {
			resMapGet.put("Exception","请求异常(ClientProtocolException )"+e.getMessage());
		} catch (IOException e) {
			resMapGet.put("Exception","请求异常(IOException )"+e.getMessage());
		} catch (Exception e) {
			resMapGet.put("Exception","请求异常(Exception )"+e.getMessage());
		}
		finally{
			if(httpClient != null){
				httpClient.getConnectionManager().shutdown();
			}
		}
		return resMapGet;
	}	
	
	/**
	 * doRequestPost		httppost的请求，所传递的参数用map集合传递的
	 * @param httpUrl	请求的url参数
	 * @param params	传递的参数的Map对象，用来作为参数值传递
	 * @return			返回请求解析后的信息，map集合对象
	 */
	public Map<Object,Object> doRequestPost(String httpUrl,Map<Object, Object> params)
	{
		Map<Object,Object> resMapPost	= new HashMap<Object, Object>();
		if(httpUrl == ""	&& httpUrl == null)
		{
			resMapPost.put("result", "登录信息无效，请重新登录");
		}
		else
		{
			try{
				HttpPost requestPost	=	new HttpPost(httpUrl);
				httpClient			=	new DefaultHttpClient(httpParams);
				requestPost.setHeader("Content-Type", "application/json");
				requestPost.setHeader("charset", "utf-8");
				// The body is the JSON text that JSONHelper.getJSONByMap builds from params, sent
				// as UTF-8 with a JSON content type.
				StringEntity entity =  new StringEntity(JSONHelper.getJSONByMap(params),"utf-8");
				requestPost.setEntity(entity);
				HttpResponse responsePost	= httpClient.execute(requestPost);
				if (responsePost.getStatusLine().getStatusCode() == HttpStatus.SC_OK || 
						responsePost.getStatusLine().getStatusCode() == HttpStatus.SC_RESET_CONTENT)
				{
					if(responsePost.getEntity() != null)
					{
						// Decoded as UTF-8 regardless of the charset the reply declares.
						String strMsg	=	EntityUtils.toString(responsePost.getEntity(), "utf-8");
						if(strMsg != null && strMsg.length() > 0)
						{
							JSONObject oJsonObj= new JSONObject(strMsg);
							Iterator iter = oJsonObj.keys();
							while(iter.hasNext()){
								String key = iter.next().toString();
								resMapPost.put(key, oJsonObj.get(key).toString());
							}
						}
						else
						{
							resMapPost.put("result200","操作成功，返回信息为空");
						}
					}	
					else
					{
						resMapPost.put("result","登录信息无效，请重新登录");
					}
				}
				else
				{
					resMapPost.put("Exception","网络连接异常"+responsePost.getStatusLine().getStatusCode());
				}
			}
			catch(ClientProtocolException e){
				resMapPost.put("Exception","请求异常(ClientProtocolException )"+e.getMessage());
			}
			catch (IOException e) {
				resMapPost.put("Exception","请求异常(IOException )"+e.getMessage());
			} 
			catch (Exception e) {
				resMapPost.put("Exception","请求异常(Exception )"+e.getMessage());
			}	
			finally{
				if(httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}
		}
		return resMapPost;
	}
	
	
	/**
	 * Variant of doRequestPost that returns a list rather than a map: the string elements of a
	 * JSON array on 200, or alternating keys and values on 205, and marker strings on failure.
	 */
	public List doRequestPostList(String httpUrl,Map<Object, Object> params)
	{
		List resList	= new ArrayList();
		if(httpUrl == ""	&& httpUrl == null)
		{
			resList.add("result");
		}
		else
		{
			try{
				HttpPost requestPost	=	new HttpPost(httpUrl);
				httpClient			=	new DefaultHttpClient(httpParams);
				requestPost.setHeader("Content-Type", "application/json");
				requestPost.setHeader("charset", "utf-8");
				// The request JSON is built here directly rather than through JSONHelper, and
				// every key and value is reduced to a string, so a number 3 is sent as "3".
				Set< Entry<Object, Object>> entrSet	= params.entrySet();
				JSONObject requestJson = new JSONObject();
				for ( java.util.Iterator<Entry<Object, Object>> it = entrSet.iterator(); it.hasNext(); ) {  
					java.util.Map.Entry<Object, Object> entry = it.next();  
					String key = entry.getKey().toString();  
			  		String value = entry.getValue().toString();  
			  		requestJson.put(key, value);
				}
				StringEntity entity =  new StringEntity(requestJson.toString(),"utf-8");
				requestPost.setEntity(entity);
				HttpResponse responsePost	= httpClient.execute(requestPost);
				if (responsePost.getStatusLine().getStatusCode() == HttpStatus.SC_OK || 
						responsePost.getStatusLine().getStatusCode() == HttpStatus.SC_RESET_CONTENT)
				{
					if(responsePost.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					{
						// On 200 the body is a JSON array; the list holds each element's string form.
						JSONArray oJsonArr	= new JSONArray(EntityUtils.toString(responsePost.getEntity(), "utf-8"));
						for(int i = 0; i < oJsonArr.length(); i++)
							resList.add(oJsonArr.get(i).toString());
					}
					// A 205 reply is flattened into alternating entries: a body {"a":1,"b":"x"}
					// yields a list holding a key, its value, then the next key and value, in the
					// object's key order.
					if(responsePost.getStatusLine().getStatusCode() == HttpStatus.SC_RESET_CONTENT)
					{
						if(responsePost.getEntity() != null)
						{
							String strMsg	=	EntityUtils.toString(responsePost.getEntity(), "utf-8");
							JSONObject oJsonObj= new JSONObject(strMsg);
							Iterator iter = oJsonObj.keys();
							while(iter.hasNext()){
								String key = iter.next().toString();
								resList.add(key);
								resList.add(oJsonObj.get(key).toString());
							}
						}	
						else
						{
							resList.add("result");
						}
					}
				}
				else
				{
					// Failures are reported by position-free marker strings rather than a map, so
					// callers must scan the list for "result" or "Exception".
					resList.add("Exception");
				}
			}
			catch(ClientProtocolException e){
				resList.add("Exception");
			}
			catch (IOException e) {
				resList.add("Exception");
			} 
			catch (Exception e) {
				// Unlike the other catches, this one appends the exception message to the marker,
				// so the entry starts with "Exception" but is not equal to it.
				resList.add("Exception"+e.getMessage());
			}	
			finally{
				if(httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}
		}
		return resList;
	}
	
	/**
	 * doLoginAuto		 自动登陆服务（程序打开时启动自动登陆）
	 * @param params	 登陆参数的Map集合
	 * @return			 返回自动登陆成功时的信息，或者信息不完整
	 */
	public Map<Object,Object> doLoginAuto(Map<Object, Object> params)
	{
		Map<Object,Object> mapResult	= new HashMap<Object, Object>();
		// All three keys must be present; otherwise no request is made and only the "result"
		// marker is returned.
		if(params.containsKey("userName") && params.containsKey("serverIP") && params.containsKey("password"))
		{
			Map<Object,Object> mapLogin	= new HashMap<Object, Object>();
			String userName				= params.get("userName").toString();
			String password				= params.get("password").toString();
			String serverIP				= params.get("serverIP").toString();
			mapLogin.put("userName", userName);
			mapLogin.put("password", password);
			// The login URL already carries "?format=json", which is why the GET below is called
			// with isHave true so the credentials are appended with "&".
			String loginUrl		= serverIP+"/Service/v1/Account.mvc/Login?format=json";
			mapResult	= this.doRequestGet(loginUrl, mapLogin, true);
			// A reply holding "token" counts as a successful login; the credentials and URL are
			// added to it so the caller can store them for later requests and the next automatic
			// login.
			if(mapResult.containsKey("token"))
			{
				mapResult.put("userName", userName);
				mapResult.put("password", password);
				mapResult.put("serverIP", serverIP);
				mapResult.put("loginUrl", loginUrl);
			}
			else
				mapResult.put("result", "登录信息无效,请手动登陆");
		}
		else
			mapResult.put("result", "登录信息无效,请手动登陆");
		return mapResult;
	}
	
	/**
	 * doUplocadDoc		上传图片文字报稿件
	 * @param url		稿件对应的Url路径
	 * @param params	稿件的参数
	 * @return			稿件上传的标识
	 */
	public String doUplocadDoc(String url, Map<Object, Object> params)
	{

			Map<Object,Object> resultMap	= new HashMap<Object, Object>();
			String flag						= "";
		// Requires title and author in params; otherwise it returns "docInfo" without any request.
		// On success the server's docID is returned as the flag.
		if(params.containsKey("title") && params.containsKey("author")){
			resultMap	= this.doRequestPost(url,params);
			if(resultMap.containsKey("docID"))
			{
				flag	= resultMap.get("docID").toString();
			}
			else{
				// If the reply holds none of the marker keys, for example only "result200" from an
				// empty body, getErrorInfo returns "" and that empty string becomes the flag.
				flag 	= getErrorInfo(resultMap);
				Log.i("upLoadDoc",String.valueOf(resultMap.get(flag)));
			}
		}
		else
		{
			flag	= "docInfo";
		}
		return flag;
	}
	
	/**
	 * Same flow as doUplocadDoc but posts to the fixed UploadImageGroupDoc path and requires title
	 * and content instead of title and author.
	 */
	public String upLoadGroupDoc(String serverIP,Map<Object, Object> params)
	{
		String flag						= "";
		if(serverIP.equals(""))
		{
			flag	= "result";
		}
		else
		{
			String groupUrl		= serverIP+"/Service/v1/Article.mvc/UploadImageGroupDoc?format=json";
			Map<Object,Object> resultMap	= new HashMap<Object, Object>();
			if(params.containsKey("title") && params.containsKey("content"))
			{
				resultMap	= this.doRequestPost(groupUrl,params);
				if(resultMap.containsKey("docID"))
				{
					flag	= resultMap.get("docID").toString();
				}
				else{
					flag 	= getErrorInfo(resultMap);
					Log.i("upLoadDoc",String.valueOf(resultMap.get(flag)));
				}
			}
			else
			{
				flag	= "docInfo";
			}
		}	
		return flag;
	}
	
	/**
	 * upLoadFile		上传图片的主服务（图片的信息，图片最后入到稿件中）
	 * @param fileParams		图片相关的参数，包括图片的信息，路径，登陆信息
	 * @param fileDocParams		图片稿件的参数
	 * @param targetUrl			图片上传稿件的url地址
	 * @param dialog			上传进度对话框
	 * @return					图片上传成功时的docID号
	 */
	public String upLoadFile(Map<Object, Object> fileParams,Map<Object, Object> fileDocParams,String targetUrl,ProgressDialog dialog){
			
		String serverIP					= "";
		String flag						= "";
		// fileParams must carry token, serverIP and fileAddress, and fileDocParams title, author
		// and content; the first check failing returns "result", the second "fileInfo", and
		// neither sends a request.
		if(fileParams.containsKey("token") && fileParams.containsKey("serverIP") && fileParams.containsKey("fileAddress"))
		{
			serverIP			 		= fileParams.get("serverIP").toString();
			if(fileDocParams.containsKey("title") && fileDocParams.containsKey("author") && fileDocParams.containsKey("content"))
			{
				Map<Object,Object> imgInfoResult	= new HashMap<Object, Object>();
				// The document is posted only after the image upload reports "success", because
				// the document must reference the fileID that this step returns.
				imgInfoResult	= this.upLoadImgInfo(fileParams,dialog); //上传图片的服务
				if(imgInfoResult.containsKey("success"))
				{
					// fileDocParams is modified in place, so the caller's map still holds token
					// and fileID after the call.
					fileDocParams.put("token", fileParams.get("token").toString());
					fileDocParams.put("fileID", imgInfoResult.get("fileID").toString());
					flag	= this.upLoadImgDoc(serverIP,targetUrl, fileDocParams);	//上传图片成功，写入到稿件中
				}
				else
				{
					flag	= this.getErrorInfo(imgInfoResult);
				}	
			}
			else
				flag	= "fileInfo";  //图片稿件信息无效
		}	
		else
		{
			flag	= "result";	//传入的参数信息无效
		}
		return flag;
	}

	/**
	 * upLoadImgInfo 图片上传的实现服务，最终上传图片
	 * @param params			图片的附加信息集合
	 * @param dialog			上传进度对话框
	 * @return					上传图片成功后的图片的ID号
	 */
	public Map<Object,Object> upLoadImgInfo(Map<Object, Object> params,ProgressDialog dialog)
	{
		// All three keys must be present, since toString on a missing key throws; upLoadFile
		// checks them before calling. Empty values return the "result" marker without any request.
		String strToken					= params.get("token").toString();
		String strServerIP				= params.get("serverIP").toString();
		String strFileAddress			= params.get("fileAddress").toString();
		Map<Object,Object> flagResult	= new HashMap<Object, Object>();
		if(strToken.length() == 0 || strServerIP.length() == 0 || strFileAddress.length() == 0)
		{
			flagResult.put("result", "登录信息无效");
			Log.i("upFile","登录信息有误！");
		}
		else
		{ 
			Map<Object,Object> uploadFileMsg= new HashMap<Object, Object>();
			// The CreateFile reply must supply fileID; it is also the only source of the
			// blockCount and blockSize that upLoadFileBlock parses, since no method here adds
			// them.
			uploadFileMsg 			= upLoadCreatFile(params); 	// 图片头部信息上传，获得图片的FileID（关键参数）
			if(uploadFileMsg.containsKey("fileID"))
			{
				uploadFileMsg.put("serverIP", strServerIP);
				uploadFileMsg.put("token", strToken);
				// serverIP and token are added to the CreateFile reply so that this one map
				// carries everything upLoadFileBlock needs.
				flagResult = upLoadFileBlock(strFileAddress,uploadFileMsg,dialog);
				if(flagResult.containsKey("success"))
				{
					// The fileID is copied onto the last block's reply so the caller gets the id
					// together with the "success" flag.
					flagResult.put("fileID", uploadFileMsg.get("fileID"));
				}
			}
			else
				flagResult = uploadFileMsg;
 		}
		return flagResult;
	}
	/**
	 * upLoadImgDoc		上传图片的稿件（图片上传成功后才能配新稿件，参数为图片ID号）
	 * @param targetUrl  上传稿件的url路径
	 * @param fileDocParams	上传稿件的参数集合
	 * @return				上传成功后的docID号
	 */
	public String upLoadImgDoc(String serverIP,String targetUrl, Map<Object, Object> fileDocParams)
	{
		String flag						= "";
		if(serverIP.equals(""))
		{	
			flag	= "result";
		}
		else
		{	
			// targetUrl is a path joined directly after serverIP, so it must start with the
			// separator the server expects.
			String upLoadImageDoc_url	= serverIP + targetUrl;
			flag	= doUplocadDoc(upLoadImageDoc_url,fileDocParams);
		}	
		return flag;	
		
	}
	
	/**
	 * upLoadCreatFile		创建一个图片文件，获得一个图片ID号（关键参数）
	 * @param params		图片创建的相关参数（创建图片所需的必要参数）
	 * @return				图片成功上传的标识
	 */
	public Map<Object,Object> upLoadCreatFile(Map<Object, Object> params)
	{
		Map<Object,Object> resultCreatrFile		= new HashMap<Object, Object>();
		Map<Object,Object> mapResult			= new HashMap<Object, Object>();
		if(params.containsKey("token") || params.containsKey("fileAddress") || params.containsKey("serverIP")) //包含关键参数
		{
			// getFileImg reports a missing or unreadable file under "fileInfo"; that map is then
			// returned unchanged, so no CreateFile request is made for it.
			Map<Object,Object> fileMsg				= this.getFileImg(params.get("fileAddress").toString());//获得图片文件的表头信息；
			if(!fileMsg.containsKey("fileInfo"))
			{
				// The request body is the file description (fileName, fileSize, fileFormat) plus
				// the token.
				String creatFileUrl					= params.get("serverIP").toString()+"/Service/v1/Article.mvc/CreateFile?format=json";
				fileMsg.put("token", params.get("token").toString());
				resultCreatrFile	= this.doRequestPost(creatFileUrl, fileMsg);	//创建图片文件
				if(resultCreatrFile.containsKey("fileID"))
				{
					// fileSize is the local byte length from getFileImg, stored as a string;
					// upLoadFileBlock parses it to size the last block.
					resultCreatrFile.put("fileSize", fileMsg.get("fileSize").toString());
				}
			}
			else
				resultCreatrFile		= fileMsg;
		}
		else
		{	
			resultCreatrFile.put("result",  "登录信息无效");
			Log.i("upLoadCreatFile","登录信息无效");
		}	
		return resultCreatrFile;    //返回上传信息，创建文件的FileID号
	}
	
	/**
	 * getFileImg			获得当前选择的图片文件的相关信息（文件名fileName，文件大小fileSize，文件格式fileFormat）
	 * @param fileAddress	选择当前图片文件的地址
	 * @return				当前图片文件的相关表头信息
	 */
	public Map<Object,Object> getFileImg(String fileAddress)
	{
		Map<Object,Object> fileImg			= new HashMap<Object, Object>();
		String fileName						= "";
		File file 		= new File(fileAddress);	
		if (!file.exists()) {
			fileImg.put("fileInfo", "File is not exist!");
			Log.i("getFileInfo", "File is not exist!");
		} 
		else if (!file.canRead()) {
			fileImg.put("fileInfo", "File can not read!");
			Log.i("getFileInfo", "File can not read!");
		} 
		else {
			fileName = file.getName();
			// A name ending in ".tmp" is reported as a JPG, for example "photo.tmp" becomes
			// "photo.JPG".
			if(fileName.endsWith(".tmp")){
				fileName = fileName.substring(0, fileName.length()-".tmp".length());
				fileName += ".JPG";
			}
			fileImg.put("fileName", fileName);
			fileImg.put("fileSize", file.length());
			// The format is the text after the last dot of the absolute path, so "/sdcard/a.png"
			// gives "png" and a ".tmp" file gives "JPG"; a path with no dot yields the whole path,
			// since lastIndexOf returns -1.
			String fileFormat		= file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")+1);
			if("tmp".equals(fileFormat))
				fileFormat	= "JPG";
			fileImg.put("fileFormat", fileFormat);
		}
		return fileImg;
	}

	
	/**
	 * 上传图片文件相关信息
	 * @param fileAddress		当前选择文件的路径
	 * @param upLoadParams		上传参数的URL路径，上传用户名，密码，文件ID号，用户登陆Token值
	 * @param dialog			上传进度对话框
	 * @return			返回上传成功后的相关信息：上传成功，失败的相关信息
	 */
	public Map<Object,Object> upLoadFileBlock(String fileAddress, Map<Object, Object> upLoadParams,ProgressDialog dialog)
	{
	    FileInputStream fileStream			        = null;
	    // Reads serverIP, blockCount, blockSize and fileSize from the merged CreateFile reply;
	    // these values arrive as strings because doRequestPost stores every reply value with
	    // toString.
	    String serverIP						        = String.valueOf(upLoadParams.get("serverIP").toString());
		String upFileUrl			                = serverIP+"/Service/v1/Article.mvc/UploadFile?format=json";
		Map<Object,Object> upLoadFileInfo   		= new HashMap<Object, Object>();
		Map<Object,Object> upLoadFileResult         = new HashMap<Object, Object>();
		byte[] tempSourceArr		                = null;
		byte[] bs 									= null;
		String tempBase64Str 						= null;
		int readBlockSize							= 0;
	    // These parses throw if a key is absent or not an integer. The catch-all below then turns
	    // the failure into a "fileInfo" entry instead of propagating it.
	    int blockCount								= Integer.parseInt(upLoadParams.get("blockCount").toString());
		int blockSize								= Integer.parseInt(upLoadParams.get("blockSize").toString());
		int fileSize                                = Integer.parseInt(upLoadParams.get("fileSize").toString());
		// Every block but the last has blockSize bytes and the last takes the remainder; for
		// example fileSize 10000, blockCount 3 and blockSize 4096 give 10000 - 2*4096 = 1808.
		int lastBlockSize							= fileSize-(blockCount-1)*blockSize;
		// Only steps from here on (opening the file, reading and posting blocks) are turned into a
		// "fileInfo" entry; the parses above run before this try.
		try {
			int i 	= 0;
			fileStream		= new FileInputStream(fileAddress);
			upLoadFileInfo.put("token", upLoadParams.get("token").toString());
			upLoadFileInfo.put("fileID", upLoadParams.get("fileID").toString());
			Log.i("upLoadFileBlock", "Start to Upload File...blockCount="+blockCount);
			Log.i("upLoadFileBlock", "Start to Upload File...fileSize="+fileSize+" Byte");
			Log.i("upLoadFileBlock", "Start to Upload File...blockSize="+blockSize+" Byte");
			Log.i("upLoadFileBlock", "Start to Upload File...lastBlockSize="+lastBlockSize+" Byte");
			if(dialog != null) {
				// The maximum is blockCount+1 and each block adds 1, so after all blocks the bar
				// stands one step short of full, for example 3 of 4.
				dialog.setMax(blockCount+1);  //设置进度条的最大内容
			}
			for (i = 0; i < blockCount;i++) {
				if(dialog != null) {
					dialog.incrementProgressBy(1); //1的偏移量
				}
				// Blocks are read sequentially from one stream, so block i starts at byte
				// i*blockSize only because every earlier block was read in full.
				if(i+1 == blockCount)     //最后的块设定额大小
				{
					tempSourceArr		= new byte[lastBlockSize];
					readBlockSize		= fileStream.read(tempSourceArr, 0, lastBlockSize);
				}
				else
				{	
					tempSourceArr		= new byte[blockSize];
					readBlockSize		= fileStream.read(tempSourceArr, 0, blockSize);
				}
				// A read returning -1, at end of stream, skips the post for that block but the
				// loop goes on to the next index.
				if (readBlockSize > 0) {
					Log.i("upLoadFileBlock", "Upload File, Block Of " + i);
					bs 				= Base64.encodeBase64(tempSourceArr);		 				
			 		tempBase64Str 	= new String(bs);
					// blockSize is the count actually read, and blockIndex is zero-based, so the
					// first block is sent with index 0.
					upLoadFileInfo.put("blockSize", readBlockSize);
			 		upLoadFileInfo.put("blockIndex", i);
			 		upLoadFileInfo.put("data", tempBase64Str); 
					upLoadFileResult		= doRequestPost(upFileUrl,upLoadFileInfo); 
			 		// The first block whose reply lacks "success" stops the loop, and that failed
			 		// reply is what the method returns; later blocks are never sent.
			 		if(!upLoadFileResult.containsKey("success"))
			 		{
			 			Log.i("upLoadFile", "upLoad file is fail!");
			 			Log.i("upLoadFileBlock", "Upload File, Block Of " + i + " Failed! "+this.getErrorInfo(upLoadFileResult));
			 			break;
			 		}
			 		// token and fileID stay in the map for every block, while the per-block fields
			 		// are removed so the next iteration starts from the shared fields only.
			 		upLoadFileInfo.remove("blockSize");          //移除已经上传的块和数据
			 		upLoadFileInfo.remove("blockIndex");
			 		upLoadFileInfo.remove("data");
			 		Log.i("upLoadFileBlock", "Upload File, Block Of " + i + " Success!");
				}
			 } 
			Log.i("upLoadFileBlock", "End Upload File...!");
		} 
		catch (FileNotFoundException e) 
		{
			upLoadFileResult.put("fileInfo", "FileNotFoundException");
			Log.i("upLoadFile", "FileNotFoundException:"+e.getMessage());
		}
		catch (IOException e) 
	    {
			upLoadFileResult.put("fileInfo", "IOException:"+e.getMessage());
			Log.i("upLoadFile", "IOException:"+e.getMessage());
	    }
		catch(Exception e){
			upLoadFileResult.put("fileInfo", "Exception:"+e.getMessage());
			Log.i("upLoadFile","Exception:"+e.getMessage()); 
		}
		finally
		{
		     if(fileStream!= null){                 //流的释放
		    	 try {
		    		 fileStream.close();
				} 
		    	 catch (IOException e) {
		    		 Log.i("fileStream Close", "Exception:"+e.getMessage());
				}
		     }
		}
		return upLoadFileResult;	  //返回最后的结果，上传的图片的FileID（关键参数），fileInfo描述信息
    }    
	
	/**
	 * getErrorInfo		对错误信息的处理
	 * @param getInfo	传入的信息集合
	 * @return			返回的信息的错误标识
	 */
	public String getErrorInfo(Map<Object,Object> getInfo){
		String flag	= "";
		// The checks run in order and each match overwrites the flag, so the last matching key
		// wins: a map holding both "result" and "Exception" yields "Exception", and one with
		// "listInfo" always yields "listInfo". A map with none yields "".
		if(getInfo.containsKey("result"))
			flag	= "result";
		if(getInfo.containsKey("Exception"))
			flag	= "Exception";
		if(getInfo.containsKey("fileInfo"))
			flag	= "fileInfo";
		if(getInfo.containsKey("docInfo"))
			flag	= "docInfo";
		if(getInfo.containsKey("paperInfo"))
			flag	= "paperInfo";
		if(getInfo.containsKey("listInfo"))
			flag    = "listInfo";
		return flag;
	}	
	/**
	 * getErrorMsg		得到信息处理后的错误标识的信息对应
	 * @param error
	 * @return
	 */
	public String getErrorMsg(String error){
		// Maps each marker from getErrorInfo to its user message; any other string, including a
		// server id, gives "".
		String strError	= "";
		if(error.equals("result"))
			strError	= "登录信息无效！";
		if(error.equals("Exception"))
			strError	= "网络异常！";
		if(error.equals("fileInfo"))
			strError	= "图片信息无效！";
		if(error.equals("docInfo"))
			strError	= "稿件信息无效！";
		if(error.equals("paperInfo"))
			strError	= "大样信息无效！";
		if(error.equals("listInfo"))
			strError	= "列表信息无效!";		
		return strError;
	}
	
	public Boolean isErroInfo(String error){
		// True only for the six marker strings, so a returned docID, groupID or "" counts as not
		// an error.
		Boolean isError	= false;
		if(error.equals("result"))
			isError	= true;
		if(error.equals("Exception"))
			isError	= true;
		if(error.equals("fileInfo"))
			isError	= true;
		if(error.equals("docInfo"))
			isError	= true;
		if(error.equals("paperInfo"))
			isError	= true;
		if(error.equals("listInfo")) 
			isError	= true;
		return isError;
	}
	/**
	 * getPagerList		获得报刊列表
	 * @param serverIP	登陆时候的ServerIP
	 * @param params	参数：包含userName,Token.
	 * @param tarUrl	目标url
	 * @return			返回账户下的报刊列表
	 */
	public Map<Object,Object> getPagerList(String serverIP,Map<Object,Object> params ,String tarUrl ){
		String httpUrl		=	"";
		Map<Object,Object> result	= new HashMap<Object, Object>();
		// Each guard reports the same "result" marker, so the caller cannot tell which input was
		// missing; only when all three are present is the POST made.
		if(serverIP.equals(""))
		{
			result.put("result", "登录信息无效");
			Log.i("getPagerList", "获取报刊列表失败");
		}	
		else if(params.size() <= 0)
		{
			result.put("result", "登录信息无效");
			Log.i("getPagerList", "获取报刊列表失败");
		}
		else if(tarUrl.length() <= 0)
		{	
			result.put("result", "登录信息无效");
			Log.i("getPagerList", "获取报刊列表失败");
		}
		else
		{
			httpUrl 		= serverIP+tarUrl;
			result 			= this.doRequestPost(httpUrl, params);
		}	
		return result;	
	}
	
	/**
	 * 从服务器取得图片
	 * @param strUrl	图片路径
	 * @return			图片Bitmap
	 */
	public Bitmap getBitStr(String strUrl){
		Bitmap bitmap	= null;
		HttpURLConnection conn 		= null;
		InputStream in 				= null;
		try{
			URL url 					= new URL(strUrl);  	//new 一个URL对象
			conn 						= (HttpURLConnection) url.openConnection();   //打开链接
			in 							= conn.getInputStream();  
			// BitmapFactory returns null for data it cannot decode, and failures to connect or
			// read leave bitmap null, so null is the single failure signal.
			bitmap 						= BitmapFactory.decodeStream(in);  
		}
		catch(MalformedURLException e){
			e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		}
		finally{
			if(in != null){
				try {
					in.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(conn != null)
				conn.disconnect();
		}
		return bitmap;
	}
	
	/**
	 * 	请求超时设置
	 * @param CTime		连接超时
	 * @param RTime		读取超时
	 */
	private void setHttpTimeOut(int CTime, int RTime){
		             
		httpParams 	= new BasicHttpParams();
		// A negative value leaves that timeout unset, so the HttpClient default applies; redirects
		// are always enabled.
		if(CTime >= 0) {
			HttpConnectionParams.setConnectionTimeout(httpParams,CTime );	
		}
		if(RTime >= 0) {
			HttpConnectionParams.setSoTimeout(httpParams, RTime);
		}
        HttpClientParams.setRedirecting(httpParams, true);  
	}
	
	/**
	 * upLoadImgGroup doc:	上传多个图片到一个稿件当中
	 * @param serverIP:				服务器地址
	 * @param targetUrl:			目标的Url路径
	 * @param fileDocParams:		多个图片组相关的稿件参数
	 * @return 图片组上传后的返回的相关标识：errorInfo-错误图片 或者groupID-长传成功后的标识
	 */
	public String upLoadImgGroupDoc(String serverIP,String targetUrl, Map<Object, Object> fileDocParams)
	{
		String flag						= "";
		// A blank serverIP, as StringUtils.isBlank judges it, returns "result" without any
		// request.
		if(StringUtils.isBlank(serverIP))
		{	
			flag	= "result";
		}	
		else
		{	
			String upLoadImageDoc_url	= serverIP + targetUrl;
			flag	= this.doUplocadGroupDoc(upLoadImageDoc_url,fileDocParams);
		}	
		return flag;
	}
	
	public String doUplocadGroupDoc(String url, Map<Object, Object> params)
	{

			Map<Object,Object> resultMap	= new HashMap<Object, Object>();
			String flag						= "";
		if(params.containsKey("title") && params.containsKey("author")){
			resultMap	= this.doRequestPost(url,params);
			// Success is signalled by "groupID" here, where the single-document upload looks for
			// "docID".
			if(resultMap.containsKey("groupID"))
			{
				flag	= resultMap.get("groupID").toString();
			}
			else{
				flag 	= getErrorInfo(resultMap);
				Log.i("doUplocadGroupDoc",String.valueOf(resultMap.get(flag)));
			}
		}
		else
		{
			flag	= "docInfo";
		}
		return flag;
	}
	
	/**
	 * dialog is used without a null check here, so a caller must pass one; it advances once per
	 * file, not per block, because each file is uploaded with a null dialog.
	 */
	public String upLoadGroupFile(Map<Object, Object> fileParams,Map<Object, Object> fileDocParams,List<String> filePathList,String targetUrl,ProgressDialog dialog){
			String serverIP					= "";
			String flag						= "";
		if(fileParams.containsKey("token") && fileParams.containsKey("serverIP"))
		{
			serverIP			 		= fileParams.get("serverIP").toString();
			if(fileDocParams.containsKey("title") && fileDocParams.containsKey("author") && fileDocParams.containsKey("content"))
			{
				List<String> succFileIDs = new ArrayList<String>();
				dialog.setMax(filePathList.size() + 1);
				for(int i = 0; i < filePathList.size(); i++) {
					dialog.incrementProgressBy(1); //1的偏移量
					// fileParams is overwritten for each file, so after the call it holds the last
					// path attempted.
					fileParams.put("fileAddress", filePathList.get(i));
					Map<Object,Object> retMap	= new HashMap<Object, Object>();
					retMap = this.upLoadImgInfo(fileParams,null); //上传图片的服务
					if(retMap.containsKey("success"))
					{
						succFileIDs.add(retMap.get("fileID").toString());
					}
					else
					{
						// The first failed file stops the loop and its marker becomes the result;
						// the files already uploaded are not referenced by any document.
						flag = this.getErrorInfo(retMap);
						break;
					}	
				}
				// The document is posted only when every path produced a fileID; with an empty
				// path list both sizes are 0, so a document with no fileIDs is still posted.
				if(succFileIDs.size() == filePathList.size())
				{
					fileDocParams.put("token", fileParams.get("token").toString());
					// The whole list of fileIDs goes into fileDocParams in the order the paths
					// were given, and doRequestPost serializes the map through JSONHelper.
					fileDocParams.put("fileIDs", succFileIDs);
					flag	= this.upLoadImgGroupDoc(serverIP,targetUrl, fileDocParams);	//上传图片成功，写入到稿件中
				}
			}
			else
				flag	= "fileInfo";  //图片稿件信息无效
		}	
		else
		{
			flag	= "result";	//传入的参数信息无效
		}
		return flag;
	}
	
}
