/*
 * Shows a paged, pull-to-refresh list of notifications: the signed-in member's own ones, or the
 * public ones, depending on the type passed to newInstance. Creating the view posts a refresh that
 * runs loadFirst, which clears the shared list and asks for page 0. The adapter then calls back
 * into loadNext as the user scrolls near the end. Both paths go through loadData, whose callbacks
 * append each page to the same list the adapter holds, advance pageIndex and clear the matching
 * in-flight Call field. The two Call fields act as busy flags that stop overlapping loads, and the
 * views must exist before any load starts.
 */
package tr.com.cyriro.porsche.scenes.notification;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.request.notification.RequestNotification;
import tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponseBodyNotifications;
import tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponsePrivateNotifications;
import tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResponsePublicNotifications;
import tr.com.cyriro.porsche.network.domain.carrier.response.notifications.ResultNotifications;
import tr.com.cyriro.porsche.network.domain.model.Notification;
import tr.com.cyriro.porsche.network.domain.model.PorscheMember;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class NotificationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * Argument key under which newInstance stores the notification type that onCreate reads back.
     */
    private static final String BUNDLE_NOTIFICATION_ID = "notification_id";

    /**
     * A page with fewer items than this is taken as the last one, which ends pagination in
     * handleNotificationResponse.
     */
    private static final int PAGINATION_COUNT = 10;

    private ToolbarListener toolbarListener;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewNotifications;
    private NotificationsRecyclerAdapter notificationsRecyclerAdapter;

    private TextView emptyView;

    /**
     * Non-null while the first-page request is in flight; loadFirst and loadNext check it to avoid
     * overlapping loads, and the callback sets it back to null.
     */
    private Call callNotificationsFirst;
    /**
     * Same role for the next-page request; loadNext starts one only when both this field and
     * callNotificationsFirst are null.
     */
    private Call callNotificationsNext;

    /**
     * Backing list shared by reference with the adapter, so items added here appear in the list
     * once notifyDataSetChanged is called.
     */
    private ArrayList<Notification> notifications = new ArrayList<>();

    // 1 shows the member's own notifications, anything else the public ones
    private int notificationType = 2;
    /**
     * Zero-based page to request next; loadFirst resets it to 0, and it is incremented after each
     * page that arrives with a list.
     */
    private int pageIndex = 0;

    /**
     * Starts true and is cleared once a short page arrives. For example, a first page of 10 items
     * keeps it true and moves pageIndex from 0 to 1; a following page of 4 sets it false, and
     * further loadNext calls then do nothing.
     */
    private AtomicBoolean thereMightBeANextPage = new AtomicBoolean(true);

    public static NotificationFragment newInstance(int notificationType) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_NOTIFICATION_ID, notificationType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement ToolbarListener; any other context makes this cast
        // throw ClassCastException.
        this.toolbarListener = (ToolbarListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the type stays 2, which loads public notifications.
        if (bundle != null) {
            notificationType = bundle.getInt(BUNDLE_NOTIFICATION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbar(toolbar);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerViewNotifications = view.findViewById(R.id.recycler_notifications);

        emptyView = view.findViewById(R.id.emptyView);

        // The adapter calls onLoadMore while binding the last rows; loadNext decides whether a
        // request actually starts.
        notificationsRecyclerAdapter = new NotificationsRecyclerAdapter(this.notifications, new NotificationsRecyclerAdapter.NotificationRecyclerClickListener() {
            @Override
            public void onLoadMore() {
                loadNext();
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.light_gray_divider));
        recyclerViewNotifications.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewNotifications.setLayoutManager(linearLayoutManager);
        recyclerViewNotifications.setAdapter(notificationsRecyclerAdapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so it runs after the current UI work; the spinner shows and the first page loads
        // each time the view is created.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the host reference taken in onAttach; initToolbar and onClick rely on it being
        // set.
        this.toolbarListener = null;
    }

    private void initToolbar(final Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);

        // Type 1 gets the personal title and any other type the general one, matching the same
        // split in loadData and onScreen.
        String titleText = notificationType == 1 ? context.getString(R.string.special_to_me_u) : context.getString(R.string.notifications_u);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(titleText);

        final ImageView imageViewMenu = toolbar.findViewById(R.id.toolbarMenu);
        imageViewMenu.setImageResource(R.drawable.ic_menu);
        imageViewMenu.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled because their callbacks touch the swipe layout, the list
        // and the empty view of this view hierarchy.
        if (this.callNotificationsFirst != null) {
            this.callNotificationsFirst.cancel();
        }
        if (this.callNotificationsNext != null) {
            this.callNotificationsNext.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadFirst();
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);

        final int viewId = view.getId();
        if (viewId == R.id.toolbarMenu) {
            this.toolbarListener.toggleDrawer();
        }
    }

    public void loadFirst() {
        // If a first-page load is already running, another refresh is ignored.
        if (callNotificationsFirst != null) {
            return;
        }
        // A pending next page would append to the list that is about to be reset, so it is
        // cancelled first.
        if (callNotificationsNext != null) {
            callNotificationsNext.cancel();
        }

        this.thereMightBeANextPage.set(true);
        this.pageIndex = 0;

        // Clearing and notifying before the request keeps the adapter from showing old rows while
        // page 0 loads.
        this.notifications.clear();
        this.notificationsRecyclerAdapter.notifyDataSetChanged();
        callNotificationsFirst = loadData(false);
    }

    /**
     * Runs only when more pages may exist and no load of either kind is pending, so the repeated
     * onLoadMore calls made during binding collapse into a single request.
     */
    public void loadNext() {
        if (thereMightBeANextPage.get() && callNotificationsFirst == null && this.callNotificationsNext == null) {
            callNotificationsNext = loadData(true);
        }
    }

    /**
     * The next flag selects which Call field the callback clears and whether it updates the empty
     * view; the caller stores the returned Call so it can be cancelled.
     */
    private Call loadData(final boolean next) {
        final PorscheMember me = DataManager.getInstance(context).getMember();
        final String memberId = me == null ? null : me.getMemberID();
        // Without a member id the public notifications are loaded instead
        if (notificationType != 1 || TextUtils.isEmpty(memberId)) {
            RPPCallback<ResponsePublicNotifications> callback = new RPPCallback<ResponsePublicNotifications>() {
                @Override
                public void onComplete(ResponsePublicNotifications response, RPPException e) {
                    // The spinner is stopped on every outcome, including next-page loads and
                    // errors.
                    swipeRefreshLayout.setRefreshing(false);

                    // Null on an error or a missing response; otherwise handleNotificationResponse
                    // has already appended the received items before returning them.
                    final ArrayList<Notification> notifications = (e != null || response == null) ? null : handleNotificationResponse(response.getResult());

                    if (next) {
                        callNotificationsNext = null;
                    } else {
                        callNotificationsFirst = null;

                        // Only the first page decides the empty state: an error, a missing body or
                        // an empty page shows the empty view in place of the list.
                        if (CollectionUtils.isEmpty(notifications)) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerViewNotifications.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerViewNotifications.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            // The public request carries only the page index as text, for example "0" for the
            // first page.
            RequestNotification request = new RequestNotification(String.valueOf(pageIndex));
            return RemoteProcedureProxy.getInstance(context).getPublicNotifications(request, callback);
        }
        // Reached only for type 1 with a non-empty member id; this callback mirrors the public
        // one.
        RPPCallback<ResponsePrivateNotifications> callback = new RPPCallback<ResponsePrivateNotifications>() {
            @Override
            public void onComplete(ResponsePrivateNotifications response, RPPException e) {
                swipeRefreshLayout.setRefreshing(false);

                final ArrayList<Notification> notifications = (e != null || response == null) ? null : handleNotificationResponse(response.getResult());

                if (next) {
                    callNotificationsNext = null;
                } else {
                    callNotificationsFirst = null;

                    if (CollectionUtils.isEmpty(notifications)) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerViewNotifications.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerViewNotifications.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The private request adds the member id to the page index.
        RequestNotification request = new RequestNotification(memberId, String.valueOf(pageIndex));
        return RemoteProcedureProxy.getInstance(context).getUserNotifications(request, callback);
    }

    /**
     * Returns the page's list, or null when the result or body is missing. A null leaves the list,
     * pageIndex and the next-page flag unchanged, so the next loadNext asks for the same page
     * again.
     */
    private ArrayList<Notification> handleNotificationResponse(final ResultNotifications result) {
        final ResponseBodyNotifications body = result == null ? null : result.getBody();
        final ArrayList<Notification> incomingNotifications = body == null ? null : body.getNotifications();

        int incomingNotificationCount = CollectionUtils.size(incomingNotifications);
        if (incomingNotifications != null) {
            this.notifications.addAll(incomingNotifications);

            // A short page means there is nothing more to load
            if (incomingNotificationCount < PAGINATION_COUNT) {
                this.thereMightBeANextPage.set(false);
            }

            // The index advances even on a short page; the value only matters again after
            // loadFirst resets it.
            this.pageIndex++;

            this.notificationsRecyclerAdapter.notifyDataSetChanged();
        }

        return incomingNotifications;
    }

    @Override
    public void onScreen() {
        // Same type split as the toolbar title.
        if (notificationType == 1) {
            Analytics.getInstance(context).sendScreenName(R.string.ga_screen_name_special_to_me);
        } else {
            Analytics.getInstance(context).sendScreenName(R.string.ga_screen_name_notifications);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
