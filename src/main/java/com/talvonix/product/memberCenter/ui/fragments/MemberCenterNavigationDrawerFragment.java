/*
 * Fills the home screen's navigation drawer with a login header, a list of columns and a weather
 * panel. onAttach requires the host activity to implement NavigationDrawerCallbacks. onCreate
 * restores the learned-drawer flag, the saved position and the weather preferences, and
 * initViewsAndEvents builds the list adapter and fills the weather panel. The host calls setUp to
 * wire the DrawerLayout and its toggle. When first visible, the base class registers for EventBus
 * and starts the presenter, then the header is filled from the current account. The presenter,
 * font, red-dot and login events drive later updates.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.memberCenter.adapter.MemberColumnAdapter;
import com.talvonix.product.memberCenter.adapter.MemberColumnLeftAdapter;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.memberCenter.ui.PersonalInfoActivity;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.view.NewUIRoundImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class MemberCenterNavigationDrawerFragment extends MemberCenterBaseFragment {
    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Shared preference tracking whether the user has opened the drawer manually.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Both stay null until setUp runs; isDrawerOpen checks mDrawerLayout for that case.
     */
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    /**
     * Restored in onCreate and written back in onSaveInstanceState, so it survives recreation.
     */
    private int mCurrentSelectedPosition = 0;

    /**
     * Set to true only when onCreate receives a saved state.
     */
    private boolean mFromSavedInstanceState;
    /**
     * Mirrors the PREF_USER_LEARNED_DRAWER preference; once true it never goes back to false.
     */
    private boolean mUserLearnedDrawer;
    Context context;
    MemberColumnAdapter mAdapter;
    /**
     * Assigned in setUp; onClick and refreashUserInfo use it, so setUp must run before either.
     */
    HomeActivity activity;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while attached.
     */
    private NavigationDrawerCallbacks mCallbacks;

    @Bind(R.id.login_head_left)
    NewUIRoundImageView loginHeadLeft;
    @Bind(R.id.title_nickname_left)
    TextView titleNicknameLeft;
    @Bind(R.id.list_left_drawer) ListView listLeftDrawer;
    @Bind(R.id.left_weather_city)
    TextView weatherCity;
    @Bind(R.id.left_weather_icon)
    ImageView weatherIcon;
    @Bind(R.id.left_weather_text)
    TextView weatherText;
    @Bind(R.id.pg_left_drawer)
    View mProgressBar;
    @Bind(R.id.draw_top)
    LinearLayout draw_top;
    @Bind(R.id.drawer_weather)
    LinearLayout draw_weather;

    /**
     * Opened in onCreate, before initViewsAndEvents reads it.
     */
    private SharedPreferences weatherSp;

    @OnClick({R.id.login_head_left,R.id.title_nickname_left})
    public void onClick(View view){
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.login_head_left:
            case R.id.title_nickname_left:
                if (ReaderApplication.isLogins){
                    intent.setClass(activity, PersonalInfoActivity.class);
                }else {
                    intent.setClass(activity, NewLoginActivity2.class);
                }
                activity.startActivity(intent);
                break;
        }
    }
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Runs after the base class has registered and started the presenter. A null account shows
        // the login prompt.
        refreashUserInfo(getAccount());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of false means a first run counts as "not learned".
        mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

        // savedInstanceState is non-null only when the fragment is recreated, for example after
        // rotation.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
        // initViewsAndEvents reads the weather values from this file.
        weatherSp = getActivity().getApplicationContext().getSharedPreferences("weatherSp",Context.MODE_PRIVATE);
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp rather than touching a null layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDrawer() {
        // Acts only on a state change, so repeated calls do nothing.
        if (!isDrawerOpen()) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }
    public void closeDrawer() {
        if (isDrawerOpen()) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }
    /**
     * Called by the host activity. fragmentId is the id of the drawer view inside the activity's
     * layout that holds this fragment.
     */
    public void setUp(HomeActivity activity, Toolbar toolbar, int fragmentId, DrawerLayout drawerLayout) {
        this.activity = activity;

        mFragmentContainerView = activity.findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                activity,                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                toolbar,             /* Toolbar */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can arrive after the fragment is removed; returning early keeps
                // getContext from being used while detached.
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // The first manual open is persisted with apply(), which writes asynchronously,
                // and is cached in the field so later opens skip the write.
                if (!mUserLearnedDrawer) {
                    // The user manually opened the drawer; remember this flag.
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getContext());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

                activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Sync the toggle state once the drawer layout has been laid out.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        // Registers the toggle so its onDrawerOpened and onDrawerClosed overrides above receive
        // drawer events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time with this clearer
            // message.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.drawer_home;
    }

    @Override
    protected void initViewsAndEvents() {
        // The adapter wraps this same list; showColumns later refills it in place and notifies the
        // adapter.
        mColumns = new ArrayList<>();
        mAdapter = new MemberColumnLeftAdapter(mContext,mColumns);
        listLeftDrawer.setAdapter(mAdapter);
        listLeftDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An out-of-range position or a failure while opening the column is logged instead
                // of crashing the list.
                try {
                    Column c = mColumns.get(position);
                    startColumnActiity(c);
                } catch (Exception e) {
                    Log.e(TAG_LOG, e.toString());
                }
            }
        });

        // The weather panel is filled only when a non-blank "city" is stored. For example,
        // temperature "25" and weather "Cloudy" display as "25℃ Cloudy".
        if (!StringUtils.isBlank(weatherSp.getString("city",""))){
            weatherCity.setText(weatherSp.getString("city",""));
            weatherText.setText(weatherSp.getString("temperature","")+"℃ "+weatherSp.getString("weather",""));
            // The icon depends on the day flag (true by default) and the stored icon code. It is
            // loaded only when the resolved value is non-empty.
            String weatherIconStr = VertifyUtils.getWeatherIcon(getContext(),
                    weatherSp.getBoolean("isDay",true),
                    weatherSp.getString("icon",""));
            if (weatherIconStr!=null && !weatherIconStr.equals("")){
                Glide.with(getContext()).load(weatherIconStr)
                        .asBitmap().fitCenter().into(weatherIcon);
            }
            weatherCity.setText(weatherSp.getString("city",""));
        }else{
            // Without stored weather, the panel shows the saved location name and an
            // unknown-weather label.
            weatherCity.setText(ReaderApplication.savedLocName);
            weatherText.setText("  未知天气");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private ActionBar getActionBar() {
        return activity.getSupportActionBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the Butter Knife bindings, which is why refreshType checks draw_top and
        // draw_weather for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void showColumns(ArrayList<Column> columns) {
        // The list ends up holding exactly the given columns, and the adapter is told to redraw.
        super.showColumns(columns);
        if(mColumns!=null){
            mColumns.clear();
            mColumns.addAll(columns);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreashUserInfo(Account a) {
        Account account = a;
        // With no account or member, the header shows the login prompt and the default head. When
        // appConfigBean.isSetOpen is true, the avatar loads only on WIFI; otherwise it loads
        // whenever the URL is non-blank. The placeholder shows while loading.
        if(account!=null && account.getMember()!=null){
            titleNicknameLeft.setText(account.getMember().getNickname());
            if (readApp.appConfigBean.isSetOpen){
                if (readApp.appConfigBean.isConnWIFI){
                    Glide.with(activity)
                            .load(account.getMember().getHead())
                            .asBitmap()
                            .placeholder(R.drawable.me_icon_head)
                            .into(loginHeadLeft);
                }else{
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                }
            }else {
                String url = account.getMember().getHead();
                if(!StringUtils.isBlank(url)) {
                    Glide.with(activity)
                            .load(account.getMember().getHead())
                            .asBitmap()
                            .placeholder(R.drawable.me_icon_head)
                            .into(loginHeadLeft);
                } else {
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                }
            }
        }else {
            titleNicknameLeft.setText("立即登录");
            loginHeadLeft.setImageResource(R.drawable.me_icon_head);
        }
    }

    @Override
    public void refreashScore(String scoreLeft) {

    }

    @Override
    public void showLoading() {
        // Loading and content are mutually exclusive: the progress view replaces the list until
        // hideLoading swaps them back.
        mProgressBar.setVisibility(View.VISIBLE);
        listLeftDrawer.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        listLeftDrawer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Subscribe
    public void refreshRedDoc(MessageEvent.RedDocRefreashMessageEvent messageEvent){
        // Only redraws the rows; the adapter decides which red dots to show.
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(TypeMessageEvent event) {
        // Only FONT_TYPE is handled. It redraws the list and reapplies the app typeface to the header
        // and weather sections.
        if (event.type == TypeMessageEvent.FONT_TYPE) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            if(draw_top!=null){
                // Walks the given view tree and applies the app typeface to it.
                FontChangeUtil.applyFonts(context, draw_top, readApp.getTypeface());
            }

            if(draw_weather!=null){
                FontChangeUtil.applyFonts(context, draw_weather, readApp.getTypeface());
            }
        }
    }

    /**
     * Being sticky, this handler also receives the last login event posted before registration, so
     * an earlier login still shows. The base class's onUserChange handles the same event type too,
     * so a non-null account is applied twice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(MessageEvent.LoginInfoMessageEvent event) {
        if(event!=null && event.account!=null){
            refreashUserInfo(event.account);
        }
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }
}
