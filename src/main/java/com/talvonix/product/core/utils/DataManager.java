/*
 * Static helpers that talk to a backend over blocking HTTP on the calling thread, parse XML with
 * SAX, post work submissions and show remote images. The network readers format a SERVER_URL
 * template with ids and, where needed, the logged-in user's name from AppContext.user. They fetch
 * it as text through getUrlContent and turn non-empty text into beans with GsonUtils or into a
 * JSONObject. saveWork and addWork pack fields and file paths into an ordered list of maps, which
 * postWork flattens into one form post. The KJBitmap used by display is created on first use and
 * shared by every later call.
 */
package com.talvonix.product.core.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;

import com.google.gson.reflect.TypeToken;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.book.bean.CommentListInfo;
import com.talvonix.product.book.bean.ContactsModel;
import com.talvonix.product.book.bean.FeedBack;
import com.talvonix.product.book.bean.ModelListInfo;
import com.talvonix.product.book.bean.ShudanModel;
import com.talvonix.product.book.presenter.SERVER_URL;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 数据获取。新闻，图书，下载...
 */
public class DataManager {

    private static KJBitmap kjBitmap;

    private static String app_day_start_key = "app.day.start.key";

    public static void display(View imageView, String path) {
        // Created lazily, so no KJBitmap exists until an image is first shown; later calls reuse
        // the same instance.
        if (kjBitmap == null)
            kjBitmap = KJBitmap.create();
        kjBitmap.display(imageView, path);
    }

    public static ModelListInfo getBookListInfo(int orderType, String... charsNameType) {
        ArrayList<Object> list = new ArrayList<Object>();

        return null;
    }

    public static CommentListInfo getCommentListInfo(String urlpath) {
        return null;
    }

    /**
     * Fetches one book's detail and maps the payload extracted by ResultUtil.getData onto a
     * CityBookModel. When the request fails or returns nothing, the caller gets a model holding
     * only bookId. On success the model is replaced wholesale, so bookId is whatever the server
     * sent.
     */
    public static CityBookModel getBookDetail(String bookID, String bookShelvesID) {
        CityBookModel model = new CityBookModel();
        model.bookId = bookID;
        // The template takes the book id first and the shelf id second.
        String result = getUrlContent(String.format(SERVER_URL.BOOK_DETAIL_URL, bookID, bookShelvesID), "utf-8");
        if (!StringUtils.isEmpty(result)) {
            model = GsonUtils.string2Object(ResultUtil.getData(result), CityBookModel.class);
        }
        return model;
    }

    /**
     * 获取分类下的书籍
     *
     * @param url
     * @param isnew
     * @return
     */
    public static ArrayList<Object> getModelList(String url, int isnew) {
        ArrayList<Object> arr = new ArrayList<Object>();

        return arr;
    }

    public static ArrayList<Object> getCategoryList() {
        ArrayList<Object> resultlist = new ArrayList<Object>();

        return resultlist;
    }

    /**
     * 获取分类下的书籍
     *
     * @param url
     * @param order 排序字段
     * @return
     */
    public static List<Map<String, Object>> getNewList(String url, int order) {
        List<Map<String, Object>> resultlist = new ArrayList<Map<String, Object>>();

        return resultlist;
    }

    /**
     * 得到书单
     *
     * @param shelfid
     * @param username
     * @param userDev
     * @return
     */
    public static ArrayList<Object> getShudan(String url, String shelfid, String username, String userDev, int isnew) {
        ArrayList<Object> arr = new ArrayList<Object>();
        HashMap<String, String> pramas_map = new HashMap<String, String>(3);
        pramas_map.put("shelfId", shelfid);//书架编号
        pramas_map.put("userName", username);//用户名
        pramas_map.put("userDev", userDev);//用户登陆设备
        pramas_map.put("colId", "159");//栏目id
        return arr;
    }

