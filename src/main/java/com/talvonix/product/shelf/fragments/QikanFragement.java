/*
 * Shows the user's periodical books as a padded grid shelf and lets the user open, delete or
 * restyle it. refreshShelf reloads the QIKAN book list from ShelvesDataManager and installs a
 * fresh BookItemAdapter and item-click listener. It runs after a style change, after a QIKAN
 * "action_new_book" broadcast and after a confirmed delete. Covers decode off the main thread in
 * LoadCoverTask, and each result is matched to its cell through the ImageView tag. The plus button
 * opens a popup menu that toggles the shared edit flag or stores a new shelf style in
 * ReaderApplication.shelfstyle. In edit mode a tap posts the book to handler, which asks for
 * confirmation before MyDialogListener deletes it.
 */
package com.talvonix.product.shelf.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.shelf.Utils;
import com.talvonix.product.util.ImageResizer;
import com.talvonix.product.util.RecyclingBitmapDrawable;
import com.talvonix.product.util.ScreenAdapter;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class QikanFragement extends Fragment implements View.OnClickListener{
	/**
	 * Message code sent by an item tap in edit mode; handler casts obj to Book without checking
	 * what.
	 */
	public static final int MSG_TRY_TO_DELETE = 100009;

	/**
	 * Set true each time the fragment is asked for its view.
	 */
	public boolean isRunning = false;
	/**
	 * True only while refreshShelf rebuilds the list and adapter.
	 */
	public boolean isDrawing = false;
	
	private static final int ROW_COUNT = 3;
	/**
	 * Static, so every instance shares one cached value; 0 means the dimension has not been read
	 * yet.
	 */
	public static int COVER_WIDTH = 0;
	public static int COVER_HEIGHT = 0;
	
	/**
	 * Static and shared by refreshShelf, edit and the delete handler, which all reach the grid
	 * through it.
	 */
	private static GridView gv;
	private List<Book> bookList;
	/**
	 * Static, so edit mode is shared by all instances; getView reads it on every bind and
	 * setMenuPop uses it for the menu label.
	 */
	private static boolean isEditable = false;	
	
	DownloadProgressReceiver receiver;
	private IntentFilter filter;
	View view;
	
	ImageView btn_plus;
	
	PopupWindow popupWindow;
	private Book clickBook;

	public QikanFragement() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isRunning = true;
		
		// Returns the cached view so the grid is not inflated or reloaded again; later reloads
		// come only from updateStyle, the broadcast or a delete.
		if(view != null){
			return view;
		}
		
		view = inflater.inflate(R.layout.v2_fragement_shelf_qikan, container, false);
		
		btn_plus = (ImageView)view.findViewById(R.id.btn_plus);
		gv = (GridView)view.findViewById(R.id.gv_shelf);
		
		// Has to run after gv is assigned, because updateStyle ends in refreshShelf, which uses
		// the grid.
		updateStyle();
		
		btn_plus.setOnClickListener(this);
		
		return view;
	}
	
	/**
	 * Read lazily through getResources(), so the fragment must be attached. It is also called when
	 * a LoadCoverTask is created.
	 */
	private int getCoverWidth(){
		if(COVER_WIDTH == 0){
			COVER_WIDTH = getResources().getDimensionPixelSize(R.dimen.shelf_cover_width);
		}
		return COVER_WIDTH;
	}
	
	/**
	 * Same lazy rule as getCoverWidth, with the cover height dimension.
	 */
	private int getCoverHeight(){
		if(COVER_HEIGHT == 0){
			COVER_HEIGHT = getResources().getDimensionPixelSize(R.dimen.shelf_cover_height);
		}
		return COVER_HEIGHT;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // Registers on the host activity at every attach and unregisters in onDetach, so
        // broadcasts can refresh the shelf for as long as the fragment is attached.
        receiver = new DownloadProgressReceiver();
        filter = new IntentFilter();
		filter.addAction("action_new_book");
		activity.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();		
		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Rebuilds the list from storage each time instead of patching the old adapter, so covers,
	 * progress and delete icons all re-bind.
	 */
	private void refreshShelf() {
		isDrawing = true;
		// shelvesbg holds a color resource for style 0 and a drawable for the others;
		// setBackgroundResource takes both.
		gv.setBackgroundResource(shelvesbg);
		this.bookList = ShelvesDataManager.getBookListByType(getActivity(),Constants.Resource.TYPE.QIKAN);
		gv.setAdapter(new BookItemAdapter());
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent,
					View v, int position, long id) {
				// getItem returns null for the padding cells past the list, so a tap there does
				// nothing.
				String bookID = (String)parent.getItemAtPosition(position);
				if(bookID == null){
					return;
				}
				
				// Fetched again by ID so the click acts on the stored state, not on the list
				// snapshot.
				Book book = ShelvesDataManager.getBookByID(getActivity(),bookID);
					
				if(isEditable){//editable
					if(book != null){
						// Deletion goes through the handler, which checks that the cell can still
						// be found before it shows the dialog.
						handler.obtainMessage(MSG_TRY_TO_DELETE,book).sendToTarget();
					}
					
				}else{
					if(book == null ||  book.state != 1){
						//没有这本书了，或者这本书没下载完成，用户点击是无意义的
						return;	
					}
					// Collects the tapped cell's visible rect and its screen position with the
					// book, then posts them to handlerBook.
					clickBook = book;
					BookOpenH h = new BookOpenH();
					h.book = clickBook;
					Rect r = new Rect();
					v.getLocalVisibleRect(r) ;
					h.r = r;
					v.getLocationOnScreen(h.location);
					Message msg = new Message();
					msg.obj = h;
					handlerBook.sendMessage(msg);
				}
			}
			
		});
		isDrawing = false;
	}
	
	public void edit(View view){
		// Only flips the flag; notifyDataSetChanged makes getView bind every cell again, which
		// shows or hides the delete icons.
		isEditable = isEditable ? false : true;
		BaseAdapter adapter = (BaseAdapter)gv.getAdapter();
		adapter.notifyDataSetChanged();		
	}
	
	/**
	 * A null path starts no task; THREAD_POOL_EXECUTOR lets several covers decode in parallel
	 * instead of one after another.
	 */
	private void loadImage(String data,ImageView imageView){
		if (data == null) {
			return;
		}
		LoadCoverTask task = new LoadCoverTask(imageView);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,data);	
		Log.d("shelf_cover", "load "+data);
	}
	
	private void setBookItemView(Book book, ViewHolder viewHolder, boolean isEditable){
		viewHolder.flContent.setVisibility(View.VISIBLE);
		// The placeholder and the path tag are set before decoding, so a recycled cell shows the
		// default cover and a late task for an older path is dropped in onPostExecute.
		viewHolder.ivCover.setImageResource(R.drawable.cover);		
		viewHolder.ivCover.setTag(book.mCoverPath);
		File file = new File(book.mCoverPath);
		
		// A missing cover file leaves the placeholder in place.
		if(file.exists())		{
			loadImage(book.mCoverPath, viewHolder.ivCover);
		}
		// The scale is set to 1000 here; the progress value is not set in this method.
		viewHolder.pb.setMax(1000);
		if(isEditable){
			viewHolder.ivDelete.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ivDelete.setVisibility(View.INVISIBLE);
		}
				
		// Any state other than 1 shows progress and an action icon carrying the Book as its tag:
		// state 0 gets the pause icon, and every other non-1 state gets the continue icon.
		if(book.state != 1){
			viewHolder.pb.setVisibility(View.VISIBLE);
			viewHolder.ivAction.setVisibility(View.VISIBLE);
			viewHolder.ivAction.setTag(book);
			if(book.state == 0){
				viewHolder.ivAction.setImageResource(R.drawable.pause_book_download);
			}else{
				viewHolder.ivAction.setImageResource(R.drawable.continue_book_download);
			}
			viewHolder.ivAction.setOnClickListener(this);
		}else{
			viewHolder.pb.setVisibility(View.INVISIBLE);
			viewHolder.ivAction.setVisibility(View.INVISIBLE);			
		}		
	}

	/**
	 * Padding cells keep the dock background but hide the cover content.
	 */
	private void setEmptyItemView(ViewHolder viewHolder) {
		viewHolder.flContent.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Caches the child views of one grid cell and is stored as that cell's tag so recycled cells
	 * skip the lookups.
	 */
	private static class ViewHolder{
		private ImageView ivCover;
		public ProgressBar pb;
		public ImageView ivAction;
		public ImageView ivDelete;
		
		private FrameLayout flContent;
		
		public ViewHolder(View baseView){
			ivCover = (ImageView) baseView.findViewById(R.id.iv_cover_book_item_shelf);
			pb = (ProgressBar) baseView.findViewById(R.id.pb_book_item);			
			ivAction = (ImageView) baseView.findViewById(R.id.iv_action_book_item);
			ivDelete = (ImageView) baseView.findViewById(R.id.iv_delete_book_item);
			
			flContent = (FrameLayout) baseView.findViewById(R.id.fl_content);			
		}		
	}
	
	
	class BookItemAdapter extends BaseAdapter{
       
		public BookItemAdapter(){
			
		}

		/**
		 * Rounds the count up to a full row of 3 and never returns fewer than 15 cells. For
		 * example, 7 books give (7/3+1)*3 = 9, which is raised to 15, and 16 books give 18.
		 */
		@Override
		public int getCount() {
			int rowSize;
			//图书数目若为行数的整数倍，则不需补屏空行
			if(bookList.size()%ROW_COUNT == 0){
				rowSize = bookList.size();
			}else{
				rowSize = (bookList.size()/ROW_COUNT + 1) * ROW_COUNT;
			}
			
			if(rowSize < 15){
				rowSize = 15;
			}
			
			return rowSize;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the list are padding cells.
			if(position >= bookList.size()){
				return null; 		
			}else{
				return bookList.get(position).bookID; 			
			}
		}

		@Override
		public long getItemId(int position) {
            if(position >= bookList.size()){
            	return 0;
            }else{
            	// mOrder is also set as the cell's view id in getView, which lets the delete
            	// handler find the cell.
            	return bookList.get(position).mOrder;
            }	
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {			
			ViewHolder viewHolder;
			if(convertView == null){
				convertView = View.inflate(getActivity(), R.layout.book_item_shelf, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			if(position >= bookList.size()){
				setEmptyItemView(viewHolder);
			}else{
				final Book book = bookList.get(position);	
				setBookItemView(book, viewHolder, isEditable);
				// Lets handler find this book's cell with gv.findViewById(mOrder).
				convertView.setId(book.mOrder);
			}	
		
			// 在此处设置背景
			((ImageView) convertView.findViewById(R.id.imgdock)).setImageResource(middock);
			((ImageView) convertView.findViewById(R.id.imgdock)).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			return convertView;
		}
	}
	

	
	/**
	 * Keeps only a weak reference to the cover view so a pending decode does not hold it.
	 * Resources and cover size are read at construction on the calling thread.
	 */
	private class LoadCoverTask extends AsyncTask<String, Void, BitmapDrawable>{
		private String data;
		private final WeakReference<ImageView> imageViewReference;
		private final Resources resources;
		private final int coverWidth;
		private final int coverHeight;
		
		public LoadCoverTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			resources = getResources();
			coverWidth = getCoverWidth();
			coverHeight = getCoverHeight();
		}
		
		@Override
		protected BitmapDrawable doInBackground(String... params) {
			// Kept for onPostExecute, which compares it with the view's current tag.
			data = params[0];
			final String dataString = String.valueOf(data);
			Bitmap bitmap = null;
			BitmapDrawable drawable = null;
			
			bitmap = decodeSampledBitmapFromFile(dataString,coverWidth,coverHeight);
			if(bitmap != null){
				// Picks the drawable class by API level.
				if(Utils.hasHoneycomb()){
					drawable = new BitmapDrawable(resources,bitmap);
				}else{
					drawable = new RecyclingBitmapDrawable(resources,bitmap);
				}
			}
			return drawable;
		}
		
		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		protected void onPostExecute(BitmapDrawable result) {
			ImageView imageView = imageViewReference.get();
			// Applied only if the view is still alive and still tagged with this path. For
			// example, if the cell was rebound from book A to book B, A's result is discarded.
			if (result != null && imageView != null && data.equals(imageView.getTag())) {
				imageView.setImageDrawable(result);
			}
			super.onPostExecute(result);
		}
		
		  /**
		   * Decodes in two passes: first bounds only, then ImageResizer picks a power-of-two
		   * sample size for the cover size, then the real decode, which gives null if the file
		   * cannot be decoded.
		   */
		  private   Bitmap decodeSampledBitmapFromFile(String filename,int reqWidth, int reqHeight) {

		    // First decode with inJustDecodeBounds=true to check dimensions
		    final BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(filename,options);

		    // Calculate inSampleSize
		    options.inSampleSize = ImageResizer.calculateInSampleSize(options, reqWidth, reqHeight);

		    // Decode bitmap with inSampleSize set
		    options.inJustDecodeBounds = false;
		    return BitmapFactory.decodeFile(filename,options);
			

		  }
		
	}

	
	@Override
	public void onClick(View v) {
        
		// The fragment listens for the plus button, the popup menu items and the download action
		// icons.
		int id = v.getId();
		switch(id){
		case R.id.btn_plus:
			// The root view anchors the popup.
			setMenuPop(view);
		    break;	

		case R.id.dialog_menu_edit:
			this.edit(view);
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			break;
		case R.id.dialog_menu_cancel:			
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			break;
		case R.id.dialog_menu_default_bg:
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			// The style index (0, 1 or 2) lives in the application singleton; updateStyle reads
			// it, swaps the resources and reloads the grid.
			ReaderApplication.getInstace().shelfstyle = 0;
			this.updateStyle();
			break;
		case R.id.dialog_menu_actual_bg:
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			ReaderApplication.getInstace().shelfstyle = 1;
			this.updateStyle();
			break;
		case R.id.dialog_menu_yellow_bg:
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			ReaderApplication.getInstace().shelfstyle = 2;
			this.updateStyle();
			break;
		}
	}
	
	/**
	 * Holds the book, the visible rect and the on-screen location of the tapped cell.
	 */
	public static class BookOpenH implements Serializable{
		public Book book;
		public Rect r;
		int location[] = new int[2] ;
	}
	
	/**
	 * Positive button of the delete dialog. A book in state 0 is set to -1 before deletion, then
	 * the shelf is reloaded.
	 */
	private class MyDialogListener implements android.content.DialogInterface.OnClickListener{

		private Book mBook;
		
		public MyDialogListener(Book b){
			mBook = b;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
		    if(mBook.state == 0){
		    	mBook.state = -1;
		    }
		    ShelvesDataManager.deleteBook(getActivity(),mBook);
			refreshShelf();				
		}
		
	}
		
		/**
		 * Reloads only for "action_new_book" broadcasts whose "type" extra is QIKAN.
		 */
		private class DownloadProgressReceiver extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if("action_new_book".equals(action)){
					String type = intent.getStringExtra("type");
					if(Constants.Resource.TYPE.QIKAN.equals(type)){
						refreshShelf();
						
					}
				}

			}
			
		}
		

		
		/**
		 * Builds a new popup on every call and replaces popupWindow, so dismiss calls in onClick
		 * reach the latest one. It spans the device width, height -1 fills the parent, and a tap
		 * on the empty area dismisses it.
		 */
		public void setMenuPop(View view) {
			View popupView = View.inflate(getActivity(), R.layout.lt_dialog_shelves_menu, null);
			RelativeLayout setImageEmpty = (RelativeLayout) popupView.findViewById(R.id.dialog_upload_head_image_empty);
			LinearLayout setImageContent = (LinearLayout) popupView.findViewById(R.id.dialog_upload_head_image_content);
			popupView.findViewById(R.id.dialog_menu_default_bg).setOnClickListener(this);
			popupView.findViewById(R.id.dialog_menu_actual_bg).setOnClickListener(this);
			popupView.findViewById(R.id.dialog_menu_yellow_bg).setOnClickListener(this);

			popupView.findViewById(R.id.dialog_menu_edit).setOnClickListener(this);
			popupView.findViewById(R.id.dialog_menu_cancel).setOnClickListener(this);
			popupView.findViewById(R.id.dialog_menu_default_bg).setOnClickListener(this);
			
			TextView txtEdit = (TextView)popupView.findViewById(R.id.dialog_menu_edit);	
			// The label follows the current static edit flag.
			if(isEditable){
				txtEdit.setText(R.string.menu_edit_cancel);
			}else{
				txtEdit.setText(R.string.menu_edit);
			}
			
		
			popupWindow = new PopupWindow(popupView);
			 int width =ScreenAdapter.getInstance(getActivity()).getDeviceWidth();
	 		popupWindow.setWidth(width);
			popupWindow.setHeight(-1);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.update();
			popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
			Animation trainI = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_in_top);
			setImageContent.setAnimation(trainI);
			
			setImageEmpty.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					popupWindow.dismiss();
				}
			});

		}
		/**
		 * Current dock image and grid background; getView reads middock and refreshShelf reads
		 * shelvesbg, so both must be set before a reload.
		 */
		private int middock = 0;
		private int shelvesbg = R.color.common_bg;
		/**
		 * An unknown style value keeps the previous resources, but the shelf is still reloaded.
		 */
		private void updateStyle(){			
			switch (ReaderApplication.getInstace().shelfstyle) {
			case 0:
				middock = R.drawable.docklan;
				shelvesbg = R.color.common_bg;
				break;
			case 1:
				middock = R.drawable.middock;
				shelvesbg = R.drawable.shelves_bg1;
				break;
			case 2:
				middock = R.drawable.middock;
				shelvesbg = R.drawable.leftshelf02;
				break;
			default:
				break;
			}
			refreshShelf();
		}
		
		
		
		
		/**
		 * 处理删除确认消息的handler 
		 */
		public  Handler handler = new Handler()
		{   
		// Bound to the thread that creates the fragment. It returns without a dialog when the
		// book's cell cannot be found in the grid.
		@Override
		public void handleMessage(Message msg)        
		{			
				Book b = (Book) msg.obj;
				View item = gv.findViewById(b.mOrder);
				if(item == null){
					return;
				}
				// Any exception thrown while building or showing the dialog is logged and
				// swallowed.
				try {
					new AlertDialog.Builder(getActivity())
								.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info))
								.setTitle(getResources().getString(R.string.tip))
								.setMessage(String.format(getResources().getString(R.string.confirm_to_delete),b.mName))
								.setNegativeButton(getResources().getString(R.string.cancel), null)
								.setPositiveButton(getResources().getString(R.string.delete), new MyDialogListener(b))
								.create()
								.show();
				} catch (Exception e1) {
				Log.e("mouee","弹出错误提示异常",e1);
				}
		};			
		};


		public  Handler handlerBook = new Handler()
		{   
		@Override
		public void handleMessage(Message msg)        
		{			
				// Receives the BookOpenH posted by a tap on a finished book.
				BookOpenH h = (BookOpenH)msg.obj;
				Book book = h.book;
		}			
		};
}
