/*
 * Hosts the app's screens in a content container beside a start-edge drawer menu. A side menu
 * choice clears the back stack and replaces the content, while fragments call addFragment to open
 * further screens; HomePageFragment reaches both the drawer and addFragment through
 * ToolbarListener. Notifications arrive in two ways: as an intent built by newIntent, at first
 * launch or through onNewIntent, or as a local broadcast while the activity is resumed. Both go
 * through checkNotification, which shows a dialog whose OK button opens a NotificationFragment.
 * The custom tabs service is bound only while the drawer is open.
 */
package tr.com.cyriro.porsche.scenes.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.Constants;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.scenes.authentication.LoginFragment;
import tr.com.cyriro.porsche.scenes.base.BaseActivity;
import tr.com.cyriro.porsche.scenes.boutique.BoutiqueFragment;
import tr.com.cyriro.porsche.scenes.communicate.CommunicateFragment;
import tr.com.cyriro.porsche.scenes.connect.ConnectFragment;
import tr.com.cyriro.porsche.scenes.models.ModelsFragment;
import tr.com.cyriro.porsche.scenes.multimedia.MultimediaTabFragment;
import tr.com.cyriro.porsche.scenes.news.NewsFragment;
import tr.com.cyriro.porsche.scenes.notification.NotificationFragment;
import tr.com.cyriro.porsche.scenes.porschecenters.PorscheCentersFragment;
import tr.com.cyriro.porsche.scenes.porscheprinciple.PorschePrincipleTabFragment;
import tr.com.cyriro.porsche.scenes.profile.ProfileTabFragment;
import tr.com.cyriro.porsche.scenes.sidemenu.MenuSelectListener;
import tr.com.cyriro.porsche.scenes.sidemenu.SideMenuFragment;
import tr.com.cyriro.porsche.scenes.tequipment.TequipmentFragment;

public class MainActivity extends BaseActivity implements ToolbarListener, MenuSelectListener
{
    /**
     * Read back in checkNotification; newIntent is the only shown writer.
     */
    public static final String EXTRA_NOTIFICATION_TITLE = "EXTRA_NOTIFICATION_TITLE";
    public static final String EXTRA_NOTIFICATION_BODY = "EXTRA_NOTIFICATION_BODY";
    // send notification type for open related fragment

    public static final String EXTRA_NOTIFICATION_TYPE = "EXTRA_NOTIFICATION_TYPE";

    /**
     * Carries no action, so checkNotification ignores it.
     */
    public static Intent newIntent(Context context)
    {
        return new Intent(context, MainActivity.class);
    }