    public static ArrayList<Object> getPColumnModelList(String colID) {
        ArrayList<Object> arr = new ArrayList<Object>();
        HashMap<String, String> pramas_map = new HashMap<String, String>(3);
        pramas_map.put("shelfId", "2");//书架编号
        pramas_map.put("colId", colID);//栏目id
        return arr;
    }

    public static ArrayList<Object> getZtydModelList1() {
        return getPColumnModelList("163");
    }

    public static ArrayList<Object> getTsdhModelList1(String url, int isnew) {
        ArrayList<Object> arr = new ArrayList<Object>();
        HashMap<String, String> pramas_map = new HashMap<String, String>(3);
        pramas_map.put("shelfId", "2");//书架编号
        pramas_map.put("colId", "142");//栏目id
        return arr;
    }

    /**
     * 获取图书列表
     *
     * @param shelfid
     * @param username
     * @param userDev
     * @return
     */
    public static ArrayList<Object> getModelList1(String url, String shelfid, String username, String userDev, int isnew, String colID) {
        ArrayList<Object> arr = new ArrayList<Object>();
        HashMap<String, String> pramas_map = new HashMap<String, String>(3);

        return arr;
    }

    /**
     * 获取图书列表
     *
     * @param shelfid
     * @return
     */
    public static ArrayList<Object> getQiyemsg(String url, int isnew, String shelfid) {
        HashMap<String, String> post_params = new HashMap<String, String>();
        post_params.put("shelfId", shelfid);
        ArrayList<Object> arr = new ArrayList<Object>();

        return arr;
    }

    public static ArrayList<Object> getbookidUser(String url, int isnew, String officeid, String bookid) {
        HashMap<String, String> post_params = new HashMap<String, String>();
        post_params.put("officeId", officeid);
        post_params.put("bookId", bookid);
        return new ArrayList<Object>();
    }

    /**
     * 获得预览图片地址
     *
     * @param bookID
     * @param bookShelvesID
     * @return
     */
    public static List<String> getPreviewImageUrlList(String bookID, String bookShelvesID) {
        List<String> plist = new ArrayList<String>();

        return plist;
    }

    public static List<String> getHotwordList() {
        List<String> plist = new ArrayList<String>();

        return plist;
    }

