/*
 * Converts between JSON text and Java objects through one shared Gson instance, covering single
 * beans, string maps and lists of the app's bean types. Serializing methods pass an explicit Type
 * when the argument is a generic collection. Deserializing methods build a TypeToken, so Gson
 * still knows the element types that erasure strips from a plain Class. For null or empty input
 * the fromJson-based methods return null, and malformed JSON surfaces as Gson's
 * JsonSyntaxException.
 */
package com.talvonix.product.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.bean.Column;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.newsdetail.bean.FocusData;
import com.talvonix.product.politicalSituation.bean.LocalPsBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtils {
	
	/**
	 * Every method here and every caller of getGsonInstance share this one instance; Gson keeps no
	 * per-call state, so a single instance serves all threads.
	 */
	static Gson gson = new Gson();
	
	// get gson instance
	public static Gson getGsonInstance(){
		return gson;
	}
	
	// json-object to json-string
	public static String object2String(Object obj){
		return gson.toJson(obj);
	}
	
	// json-string to json-object
	public static<T> T string2Object(String str, Class<T> cls){
		return gson.fromJson(str, cls);
	}
	
	// list to jsonString
	public static String list2String(List<Object> objList)
    {
		// With Object as the element type, Gson writes each element using its runtime class, so a
		// list of mixed beans keeps each bean's own fields.
		Type type = new TypeToken<List<Object>>() {}.getType();
		return gson.toJson(objList, type);
	}
	
	public static String arrayList2String(ArrayList<Column> artList) {
		Type type = new TypeToken<ArrayList<Column>>() {}.getType();
		return gson.toJson(artList,type);
	}
	
	// jsonString to list
	public static Object string2List(String obj, Type t) {
		return gson.fromJson(obj, t);
	}
	
	public static ArrayList stringList2List(List<String> obj, Type t) {
		// Each string is parsed on its own against the same type t, and the results are kept in
		// input order. An empty input list gives an empty result, and a blank string adds a null
		// element.
		ArrayList list = new ArrayList<>();
		for (String string : obj) {
			list.add(gson.fromJson(string, t));
		}
		return list;
	}
	
	// jsonString to column list
	@SuppressWarnings("unchecked")
	public static ArrayList<Column> string2arrayList(String str) {
		// The anonymous TypeToken subclass keeps ArrayList<Column> at runtime, so Gson builds
		// Column objects rather than generic maps.
		Type type = new TypeToken<ArrayList<Column>>(){}.getType(); 
		return (ArrayList<Column>) gson.fromJson(str, type);
	}
	
	//map to jsonstring
	public static String map2String(Map<String, String> thisMap)
    {
		return gson.toJson(thisMap);
	}
	
	// jsonstring to map
	public static Map<String, String> string2Map(String thisMapStr)
    {
		Type type = new TypeToken<Map<String, String>>(){}.getType();
		// The returned map is whatever Map implementation Gson picks for the interface type; use
		// string2HashMap when a HashMap is needed.
		return gson.fromJson(thisMapStr, type);
    }
	
	//list of maps to jsonstring
		public static String arrayListToString( ArrayList<HashMap<String, String>> thisMap)
	    {
			Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
			
			return gson.toJson(thisMap, type);
		}
		
		//jsonstring to list of maps
		public static  ArrayList<HashMap<String, String>> stringToArrayList(String thisMapStr)
	    {
			// Parses a JSON array of flat objects, such as [{"k":"v"}], into one HashMap per
			// element; stringToArrayListHashMap below gives the same result.
			Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
			return gson.fromJson(thisMapStr, type);
	    }
		public static  ArrayList<HashMap<String, String>> stringToArrayListHashMap(String thisMapStr)
	    {
			Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
			return gson.fromJson(thisMapStr, type);
	    }
		public static ArrayList<Map<String, String>> string2ArrayListMap(String thisMapStr){
			Type type = new TypeToken<ArrayList<Map<String, String>>>(){}.getType();
			return gson.fromJson(thisMapStr, type);
		}
		// jsonString to list
		@SuppressWarnings("unchecked")
		public static ArrayList<AskGovBean> string2AskGovList(String str) {
			Type type = new TypeToken<ArrayList<AskGovBean>>(){}.getType(); 
			return (ArrayList<AskGovBean>) gson.fromJson(str, type);
		}
		// jsonString to list
		@SuppressWarnings("unchecked")
		public static ArrayList<FocusData> string2FocusList(String str) {
			Type type = new TypeToken<ArrayList<FocusData>>(){}.getType(); 
			return (ArrayList<FocusData>) gson.fromJson(str, type);
		}
		
		/**
		 * The TypeToken names the nested Comment.Attachment class, so each array element becomes
		 * an Attachment.
		 */
		public static ArrayList<Comment.Attachment> string2CommentAttachmentList(String str) {
			Type type = new TypeToken<ArrayList<Comment.Attachment>>(){}.getType();
			return (ArrayList<Comment.Attachment>) gson.fromJson(str, type);
		}
		
		public static <T>ArrayList<T> string2List(String str) {
			Type type = new TypeToken<ArrayList<T>>(){}.getType();
			return (ArrayList<T>) gson.fromJson(str, type);
		}
		
		/**
		 * Unlike string2Map, this returns a HashMap.
		 */
		public static HashMap<String, String> string2HashMap(String str){
			// Declaring HashMap in the TypeToken makes Gson create a HashMap itself instead of its
			// default Map implementation.
			Type type = new TypeToken<HashMap<String, String>>(){}.getType();
			return gson.fromJson(str, type);
		}
		
		public static ArrayList<LocalPsBean> string2arrayList1(String str,Type t) {
			Type type = new TypeToken<ArrayList<LocalPsBean>>(){}.getType();
			return (ArrayList<LocalPsBean>) gson.fromJson(str, type);
		}
}
