/*
 * Holds a signed-in member account and turns server JSON or the stored account file into Account
 * objects. When a login reply carries a "member" object, objectFromData maps it field by field.
 * Other replies, and any parse failure, go to Gson, which fills value, code, msg and uid by field
 * name. getAccountInfoForUpdate goes the other way: it reads the application's current account and
 * lays it out under the server's field names. checkAccountInfo reloads the account saved on the
 * phone, and MemberEntity carries the profile fields, with several getters that turn the literal
 * text "null" into an empty string.
 */
package com.talvonix.product.memberCenter.beans;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Account implements Serializable {
    /**
     * Names of third-party login providers, kept as public constants for callers.
     */
    public static final String PROVIDER_WECHAT = "tencent_wechat";
    public static final String PROVIDER_WEIBO = "sina_weibo";
    public static final String PROVIDER_QQ = "tencent_QQ";


    /**
     * The member's profile; getMember and getValue both return it, and Gson maps a "value" key
     * onto it.
     */
    private MemberEntity value;
    private String code;//执行的结果
    private String msg;
    private String uid;

    /**
     * A reply with a top-level "member" object takes the hand-mapped path; any other JSON object
     * goes straight to Gson.
     */
    public static Account objectFromData(String str) {
        try {
            JsonObject accountJson = new JsonParser().parse(str).getAsJsonObject();
            if (accountJson.get("member") == null) {
                return new Gson().fromJson(str, Account.class);
            } else {
                JsonObject memberJson = accountJson.get("member").getAsJsonObject();
                Account account = new Account();
                MemberEntity member = new MemberEntity();
                // nickname, loginName, id, department, tel, major, sex, birthdate, address,
                // fileId, sysCreated, sysLastmodified and note must all be present in the member
                // object, and token at the top level, because their get results are dereferenced.
                // A missing one throws and sends the whole reply to the Gson fallback; only logo
                // and email may be absent.
                member.setNickname(memberJson.get("nickname").isJsonNull() ? "" : memberJson.get("nickname").getAsString());
                if (memberJson.get("logo") != null) {
                    // toString on a string element returns it with its quotes, so they are
                    // stripped: "a.png" in the JSON becomes a.png.
                    member.setHead(memberJson.get("logo").toString().replaceAll("\"", ""));
                } else {
                    member.setHead("");
                }
                member.setUsername(memberJson.get("loginName").getAsString());
                member.setUid(memberJson.get("id").getAsString());
                member.setUserid(memberJson.get("id").getAsString());
                member.setDepartment(!memberJson.get("department").equals(JsonNull.INSTANCE) ?memberJson.get("department").getAsString() : "");
                // The server's tel field is stored in school; getAccountInfoForUpdate writes
                // school back under tel, so the two mappings must change together.
                member.setSchool(!memberJson.get("tel").equals(JsonNull.INSTANCE) ? memberJson.get("tel").getAsString() : "");
                member.setMajor(!memberJson.get("major").equals(JsonNull.INSTANCE) ? memberJson.get("major").getAsString() : "");
                //编辑token
                member.setToken(accountJson.get("token").getAsString());
                // The reply carries no password, so the one held by the application instance is
                // copied in when it is not empty.
                if (!StringUtils.isEmpty(ReaderApplication.getInstace().password)) {
                    member.setPassword(ReaderApplication.getInstace().password);
                }
                member.setSex(!memberJson.get("sex").equals(JsonNull.INSTANCE) ? memberJson.get("sex").toString().replaceAll("\"", "") : "");
                member.setBirthday(!memberJson.get("birthdate").equals(JsonNull.INSTANCE) ? memberJson.get("birthdate").toString().replaceAll("\"", "") : "");
                member.setAddress(!memberJson.get("address").equals(JsonNull.INSTANCE) ? memberJson.get("address").toString().replaceAll("\"", "") : "");
                member.setFileId(!memberJson.get("fileId").equals(JsonNull.INSTANCE) ? memberJson.get("fileId").getAsInt() : 0);
                member.setSysCreated(!memberJson.get("sysCreated").equals(JsonNull.INSTANCE) ? memberJson.get("sysCreated").toString().replaceAll("\"", "") : "");
                member.setSysLastmodified(!memberJson.get("sysLastmodified").equals(JsonNull.INSTANCE) ? memberJson.get("sysLastmodified").toString().replaceAll("\"", "") : "");
                member.setNote(!memberJson.get("note").equals(JsonNull.INSTANCE) ? memberJson.get("note").toString() : "");
                // Absent or JSON null email both give an empty string.
                member.setEmail((memberJson.get("email") != null) && (!memberJson.get("email").equals(JsonNull.INSTANCE)) ? memberJson.get("email").getAsString() : "");
                account.setValue(member);
                // uid is set on both the account and the member, and code "0" marks the hand-built
                // result as a success.
                account.setUid(memberJson.get("id").getAsString());
                account.setCode("0");
                return account;
            }
        } catch (Exception e) {
            // Any failure, such as a missing field or a reply that is not an object, falls back to
            // plain Gson mapping of the whole string; if that also fails, its exception reaches
            // the caller.
            e.printStackTrace();
            return new Gson().fromJson(str, Account.class);
        }
    }

    /**
     * Builds the profile-update body, in insertion order and under the server's field names, from
     * the account held by ReaderApplication; tel carries school and logo carries head, mirroring
     * objectFromData. It needs a current account with a member and a non-null birthday, whose
     * quotes are stripped before sending.
     */
    public static LinkedHashMap getAccountInfoForUpdate(){
        LinkedHashMap hashMap = new LinkedHashMap();
        hashMap.put("loginName", ReaderApplication.getInstace().getAccountInfo().getMember().getUsername());
        hashMap.put("nickname", ReaderApplication.getInstace().getAccountInfo().getMember().getNickname());
        hashMap.put("sex", ReaderApplication.getInstace().getAccountInfo().getMember().getSex());
        hashMap.put("birthdate", ReaderApplication.getInstace().getAccountInfo().getMember().birthday.replaceAll("\"", ""));
        hashMap.put("major", ReaderApplication.getInstace().getAccountInfo().getMember().getMajor());
        hashMap.put("tel", ReaderApplication.getInstace().getAccountInfo().getMember().getSchool());
        hashMap.put("address", ReaderApplication.getInstace().getAccountInfo().getMember().getAddress());
        hashMap.put("department", ReaderApplication.getInstace().getAccountInfo().getMember().getDepartment());
        hashMap.put("logo", ReaderApplication.getInstace().getAccountInfo().getMember().getHead());
        hashMap.put("sysCreated", ReaderApplication.getInstace().getAccountInfo().getMember().getSysCreated());
        hashMap.put("sysLastmodified", ReaderApplication.getInstace().getAccountInfo().getMember().getSysLastmodified());
        // fileId goes in as an Integer, the only value in the map that is not a String.
        hashMap.put("fileId", ReaderApplication.getInstace().getAccountInfo().getMember().getFileId());
        hashMap.put("id", ReaderApplication.getInstace().getAccountInfo().getMember().getUid());
        hashMap.put("note", ReaderApplication.getInstace().getAccountInfo().getMember().getNote());
        return hashMap;
    }

    /**
     * Reads the value under key as a string and maps it with Gson; returns null when str is not a
     * JSON object or has no such key.
     */
    public static Account objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), Account.class);
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * The TypeToken keeps the ArrayList<Account> element type, which Gson needs in order to build
     * Account objects instead of generic maps.
     */
    public static List<Account> arrayAccountFromData(String str) {

        Type listType = new TypeToken<ArrayList<Account>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the single-account form, a parse failure here returns an empty list, not null.
     */
    public static List<Account> arrayAccountFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<Account>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<Account>();

    }

    public MemberEntity getValue() {
        return value;
    }

    public void setValue(MemberEntity value) {
        this.value = value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * True when isOpen is non-zero; the account must have a member, or this throws.
     */
    public boolean getIsThirdPartyLogin() {
        return (this.value.isOpen != 0);
    }

    public MemberEntity getMember() {
        return value;
    }

    public void setMember(MemberEntity member) {
        this.value = member;
    }

    /**
     * @函数说明： 获取本地account文件存储的账户信息
     */
    public synchronized static Account checkAccountInfo() {
        // Synchronized on the class so concurrent reads of the account file run one at a time. The
        // file is TALVONIXReader/Account/<siteid>_nfaccount.txt on phone storage, e.g. siteid 3 gives
        // 3_nfaccount.txt.
        String accountDirPath = "TALVONIXReader" + File.separator + "Account";
        String accountFileName = ReaderApplication.siteid + "_" + "nfaccount.txt";
        File accountFile = com.talvonix.product.common.FileUtils.getFile(ReaderApplication.getInstace(), accountDirPath, accountFileName, FileUtils.STORE_PLACE_PHONE);
        // Returns null when the file is missing, when reading it gives null, or when its text is
        // blank.
        if (accountFile != null && accountFile.exists()) {
            Log.i("ExpandTextView", "accountInfo文件存在");
            String accountInfo = FileUtils.readJS(accountFile);
            if (accountInfo != null && !com.galvovex.mobile.common.StringUtils.isBlank(accountInfo)) {
                Account account = GsonUtils.string2Object(accountInfo, Account.class);
                Log.i("ExpandTextView", "account===" + account.toString());
                return account;
            }
        }
        return null;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Profile fields of a member. When Gson builds one, the field initializers run first, so JSON
     * without nickname or userid leaves "匿名" and "-1" in place.
     */
    public static class MemberEntity {
        private String uid;
        private String phone;
        private String username;
        private String password;
        private String nickname = "匿名";
        private String token;
        private String head;
        private String email;
        /**
         * Non-zero marks a third-party login, as read by Account.getIsThirdPartyLogin.
         */
        private int isOpen;
        private String userid = "-1";
        private String birthday;
        private String sex;
        private String score;

        private String department;
        private String school;
        private String major;
        private String sysCreated;
        private String sysLastmodified;
        private String address;
        /**
         * Boxed, so a fileId missing from JSON can stay null; the hand-mapped path stores 0 for
         * JSON null.
         */
        private Integer fileId;
        private String note;
        private String realName;
        private String grade;

        public static MemberEntity objectFromData(String str) {
            return new Gson().fromJson(str, MemberEntity.class);
        }

        /**
         * Returns null when str is not a JSON object or lacks key.
         */
        public static MemberEntity objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), MemberEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }

        public static List<MemberEntity> arrayMemberEntityFromData(String str) {
            Type listType = new TypeToken<ArrayList<MemberEntity>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list on a parse failure.
         */
        public static List<MemberEntity> arrayMemberEntityFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<MemberEntity>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<MemberEntity>();

        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * The literal text "null" reads back as empty, so a nickname stored as "null" gives "",
         * while a real null is returned as null. email, sex, department, school, major, note and
         * address follow the same rule.
         */
        public String getNickname() {
            if (nickname != null && nickname.equals("null")) {
                return "";
            } else {
                return nickname;
            }
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getHead() {
            return head;
        }

        /**
         * Builds the avatar address as the application's pubServer, then "api/files/", then head,
         * e.g. head a.png gives pubServer followed by api/files/a.png.
         */
        public String getHeadUrl() {
            return ReaderApplication.getInstace().pubServer + "api/files/" + head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getEmail() {
            if (email != null && email.equals("null")) {
                return "";
            } else {
                return email;
            }
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int isOpen() {
            return isOpen;
        }

        public void setOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSex() {
            if (sex != null && sex.equals("null")) {
                return "";
            } else {
                return sex;
            }
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getDepartment() {
            if (department != null && department.equals("null")) {
                return "";
            } else {
                return department;
            }
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getSchool() {
            if (school != null && school.equals("null")) {
                return "";
            } else {
                return school;
            }
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getMajor() {
            if (major != null && major.equals("null")) {
                return "";
            } else {
                return major;
            }
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public Integer getFileId() {
            return fileId;
        }

        public void setFileId(Integer fileId) {
            this.fileId = fileId;
        }

        public String getNote() {
            if (note != null && note.equals("null")) {
                return "";
            } else {
                return note;
            }
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getSysCreated() {
            return sysCreated;
        }

        public void setSysCreated(String sysCreated) {
            this.sysCreated = sysCreated;
        }

        public String getSysLastmodified() {
            return sysLastmodified;
        }

        public void setSysLastmodified(String sysLastmodified) {
            this.sysLastmodified = sysLastmodified;
        }

        public String getAddress() {
            if (address != null && address.equals("null")) {
                return "";
            } else {
                return address;
            }
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }
    }
}
