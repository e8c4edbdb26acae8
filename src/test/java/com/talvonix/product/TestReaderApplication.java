/*
 * Clears static state that an earlier test in the same JVM left behind, then runs the real
 * ReaderApplication start. onCreate nulls the shared instance field of each class in SINGLETONS
 * and the default EventBus, resets click guards, edit flags and the update check, and resets the
 * server's data. It then closes any open shelf database, stops the live timer and resets the login
 * flags, user, site id and column list. Only after all that does super.onCreate() run, so the
 * start builds its objects afresh. The put helper does each reflective write and hands back the
 * old value.
 */
package com.talvonix.product;

import android.database.sqlite.SQLiteDatabase;

import com.talvonix.product.askgov.model.AskGovService;
import com.talvonix.product.base.BaseAppManager;
import com.talvonix.product.campaign.model.NewsActivityService;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.core.imageload.GlideUtils;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.core.utils.DataUtils;
import com.talvonix.product.digital.model.ApiEpaper;
import com.talvonix.product.digital.model.EpaperService;
import com.talvonix.product.digital.utils.ViewUtil;
import com.talvonix.product.discovery.model.DiscoveryNewsListService;
import com.talvonix.product.home.model.NewsListService;
import com.talvonix.product.home.model.SubscribeNewsListService;
import com.talvonix.product.home.model.SwitchLocationService;
import com.talvonix.product.home.model.UpdateVersionService;
import com.talvonix.product.home.presenter.UpdateVersionPresenterImpl;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.model.PersonnalInfoService;
import com.talvonix.product.newsdetail.model.FocusReporterDetailService;
import com.talvonix.product.newsdetail.model.LivingDetailService;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.model.VideoDetailService;
import com.talvonix.product.newsdetail.presenter.DetailLivingPresenterIml;
import com.talvonix.product.nightmode.util.NightModelManager;
import com.talvonix.product.question.model.QuestionService;
import com.talvonix.product.search.model.SearchService;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.shelf.fragments.BookFragement;
import com.talvonix.product.shelf.fragments.QikanFragement;
import com.talvonix.product.social.album.util.AlbumHelper;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.welcome.model.WelcomeService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric's application for every test (Test + the manifest's application class). A phone starts
 * each run in a fresh process, but tests share one JVM: what an earlier test left in static fields
 * (login flag, event bus and sticky events, click guards, singletons holding the earlier test's cache
 * folder, database or activities, the shelf's edit mode, the live poller) goes before the app starts,
 * and the stand-in backend returns to its seed data.
 */
public class TestReaderApplication extends ReaderApplication {
    /**
     * Each class listed must declare its own static field named exactly "instance"; otherwise
     * getDeclaredField throws and the start fails with an IllegalStateException.
     */
    private static final Class<?>[] SINGLETONS = {AskGovService.class, BaseAppManager.class, NewsActivityService.class,
            GlideUtils.class, BaseService.class, ApiEpaper.class, EpaperService.class, DiscoveryNewsListService.class,
            NewsListService.class, SubscribeNewsListService.class, SwitchLocationService.class, UpdateVersionService.class,
            MemberCenterService.class, PersonnalInfoService.class, FocusReporterDetailService.class,
            LivingDetailService.class, NewsDetailService.class, VideoDetailService.class, NightModelManager.class,
            QuestionService.class, SearchService.class, AlbumHelper.class, XY5EventSubmitUtil.class, WelcomeService.class};

    @Override
    public void onCreate() {
        try {
            for (Class<?> c : SINGLETONS) {
                put(c, "instance", null);
            }
            // With defaultInstance null, EventBus.getDefault() builds a new bus, so the
            // subscribers and sticky events of earlier tests are gone.
            put(EventBus.class, "defaultInstance", null);
            // Reopens the Butter Knife click guard in case a click in an earlier test left it
            // closed.
            put(DebouncingOnClickListener.class, "enabled", true);
            put(BookFragement.class, "isEditable", false);
            put(QikanFragement.class, "isEditable", false);
            put(UpdateVersionPresenterImpl.class, "isCheckedInThisTime", false);
            put(ColumnUtils.class, "lastClickTime", 0L);
            put(ViewUtil.class, "lastClickTime", 0L);
            put(AppContext.class, "mediaPlayer", null);
            // Runs before super.onCreate() so anything the start loads comes from the freshly
            // reset data.
            AppHost.resetServer();
            // put returns the earlier database, so it can be closed after the field is cleared.
            SQLiteDatabase shelves = (SQLiteDatabase) put(DataUtils.class, "database", null);
            if (shelves != null) {
                shelves.close();
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
        ShelvesDataManager.resetBookList();
        if (DetailLivingPresenterIml.mTimer != null) {
            DetailLivingPresenterIml.mTimer.cancel();
            DetailLivingPresenterIml.mTimer = null;
        }
        // The chained assignment sets all four login flags to false.
        isLogins = isThirdParyLogin = isForget = isManualFlush = false;
        AppContext.user = new Account.MemberEntity();
        // Site 1 makes the account cache key "login_siteID_1", the key the tests write and read.
        siteid = 1;
        newsColumns = new ArrayList<>();
        // Called last; if it were called first, the start would meet the previous test's objects.
        super.onCreate();
    }

    /** Sets the static field and returns its old value. */
    private static Object put(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared by cls itself, not inherited ones; get(null)
        // and set(null, ...) work only on static fields.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }
}
