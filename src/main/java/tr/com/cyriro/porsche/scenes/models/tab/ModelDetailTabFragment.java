/*
 * Hosts a model's detail screen as two tabs, technical specifications and gallery, each showing a
 * child fragment that is created the first time its tab is needed. onViewCreated reads the model
 * from the arguments, sets up the toolbar and the tab host, then selects a tab from saved state or
 * from the arguments. Tab switches go through onTabChanged, which slides the outgoing and incoming
 * views, records currentTab, makes sure the tab's child fragment exists through updateTab and
 * reports the screen. The enum ties each tab to its content container id and to one tag, used both
 * as the TabHost tag and as the child fragment tag, which is how those fragments are found again.
 */
package tr.com.cyriro.porsche.scenes.models.tab;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.porsche.scenes.models.tab.gallery.ModelGalleryFragment;

public class ModelDetailTabFragment extends BaseFragment implements View.OnClickListener, TabHost.OnTabChangeListener {

    private PorscheVehicleModel vehicleModel;
    private TabHost tabHost;
    private View previousView;
    private ToolbarListener toolbarListener;

    /**
     * Starts on the specifications tab and is the fallback when no tab is saved or given; inside
     * onTabChanged it still names the tab being left until it is reassigned.
     */
    private ModelDetailTab currentTab = ModelDetailTab.TECHNICIAL_SPECIFICATIONS;
    private static final String KEY_MODEL = "key_model";
    private static final String KEY_ACTIVE_TAB = "key_active_tab_index";

    public static ModelDetailTabFragment newInstance(ModelDetailTab modelDetailTab, PorscheVehicleModel vehicleModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MODEL, vehicleModel);
        bundle.putSerializable(KEY_ACTIVE_TAB, modelDetailTab);
        ModelDetailTabFragment modelDetailTabFragment = new ModelDetailTabFragment();
        modelDetailTabFragment.setArguments(bundle);
        return modelDetailTabFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ToolbarListener, or this cast throws
        // ClassCastException.
        this.toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_model_detail_tab, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Read before initToolbar, which puts the model name into the title.
        vehicleModel = arguments.getParcelable(KEY_MODEL);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbar(toolbar);

        tabHost = view.findViewById(R.id.tabhost);
        tabHost.setup();
        tabHost.addTab(createTab(ModelDetailTab.TECHNICIAL_SPECIFICATIONS, R.string.teknik_ozellikler_u, R.drawable.tab_technicial_specifications_selector));
        tabHost.addTab(createTab(ModelDetailTab.GALLERY, R.string.galeri_u, R.drawable.tab_gallery_selector));

        // The listener is registered only after both tabs are added, so the selection made while
        // adding them never reaches onTabChanged.
        previousView = tabHost.getCurrentView();
        tabHost.setOnTabChangedListener(this);