    /**
     * Returns the extension including its dot, cut at the last '.', so "books/a.tar.epub" gives
     * ".epub". A name without a dot makes lastIndexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    static String getFileType(String filename) {
        int lastPathIndex = filename.lastIndexOf(".");
        return filename.substring(lastPathIndex, filename.length());
    }

    /**
     * XML解析方法
     *
     * @param inputStream
     * @param contentHandler
     */
    public static void decodeModel(InputStream inputStream, ContentHandler contentHandler) {
        if (inputStream == null) return;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            // 不解析外部实体；不支持这些特性的解析器保持默认
            try {
                // Both calls share one try, so if the first throws, the second is never attempted.
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }

            xmlReader.setContentHandler(contentHandler);

            xmlReader.parse(new InputSource(inputStream));
        } catch (Exception e) {
            // Errors end here, so the caller cannot tell a failed parse from a finished one except
            // through what contentHandler collected.
            Log.e("zhaoq", e.getMessage(), e);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void doBookDownStatic(String book_id) {
    }

    public static boolean updateUser(HashMap<String, String> para) {
        return true;
    }

    /**
     * 获取反馈信息
     *
     */
    public static ArrayList<FeedBack> getFeedBackList(String userID) {
        ArrayList<FeedBack> list = null;

        return list;
    }

    /**
     * @param url
     * @return
     */
    public static ArrayList<Object> getV2CategoryList(String url) {
        return new ArrayList<Object>();
    }

    /**
     * 得到书单
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static List<ShudanModel> getShudanList(int pageNo, int pageSize) {
        return null;
    }

    /**
     * 获得我创建的书单
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static List<ShudanModel> getMyShudanList(int pageNo, int pageSize) {
        return null;
    }

    /**
     * 获得我关注的书单
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static List<ShudanModel> getMyFavShudanList(int pageNo, int pageSize) {
        return null;
    }

    /**
     * 获得書單下的圖書
     *
     * @param BookListId
     * @return
     */
    public static List<Map<String, String>> getShudanBookList(String BookListId) {
        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
        return null;
    }

    /**
     * 获取视频目录列表
     *
     * @param mediaId
     * @return
     */
    public static List<HashMap<String, String>> getVideoDetailist(String mediaId) {
        List<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
        return null;
    }

    /**
     * 删除用户创建的書單
     *
     * @param BookListId
     * @return
     */
    public static boolean delShudan(String BookListId) {
        return false;
    }

    /**
     * 取消收藏别人创建的書單
     *
     * @param BookListId
     * @return
     */
    public static boolean rmShoucangShudan(String BookListId) {
        return false;
    }

    /**
     * 收藏别人创建的書單
     *
     * @param BookListId
     * @return
     */
    public static boolean shoucangShudan(String BookListId) {
        return false;
    }

    public static boolean addBookToShudan(String BookListId, String bookId, String title, String summary) {
        boolean result = false;

        return result;
    }

    public static boolean crateShudan(String uID, String BookListTitle, String Brief) {
        HashMap<String, String> params = new HashMap<>();

        return false;
    }

    public static ArrayList<ContactsModel> resultCnotracts;

    /**
     * 获得用户的联系人信息
     *
     * @return
     */
    public static ArrayList<ContactsModel> getContractList() {
        ArrayList<ContactsModel> resultCnotracts = new ArrayList<ContactsModel>();
        // Requests the logged-in user's contacts; AppContext.user must be set because its username
        // is read before the request. The list stays empty when the request fails or returns
        // nothing, so callers get a non-null list.
        String result = getUrlContent(String.format(SERVER_URL.CONTACT_USERLIST, AppContext.user.getUsername()), "utf-8");
        if (!StringUtils.isEmpty(result)) {
            resultCnotracts = (ArrayList<ContactsModel>) GsonUtils.string2List(result, new TypeToken<ArrayList<ContactsModel>>() {}.getType());
        }
        return resultCnotracts;
    }

    /**
     * 获取申请好友信息
     *
     * @return
     */
    public static ArrayList<ContactsModel> getApplyContractList(String pageSize, String curPage) {
        // Unlike getContractList, this returns null rather than an empty list when the response is
        // null or empty.
        ArrayList<ContactsModel> list = null;
        // The caller passes the member's user name first.
        String result = getUrlContent(String.format(SERVER_URL.CONTACT_APPLY_USERLIST, pageSize, curPage), "utf-8");
        if (!StringUtils.isEmpty(result)) {
            // The body is parsed as a bare JSON array of ContactsModel, without the
            // ResultUtil.getData unwrapping that getBookDetail uses.
            list = (ArrayList<ContactsModel>) GsonUtils.string2List(result, new TypeToken<ArrayList<ContactsModel>>() {}.getType());
        }

        return list;
    }

    public static boolean acceptFriend(ContactsModel user) {
        // The other user's name fills the first slot and the logged-in user's name the second. The
        // result is true only when the whole body, with line breaks already removed by
        // getUrlContent, is exactly "true", so a null or empty result counts as false.
        boolean result = "true".equals(getUrlContent(String.format(SERVER_URL.CONTACT_APPLY_ACCEPT, user.getUserName(), AppContext.user.getUsername()), "utf-8"));

        return result;
    }

    /**
     * 申请用户好友
     *
     * @param user
     * @return
     */
    public static String applyFriend(ContactsModel user) {
        // The argument order is reversed from the accept, refuse and delete calls: the logged-in
        // user comes first and the requested friend second. The raw body is returned, which is
        // null on a non-200 status and empty on an exception.
        return getUrlContent(String.format(SERVER_URL.CONTACT_APPLY_REQUEST, AppContext.user.getUsername(), user.getUserName()), "utf-8");
    }

    public static boolean refuseFriend(ContactsModel user) {
        // Uses the same argument order and exact "true" check as acceptFriend.
        boolean result = "true".equals(getUrlContent(String.format(SERVER_URL.CONTACT_APPLY_REFUSE, user.getUserName(), AppContext.user.getUsername()), "utf-8"));

        return result;
    }

    public static boolean deleteFriend(ContactsModel user) {
        return "true".equals(getUrlContent(String.format(SERVER_URL.CONTACT_APPLY_DELETE, user.getUserName(), AppContext.user.getUsername()), "utf-8"));
    }

    /**
     * 获取图书详情
     *
     * @param pID
     * @return
     */
    public static JSONObject getProductById(int pID) {
        // Returns the product detail parsed as a JSONObject, or null when the body is null, empty
        // or not valid JSON; a parse error is only printed.
        JSONObject jb = null;
        String result = getUrlContent(String.format(SERVER_URL.V2_PRODUCT_DETAIL, pID), "utf-8");
        if (!StringUtils.isEmpty(result)) {
            try {
                jb = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jb;
    }

    /**
     * 创作上传
     *
     */
    public static boolean saveWork(String workid, String workname, String content, String... filesPath) {
        // The first map carries the work fields and the file count. Each following map holds one
        // filePath, so postWork emits the paths as repeated form fields in argument order.
        ArrayList<HashMap<String, String>> postDatas = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("workId", workid);
        params.put("workName", workname);
        params.put("content", content);
        // The count is sent as a string: two paths give "2". With no paths it is "0", and only the
        // first map is sent.
        params.put("topFileNumber", "" + filesPath.length);
        postDatas.add(params);
        for (String filePath : filesPath) {
            HashMap<String, String> pathParams = new HashMap<String, String>();
            pathParams.put("filePath", filePath);
            postDatas.add(pathParams);
        }

        return postWork(postDatas);
    }

    /**
     * Uses the same layout as saveWork but for an activity entry. The extra fields go to generic
     * keys: age to attr1, school to attr2, qq to attr3, email to attr4, address to attr5 and
     * enlistType to attr6.
     */
    public static boolean addWork(String eventId, String account, String title, String content, String email, String address,
                                  String enlistType, String age, String school, String qq, int workNum, String... filesPath) {
        ArrayList<HashMap<String, String>> postDatas = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activityId", eventId);
        params.put("userName", account);
        params.put("workName", title);
        params.put("content", content);
        params.put("attr3", qq);
        params.put("attr4", email);
        params.put("attr5", address);
        params.put("attr6", enlistType);
        params.put("attr1", age);
        params.put("attr2", school);
        params.put("topFileNumber", "" + filesPath.length);
        postDatas.add(params);
        for (String filePath : filesPath) {
            HashMap<String, String> pathParams = new HashMap<String, String>();
            pathParams.put("filePath", filePath);
            postDatas.add(pathParams);
        }
        return postWork(postDatas);
    }

    /**
     * Posts the entries of postDatas in order as one form to V2_O_SAVE_WORK; true when the backend
     * answers true.
     */
    private static boolean postWork(ArrayList<HashMap<String, String>> postDatas) {
        // Flattening into a list rather than one map keeps every repeated filePath key. Entries
        // within one HashMap come out in hash order, but the maps are visited in list order, so
        // the field map's pairs precede the file paths.
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        for (HashMap<String, String> map : postDatas) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                values.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        // A missing success value, or any value other than "true", yields false.
        return "true".equals(new HttpUtils().httpPostForm(SERVER_URL.V2_O_SAVE_WORK, values).get("success"));
    }

    /**
     * 获取网页内容
     *
     * @param surl     路径
     * @param strCoder 指定字符集
     * @return 网页内容
     */
    public static String getUrlContent(String surl, String strCoder) {
        // This setting is static and applies to every HttpURLConnection in the process, not only
        // this one.
        HttpURLConnection.setFollowRedirects(true);
        try {
            int pos = -1;
            // Replaces spaces with %20 one at a time, so "a b c" becomes "a%20b%20c"; other
            // characters are left as they are.
            while ((pos = surl.indexOf(" ")) >= 0) {
                surl = surl.substring(0, pos) + "%20" + surl.substring(pos + 1);
            }
            URL url = new URL(surl);
            HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
            urlCon.setRequestProperty("User-Agent", "Mozilla/4.0(compatible;MSIE7.0;windows NT 5)");
            urlCon.setRequestProperty("Content-Type", "text/html");
            CookieManager cm = CookieManager.getInstance();
            // Bounds the connect phase at 3000 ms.
            urlCon.setConnectTimeout(3000);
            urlCon.connect();
            // 判断请求是否成功
            if (urlCon.getResponseCode() != 200) {
                Log.w("links", "获取网址页面内容时返回值为：" + urlCon.getResponseCode() + ",网址为：" + surl);
                urlCon.disconnect();
                return null;
            }
            // 获得网页的内容，并确定编码
            String type = urlCon.getContentType();
            String code = null;
            if (type != null && type.trim().length() != 0) {
                if (type.indexOf("charset=") > 0) {
                    code = type.substring(type.indexOf("charset=") + 8);
                } else {
                    code = urlCon.getContentEncoding();
                }
            } else
                code = urlCon.getContentEncoding();
            StringBuffer sb = new StringBuffer();
            if (code == null || code.trim().length() == 0)
                code = strCoder;

            BufferedReader in = null;
            try {
                in = new BufferedReader(new InputStreamReader(urlCon.getInputStream(), code));
                String line = null;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }

                return sb.toString();
            } finally {
                // The reader and connection are released after both success and read failure,
                // before the outer catch sees any exception.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
                urlCon.disconnect();
            }
        } catch (Exception e) {
            Log.e("links", "获取网页内容时发生错误,网页地址是:" + surl, e);
            return "";
        }
    }

    /**
     * 保存標籤
     *
     * @param bookId
     * @return
     */
    public static boolean saveTag(String bookId, String tagValue) {
        ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
        boolean result = false;
        HashMap<String, String> params = new HashMap<String, String>();

        return result;
    }

    /**
     * 获取图书的標籤列表
     *
     * @param bookId
     * @return
     */
    public static ArrayList<HashMap<String, String>> getTagListByBookID(String bookId) {
        ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

        return resultList;
    }

    /**
     * 获取用户的標籤列表
     *
     * @param userID
     * @return
     */
    public static ArrayList<HashMap<String, String>> getTagListByUserID(String userID) {
        ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

        return resultList;
    }

    /**
     * 通过标签查询图书
     *
     * @param tagContent
     * @return
     */
    public static List<Map<String, String>> getTagBookList(String tagContent) {
        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();

        return resultList;
    }

    /**
     * 通过用户名查找用户信息
     */
    public static ContactsModel searchUserByName(String uname) {
        ContactsModel contactsModel = null;
        // The logged-in user's name fills the first slot of the template and the searched name the
        // second. The method returns null when nothing comes back; otherwise the body is parsed
        // directly as one ContactsModel.
        String result = getUrlContent(String.format(SERVER_URL.V2_USERDATAINFOR, AppContext.user.getUsername(), uname), "utf-8");
        if (!StringUtils.isEmpty(result)) {
            contactsModel = GsonUtils.string2Object(result, ContactsModel.class);
        }
        return contactsModel;
    }

    /**
     * 通过用户名查找用户讨论
     */
    public static List<Map<String, String>> getUserCommentList(String userName) {
        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();

        return resultList;
    }

    /**
     * 查找用户笔记
     */
    public static List<Map<String, String>> getUserNoteList(String userId) {
        return new ArrayList<Map<String, String>>();
    }

    public static Long getUserValidate(String userID) {
        return 0L;
    }

    public static void scoreStartDaily(Context mContext) {
    }

    public static void setUserStar() {
    }
}
