/*
 * Writes a map of values into SharedPreferences through one editor, choosing the typed put method
 * from each value's runtime class and committing once at the end.
 */
package com.talvonix.product.common;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtils {
	
	/**
	   * 数据存储到SharedPreferences中
	   * @param preferences    SharedPreferences对象
	   * @param datas         需要存储的数据(可以多个一起存储)
	   */
	  public static void sharedPreferencesSave(SharedPreferences preferences,
	      HashMap<String, Object> datas){
	    Set<Map.Entry<String, Object>> sets = datas.entrySet();
	    String key = "";
	    Object obj = null;
	    SharedPreferences.Editor editor = preferences.edit();
	    for (Map.Entry<String, Object> tempEntry : sets) {
	      key = tempEntry.getKey();
	      obj = tempEntry.getValue();
	      // Only Integer, Float, Long, String and Boolean values are stored. Other types, such as
	      // Double, and null values are skipped without error. Each stored value goes through
	      // toString and is parsed back to the same value.
	      if(obj instanceof Integer){
	        editor.putInt(key, Integer.parseInt(obj.toString()));
	      }
	      else if(obj instanceof Float){
	        editor.putFloat(key, Float.parseFloat(obj.toString()));
	      }
	      else if(obj instanceof Long){
	        editor.putLong(key, Long.parseLong(obj.toString()));
	      }
	      else if(obj instanceof String){
	        editor.putString(key, obj.toString());
	      }
	      else if(obj instanceof Boolean){
	        editor.putBoolean(key, Boolean.parseBoolean(obj.toString()));
	      }
	    }
	    // commit writes synchronously on the calling thread and applies all the puts together.
	    editor.commit();
	  }

}
