/*
 * Binds a list of live-feed entries to list rows, each showing a title, content, a fixed header
 * icon, date and time labels, and either an image grid or an audio clip player. Ordinary rows are
 * recycled through a tagged ViewGridHolder, but an audio row is inflated once per file id and kept
 * in audioViews. Image-grid adapters are cached per file id behind soft references. Playback state
 * is shared by every audio row through viewanim, currentView and isPlaying, so only one clip plays
 * at a time, and stopPlay resets that state. A row click is passed to the OnItemClickListener,
 * which must be set before any row is clicked.
 */
package com.talvonix.product.newsdetail.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.newsdetail.bean.LivingResponse;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.MediaManager;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.view.NewUIRoundImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailLivingListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<LivingResponse.MainEntity> mDataList;
    private OnItemClickListener onItemClickListener;

    /**
     * Maps a file id to its grid adapter, held softly so the collector may clear it under memory
     * pressure; getImageAdapter rebuilds the adapter when the reference has been cleared.
     */
    HashMap<Integer, SoftReference<LiveGridImageAdapter>> adapterMap = new HashMap<>();
    /**
     * Maps a file id to its audio row, so the same entry keeps its inflated view, its click
     * handler and its animation view across rebinds.
     */
    HashMap<Integer, View> audioViews = new HashMap<>();

    /**
     * isPlaying is true from the start of a clip until it completes or is stopped; viewanim is the
     * animation view of the clip last started, and currentView is the one that was active before
     * the latest tap.
     */
    private boolean isPlaying;
    private View viewanim, currentView;
    private static String LOG_TAG = "DetailLivingListAdapter";

    public DetailLivingListAdapter(Context mContext,ArrayList<LivingResponse.MainEntity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list shows empty instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getItemViewType returns only TYPE_NORMA or TYPE_AUDIO, but the count must cover the highest
     * type value, 2.
     */
    final int VIEW_COUNTER = 3;
    final int TYPE_NORMA = 0;
    final int TYPE_VIDEO = 1;
    final int TYPE_AUDIO = 2;


    @Override
    public int getViewTypeCount() {
        return VIEW_COUNTER;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry is audio only when its attachments list is non-null and its audio URL is not
        // blank; an entry with an audio URL but null attachments stays TYPE_NORMA, and getView
        // then only hides its grid.
        int type = TYPE_NORMA;
        List<LivingResponse.MainEntity.AttachmentsEntity> attachs = mDataList.get(position).getAttachments();
        if (attachs != null) {
            int mAllCounter = attachs.size();
            String audioUrl = mDataList.get(position).getAudioUrl();
            if (!StringUtils.isBlank(audioUrl)) {
                type = TYPE_AUDIO;
            }
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewGridHolder gridHolder;
        final LivingResponse.MainEntity seeLiving = mDataList.get(position);
        String audioUrl = seeLiving.getAudioUrl();

        if (type != TYPE_AUDIO) {
            // A recycled view without a tag has no holder, so it is inflated again instead of
            // cast.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(mContext, R.layout.detail_living_list_item_grid, null);
                gridHolder = new ViewGridHolder();
                gridHolder.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                gridHolder.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                gridHolder.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                gridHolder.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                gridHolder.gridView = (GridView) convertView.findViewById(R.id.see_detail_living_list_item_comment_gridview);
                gridHolder.dateView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_date);
                gridHolder.timeIcon = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_time_icon);
                gridHolder.deleteView = (ImageView) convertView.findViewById(R.id.detail_living_delete);
                convertView.setTag(gridHolder);
            } else {
                gridHolder = (ViewGridHolder) convertView.getTag();
            }
        } else {
            // Audio rows ignore convertView and take the view cached for this file id, building it
            // on first use.
            convertView = getAudioContentView(position,seeLiving);
            gridHolder = (ViewGridHolder) convertView.getTag();
        }
        getAttachmentsUrl2(position);
        gridHolder.nameView.setText(seeLiving.getTitle());
        // This time text is replaced or hidden by the date and time logic below.
        gridHolder.timeView.setText(seeLiving.getPublishtime());
        gridHolder.cotentView.setText(seeLiving.getContent());
        gridHolder.photoView.setImageResource(R.drawable.living_icon_header);


        // The image grid is shown only for entries without audio and with at least one attachment.
        if (StringUtils.isBlank(audioUrl)) {
        /*gridView的配置*/
            List<LivingResponse.MainEntity.AttachmentsEntity> attachs = seeLiving.getAttachments();
            int length = attachs == null ? 0 : attachs.size();
            if (length > 0) {
                gridHolder.gridView.setVisibility(View.VISIBLE);
                LiveGridImageAdapter ImageAdapter = getImageAdapter(seeLiving.getFileId(), seeLiving.getAttachments());

                // The column count and ratio type follow the attachment count, capped at three:
                // five attachments give 3 columns, two give 2, one gives 1.
                if (length >= 3) {
                    gridHolder.gridView.setNumColumns(3);
                    ImageAdapter.setImageRatioType(3);
                } else if (length == 2) {
                    gridHolder.gridView.setNumColumns(2);
                    ImageAdapter.setImageRatioType(2);
                } else {
                    gridHolder.gridView.setNumColumns(1);
                    ImageAdapter.setImageRatioType(1);
                }
                gridHolder.gridView.setAdapter(ImageAdapter);
                gridHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int positionGrid, long id) {
                    }
                });
            } else {
                gridHolder.gridView.setVisibility(View.GONE);
            }
        } else {
            gridHolder.gridView.setVisibility(View.GONE);
        }

        /*date 与 time设置*/
        String thisDate = null,thisTime = null;
        try {
            // Characters 0 to 10 are taken as the date and 11 to 15 as the hour and minute; a null
            // or shorter string throws and is caught, so a failure at the first substring leaves
            // both labels null.
            thisDate = seeLiving.getPublishtime().substring(0,11);
            thisTime = seeLiving.getPublishtime().substring(11,16);
            // Each entry is compared with the one above it: a repeated date or time is set to null
            // and hidden, so only the first entry of a group shows it.
            if (position - 1 >= 0) {
                LivingResponse.MainEntity lastLivingData = mDataList.get(position - 1);
                String lastDate = lastLivingData.getPublishtime().substring(0, 11);
                String lastTime = lastLivingData.getPublishtime().substring(11, 16);
                if (thisDate.equals(lastDate)) {
                    thisDate = null;
                }
                if (thisTime.equals(lastTime)) {
                    thisTime = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The time icon is live_doc when a time shows and live_line otherwise; the date block
        // below runs next and replaces it with live_doc_half whenever a new date starts.
        if (thisTime != null) {
            gridHolder.timeView.setText(thisTime);
            gridHolder.timeView.setVisibility(View.VISIBLE);
            gridHolder.timeIcon.setBackgroundResource(R.drawable.live_doc);

        } else {
            gridHolder.timeView.setVisibility(View.INVISIBLE);
            gridHolder.timeIcon.setBackgroundResource(R.drawable.live_line);
        }

        if (thisDate != null) {
            gridHolder.dateView.setText(thisDate);
            gridHolder.dateView.setVisibility(View.VISIBLE);
            gridHolder.timeIcon.setBackgroundResource(R.drawable.live_doc_half);
        } else {
            // GONE rather than INVISIBLE, so rows without a date take no space for it, while a
            // hidden time keeps its space.
            gridHolder.dateView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so the captured position matches the row's current
        // entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Builds an audio row once per file id; the duration text and the click handler are set only
     * when the row is first inflated and are not refreshed on later binds.
     */
    private View getAudioContentView(final int position, final LivingResponse.MainEntity seeLiving) {
        View convertView = audioViews.get(seeLiving.getFileId());
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.detail_living_list_item_grid, null);
            final ViewGridHolder gridHolder = new ViewGridHolder();
            gridHolder.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
            gridHolder.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
            gridHolder.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
            gridHolder.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
            gridHolder.gridView = (GridView) convertView.findViewById(R.id.see_detail_living_list_item_comment_gridview);
            gridHolder.dateView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_date);
            gridHolder.timeIcon = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_time_icon);
            gridHolder.deleteView = (ImageView) convertView.findViewById(R.id.detail_living_delete);

             /*audio*/
            gridHolder.audioLayout = convertView.findViewById(R.id.audio_layout);
            gridHolder.audioLayout.setVisibility(View.VISIBLE);
            gridHolder.seconds = (TextView) convertView.findViewById(R.id.recorder_time);
            gridHolder.seconds.setText(DateUtils.getVideoDisplayDuration(seeLiving.getAudioDuration()));
            gridHolder.length = convertView.findViewById(R.id.recorder_length);
            gridHolder.length.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any clip already started is stopped first, its icon reset, and its view kept
                    // in currentView for the comparison below.
                    if (viewanim != null) {
                        currentView = viewanim;
                        viewanim.setBackgroundResource(R.drawable.adj);
                        viewanim = null;
                        MediaManager.stop();
                    }

                    // v is the tapped length view, so the animation view is looked up inside it.
                    viewanim = v.findViewById(R.id.id_recorder_anim);
                    // A second tap on the clip that is playing only clears the flag, since the
                    // stop above already ended it, so the tap acts as a pause toggle.
                    if (currentView == viewanim && isPlaying) { // tells if recorder is playing
                        isPlaying = false;
                    } else {
                        // Otherwise the play drawable's frame animation starts and the clip plays;
                        // on completion the flag is cleared and viewanim's icon goes back to adj.
                        viewanim.setBackgroundResource(R.drawable.play);
                        AnimationDrawable animationDrawable = (AnimationDrawable) viewanim.getBackground();
                        animationDrawable.start();
                        isPlaying = true;
                        MediaManager.playSound(seeLiving.getAudioUrl(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isPlaying = false;
                                viewanim.setBackgroundResource(R.drawable.adj);
                            }
                        });
                    }
                }
            });
            convertView.setTag(gridHolder);
            audioViews.put(mDataList.get(position).getFileId(), convertView);
        }
        return convertView;
    }

    /**
     * Returns the adapter cached for the id if its soft reference still holds one, otherwise
     * builds one from the given attachments and caches it; a cached adapter keeps the list it was
     * built with.
     */
    private LiveGridImageAdapter getImageAdapter(int id, List attachmentsUrl) {
        LiveGridImageAdapter adapter = null;
        SoftReference<LiveGridImageAdapter> softAdapter = adapterMap.get(id);
        if (null != softAdapter) {
            adapter = softAdapter.get();
            if (null != adapter) {
                Log.i(LOG_TAG, "getImageAdapter," + "id = " + id + " Not null " + ",softAdapter = " + softAdapter + " ," + "mapsize = " + adapterMap.size());
            }
        }
        if (null == adapter) {
            adapter = new LiveGridImageAdapter(mContext, attachmentsUrl);
            softAdapter = new SoftReference<LiveGridImageAdapter>(adapter);
            adapterMap.put(id, softAdapter);
            Log.i(LOG_TAG, "getImageAdapter," + "id = " + id + " null " + ",softAdapter = " + softAdapter + " ," + "mapsize = " + adapterMap.size());
        }
        return adapter;
    }

    /*当前列表中的item中的图集*/
    public ArrayList<String> getAttachmentsUrl(int position) {
        // Collects the plain attachment URLs in order; unlike getAttachmentsUrl2 it expects the
        // attachments list to be non-null.
        ArrayList<String> attachmentsUrl = new ArrayList<>();
        for (int i = 0; i < mDataList.get(position).getAttachments().size(); i++) {
            attachmentsUrl.add(i, mDataList.get(position).getAttachments().get(i).getUrl());
        }
        return attachmentsUrl;
    }

    public ArrayList<String> getAttachmentsUrl2 (int position) {
        ArrayList<String> attachmentsUrl = new ArrayList<String>();
        List<LivingResponse.MainEntity.AttachmentsEntity> attachs = mDataList.get(position).getAttachments();
        if (attachs != null) {
            for (int i = 0; i < attachs.size(); i++) {
                // Each URL gets the suffix ".2"; a null attachments list gives an empty result.
                String url = attachs.get(i).getUrl() + ".2";
                attachmentsUrl.add(i, url);
            }
        }
        return attachmentsUrl;
    }



    /**
     * Holds the row's views so a recycled row is rebound without repeated findViewById calls; the
     * audio fields are filled only for rows built by getAudioContentView.
     */
    private class ViewGridHolder {
        ImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
        GridView gridView;
        TextView dateView;
        ImageView timeIcon;
        ImageView deleteView;

        //audio
        View audioLayout;   //  录音界面
        TextView seconds;   //  播放时间
        View length;        //  音频图片
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Stops the clip that was last started and resets its icon and the shared state; it does
     * nothing when no clip has been started.
     */
    public void stopPlay() {
        if (viewanim != null) {
            viewanim.setBackgroundResource(R.drawable.adj);
            viewanim = null;
            isPlaying = false;
            MediaManager.stop();
        }
    }

}
