/*
 * Hosts a two-page multimedia screen: a toolbar set up through the host activity, and a tab strip
 * whose selection drives a pager of photo and video child fragments. The host must implement
 * ToolbarListener, because onAttach casts the context to it, and initToolbar and the menu click
 * call through it until onDetach clears it. Pages are built on demand by the nested pager adapter.
 * Its page count is the tab count at view creation, and its positions follow the MultimediaTab
 * enum order. Each tab selection moves the pager and, while the fragment is resumed, reports the
 * visible page to analytics through onScreen.
 */
package tr.com.cyriro.porsche.scenes.multimedia;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class MultimediaTabFragment extends BaseFragment implements View.OnClickListener
{
	private ToolbarListener toolbarListener;
	private ViewPager viewPager;

	public static MultimediaTabFragment newInstance()
	{
		return new MultimediaTabFragment();
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		// The cast throws ClassCastException if the host does not implement ToolbarListener, so a
		// wrong host fails at attach time rather than on first toolbar use.
		toolbarListener = (ToolbarListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_multimedia_tab, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		final Toolbar toolbar = view.findViewById(R.id.toolbar);
		initToolbar(toolbar);

		final TabLayout tabLayout = view.findViewById(R.id.tabLayout);
		viewPager = view.findViewById(R.id.pager);
		viewPager.setEnabled(false);
		// The child fragment manager makes the pages belong to this fragment. The page count is
		// fixed to the tab count read here, so a tab added later would get no page.
		viewPager.setAdapter(new MultimediaTabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount()));

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				// The tab position is used directly as the pager index, so the tab order must
				// match MultimediaTab order: GALLERY at 0, VIDEO at 1.
				viewPager.setCurrentItem(tab.getPosition());

				// Selections made while the fragment is not resumed move the pager but send no
				// screen name.
				if (isResumed())
					onScreen();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) { }

			@Override
			public void onTabReselected(TabLayout.Tab tab) { }
		});
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		toolbarListener = null;
	}

	private void initToolbar(Toolbar toolbar)
	{
		toolbarListener.initToolbar(toolbar);

		final TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
		toolbarTitle.setText(R.string.profil_u);

		final ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
		toolbarMenu.setImageResource(R.drawable.ic_menu);
		toolbarMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		new ActivateClickedViewRunnable(view);

		if (view.getId() == R.id.toolbarMenu)
			toolbarListener.toggleDrawer();
	}

	@Override
	public void onScreen()
	{
		// Position 0 (GALLERY) reports the photos screen name. Any other position, such as VIDEO
		// at 1, reports the videos one.
		Analytics.getInstance(context).sendScreenName(viewPager.getCurrentItem() == MultimediaTab.GALLERY.ordinal() ? R.string.ga_multimedia_fotograflar : R.string.ga_multimedia_videolar);
	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

	/**
	 * Ordinal order defines page positions: getItem indexes values() by position, and onScreen
	 * compares against GALLERY.ordinal().
	 */
	private enum MultimediaTab
	{
		GALLERY,
		VIDEO
	}

	private static class MultimediaTabPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * getItem indexes MultimediaTab.values() with positions below this count, so a count above
		 * the enum size of 2 would make position 2 throw ArrayIndexOutOfBoundsException.
		 */
		final int tabsCount;

		MultimediaTabPagerAdapter(FragmentManager fm, int tabsCount)
		{
			super(fm);
			this.tabsCount = tabsCount;
		}

		@Override
		public int getCount()
		{
			return tabsCount;
		}

		@Override
		public Fragment getItem(int position)
		{
			final MultimediaTab multimediaTab = MultimediaTab.values()[position];

			switch (multimediaTab)
			{
				case GALLERY:
					return PhotosFragment.newInstance();

				case VIDEO:
					return VideosFragment.newInstance();
			}

			return null;
		}
	}
}
