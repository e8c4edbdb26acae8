/*
 * Shows the user's books as a shelf grid, decodes cover images on background threads into an
 * in-memory LRU cache, follows download progress, and plays a flip-and-zoom animation before
 * opening a finished book. updateStyle picks the shelf drawables and calls refreshShelf, which
 * reloads bookList from ShelvesDataManager and installs a new adapter. Broadcasts and a content
 * observer turn download events into messages for handler, which finds the grid cell whose view id
 * equals the book's mOrder and updates it through its ViewHolder. onAttach builds the receiver and
 * filter that onStart registers and onStop unregisters; the observer registered in onAttach is
 * removed in onDestroy.
 */
package com.talvonix.product.shelf.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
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
import com.talvonix.product.book.ReaderUtil;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.ContentScaleAnimation;
import com.talvonix.product.shelf.Rotate3DAnimation;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.shelf.Utils;
import com.talvonix.product.util.ImageCache;
import com.talvonix.product.util.ImageResizer;
import com.talvonix.product.util.RecyclingBitmapDrawable;
import com.talvonix.product.util.ScreenAdapter;
import com.talvonix.product.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick method serves the plus button, the per-book action icons and every item of the shelf
 * menu popup, and it chooses the branch from the clicked view's id.
 */
public class BookFragement extends Fragment implements View.OnClickListener {
	private static final String TAG = BookFragement.class.getSimpleName();
	private static final int ROW_COUNT = 3;
	/**
	 * Static, so it is shared by every instance of this fragment; handler and queryDownloadStatus
	 * look up grid cells through it.
	 */
	private static GridView gv;
	/**
	 * Static, so edit mode lasts beyond one fragment instance; edit flips it and the menu label
	 * reads it.
	 */
	private static boolean isEditable = false;
	/**
	 * Zero means the size has not been read yet; getCoverWidth and getCoverHeight fill these in
	 * from dimension resources the first time they are called.
	 */
	public static int COVER_WIDTH = 0;// 书籍封面的正确的宽度
	public static int COVER_HEIGHT = 0;// 书籍封面的正确的高度

	/**
	 * A repeat call hands back the view inflated earlier, so the layout, listeners and cache are
	 * built once per instance, while isRunning is still set again each time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isRunning = true;
		if (view != null) {
			return view;
		}
		view = inflater.inflate(R.layout.v2_fragement_shelf_book, container,
				false);
		btn_plus = (ImageView) view.findViewById(R.id.btn_plus);
		gv = (GridView) view.findViewById(R.id.gv_shelf);
		updateStyle();
		/*
		 * 图片缓存
		 */
		final int memCacheSize = Math.round(MEM_CACHE_SIZE_PERCENT * Runtime
				.getRuntime().maxMemory() / 1024);

		// Cache size is in kilobytes: 5% of the maximum heap, e.g. a 64 MB heap gives 67108864 *
		// 0.05 / 1024 ≈ 3277 KB. updateStyle runs before this line, and loadImage accepts a null
		// cache by loading from disk.
		mMemoryCache = new LruCache<String, BitmapDrawable>(memCacheSize) {

			/**
			 * Measure item size in kilobytes rather than units which is more
			 * practical for a bitmap cache
			 */
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Entries under 1 KB round down to 0, so 1 is returned; otherwise an unlimited
				// number of tiny bitmaps would fit, e.g. 600 bytes / 1024 = 0 → counted as 1.
				final int bitmapSize = ImageCache.getBitmapSize(value) / 1024;
				return bitmapSize == 0 ? 1 : bitmapSize;
			}

