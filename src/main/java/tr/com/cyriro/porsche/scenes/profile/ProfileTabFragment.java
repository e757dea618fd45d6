/*
 * Hosts a two-page profile screen in a ViewPager driven by a TabLayout: one page for vehicles and
 * one for profile details. Its toolbar has a menu icon that toggles the host's drawer. The first
 * tab to show comes from the ProfileTab argument set by newInstance. Its ordinal serves as both
 * tab index and page index, so the enum order must match the tab order in the layout. Selecting a
 * tab moves the pager and, while the fragment is resumed, reports the visible page to analytics
 * through onScreen.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class ProfileTabFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the ProfileTab to select first.
     */
    private static final String KEY_SELECTED_TAB = "key_selected_tab";

    public static ProfileTabFragment newInstance(ProfileTab selectedTab) {
        Bundle args = new Bundle();
        // ProfileTab is an enum and therefore Serializable, so it is kept with the fragment's
        // arguments when the fragment is recreated.
        args.putSerializable(KEY_SELECTED_TAB, selectedTab);
        ProfileTabFragment fragment = new ProfileTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ToolbarListener toolbarListener;

    private ViewPager viewPager;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view.findViewById(R.id.toolbar));

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.pager);
        viewPager.setEnabled(false);

        // The page count is the number of tabs in the layout, so each tab has one page. getItem
        // maps each of these positions to a ProfileTab constant.
        ProfileTabPagerAdapter pagerAdapter = new ProfileTabPagerAdapter(getChildFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // Keep the pager page in sync with the selected tab
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position and pager page share the same index, so tab 1 shows page 1, the
                // profile page.
                viewPager.setCurrentItem(tab.getPosition());
                // During onViewCreated the fragment is not resumed yet, so the initial selection
                // below sends no analytics. Only later tab changes made while the fragment is
                // resumed report a screen name.
                if (isResumed()) {
                    ProfileTabFragment.this.onScreen();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Select selected tab!
        TabLayout.Tab tab = tabLayout.getTabAt(
                ((ProfileTab) getArguments().getSerializable(KEY_SELECTED_TAB)).ordinal());
        // The listener is registered before this call so that the pager follows the initial
        // selection. For example, newInstance(ProfileTab.PROFILE) gives ordinal 1, which selects
        // the second tab, moves the pager to page 1 and shows ProfileFragment.
        tab.select();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        // The host sets up the toolbar first, and then the title and menu icon are set here on top
        // of that.
        toolbarListener.initToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.profil_u);

        ImageView imageViewMenu = toolbar.findViewById(R.id.toolbarMenu);
        imageViewMenu.setImageResource(R.drawable.ic_menu);
        // A tap on the icon reaches onClick, which toggles the host's drawer.
        imageViewMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new ActivateClickedViewRunnable(v);
        switch (v.getId()) {
            case R.id.toolbarMenu:
                toolbarListener.toggleDrawer();
                break;
        }
    }

    @Override
    public void onScreen() {
        // Reads the pager, so it only works after onViewCreated has set viewPager. For example,
        // page 0 equals VEHICLES.ordinal(), so ga_araclar is sent; any other page sends
        // ga_profil_detay.
        Analytics.getInstance(context).sendScreenName(viewPager.getCurrentItem() ==
                ProfileTab.VEHICLES.ordinal() ?
                R.string.ga_araclar :
                R.string.ga_profil_detay);
    }

    /**
     * Creates each page fragment by mapping its position to the ProfileTab constant at that index.
     */
    private static class ProfileTabPagerAdapter extends FragmentPagerAdapter {
        private final int tabsCount;

        ProfileTabPagerAdapter(FragmentManager fm, int tabsCount) {
            super(fm);
            this.tabsCount = tabsCount;
        }

        @Override
        public int getCount() {
            return tabsCount;
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the last constant would throw ArrayIndexOutOfBoundsException, so the
            // layout must not have more tabs than ProfileTab has constants.
            ProfileTab tab = ProfileTab.values()[position];
            switch (tab) {
                case VEHICLES:
                    return VehiclesFragment.newInstance();
                case PROFILE:
                    return ProfileFragment.newInstance();
                default:
                    break;
            }

            return null;
        }
    }

    /**
     * The order of these constants sets the tab and page indices: VEHICLES is 0 and PROFILE is 1.
     */
    public enum ProfileTab {
        VEHICLES, PROFILE
    }
}
