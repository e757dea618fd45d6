/*
 * Fetches the recall actions for one vehicle and lists them with ServiceActionsAdapter. The
 * vehicle is identified by the chassis id passed to newInstance. The request starts in
 * onViewCreated through TurkuazProxy, and its callback shows the list when recalls arrive or an
 * empty view otherwise. The pending Call is kept so onDestroy can cancel it, and the callback
 * clears it once it runs. The toolbar's back icon routes to the host's onBackPressed through
 * ToolbarListener, which the host must implement.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import retrofit2.Call;

import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;
import tr.com.cyriro.turkuaz.network.RPPCallback;
import tr.com.cyriro.turkuaz.network.RPPException;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazRecall;
import tr.com.cyriro.turkuaz.network.service.response.recall.ResponseTurkuazRecalls;

public class ServiceActionsFragment extends BaseFragment {

    /**
     * Bundle key for the chassis id, which is later read as the VIN for the recall request.
     */
    private static final String KEY_CHASSIS_ID = "key_chassis_id";

    public static ServiceActionsFragment newInstance(String chassisId) {
        Bundle args = new Bundle();
        args.putString(KEY_CHASSIS_ID, chassisId);
        ServiceActionsFragment fragment = new ServiceActionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ToolbarListener toolbarListener;
    /**
     * Set while a recall request is pending; the callback clears it and onDestroy cancels it if it
     * is still set.
     */
    private Call<ResponseTurkuazRecalls> callRecalls;
    private View emptyView;
    private RecyclerView recyclerView;
    private ServiceActionsAdapter adapter;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_actions, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view.findViewById(R.id.toolbar));
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        // The adapter starts without a list; rows appear only after the callback sets recalls and
        // notifies.
        adapter = new ServiceActionsAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);

        String vin = getArguments().getString(KEY_CHASSIS_ID);
        // A missing or empty chassis id shows a generic error alert and starts no request, so
        // neither visibility branch below runs.
        if (TextUtils.isEmpty(vin)) {
            showAlert(context.getString(R.string.error_unknown));
        } else {
            callRecalls =
                    TurkuazProxy.getInstance(context).getRecalls(vin, new RPPCallback<ArrayList<TurkuazRecall>>() {
                        @Override
                        public void onComplete(ArrayList<TurkuazRecall> response, RPPException exception) {
                            // Both an error and an empty result lead to the empty view, so the
                            // user cannot tell them apart. For example, a successful response with
                            // three recalls shows three rows, while an exception or a zero-size
                            // list shows only the empty view.
                            if (exception == null && CollectionUtils.isNotEmpty(response)) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setRecalls(response);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            // Cleared so onDestroy does not cancel a call that has already
                            // finished.
                            callRecalls = null;
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        if (callRecalls != null) {
            // Stops a request that is still pending when the fragment is destroyed.
            callRecalls.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarListener = null;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.service_actions_u);
        // The toolbarMenu view is reused here as a back button, with a back icon in place of the
        // menu icon.
        ImageView imageView = toolbar.findViewById(R.id.toolbarMenu);
        imageView.setImageResource(R.drawable.ic_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the host's own back handling rather than handled by this
                // fragment.
                toolbarListener.onBackPressed();
            }
        });
    }

    @Override
    public void onScreen() {

    }
}
