/*
 * Pulls fields out of a JSON response string with Gson and returns them as JSON text, so getCode
 * on {"code":200} gives 200, while a string value comes back with its quotes.
 */
package com.talvonix.product.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ResultUtil
{
  public static String getData(String result)
  {
    try
    {
      return new JsonParser().parse(result).getAsJsonObject().get("data").toString();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return "";
  }

  public static String getCode(String result)
  {
    // Unlike getData, a parse error or a missing code key is not caught here and reaches the
    // caller.
    return new JsonParser().parse(result).getAsJsonObject().get("code").toString();
  }

  public static String getDataJson(String result)
  {
    JsonObject returnData = new JsonParser().parse(result).getAsJsonObject();
    if (returnData.get("data").getAsJsonObject().get("dataList") != null)
    {
      return returnData.get("data").getAsJsonObject().get("dataList").toString();
    }
    return "";
  }
}