        // On recreation the child fragments come back with the fragment manager, so only the tab
        // is reselected; a non-first tab fires onTabChanged, whose updateTab finds the restored
        // fragment by its tag instead of adding a new one.
        if (savedInstanceState != null) {
            ModelDetailTab activeTab = (ModelDetailTab) savedInstanceState.getSerializable(KEY_ACTIVE_TAB);
            if (activeTab == null) activeTab = currentTab;
            tabHost.setCurrentTabByTag(activeTab.tabTag);
        } else {
            ModelDetailTab activeTab = (ModelDetailTab) arguments.getSerializable(KEY_ACTIVE_TAB);
            // updateTab is called directly because selecting the tab that is already current does
            // not invoke onTabChanged, so nothing else would create the fragment.
            if (activeTab != null) {
                updateTab(activeTab);
                tabHost.setCurrentTabByTag(activeTab.tabTag);
            } else {
                updateTab(currentTab);
                tabHost.setCurrentTabByTag(currentTab.tabTag);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fromTabTag yields null for an unknown tag, and the restore path then falls back to
        // currentTab.
        ModelDetailTab activeTab = ModelDetailTab.fromTabTag(tabHost.getCurrentTabTag());
        outState.putSerializable(KEY_ACTIVE_TAB, activeTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Reports the visible child fragment's screen each time this fragment resumes.
        Fragment fragment = childFragmentManager.findFragmentByTag(currentTab.tabTag);
        if (fragment instanceof BaseFragment) ((BaseFragment) fragment).onScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabHost = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);

        TextView textViewTitle = toolbar.findViewById(R.id.toolbarTitle);
        textViewTitle.setText(vehicleModel.getModelName());

        ImageView imageView = toolbar.findViewById(R.id.toolbarMenu);
        imageView.setImageResource(R.drawable.ic_back);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onTabChanged(String tabId) {
        View currentView = tabHost.getCurrentView();
        if (previousView != null) {
            // currentTab still names the tab being left, so a higher new index slides the content
            // leftward and a lower one rightward; going from specifications (0) to gallery (1)
            // uses left exit and right enter.
            if (tabHost.getCurrentTab() > currentTab.ordinal()) {
                previousView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fragment_slide_left_exit));
                currentView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fragment_slide_right_enter));
            } else {
                previousView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fragment_slide_right_exit));
                currentView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fragment_slide_left_enter));
            }
        }
        previousView = currentView;

        // An unknown tag leaves currentTab unchanged and creates no fragment.
        if (ModelDetailTab.TECHNICIAL_SPECIFICATIONS.tabTag.equals(tabId)) {
            currentTab = ModelDetailTab.TECHNICIAL_SPECIFICATIONS;
            updateTab(currentTab);
        } else if (ModelDetailTab.GALLERY.tabTag.equals(tabId)) {
            currentTab = ModelDetailTab.GALLERY;
            updateTab(currentTab);
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment fragment = childFragmentManager.findFragmentByTag(tabId);
        if (fragment != null && fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.onScreen();
        }

        // Reports this screen too, using the currentTab just set.
        onScreen();
    }

    private void updateTab(ModelDetailTab currentTab) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment fragment = childFragmentManager.findFragmentByTag(currentTab.tabTag);
        // A fragment is added only once per tab; later switches reuse the one found by its tag,
        // and a content id outside the switch adds nothing.
        if (fragment == null) {
            switch (currentTab.contentId) {
                case R.id.tabTechnicialSpecifications:
                    fragment = ModelTechnicialSpecificationsFragment.newInstance(vehicleModel.getModelID());
                    break;
                case R.id.tabGallery:
                    fragment = ModelGalleryFragment.newInstance(vehicleModel.getModelID());
                    break;
            }
            if (fragment != null) {
                // Tagged with tabTag so that updateTab, onTabChanged and onResume can find it
                // again.
                childFragmentManager.beginTransaction().replace(currentTab.contentId, fragment, currentTab.tabTag).commit();
            }
        }
    }

    private TabHost.TabSpec createTab(ModelDetailTab tab, int textResId, int drawableResId) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tab_model_detail, null);
        TextView textView = view.findViewById(R.id.tabTitle);
        // Each tab gets its own inflated indicator, with the title uppercased and the drawable
        // placed above the text.
        textView.setText(getString(textResId).toUpperCase());

        // From API 17 the relative variant is used; for the top slot both calls place the icon the
        // same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawableResId, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
        }

        // The tag identifies the tab for setCurrentTabByTag and onTabChanged, and the content id
        // is the container that updateTab fills.
        return tabHost.newTabSpec(tab.tabTag).setIndicator(view).setContent(tab.contentId);
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        switch (view.getId()) {
            case R.id.technicalSpec:
                break;
            // The back icon set in initToolbar routes to the host's back handling.
            case R.id.toolbarMenu:
                toolbarListener.onBackPressed();
                break;
        }
    }

    @Override
    public void onScreen() {
        // A null model or an empty name sends the screen name alone; otherwise the model name is
        // sent along with it.
        String modelName = vehicleModel == null ? null : vehicleModel.getModelName();
        switch (currentTab) {
            case TECHNICIAL_SPECIFICATIONS:
                if (!TextUtils.isEmpty(modelName)) Analytics.getInstance(context).sendScreenName(R.string.ga_model_detay_teknik_ozellikler, modelName);
                else Analytics.getInstance(context).sendScreenName(R.string.ga_model_detay_teknik_ozellikler);
                break;
            case GALLERY:
                if (!TextUtils.isEmpty(modelName)) Analytics.getInstance(context).sendScreenName(R.string.ga_model_detay_galeri, modelName);
                else Analytics.getInstance(context).sendScreenName(R.string.ga_model_detay_galeri);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public enum ModelDetailTab {
        TECHNICIAL_SPECIFICATIONS(R.id.tabTechnicialSpecifications, "tab_technicial_specifications"),
        GALLERY(R.id.tabGallery, "tab_gallery");

        /**
         * contentId is the tab's content container and also decides which child fragment updateTab
         * builds; tabTag is shared by the TabHost tab and that fragment.
         */
        final int contentId;
        final String tabTag;

        ModelDetailTab(int contentId, String tabTag) {
            this.contentId = contentId;
            this.tabTag = tabTag;
        }

        /**
         * Searches both values in turn and returns null when no tag matches, a null tag included.
         */
        public static ModelDetailTab fromTabTag(String tag) {
            for (ModelDetailTab tab : ModelDetailTab.values()) {
                if (tab.tabTag.equals(tag)) return tab;
            }
            return null;
        }
    }

}
