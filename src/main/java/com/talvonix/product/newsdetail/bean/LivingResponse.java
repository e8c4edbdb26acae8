/*
 * Parses a live-broadcast reply with Gson. objectFromData maps the JSON text onto main, one
 * MainEntity for the broadcast itself, and list, an ArrayList of MainEntity messages. Each
 * MainEntity may carry a ConfigEntity with a banner URL and VideoEntity streams, plus attachments
 * typed by an int code. Fields are filled by matching JSON key names, so missing keys stay null or
 * 0. VideoEntity.currentStatus is instead set afterwards through its setter.
 */
package com.talvonix.product.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播接口 liveView 的返回：main 是直播本身（状态、配置、简介），list 是一页直播消息。
 * The raw JSON also carries "currentStatus" keyed by streamId; DetailLivingPresenterIml reads it
 * from the text and copies it into each VideoEntity.
 */
public class LivingResponse implements Serializable {

    private MainEntity main;
    /**
     * Declared as ArrayList rather than List, so Gson builds that concrete class. It is null when
     * the reply has no list key.
     */
    private ArrayList<MainEntity> list;

    /**
     * Null or empty input gives null, and malformed JSON throws JsonSyntaxException.
     */
    public static LivingResponse objectFromData(String str) {
        // A new Gson is built per call. Keys with no matching field, such as the top-level
        // currentStatus object, are skipped rather than mapped.
        return new Gson().fromJson(str, LivingResponse.class);
    }

    public MainEntity getMain() {
        return main;
    }

    public ArrayList<MainEntity> getList() {
        return list;
    }

    /**
     * 一条直播消息，main 用同样的结构描述直播本身。
     */
    public static class MainEntity implements Serializable {
        private int fileId;
        private String title;
        private String content;
        /**
         * Kept as the raw string from the reply; nothing here parses it into a time.
         */
        private String publishtime;
        private String user;
        private String audioUrl;
        /**
         * 音频时长（秒）
         */
        private int audioDuration;
        /**
         * 1 表示直播进行中
         */
        private int status;
        /**
         * Null when the reply omits config, so the videos and banner URL must be reached after a
         * null check.
         */
        private ConfigEntity config;
        private List<AttachmentsEntity> attachments;

        public int getFileId() {
            return fileId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getUser() {
            return user;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public int getAudioDuration() {
            return audioDuration;
        }

        public int getStatus() {
            return status;
        }

        public ConfigEntity getConfig() {
            return config;
        }

        public List<AttachmentsEntity> getAttachments() {
            return attachments;
        }

        public static class ConfigEntity implements Serializable {
            private String appBannerUrl;
            private List<VideoEntity> videos;

            public String getAppBannerUrl() {
                return appBannerUrl;
            }

            public List<VideoEntity> getVideos() {
                return videos;
            }
        }

        /**
         * 附件：type 1 图片，2 视频。
         */
        public static class AttachmentsEntity implements Serializable {
            /**
             * A missing key leaves 0, which matches neither the image code 1 nor the video code 2.
             */
            private int type;
            private String url;

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    /**
     * 直播视频流，currentStatus 由 presenter 从返回的 currentStatus 对象填入。
     */
    public static class VideoEntity implements Serializable {
        private String streamId;
        private String currentStatus;

        public String getStreamId() {
            return streamId;
        }

        public void setCurrentStatus(String currentStatus) {
            this.currentStatus = currentStatus;
        }
    }
}
