/*
 * Lists vehicle models as expandable groups. onViewCreated sets up the toolbar, then loadData
 * shows a progress bar and registers a DataManager callback. On success the callback turns the
 * flat model list into ModelItem groups for a new ModelAdapter. Tapping a child pushes a
 * ModelDetailFragment through the host's ToolbarListener. The toolbar button toggles the drawer or
 * goes back, depending on the newInstance flag. The callback is unregistered in onDestroyView.
 */
package tr.com.cyriro.porsche.scenes.models;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;

import java.util.ArrayList;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.main.ToolbarListener;

public class ModelsFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_SHOW_MENU_BUTTON = "key_show_menu_button";
    private RecyclerView recyclerView;
    private ModelAdapter adapter;

    private ToolbarListener toolbarListener;
    private ContentLoadingProgressBar progressBar;
    /**
     * Kept so onDestroyView can hand the same instance back to DataManager for removal.
     */
    private DataManager.PorscheVehicleModelCallback<ArrayList<PorscheVehicleModel>> porscheVehicleModelCallback;
    private boolean showMenuButton;

    public static ModelsFragment newInstance() {
        // Defaults to the back-button form.
        return newInstance(false);
    }

    public static ModelsFragment newInstance(boolean showMenuButton) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_SHOW_MENU_BUTTON, showMenuButton);

        ModelsFragment fragment = new ModelsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement ToolbarListener.
        toolbarListener = (ToolbarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Falls back to false, the back-button form, when the argument is missing.
        showMenuButton = arguments.getBoolean(KEY_SHOW_MENU_BUTTON, false);
        return inflater.inflate(R.layout.fragment_models, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view.findViewById(R.id.toolbar));
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        loadData();
    }

    @Override
    public void onDestroyView() {
        DataManager.getInstance(context).removePorscheVehicleModelsCallback(porscheVehicleModelCallback);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarListener = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbarListener.initToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.modeller_u);
        ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
        // The icon matches what onClick does: a menu icon toggles the drawer and a back icon goes
        // back.
        toolbarMenu.setImageResource(showMenuButton ? R.drawable.ic_menu : R.drawable.ic_back);
        toolbarMenu.setOnClickListener(this);
    }

    private void loadData() {
        // Hidden again at the end of the callback, whether or not the load succeeded.
        progressBar.show();
        porscheVehicleModelCallback = DataManager.getInstance(context)
                .addPorscheVehicleModelsCallback(new DataManager.PorscheVehicleModelCallback<ArrayList<PorscheVehicleModel>>() {
                    @Override
                    public void onComplete(ArrayList<PorscheVehicleModel> models, boolean success) {
                        if (success) {
                            ArrayList<PorscheVehicleModel> parentModels = new ArrayList<>();

                            // First pass: a model becomes a group only if its ID is non-zero and
                            // some model names it as parent. Example: A(id 5, parent 0), B(id 7,
                            // parent 5), C(id 0). A becomes a group through B. B does not, because
                            // no model has parent 7. C is skipped, which stops models whose parent
                            // ID is 0 from forming a group.
                            for (PorscheVehicleModel parentModelItem : models) {
                                long parentId = parentModelItem.getModelID();
                                if (parentId == 0) continue;

                                for (PorscheVehicleModel childModelItem : models) {
                                    if (childModelItem.getParentModelID() == parentId) {
                                        parentModels.add(parentModelItem);
                                        // The break adds each parent once, however many children
                                        // it has.
                                        break;
                                    }
                                }
                            }

                            // Second pass: groups keep the order of the original list, and each
                            // group collects every model whose parent ID matches, in list order.
                            ArrayList<ModelItem> modelItems = new ArrayList<>();
                            for (PorscheVehicleModel parentModel : parentModels) {
                                long parentId = parentModel.getModelID();

                                ModelItem modelItem = new ModelItem(
                                        parentId,
                                        parentModel.getModelName(),
                                        parentModel.getImageURL()
                                );

                                for (PorscheVehicleModel childModelItem : models) {
                                    if (childModelItem.getParentModelID() == parentId) {
                                        modelItem.addChildItem(childModelItem);
                                    }
                                }

                                modelItems.add(modelItem);
                            }

                            // Each successful callback builds a new adapter that replaces the
                            // previous one. On failure the list is left as it was.
                            updateAdapter(modelItems);
                        }
                        progressBar.hide();
                    }
                });
    }

    private void updateAdapter(ArrayList<ModelItem> modelItems) {
        adapter = new ModelAdapter(context, modelItems, new ModelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(PorscheVehicleModel model) {
                toolbarListener.addFragment(ModelDetailFragment.newInstance(model), null);
            }
        });

        // Keeps one group expanded at a time. Expanding a group at a different position collapses
        // the last recorded one, e.g. expanding 2 after 0 collapses 0 and records 2. Re-expanding
        // the same position collapses nothing.
        adapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            // Starts at 0, the first group position.
            int lastExpandedMenuGroup;

            @Override
            public void onListItemExpanded(int position) {
                if (lastExpandedMenuGroup != position) {
                    adapter.collapseParent(lastExpandedMenuGroup);
                    lastExpandedMenuGroup = position;
                }
            }

            @Override
            public void onListItemCollapsed(int position) {
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onClick(View v) {
        new ActivateClickedViewRunnable(v);
        // Only the toolbar button is handled here.
        if (v.getId() == R.id.toolbarMenu) {
            if (showMenuButton) {
                toolbarListener.toggleDrawer();
            } else {
                toolbarListener.onBackPressed();
            }
        }
    }

    @Override
    public void onScreen() {
        Analytics.getInstance(context).sendScreenName(R.string.ga_modeller);
    }
}
