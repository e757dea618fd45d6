/*
 * Lists vehicle models fetched by the tequipments request and opens PdfViewActivity for a tapped
 * model whose file name is an http or https URL. The host activity must implement ToolbarListener,
 * which onAttach casts it to; the fragment uses it to set up the toolbar and toggle the drawer.
 * onViewCreated builds the toolbar, the list and its adapter, then starts loadData, and
 * onDestroyView cancels that request if it is still pending. onScreen reports the screen name to
 * Analytics.
 */
package tr.com.cyriro.porsche.scenes.tequipment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import retrofit2.Call;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.components.InfoView;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.tequipment.ResponseTequipment;
import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class TequipmentFragment extends BaseFragment implements View.OnClickListener {

	private TequipmentAdapter adapter;
	private Call<ResponseTequipment> callTequipments;
	private ArrayList<PorscheVehicleModel> models;
	private InfoView infoView;
	private ToolbarListener toolbarListener;

	public static TequipmentFragment newInstance() {
		return new TequipmentFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException at attach time if the host activity does not
		// implement ToolbarListener.
		toolbarListener = (ToolbarListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tequipments, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initToolbar(view.findViewById(R.id.toolbar));

		infoView = view.findViewById(R.id.infoView);
		RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		// Rows are separated by a white divider drawable.
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_white));
		recyclerView.addItemDecoration(dividerItemDecoration);
		adapter = new TequipmentAdapter(context, new TequipmentAdapter.ItemClickListener() {
			@Override
			public void onClick(PorscheVehicleModel porscheVehicleModel) {
				// The model's file name is used as the PDF address; a value that is not an http or
				// https URL makes the tap do nothing.
				String webUrl = porscheVehicleModel.getFileName();
				if (URLUtil.isNetworkUrl(webUrl)) {
					startActivity(PdfViewActivity.newIntent(context,
							porscheVehicleModel.getModelName(),
							webUrl));
				}
			}
		});
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// Loading starts only after the adapter exists, because the response callback writes into
		// it.
		loadData();
	}

	@Override
	public void onDestroyView() {
		// Cancels a request still in progress when the view is destroyed.
		if (callTequipments != null) {
			callTequipments.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared after detach so the fragment no longer holds the activity.
		toolbarListener = null;
	}

	private void initToolbar(Toolbar toolbar) {
		// The host configures the toolbar first; this screen then sets its own title and a menu
		// icon that opens the drawer.
		toolbarListener.initToolbar(toolbar);
		TextView textViewTitle = toolbar.findViewById(R.id.toolbarTitle);
		textViewTitle.setText(R.string.porsche_aksesuar_u);

		ImageView imageViewMenu = toolbar.findViewById(R.id.toolbarMenu);
		imageViewMenu.setImageResource(R.drawable.ic_menu);
		imageViewMenu.setOnClickListener(this);
	}

	private void loadData() {
		infoView.showLoading();

		callTequipments = RemoteProcedureProxy.getInstance(context).tequipments(new RPPCallback<ResponseTequipment>() {
			@Override
			public void onComplete(ResponseTequipment responseModels, RPPException e) {
				if (e == null) {
					try {
						// Any null along this chain throws NullPointerException, which is caught
						// and falls through to the error below; for example, a result whose body
						// is null shows the error. The return skips the error on success.
						models = responseModels.getResult().getBody().getModels();
						adapter.setPorscheVehicleModels(models);
						adapter.notifyDataSetChanged();
						infoView.hideLoading();
						return;
					} catch (NullPointerException exception) {
					}
				}
				// Reached on a network exception or on a response missing its result, body or
				// models.
				infoView.showError(R.string.error_unknown);
			}
		});
	}

	@Override
	public void onClick(View v) {
		new ActivateClickedViewRunnable(v);
		if (v.getId() == R.id.toolbarMenu) {
			// The menu icon opens or closes the host's drawer through ToolbarListener.
			toolbarListener.toggleDrawer();
		}
	}

	@Override
	public void onScreen() {
		// Sends this screen's name to Analytics whenever the base class calls onScreen.
		Analytics.getInstance(context).sendScreenName(R.string.ga_tequipment);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
