/*
 * Lists the contents of one notification category in groups by month. onViewCreated starts a
 * refresh once the layout is posted, and the swipe gesture also runs onRefresh, which fetches
 * contents through RemoteProcedureProxy. The callback sorts them newest first, builds one NewsItem
 * per "MMMM yyyy" month string with its contents as children, and swaps in a new NewsAdapter.
 * Tapping a child asks the host ToolbarListener to add a NewsDetailFragment for it. The pending
 * call is kept so onDestroyView can cancel it.
 */
package tr.com.cyriro.porsche.scenes.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.Constants;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponseContents;
import tr.com.cyriro.porsche.network.domain.model.PorscheContent;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class NewsFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ToolbarListener toolbarListener;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * dateFormatServer parses the server's dd.MM.yyyy strings and is also passed to NewsAdapter.
     * dateFormat turns a date into the month heading. onAttach gives both the Istanbul zone.
     */
    private final SimpleDateFormat dateFormatServer = new SimpleDateFormat("dd.MM.yyyy", Constants.TR);
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Constants.TR);
    private RemoteProcedureProxy.NotificationCategory category;

    private static final String KEY_CATEGORY = "key_category";

    /**
     * The category is kept in the arguments Bundle and read back in onCreateView. It picks the
     * request, the toolbar title and the analytics name, and it is passed on to the detail screen.
     */
    public static NewsFragment newInstance(RemoteProcedureProxy.NotificationCategory category) {
        final Bundle args = new Bundle();
        args.putSerializable(KEY_CATEGORY, category);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.toolbarListener = (ToolbarListener) context;
        dateFormat.setTimeZone(Constants.TIME_ZONE_ISTANBUL);
        dateFormatServer.setTimeZone(Constants.TIME_ZONE_ISTANBUL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        category = (RemoteProcedureProxy.NotificationCategory) args.getSerializable(KEY_CATEGORY);
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view.findViewById(R.id.toolbar));
        swipeLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        final DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_white));
        recyclerView.addItemDecoration(divider);
        swipeLayout.setOnRefreshListener(this);
        // Posting waits until the layout is attached so the refreshing indicator can show.
        // setRefreshing does not itself call the listener, so onRefresh is called directly.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * Holds the latest request for onDestroyView to cancel; each refresh overwrites it with the
     * new call.
     */
    private Call<ResponseContents> callResponseNotifications;

    @Override
    public void onDestroyView() {
        // Cancels a request that is still pending when its view goes away.
        if (callResponseNotifications != null) {
            callResponseNotifications.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        // The host sets up the toolbar first; the title then follows the category: NEWS gives
        // haberler_u, any other value gives kampanyalar_u.
        toolbarListener.initToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(category == RemoteProcedureProxy.NotificationCategory.NEWS ? R.string.haberler_u : R.string.kampanyalar_u);
        ImageView menu = toolbar.findViewById(R.id.toolbarMenu);
        // Here the toolbar button toggles the drawer through onClick.
        menu.setImageResource(R.drawable.ic_menu);
        menu.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Runs on the first load and on each swipe. The callback turns the indicator off at its
        // end whether the request failed, the response was incomplete or the list was built.
        callResponseNotifications = RemoteProcedureProxy.getInstance(context).getContents(category, new RPPCallback<ResponseContents>() {
            @Override
            public void onComplete(ResponseContents response, RPPException exception) {
                if (exception == null) {
                    try {
                        // A null anywhere along the result, body or contents chain throws
                        // NullPointerException. The outer catch absorbs it and leaves the current
                        // adapter in place.
                        ArrayList<PorscheContent> porscheContents = response.getResult().getBody().getContents();
                        // Sort items by date, newest first
                        Collections.sort(porscheContents, new Comparator<PorscheContent>() {
                            @Override
                            public int compare(PorscheContent l, PorscheContent r) {
                                // Comparing r against l gives descending order. A content whose
                                // date is null or unparseable compares equal to any other, which
                                // leaves its position among them unspecified.
                                try {
                                    final Date dateLeft = dateFormatServer.parse(l.getDate());
                                    return dateFormatServer.parse(r.getDate()).compareTo(dateLeft);
                                } catch (NullPointerException | ParseException ignored) {
                                    return 0;
                                }
                            }
                        });
                        ArrayList<NewsItem> newsItemList = new ArrayList<>();
                        String prevOutputDate = null;
                        NewsItem newsItem = null;
                        // A new group starts each time the month string differs from the previous
                        // content's, relying on the sort to put same-month contents together. For
                        // example, three contents from one month followed by two from the month
                        // before give two NewsItems with three and two children. Each group's ID
                        // is the contentID of its first content.
                        for (PorscheContent porscheContent : porscheContents) {
                            try {
                                final Date date = dateFormatServer.parse(porscheContent.getDate());
                                String outputDate = dateFormat.format(date);
                                if (outputDate == null) continue;
                                // prevOutputDate starts null, so the first parsed content always
                                // opens a group, and newsItem is set before addChildItem runs.
                                if (outputDate.equals(prevOutputDate) == false) {
                                    prevOutputDate = outputDate;
                                    newsItem = new NewsItem(porscheContent.getContentID(), outputDate);
                                    newsItemList.add(newsItem);
                                }
                                newsItem.addChildItem(porscheContent);
                            } catch (NullPointerException | ParseException ignored) {
                                continue;
                            }
                        }
                        updateAdapter(newsItemList);
                    } catch (NullPointerException ignored) {
                    }
                }
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Every refresh builds a new adapter that replaces the old one, so expansion starts over from
     * isInitiallyExpanded. The layout manager is set again each time.
     */
    private void updateAdapter(ArrayList<NewsItem> newsItemList) {
        final NewsAdapter adapter = new NewsAdapter(context, newsItemList, dateFormatServer, new NewsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(PorscheContent item) {
                // The detail screen gets this fragment's category, so its analytics name matches
                // the list.
                toolbarListener.addFragment(NewsDetailFragment.newInstance(category, item), null);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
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
        // NEWS sends ga_haberler; any other category sends ga_kampanyalar.
        Analytics.getInstance(context).sendScreenName(category == RemoteProcedureProxy.NotificationCategory.NEWS ? R.string.ga_haberler : R.string.ga_kampanyalar);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
