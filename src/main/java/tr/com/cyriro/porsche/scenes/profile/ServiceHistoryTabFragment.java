/*
 * Shows a vehicle's work orders split across two tabs, one for maintenance and one for other
 * service visits. The vehicle comes in through the fragment arguments and is read back in
 * onCreateView. onViewCreated builds both pages, the tab listener, the work-order callback and the
 * retry hook, in that order, and then starts loadData. When the callback completes it keeps only
 * orders that match the vehicle's chassis and the configured status. It then sorts them into two
 * lists and hands each list to its page through the pager adapter.
 */
package tr.com.cyriro.porsche.scenes.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.components.InfoView;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.turkuaz.datamanager.TurkuazProxyDataManager;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazVehicle;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazWorkOrder;

public class ServiceHistoryTabFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key shared by newInstance, which writes the vehicle, and onCreateView, which reads it
     * back.
     */
    private static final String KEY_MODEL = "key_model";
    /**
     * Set from the host in onAttach and cleared in onDetach, so toolbar setup and back clicks only
     * work while the fragment is attached.
     */
    private ToolbarListener toolbarListener;
    /**
     * Its loading state is turned on by loadData and turned off at the end of every callback
     * completion, whether or not the result was used.
     */
    private InfoView infoView;
    /**
     * Read from the arguments each time the view is created; the callback reads its chassis, so it
     * must be set before any load completes.
     */
    private TurkuazVehicle turkuazVehicle;

    public static ServiceHistoryTabFragment newInstance(TurkuazVehicle turkuazVehicle) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_MODEL, turkuazVehicle);
        ServiceHistoryTabFragment fragment = new ServiceHistoryTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ToolbarListener, otherwise this cast throws
        // ClassCastException.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // getArguments is only populated when the fragment was built through newInstance.
        turkuazVehicle = arguments.getParcelable(KEY_MODEL);
        return inflater.inflate(R.layout.fragment_service_history_tab, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbar(toolbar);
        infoView = view.findViewById(R.id.infoView);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        final ViewPager viewPager = view.findViewById(R.id.pager);
        // Both pages are the same fragment type, and their list positions must match the
        // ServiceHistoryTab ordinals: SERVICE is 0 and MAINTENANCE is 1.
        final ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(MaintenanceServiceFragment.newInstance());
        fragments.add(MaintenanceServiceFragment.newInstance());
        // The child fragment manager nests the pages inside this fragment, so they are restored
        // along with it.
        final ProfileTabPagerAdapter profileTabPagerAdapter =
                new ProfileTabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setEnabled(false);
        viewPager.setAdapter(profileTabPagerAdapter);
        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(final TabLayout.Tab tab) {
                        final Analytics analytics = Analytics.getInstance(context);
                        // Selecting position 1 (MAINTENANCE) reports ga_servis_detayi; any other
                        // position reports ga_servis_gecmisi.
                        analytics.sendScreenName(
                                tab.getPosition() == ServiceHistoryTab.MAINTENANCE
                                        .ordinal()
                                        ? R.string.ga_servis_detayi
                                        : R.string.ga_servis_gecmisi);
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(final TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(final TabLayout.Tab tab) {
                    }
                });
        // Must be assigned before loadData runs at the end of this method, because loadData passes
        // this field to the data manager.
        turkuazWorkOrderCallback =
                new TurkuazProxyDataManager.TurkuazWorkOrderCallback<ArrayList<TurkuazWorkOrder>>() {
                    @Override
                    public void onComplete(ArrayList<TurkuazWorkOrder> workOrders,
                                           final boolean success) {
                        final String chassis = turkuazVehicle.chassis;
                        // The result is dropped if the fragment is not visible, the request failed
                        // or the vehicle has no chassis; the loading indicator is still hidden
                        // below.
                        if (isVisible() && success && !TextUtils.isEmpty(chassis)) {
                            final ArrayList<TurkuazWorkOrder> maintenance = new ArrayList<>();
                            final ArrayList<TurkuazWorkOrder> service = new ArrayList<>();
                            // Both filters compare against resource strings with equals called on
                            // the resource value, so a null status or maintenance flag on an order
                            // simply fails the match.
                            final String statusPassive =
                                    getString(R.string.work_order_status);
                            final String hasMaintenance =
                                    getString(R.string.work_order_has_maintenance);
                            for (final TurkuazWorkOrder order : workOrders) {
                                if (chassis.equals(order.chassis) &&
                                        statusPassive.equals(order.status)) {
                                    if (hasMaintenance.equals(order.hasMaintenance)) {
                                        // Show readable labels instead of the "Y/" and "P/" period codes
                                        if (order.maintenanceTypeAndPeriod != null) {
                                            // replaceAll takes a regex, but neither pattern has
                                            // metacharacters, so they match literally: "Y/2"
                                            // becomes "yıllık bakım2" and "10000P/" becomes
                                            // "10000km". When the field is null, adapterTitle is
                                            // left untouched.
                                            order.adapterTitle =
                                                    order.maintenanceTypeAndPeriod
                                                            .replaceAll("Y/",
                                                                    "yıllık " +
                                                                            "bakım")
                                                            .replaceAll("P/", "km");
                                        }
                                        maintenance.add(order);
                                    } else {
                                        // Non-maintenance orders are titled by their work-order
                                        // code.
                                        order.adapterTitle = order.workOrderCode;
                                        service.add(order);
                                    }
                                }
                            }
                            // getItem returns the instance held in the fragments list, which is the
                            // page shown once the pager has created it (a restored page after
                            // recreation). The result is only applied if that instance is a
                            // MaintenanceServiceFragment.
                            final Fragment serviceFragment =
                                    profileTabPagerAdapter.getItem(ServiceHistoryTab
                                            .SERVICE.ordinal());
                            if (serviceFragment instanceof MaintenanceServiceFragment) {
                                ((MaintenanceServiceFragment) serviceFragment)
                                        .setWorkOrders(service);
                            }
                            // Each page receives its list even when the list is empty, so a reload
                            // with no matches replaces any rows shown earlier.
                            final Fragment maintenanceFragment =
                                    profileTabPagerAdapter.getItem(ServiceHistoryTab
                                            .MAINTENANCE.ordinal());
                            if (maintenanceFragment instanceof MaintenanceServiceFragment) {
                                ((MaintenanceServiceFragment) maintenanceFragment)
                                        .setWorkOrders(maintenance);
                            }
                        }
                        // Runs on every completion, including failed and ignored ones, so the user
                        // can retry through the InfoView listener.
                        infoView.hideLoading();
                    }
                };
        // A retry reuses the same callback instance through loadData.
        infoView.setListener(new InfoView.Listener() {
            @Override
            public void tryAgain() {
                loadData();
            }
        });
        loadData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference prevents the fragment from holding onto the detached host.
        toolbarListener = null;
    }

    /**
     * The host configures the toolbar first; this method then sets the title and swaps the menu
     * icon for a back arrow whose clicks go to onClick.
     */
    private void initToolbar(final Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.servis_gecmisim);
        final ImageView imageViewMenu = toolbar.findViewById(R.id.toolbarMenu);
        imageViewMenu.setImageResource(R.drawable.ic_back);
        imageViewMenu.setOnClickListener(this);
    }

    /**
     * Shows loading before the request; the callback's hideLoading is the only place in this class
     * that clears it.
     */
    private void loadData() {
        infoView.showLoading();
        TurkuazProxyDataManager turkuazProxyDataManager =
                TurkuazProxyDataManager.getInstance(context);
        turkuazProxyDataManager.getTurkuazCustomerWorkOrdes(turkuazWorkOrderCallback);
    }

    @Override
    public void onClick(final View view) {
        new ActivateClickedViewRunnable(view);
        // Only the toolbar menu id is handled, and it delegates back navigation to the host.
        switch (view.getId()) {
            case R.id.toolbarMenu:
                toolbarListener.onBackPressed();
                break;
        }
    }

    @Override
    public void onScreen() {
        final Analytics analytics = Analytics.getInstance(context);
        // Reports the same screen name as selecting the service tab.
        analytics.sendScreenName(R.string.ga_servis_gecmisi);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false to report that this fragment does not consume the back press.
        return false;
    }

    /**
     * The ordinals are used as page positions both for splitting the results and for choosing the
     * analytics screen name, so reordering these constants swaps which page gets which list.
     */
    private enum ServiceHistoryTab {SERVICE, MAINTENANCE}

    /**
     * Assigned in onViewCreated; it stays null until then.
     */
    private TurkuazProxyDataManager.TurkuazWorkOrderCallback<ArrayList<TurkuazWorkOrder>> turkuazWorkOrderCallback;

    /**
     * Holds a list that onViewCreated also captures. instantiateItem writes into that list, so it
     * always holds the page instances that are actually live.
     */
    private static class ProfileTabPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;

        ProfileTabPagerAdapter(final FragmentManager fragmentManager,
                               final ArrayList<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }

        @Override
        public Fragment getItem(final int position) {
            // FragmentPagerAdapter calls this only when the manager has no fragment for the
            // position yet; the callback also calls it to find the current page.
            return fragments.get(position);
        }

        /**
         * After recreation the fragment manager hands back the restored page instead of getItem's,
         * so the list keeps the page that is shown.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Replacing the entry at the same position lets the callback's getItem reach the
            // restored page instead of the fresh instance that was never attached.
            fragments.set(position, fragment);
            return fragment;
        }
    }
}