    /**
     * The action marks the intent for checkNotification. With CLEAR_TOP plus SINGLE_TOP, an
     * existing MainActivity in the task has the activities above it cleared and receives the
     * intent in onNewIntent instead of being recreated, so the dialog is shown over the screens it
     * already holds.
     */
    public static Intent newIntent(Context context, String title, String body, int notificationType)
    {
        return new Intent(context, MainActivity.class)
                .setAction(Constants.ACTION_NOTIFICATION_RECEIVED)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(EXTRA_NOTIFICATION_BODY, body)
                .putExtra(EXTRA_NOTIFICATION_TYPE, notificationType);
    }

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawerLayout);

        // A transparent scrim leaves the content undimmed behind an open drawer.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset)
            {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView)
            {
                // Bound while the drawer is open and unbound when it closes, so binding and
                // unbinding stay paired.
                bindCustomTabsService();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView)
            {
                unbindCustomTabsService();
            }

            @Override
            public void onDrawerStateChanged(int newState)
            {

            }
        });

        // Needs the side menu fragment inflated by setContentView above, so it cannot move before
        // that call.
        initSideMenu();

        // Only on first creation. After recreation the fragment manager restores the content
        // fragment, and selecting again would replace it with a new home page. getIntent() still
        // returns the launching intent then, whose notification has been shown already.
        if(savedInstanceState == null)
        {
            onSideMenuSelect(HOME_PAGE);
            checkNotification(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Reached when a notification intent finds this activity already running. getIntent() is
        // not replaced here, so it keeps returning the launching intent.
        checkNotification(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_NOTIFICATION_RECEIVED);
        // Registered in onResume and removed in onPause, so notification broadcasts are handled
        // only while the activity is in the foreground; broadcasts sent at other times are
        // dropped, not queued.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionForegroundLifetimeReceiver, intentFilter);

        // Runs on every resume, not only the first.
        DataManager.getInstance(this).sendDeviceToken();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // LocalBroadcastManager.getInstance keys on the application context, so this reaches the
        // same manager that onResume registered with.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(actionForegroundLifetimeReceiver);
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer; only with the drawer closed does it reach the default
        // handling.
        if(drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else{
            super.onBackPressed();
        }
    }

    private void initSideMenu()
    {
        // The layout must hold a SideMenuFragment under navigationView; a missing one gives null
        // here and a NullPointerException on the next line.
        SideMenuFragment sideMenuFragment = (SideMenuFragment) getSupportFragmentManager().findFragmentById(R.id.navigationView);

        sideMenuFragment.setMenuSelectListener(this);
    }

    /**
     * Menu ids map to screens. CLOSE_DRAWER and any unknown id only close the drawer, because
     * every path reaches the closeDrawer at the end.
     */
    @Override
    public void onSideMenuSelect(int menuId)
    {
        switch(menuId)
        {
            case CLOSE_DRAWER:
            {
                drawerLayout.closeDrawer(Gravity.START);
                break;
            }
            case LOGIN:
            {
                openFragment(LoginFragment.newInstance(true), false);
                break;
            }
            case HOME_PAGE:
            {
                openFragment(HomePageFragment.newInstance(), false);
                break;
            }
            case MY_PORSCHE_VEHICLE:
            {
                openFragment(ProfileTabFragment.newInstance(ProfileTabFragment.ProfileTab.VEHICLES), false);
                break;
            }
            case MY_PORSCHE_PROFILE:
            {
                openFragment(ProfileTabFragment.newInstance(ProfileTabFragment.ProfileTab.PROFILE), false);
                break;
            }
            case GENERAL_NOTIFICATIONS:
            {
                // 2 is also the type that checkNotification falls back to when the intent lacks
                // one.
                openFragment(NotificationFragment.newInstance(2), false);
                break;
            }
            case ABOUT_PORSCHE:
            {
                openFragment(PorschePrincipleTabFragment.newInstance(), false);
                break;
            }
            case MODELS:
            {
                openFragment(ModelsFragment.newInstance(true), false);
                break;
            }
            case ACCESSORY:
            {
                openFragment(TequipmentFragment.newInstance(), false);
                break;
            }
            case BOUTIQUE:
            {
                openFragment(BoutiqueFragment.newInstance(), false);
                break;
            }
            case MULTIMEDIA:
            {
                openFragment(MultimediaTabFragment.newInstance(), false);
                break;
            }
            case CAR_CONFIGURATOR:
            {
                // Web entries log their screen name and open a URL; the content fragment stays as
                // it is.
                Analytics.getInstance(this).sendScreenName(R.string.ga_arac_olusturucu);
                String url = "http://www.porsche.com/turkey/tr/modelstart/";
                openWebUrl(this, "", url);
                break;
            }
            case SECOND_HAND:
            {
                Analytics.getInstance(this).sendScreenName(R.string.ga_second_hand);
                String url = "http://locator.porsche.com/ipl-customer/locator/IPL?url=tr";
                openWebUrl(this, "", url);
                break;
            }
            case CAMPAIGNS:
            {
                openFragment(NewsFragment.newInstance(RemoteProcedureProxy.NotificationCategory.CAMPAIGN), false);

                break;
            }
            case PORSCHE_NEWS:
            {
                openFragment(NewsFragment.newInstance(RemoteProcedureProxy.NotificationCategory.NEWS), false);
                break;
            }
            case PORSCHE_CENTERS:
            {
                openFragment(PorscheCentersFragment.newInstance(), false);

                break;
            }
            case SHARE:
            {
                openFragment(ConnectFragment.newInstance(), false);

                break;
            }
            case CONTACT:
            {
                openFragment(CommunicateFragment.newInstance(), false);
                break;
            }
        }

        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Clears the back stack first, so a menu choice starts a fresh history with only the new
     * fragment as content.
     */
    private void openFragment(Fragment fragment, boolean addToBackStack)
    {
        clearBackStack();
        replaceFragment(R.id.content, fragment, null, true, addToBackStack);
    }

    @Override
    public void toggleDrawer()
    {
        // HomePageFragment's toolbar menu button calls this through ToolbarListener.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar)
    {
        setSupportActionBar(toolbar);
        // A screen installing its toolbar also closes the drawer, so a screen opened from the menu
        // never appears behind it.
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void addFragment(Fragment fragment, @Nullable String tag)
    {
        // Unlike openFragment, this does not clear the back stack.
        addFragment(R.id.content, fragment, tag);
    }

    private void checkNotification(Intent intent)
    {
        // Only intents with the notification action count; plain launches and other actions pass
        // through untouched.
        if (intent != null && Constants.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
        {
            // A missing type falls back to 2, the same value the general notifications menu entry
            // uses.
            int typeId = intent.getIntExtra(EXTRA_NOTIFICATION_TYPE, 2);
            String title = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE);
            String body = intent.getStringExtra(EXTRA_NOTIFICATION_BODY);

            // No dialog is shown while the activity is finishing, since its window is going away.
            if (!isFinishing())
            {
                // Not cancelable, so back or an outside tap cannot dismiss it; the OK button is
                // the only way out, and it always adds a NotificationFragment for typeId.
                new AlertDialog.Builder(this).setCancelable(false).setTitle(title)
                        .setMessage(body).setPositiveButton(R.string.ok_u, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();

                        addFragment(NotificationFragment.newInstance(typeId), null);
                    }
                }).create().show();
            }
        }
    }

    private final BroadcastReceiver actionForegroundLifetimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A finishing activity ignores broadcasts, so no dialog opens on a window that is
            // going away.
            if (intent == null || isFinishing()) {
                return;
            }

            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case Constants.ACTION_NOTIFICATION_RECEIVED: {
                        // Broadcasts take the same dialog path as intents, so a sender must fill
                        // in the same extras that newIntent writes.
                        checkNotification(intent);
                        break;
                    }

                }
            }
        }
    };
}
