/*
 * Shows a series of pages, one per URL in the porsche_principle_urls array, in a ViewPager driven
 * by a RecyclerView tab strip labelled from the porsche_principle_titles array. Tab and page are
 * matched purely by index, so the two arrays must list entries in the same order. The toolbar
 * shows a fixed title and a menu icon that toggles the drawer through the host activity's
 * ToolbarListener.
 */
package tr.com.cyriro.porsche.scenes.porscheprinciple;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.RecyclerViewTabLayout;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class PorschePrincipleTabFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created with the fragment and bound to the tab RecyclerView in onViewCreated.
     */
    private final RecyclerViewTabLayout recyclerViewTabLayout = new RecyclerViewTabLayout();

    private ToolbarListener toolbarListener;

    public static PorschePrincipleTabFragment newInstance() {
        return new PorschePrincipleTabFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity implements ToolbarListener;
        // initToolbar needs it before views are set up.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_porsche_principle_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstancestate) {
        super.onViewCreated(view, savedInstancestate);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbar(toolbar);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        final ViewPager viewPager = view.findViewById(R.id.pager);
        // Disabled here; in this code, page changes come from tab selection.
        viewPager.setEnabled(false);

        // Read as parallel arrays: tab i shows titles[i] and selects page i, which loads urls[i].
        String[] titles = context.getResources().getStringArray(R.array.porsche_principle_titles);
        String[] urls = context.getResources().getStringArray(R.array.porsche_principle_urls);

        // The child fragment manager keeps the page fragments owned by this fragment rather than
        // by the activity.
        viewPager.setAdapter(new PorschePrincipleAdapter(getChildFragmentManager(), urls));
        recyclerViewTabLayout.initRecyclerViewTab(
                recyclerView, new ArrayList<>(Arrays.asList(titles)),
                R.dimen.porsche_principle_tab_width, R.layout.row_porsche_principle_tab, R.id.title, R.id.indicator,
                new RecyclerViewTabLayout.ItemListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Passes the tapped tab's index straight to the pager, with a smooth
                        // scroll.
                        viewPager.setCurrentItem(position, true);
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released so the detached fragment holds no reference to the activity.
        toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbarTitle);
        title.setText(R.string.porsche_ilkesi_u);
        ImageView menu = toolbar.findViewById(R.id.toolbarMenu);
        menu.setImageResource(R.drawable.ic_menu);
        menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new ActivateClickedViewRunnable(v);
        if (v.getId() == R.id.toolbarMenu)
            toolbarListener.toggleDrawer();
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_porsche_ilkesi);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment is not yet in the
     * manager; each page becomes a PorschePrincipleFragment built from the URL at that index.
     */
    private static class PorschePrincipleAdapter extends FragmentPagerAdapter {

        final String[] urls;

        PorschePrincipleAdapter(FragmentManager fm, String[] urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // One page per URL, so the pager's size follows the urls array alone.
            return urls.length;
        }

        @Override
        public Fragment getItem(int position) {
            return PorschePrincipleFragment.newInstance(urls[position]);
        }
    }
}
