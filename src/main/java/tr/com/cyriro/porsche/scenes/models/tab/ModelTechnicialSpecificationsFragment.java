/*
 * Shows one model's image and its equipment, grouped into expandable sections. onViewCreated reads
 * the model id from the arguments and starts an equipments request. On success, the first returned
 * model feeds updateUI, which loads the image, groups the equipment by group name and hands the
 * groups to a new adapter. The request is cancelled in onDestroy.
 */
package tr.com.cyriro.porsche.scenes.models.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit2.Call;

import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.equipments.ResponseEquipments;
import tr.com.cyriro.porsche.network.domain.model.PorscheEquipment;
import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;

public class ModelTechnicialSpecificationsFragment extends BaseFragment {

    private static final String KEY_MODEL_ID = "key_model_id";

    /**
     * Kept so onDestroy can cancel the request if it is still running.
     */
    private Call<ResponseEquipments> callResponseEquipments;

    private PorscheVehicleModel porscheVehicleModel;

    private ImageView imageView;
    private RecyclerView recyclerView;

    public static ModelTechnicialSpecificationsFragment newInstance(long modelId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_MODEL_ID, modelId);
        ModelTechnicialSpecificationsFragment modelTechnicialSpecificationsFragment = new ModelTechnicialSpecificationsFragment();
        modelTechnicialSpecificationsFragment.setArguments(bundle);
        return modelTechnicialSpecificationsFragment;
    }

    @Override
    public void onScreen() {
        // passive
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_model_technicial_specifications, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(R.id.image);
        recyclerView = view.findViewById(R.id.recyclerView);

        Bundle arguments = getArguments();
        long modelID = arguments.getLong(KEY_MODEL_ID);

        callResponseEquipments = RemoteProcedureProxy.getInstance(context).equipments(modelID, new RPPCallback<ResponseEquipments>() {
            @Override
            public void onComplete(ResponseEquipments responseResult, RPPException exception) {
                // A failed request leaves the screen as inflated, with no image and no list.
                if (exception == null) {
                    try {
                        // Only the first model of the response is used; a null link in the chain
                        // or an empty list throws, is caught below and shows nothing.
                        porscheVehicleModel = responseResult.getResult().getBody().getModels().get(0);
                        if (porscheVehicleModel != null) updateUI();
                    } catch (NullPointerException | IndexOutOfBoundsException ignore) {

                    }

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (callResponseEquipments != null) callResponseEquipments.cancel();
        super.onDestroy();
    }

    private void updateUI() {
        // centerCrop fills the image view, and dontAnimate skips the fade-in.
        Glide.with(this).asBitmap().apply(new RequestOptions().dontAnimate().centerCrop()).load(porscheVehicleModel.getImageURL()).into(imageView);

        ArrayList<PorscheEquipment> equipments = porscheVehicleModel.getEquipments();
        // The image is requested before this check, so a model without equipment still shows its
        // image but no list.
        if (CollectionUtils.isEmpty(equipments)) return;

        // LinkedHashMap keeps groups in the order their names first appear; equipment in groups A,
        // B, A yields section A with two items followed by section B with one.
        LinkedHashMap<String, EquipmentItem> keyValues = new LinkedHashMap<>();
        for (PorscheEquipment equipment : equipments) {
            String groupName = equipment.getGroupName();
            // Equipment with a null or empty group name is left out of every section.
            if (!TextUtils.isEmpty(groupName)) {
                if (!keyValues.containsKey(groupName)) keyValues.put(groupName, new EquipmentItem(groupName));
                EquipmentItem equipmentItem = keyValues.get(groupName);
                equipmentItem.addChildItem(equipment);
            }
        }

        ArrayList<EquipmentItem> items = new ArrayList<>(keyValues.values());
        updateAdapter(items);
    }

    private void updateAdapter(ArrayList<EquipmentItem> items) {
        // A new adapter is built on each call, replacing any earlier one.
        TechnicialSpecificationsAdapter adapter = new TechnicialSpecificationsAdapter(context, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Tells RecyclerView that item changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
    }
}