			/**
			 * Notify the removed entry that is no longer being cached
			 */
			@Override
			protected void entryRemoved(boolean evicted, String key,
					BitmapDrawable oldValue, BitmapDrawable newValue) {
				// Only a RecyclingBitmapDrawable is told it has left the cache; a plain
				// BitmapDrawable needs no notice.
				if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
					// The removed entry is a recycling drawable, so notify it
					// that it has been removed from the memory cache
					((RecyclingBitmapDrawable) oldValue).setIsCached(false);
				}
			}
		};
		btn_plus.setOnClickListener(this);
		return view;
	}

	/**
	 * 书籍封面的正确宽度
	 * 
	 * @return
	 */
	private int getCoverWidth() {
		// The cached value is static, so every instance reuses the first read; if the dimension
		// itself were 0 it would be read again on each call.
		if (COVER_WIDTH == 0) {
			COVER_WIDTH = getResources().getDimensionPixelSize(
					R.dimen.shelf_cover_width);
		}
		return COVER_WIDTH;
	}

	/**
	 * 书籍封面的正确高度
	 * 
	 * @return
	 */
	private int getCoverHeight() {
		if (COVER_HEIGHT == 0) {
			COVER_HEIGHT = getResources().getDimensionPixelSize(
					R.dimen.shelf_cover_height);
		}
		return COVER_HEIGHT;
	}

	/**
	 * Keyed by the cover file path, the same string used as the ImageView tag.
	 */
	private LruCache<String, BitmapDrawable> mMemoryCache;
	private static final float MEM_CACHE_SIZE_PERCENT = 0.05f;
	/**
	 * Decodes one cover file at cover size off the UI thread, stores it in mMemoryCache and shows
	 * it only if the ImageView still wants that path. The weak reference lets a removed view be
	 * collected while the decode runs.
	 */
	private class LoadCoverTask extends AsyncTask<String, Void, BitmapDrawable> {
		private final WeakReference<ImageView> imageViewReference;
		private String data;
		private final Resources resources;
		private final int coverWidth;
		private final int coverHeight;

		/**
		 * Resources and cover sizes are read here on the calling thread, so doInBackground needs
		 * nothing more from the fragment.
		 */
		public LoadCoverTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			resources = getResources();
			coverWidth = getCoverWidth();
			coverHeight = getCoverHeight();
		}

		@Override
		protected BitmapDrawable doInBackground(String... params) {
			// Kept in a field because onPostExecute needs the path both as the cache key and for
			// the tag check.
			data = params[0];
			String dataString = String.valueOf(data);
			BitmapDrawable drawable = null;
			Bitmap bitmap = decodeSampledBitmapFromFile(dataString,
					coverWidth, coverHeight);
			if (bitmap != null) {
				if (Utils.hasHoneycomb()) {
					// Running on Honeycomb or newer, so wrap in a standard
					// BitmapDrawable
					drawable = new BitmapDrawable(resources, bitmap);
				} else {
					// Running on Gingerbread or older, so wrap in a
					// RecyclingBitmapDrawable
					// which will recycle automagically
					drawable = new RecyclingBitmapDrawable(resources,
							bitmap);
				}
			}

			return drawable;
		}

		@Override
		protected void onPostExecute(BitmapDrawable result) {
			// The view may have been collected while decoding, so it is read back from the weak
			// reference and may be null.
			final ImageView imageView = imageViewReference.get();
			if (result != null) {
				// The drawable is cached even when no view remains to show it, so the next
				// loadImage for this path finds it.
				mMemoryCache.put(data, result);
				// Grid cells are recycled; if the cell's tag changed to another book's path during
				// the decode, this result is kept out of it.
				if (imageView != null && data.equals(imageView.getTag()))
					imageView.setImageDrawable(result);
			}
			super.onPostExecute(result);
		}

		/**
		 * Two passes: the first decodes bounds only to get the image size, ImageResizer picks a
		 * power-style sample factor from it, and the second decodes the pixels at that factor. For
		 * example, a factor of 2 turns an 800x1200 file into a 400x600 bitmap.
		 */
		private Bitmap decodeSampledBitmapFromFile(String filename,
				int reqWidth, int reqHeight) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename, options);

			options.inSampleSize = ImageResizer.calculateInSampleSize(options,
					reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(filename, options);
		}
	}

	/**
	 * Built in onAttach and used by onStart when registering the receiver.
	 */
	private IntentFilter filter;

	/**
	 * A new receiver is created on each attach. The action strings here must match the ones
	 * broadcast senders use. The observer watches Utils.CONTENT_URI and its descendants and is
	 * unregistered in onDestroy.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		receiver = new DownloadProgressReceiver();
		filter = new IntentFilter();
		filter.addAction("action_new_book");
		filter.addAction("action_progress");
		filter.addAction("android.intent.action.cover_download_over");
		filter.addAction("updateStyle");
		activity.getContentResolver().registerContentObserver(
				Utils.CONTENT_URI, true, downloadObserver);
	}

	/**
	 * Dropping the receiver stops onStart from registering it again. evictAll calls entryRemoved
	 * for each entry, so recycling drawables are marked as no longer cached.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if (receiver != null) {
			receiver = null;
		}
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}
	/**
	 * Hides the cover overlay and logo that handlerBook left visible, so they are gone when the
	 * user comes back from the reader.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (dummyBook != null) {
			dummyBook.setVisibility(View.GONE);
			dummyBook.clearAnimation();
		}
		if (imgCover != null) {
			imgCover.setVisibility(View.GONE);
			imgCover.clearAnimation();
		}
		if (imglogo != null) {
			imglogo.setVisibility(View.GONE);
		}
	}

	/**
	 * The Handler is created on the thread that builds the fragment, so onChange runs on that
	 * thread's looper.
	 */
	DownloadChangeObserver downloadObserver = new DownloadChangeObserver(new Handler());

	/**
	 * Paired with onStop, so broadcasts are received only while the fragment is started.
	 */
	public void onStart() {
		super.onStart();
		if (receiver != null) {
			getActivity().registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	/**
	 * Any change under the downloads URI polls every book in Utils.loadingBookList, not just the
	 * changed row.
	 */
	class DownloadChangeObserver extends ContentObserver {
		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			for (Book b : Utils.loadingBookList) {
				queryDownloadStatus(b);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregister download observer
		getActivity().getContentResolver().unregisterContentObserver(
				downloadObserver);
	}

	/**
	 * Stored as the tag of each grid cell, so code that finds a cell by id can reach its widgets
	 * without further lookups.
	 */
	private static class ViewHolder {
		public ProgressBar pb;
		public ImageView ivAction;
		public ImageView ivDelete;
		private ImageView ivCover;
		private FrameLayout flContent;

		public ViewHolder(View baseView) {
			ivCover = (ImageView) baseView
					.findViewById(R.id.iv_cover_book_item_shelf);
			pb = (ProgressBar) baseView.findViewById(R.id.pb_book_item);
			ivAction = (ImageView) baseView.findViewById(R.id.iv_action_book_item);
			ivDelete = (ImageView) baseView.findViewById(R.id.iv_delete_book_item);
			flContent = (FrameLayout) baseView.findViewById(R.id.fl_content);
		}
	}

	private Book clickBook;
	/**
	 * True from onCreateView until onDestroyView.
	 */
	public boolean isRunning = false;
	/**
	 * Set only while refreshShelf runs.
	 */
	public boolean isDrawing = false;
	private static final long WAIT_TIME = 2000L;
	private long lastTime = 0l;
	/**
	 * Runs on the thread that created the fragment. msg.obj is always a Book. Its cell is found by
	 * the id that getView gave it (mOrder); if the cell is not on screen the message is dropped.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adaper = new BookItemAdapter();
			int what = msg.what;
			Book b = (Book) msg.obj;
			View bookItemView = gv.findViewById(b.mOrder);
			if (bookItemView == null) {
				Log.d("continue", "find bookItemView null,book title="
						+ b.mName);
				return;
			}
			ViewHolder viewHolder = (ViewHolder) bookItemView.getTag();
			switch (msg.what) {
			case MSG_PROGRESS:
				ProgressBar mPb = viewHolder.pb;
				// mCurrentRate is a fraction, e.g. max 100 and rate 0.37 give progress 37.
				int progressValue = (int) (mPb.getMax() * b.mCurrentRate);
				mPb.setProgress(progressValue);
				break;
			case MSG_DOWN_OVER:
				// State 1 means the book is fully downloaded, so the toast appears only on
				// success, while the cell is redrawn in every case.
				if (b.state == 1) {
					ToastUtils.showLong(getActivity(), "下载成功");
				}
				setBookItemView(b, viewHolder, isEditable);
				break;
			case MSG_COVER_DOWNLOAD_OVER:
				// Uses execute rather than the thread pool, so these cover loads run one at a
				// time.
				new LoadCoverTask(viewHolder.ivCover)
						.execute(new String[] { b.mCoverPath });
				break;
			case MSG_TRY_TO_DELETE:
				// Asks before deleting, with the book name in the message; MyDialogListener does
				// the deletion. Failures such as a detached activity are logged, not rethrown.
				try {
					AlertDialog mAlertDialog = new AlertDialog.Builder(
							getActivity())
							.setIcon(
                  getResources().getDrawable(android.R.drawable.ic_dialog_info))
							.setTitle(
									getResources().getString(
                      R.string.tip))
							.setMessage(
									String.format(
											getResources().getString(
                        R.string.confirm_to_delete), b.mName))
							.setNegativeButton(
									getResources().getString(
											R.string.cancel), null)
							.setPositiveButton(
									getResources().getString(
                      R.string.delete),
									new MyDialogListener(b)).create();
					mAlertDialog.show();
				} catch (Exception e1) {
					Log.e("mouee", "弹出错误提示异常", e1);
				}
				break;
			default:
				break;
			}
		}
	};

	private class DownloadProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Turns each broadcast into a shelf refresh, a style change or a handler message.
			// Books are looked up fresh by ID, and an unknown ID is ignored.
			String action = intent.getAction();
			if ("action_new_book".equals(action)) {
				String type = intent.getStringExtra("type");
				// Only resources of a book type cause a refresh; other types are ignored by this
				// shelf.
				if (Constants.Resource.TYPE.BOOK.equals(type) || Constants.Resource.BOOKTYPE.BOOK.equals(type)) {
					refreshShelf();
				}
			} else if (intent.getAction().equals("updateStyle")) {
				updateStyle();
			} else if ("action_progress".equals(action)) {
				// The int extra becomes the message what, so senders must use the MSG_ constants
				// that handler recognises.
				int type = intent.getIntExtra("type", 0);
				String bookID = intent.getStringExtra("bookID");
				Book book = ShelvesDataManager.getBookByID(getActivity(),
						bookID);
				if (book != null) {
					handler.obtainMessage(type, book).sendToTarget();
				}
			} else if ("android.intent.action.cover_download_over".equals(action)) {
				// Cover-finished broadcasts carry no type; the code is fixed here.
				int type = MSG_COVER_DOWNLOAD_OVER;
				String bookID = intent.getStringExtra("bookID");
				Book book = ShelvesDataManager.getBookByID(getActivity(),
						bookID);
				if (book != null) {
					handler.obtainMessage(type, book).sendToTarget();
				}
			}
		}

	}

	// ------------------自定义的adapter---------------

	class BookItemAdapter extends BaseAdapter {
		/**
		 * Rounds the book count up to full rows of three with a minimum of 15 cells (five rows),
		 * e.g. 7 books → 9 → 15, and 16 books → (16/3+1)*3 = 18; the extra cells are empty shelf
		 * slots.
		 */
		@Override
		public int getCount() {
			int rowSize = bookList.size() % ROW_COUNT == 0 ? bookList.size()
					: (bookList.size() / ROW_COUNT + 1) * ROW_COUNT;
			return rowSize < 15 ? 15 : rowSize;
		}

		@Override
		public Object getItem(int position) {
			// Padding cells return null, which the item click listener uses to ignore taps on
			// empty slots.
			if (position >= bookList.size()) {
				return null;
			}
			return bookList.get(position).bookID;
		}

		@Override
		public long getItemId(int position) {
			if (position >= bookList.size()) {
				return 0;
			}
			// mOrder is also used as the cell's view id, so one value identifies a book in both
			// places.
			return bookList.get(position).mOrder;
		}

		/**
		 * Recycles cells through ViewHolder. A book cell gets the view id mOrder so handler and
		 * queryDownloadStatus can find it, and a padding cell has its content hidden. Each cell's
		 * dock image follows the current style's middock, with its height set to wrap content.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.book_item_shelf, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			if (position >= bookList.size()) {
				setEmptyItemView(viewHolder);
			} else {
				Book book = bookList.get(position);
				setBookItemView(book, viewHolder, isEditable);
				convertView.setId(book.mOrder);
			}
			((ImageView) convertView.findViewById(R.id.imgdock)).setImageResource(middock);
			((ImageView) convertView.findViewById(R.id.imgdock)).getLayoutParams().height=-2;
			return convertView;
		}

	}

	/**
	 * Overlay views from the activity layout, found and animated by handlerBook and hidden again
	 * in onResume.
	 */
	ImageView imglogo;
	ImageView imgCover;
	FrameLayout dummyBook;
	public static final int ANIMATION_DURATION = 1000;

	/**
	 * Reloads books from ShelvesDataManager and replaces the adapter, so every call rebuilds the
	 * grid. In edit mode a tap asks to delete the book. Otherwise only a finished book (state 1)
	 * opens: its visible rectangle and screen position go in a BookOpenH to handlerBook, which
	 * runs the animation.
	 */
	private void refreshShelf() {
		isDrawing = true;
		gv.setBackgroundResource(shelvesbg);
		bookList = ShelvesDataManager.getBookListByType(getActivity(), Constants.Resource.TYPE.BOOK);
		gv.setAdapter(new BookItemAdapter());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				String bookID = (String) parent.getItemAtPosition(position);
				if (bookID == null) {
					return;
				}
				Book book = ShelvesDataManager.getBookByID(getActivity(), bookID);
				if (isEditable) {

					if (book != null) {
						handler.obtainMessage(MSG_TRY_TO_DELETE, book)
								.sendToTarget();
					}
				} else {

					if (book != null) {
						if (book.state == 1) {
							clickBook=book;
							BookOpenH h=new BookOpenH();
							h.book=clickBook;
							Rect r = new Rect();
							// The visible rectangle gives the overlay's size, and the screen
							// location gives its position in handlerBook.
							v.getLocalVisibleRect(r);
							h.r=r;
							v.getLocationOnScreen(h.location);
							Message msg=new Message();
							msg.obj=h;
							handlerBook.sendMessage(msg);
						}
						
					}
				}
			}
		});
		isDrawing = false;
	}

	private DownloadProgressReceiver receiver;

	/**
	 * A book still downloading (state 0) is marked -1 and its DownloadManager entry removed when
	 * it has a positive id; any book is then deleted from storage and the shelf is rebuilt.
	 */
	private class MyDialogListener implements android.content.DialogInterface.OnClickListener {

		private Book mBook;

		public MyDialogListener(Book b) {
			mBook = b;
		}

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			if (mBook.state == 0) {
				mBook.state = -1;
				DownloadManager dowanloadmanager = (DownloadManager) getActivity()
						.getSystemService(Context.DOWNLOAD_SERVICE);
				if (mBook.downLoadId > 0) {
					dowanloadmanager.remove(mBook.downLoadId);
				}

			}
			ShelvesDataManager.deleteBook(getActivity(), mBook);
			refreshShelf();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isRunning = false;
		// The "choice" preferences are cleared with a synchronous commit before the book states
		// are saved.
		getActivity().getSharedPreferences("choice", Context.MODE_PRIVATE)
				.edit().clear().commit();
		// 被摧毁之前，把正在下载的任务设为暂停
		saveBookState();
		ShelvesDataManager.resetBookList();
	}

	/**
	 * Books that are downloading (0) or already paused (-2) are stored as -2; finished or other
	 * states are left as they are.
	 */
	private void saveBookState() {
		ArrayList<Book> cacheList = ShelvesDataManager.getBookList(getActivity());
		for (Book book : cacheList) {
			if (book.state == 0
					|| book.state == -2) {
				book.state = -2;
				ShelvesDataManager.saveBookState(getActivity(), book);
			}
		}
	}

	/**
	 * Flipping the static flag and rebuilding the grid shows or hides every delete icon.
	 */
	public void edit(View view) {
		isEditable = !isEditable;
		refreshShelf();
	}

	/**
	 * Places the dummyBook overlay exactly over the tapped cell, then grows it to fill the screen
	 * while the cover flips, and opens the reader when the animation ends.
	 */
	public Handler handlerBook = new Handler() {

		public void handleMessage(android.os.Message msg) {
			BookOpenH h=(BookOpenH)msg.obj;
			final Book book=h.book;
			Rect r = h.r;
			
			dummyBook = (FrameLayout) getActivity().findViewById(
					R.id.dummyBook);
			imgCover = (ImageView) getActivity().findViewById(
					R.id.dummyCover);
			imglogo = (ImageView) getActivity().findViewById(R.id.imglogo);

			dummyBook.bringToFront();

			// The overlay takes the size of the cell's visible part.
			dummyBook.getLayoutParams().width = r.width();
			dummyBook.getLayoutParams().height = r.height();
			int[] parent = new int[2];
			((View) dummyBook.getParent()).getLocationOnScreen(parent);
			// Screen coordinates minus the parent's screen coordinates give a position inside the
			// parent.
			dummyBook.setX(h.location[0] - parent[0]);
			dummyBook.setY(h.location[1] - parent[1]);
			
			loadImageCover(book.mCoverPath, imgCover);
			// 放大动画
			AccelerateInterpolator interpolator = new AccelerateInterpolator();
			// Per-axis zoom to fill the screen, e.g. a 360x480 cell on a 1080x1920 screen gives 3
			// and 4; the larger, 4, drives the flip and the container zoom so the overlay covers
			// both directions.
			float scale1 = ((float) ScreenAdapter.getInstance(getActivity())
					.getDeviceWidth()) / r.width();
			float scale2 = ((float) ScreenAdapter.getInstance(getActivity())
					.getDeviceHeight()) / r.height();
			float sacleTimes = scale1 > scale2 ? scale1 : scale2;

			AnimationSet ans = new AnimationSet(true);
			Rotate3DAnimation ra = new Rotate3DAnimation(0, -180, 0, 0,
					sacleTimes, true);
			ra.setInterpolator(interpolator);
			ra.setDuration(ANIMATION_DURATION);
			ra.setFillAfter(true);
			ScaleAnimation sa = new ScaleAnimation(1, scale1, 1, scale2);
			ans.addAnimation(ra);
			ans.addAnimation(sa);
			sa.setFillAfter(true);
			ans.setFillAfter(true);

			ContentScaleAnimation scaleAnimation = new ContentScaleAnimation(1,
					sacleTimes, 1, sacleTimes, 0f, 0f, false);
			scaleAnimation.setInterpolator(interpolator);
			scaleAnimation.setDuration(ANIMATION_DURATION);
			scaleAnimation.setFillAfter(true);
			dummyBook.clearAnimation();
			dummyBook.startAnimation(scaleAnimation);
			if (scaleAnimation.getMReverse()) {
				scaleAnimation.reverse();
			}
			if (ra.getMReverse()) {
				ra.reverse();
			}
			imgCover.clearAnimation();
			imgCover.startAnimation(ans);

			dummyBook.setVisibility(View.VISIBLE);
			imgCover.setVisibility(View.VISIBLE);
			// The listener is on the cover's set, so the reader opens only after the flip and
			// scale of the cover finish.
			ans.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					dummyBook.setVisibility(View.VISIBLE);
					imgCover.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					getActivity().overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);

					
					// The reader starts first, then the logo is shown and, 500 ms later via this
					// handler, every overlay view is hidden and its animation cleared.
					ReaderUtil.readeBook(getActivity(), book);
					imglogo.setVisibility(View.VISIBLE);
					imglogo.bringToFront();
					Runnable hideOverlay = new Runnable() {

						@Override
						public void run() {
							if (dummyBook != null) {
								dummyBook.setVisibility(View.GONE);
								dummyBook.clearAnimation();
							}
							if (imgCover != null) {
								imgCover.setVisibility(View.GONE);
								imgCover.clearAnimation();
							}
							if (imglogo != null) {
								imglogo.setVisibility(View.GONE);
							}

						}
					};
					postDelayed(hideOverlay, 500);

				}

			});

		}
	};

	/**
	 * Skips the cache and always decodes on the thread pool; the tag is set first so onPostExecute
	 * accepts the result for this view.
	 */
	private void loadImageCover(String data, ImageView imageView) {
		if (data==null){
			return;
		}
		imageView.setTag(data);
		new LoadCoverTask(imageView).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, data);
	}

	/**
	 * A cache hit is shown at once; a miss, or a null cache, starts a LoadCoverTask, which caches
	 * the result.
	 */
	private void loadImage(String data, ImageView imageView) {
		if (data==null){
			return;
		}
		final String imageKey = data;
		BitmapDrawable value = null;
		if (mMemoryCache != null) {
			value = mMemoryCache.get(imageKey);
		}

		if (value != null) {
			// 图片已在内存中
			imageView.setImageDrawable(value);
			Log.d("shelf_cover", "get " + data);
		} else {
			new LoadCoverTask(imageView).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, data);
			Log.d("shelf_cover", "load " + data);
		}
	}

	/**
	 * Carries the tapped book, its visible rectangle and its screen location from the click
	 * listener to handlerBook.
	 */
	public static class BookOpenH implements Serializable{
		public Book book;
		public Rect r;
		int[] location = new int[2];
	}
	
	/**
	 * The tag is set before loading so an older decode for this recycled cell cannot replace the
	 * cover. A missing file clears the image; the cover-finished message loads it later. Any book
	 * not in state 1 shows a progress bar and an action icon that reaches onClick with the book as
	 * its tag.
	 */
	private void setBookItemView(Book book, ViewHolder viewHolder,
			boolean isEdit) {
		viewHolder.flContent.setVisibility(View.VISIBLE);
		viewHolder.ivCover.setTag(book.mCoverPath);
		File file = new File(book.mCoverPath);
		if (file.exists()) {
			loadImage(book.mCoverPath, viewHolder.ivCover);
		} else {
			viewHolder.ivCover.setImageDrawable(null);
		}
		if (isEdit) {
			viewHolder.ivDelete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivDelete.setVisibility(View.INVISIBLE);
		}
		if (book.state != 1) {
			viewHolder.pb.setVisibility(View.VISIBLE);
			viewHolder.ivAction.setTag(book);
			viewHolder.ivAction.setOnClickListener(this);
		} else {
			viewHolder.pb.setVisibility(View.INVISIBLE);
			viewHolder.ivAction.setTag(null);
			viewHolder.ivAction.setOnClickListener(null);
		}
	}

	private void setEmptyItemView(ViewHolder viewHolder) {
		viewHolder.flContent.setVisibility(View.INVISIBLE);
	}

	/**
	 * Does nothing for books whose cell is off screen or has no holder. Otherwise it reads status
	 * and byte counts for the book's download id from DownloadManager and updates the cell.
	 */
	private void queryDownloadStatus(Book b) {
		View bookItemView = gv.findViewById(b.mOrder);

		if (bookItemView == null) {
			return;
		}
		if (bookItemView.getTag() == null) {
			return;
		}
		ViewHolder viewHolder = (ViewHolder) bookItemView.getTag();
		ProgressBar mPb = viewHolder.pb;

		DownloadManager dowanloadmanager = (DownloadManager) getActivity()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(b.downLoadId);
		Cursor c = dowanloadmanager.query(query);
		if (c != null
				&& c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				int totalsize = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			int cursize = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			Log.i("links", "cur size is " + cursize + "total size is "
					+ totalsize);
			// Bytes scaled to the bar's range, e.g. 512000 of 2048000 bytes with max 100 gives 25.
			int progressValue = (int) ((double) cursize * (double) mPb.getMax()
					/ totalsize);
			Log.i("links", "cur size is " + cursize + "total size is "
					+ totalsize);
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				setBookItemView(b, viewHolder, isEditable);
				break;
			case DownloadManager.STATUS_PENDING:
				Log.v("links", "STATUS_PENDING");
				break;
			case DownloadManager.STATUS_RUNNING:
				Log.v("links", "STATUS_RUNNING");
				viewHolder.pb.setProgress(progressValue);
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				Log.v("links", "STATUS_SUCCESSFUL");
				break;
			// A failed download is removed from DownloadManager and the book is deleted from
			// storage; the grid is not rebuilt here.
			case DownloadManager.STATUS_FAILED:
				Log.v("tag", "STATUS_FAILED");
				dowanloadmanager.remove(b.downLoadId);
				ToastUtils.showLong(getActivity(), "下载失败");
				ShelvesDataManager.deleteBook(getActivity(), b);
				break;
			default:
				break;
			}

		}
		// The cursor is closed whether or not it had a row.
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Drawable ids filled in by updateStyle; getView uses middock and refreshShelf uses shelvesbg.
	 */
	BookItemAdapter adaper;
	private List<Book> bookList;
	private int rightshelf = 0;
	private int midshelf = 0;
	private int leftshelf = 0;
	private int rightdock = 0;
	private int middock = 0;
	private int leftdock = 0;
	private int shelvesbg = R.color.common_bg;


	/**
	 * Message codes for handler; values must stay distinct, and the progress broadcast's int type
	 * is sent straight through as one of them.
	 */
	public static final int MSG_DOWN_HIDEBTN = 100007;
	public static final int MSG_BOOK_PAUSE = 100008;
	public static final int MSG_TRY_TO_DELETE = 100009;
	/** 封面下载完成 */
	public static final int MSG_COVER_DOWNLOAD_OVER = 100011;
	public static final int MSG_PROGRESS = 100005;
	public static final int MSG_DOWN_OVER = 100006;
	public static final int MSG_START_DOWNLOAD = 100004;
	View view;
	ImageView btn_plus;

	/**
	 * The action icon toggles a download: state 0 becomes paused (-2), and any other state becomes
	 * 0 and posts MSG_START_DOWNLOAD with the book. The icon swaps to match.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.iv_action_book_item:
			 Book b = (Book) v.getTag();
			 ImageView iv = (ImageView) v;
			if (b.state == 0) {
				 b.state = -2;
				 iv.setImageResource(R.drawable.continue_book_download);
			} else {
				b.state = 0;
				Log.d(TAG, "action continue download");
				iv.setImageResource(R.drawable.pause_book_download);
				handler.obtainMessage(MSG_START_DOWNLOAD, b).sendToTarget();
			}
		
		 break;
		case R.id.dialog_menu_edit:
			edit(view);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.dialog_menu_cancel:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		// Each style item closes the popup, stores the style in ReaderApplication.shelfstyle and
		// redraws through updateStyle.
		case R.id.dialog_menu_default_bg:// 默认样式
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			ReaderApplication.getInstace();
			ReaderApplication.shelfstyle = 0;
			updateStyle();
			break;
		case R.id.dialog_menu_actual_bg:// 真实样式
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			ReaderApplication.getInstace();
			ReaderApplication.shelfstyle = 1;
			updateStyle();
			break;
		case R.id.dialog_menu_yellow_bg:// 黄色样式
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			ReaderApplication.getInstace();
			ReaderApplication.shelfstyle = 2;
			updateStyle();
			break;
		case R.id.btn_plus:
			setMenuPop(view);// 菜单选择
			break;
		}

	}

	PopupWindow popupWindow;

	/**
	 * The popup is as wide as the screen and placed at the top of the given view. Its edit label
	 * shows the current mode, and a tap on the empty area closes it. The focusable,
	 * outside-touchable setup with a background drawable lets a touch outside dismiss it. The
	 * content slides in from the top.
	 */
	public void setMenuPop(View view) {
		View popupView = View.inflate(getActivity(),
				R.layout.lt_dialog_shelves_menu, null);
		RelativeLayout setImageEmpty = (RelativeLayout) popupView
				.findViewById(R.id.dialog_upload_head_image_empty);
		LinearLayout setImageContent = (LinearLayout) popupView
				.findViewById(R.id.dialog_upload_head_image_content);
		popupView.findViewById(R.id.dialog_menu_default_bg)
				.setOnClickListener(this);
		popupView.findViewById(R.id.dialog_menu_actual_bg)
				.setOnClickListener(this);
		popupView.findViewById(R.id.dialog_menu_yellow_bg)
				.setOnClickListener(this);
		popupView.findViewById(R.id.dialog_menu_edit).setOnClickListener(this);
		popupView.findViewById(R.id.dialog_menu_cancel).setOnClickListener(
				this);
		popupView.findViewById(R.id.dialog_menu_default_bg)
				.setOnClickListener(this);

		TextView txtEdit = (TextView) popupView
				.findViewById(R.id.dialog_menu_edit);
		if (isEditable) {
			txtEdit.setText(R.string.menu_edit_cancel);
		} else {
			txtEdit.setText(R.string.menu_edit);
		}
		popupWindow = new PopupWindow(popupView);
		int width = ScreenAdapter.getInstance(getActivity()).getDeviceWidth();
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.update();
		popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
		// 动画
		Animation trainI = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_in_top);
		setImageContent.setAnimation(trainI);

		setImageEmpty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Maps style 0, 1 or 2 to a set of drawables; any other value keeps the previous set.
	 * refreshShelf then rebuilds the grid with it. Runs from onCreateView, from the style menu and
	 * on the updateStyle broadcast.
	 */
	private void updateStyle() {
		int shelfstyle = ReaderApplication.getInstace().shelfstyle;

		if (shelfstyle == 0) {
			rightshelf = R.drawable.rightshelf01;
			midshelf = R.drawable.midshelf01;
			leftshelf = R.drawable.leftshelf01;
			rightdock = R.drawable.docklan;
			middock = R.drawable.docklan;
			leftdock = R.drawable.docklan;
			shelvesbg = R.color.common_bg;
		} else if (shelfstyle == 1) {
			rightshelf = R.drawable.rightshelf;
			midshelf = R.drawable.midshelf;
			leftshelf = R.drawable.leftshelf;
			rightdock = R.drawable.rightdock;
			middock = R.drawable.middock;
			leftdock = R.drawable.leftdock;
			shelvesbg = R.drawable.shelves_bg1;
		} else if (shelfstyle == 2) {
			rightshelf = R.drawable.rightshelf02;
			midshelf = R.drawable.midshelf02;
			leftshelf = R.drawable.leftshelf02;
			rightdock = R.drawable.rightdock;
			middock = R.drawable.middock;
			leftdock = R.drawable.leftdock;
			shelvesbg = R.drawable.leftshelf02;
		}
		refreshShelf();
	}


}
