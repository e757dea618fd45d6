/*
 * Binds a list of PorscheVehicleModel to rows showing each model's name and image, and reports a
 * tapped row's model to an ItemClickListener. The owning fragment hands over the list with
 * setPorscheVehicleModels and then calls notifyDataSetChanged itself, because the setter does not.
 * The adapter keeps the list it was given rather than a copy, and reads it at bind time and click
 * time.
 */
package tr.com.cyriro.porsche.scenes.tequipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.network.domain.model.PorscheVehicleModel;

public class TequipmentAdapter extends RecyclerView.Adapter<TequipmentAdapter.TequipmentViewHolder>{

	private final LayoutInflater inflater;
	private final ItemClickListener listener;
	private ArrayList<PorscheVehicleModel> porscheVehicleModels;

	TequipmentAdapter(Context context, ItemClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public TequipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = inflater.inflate(R.layout.row_tequipment, parent, false);
		final TequipmentViewHolder viewHolder = new TequipmentViewHolder(view);
		// The click listener is attached once per holder when it is created; the position is
		// looked up at click time, so a recycled holder reports its current item, and NO_POSITION,
		// as while a row is being removed, is ignored.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final int position = viewHolder.getAdapterPosition();
				if (position != RecyclerView.NO_POSITION && listener != null) {
					listener.onClick(porscheVehicleModels.get(position));
				}
			}
		});

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(TequipmentViewHolder holder, int position) {
		PorscheVehicleModel  porscheVehicleModel = porscheVehicleModels.get(position);
		holder.textViewTitle.setText(porscheVehicleModel.getModelName());

		// thumbnail(0.1f) first shows the image loaded at a tenth of its size while the full image
		// loads, and dontAnimate turns off the transition when the image appears.
		Glide.with(holder.imageView.getContext())
				.asBitmap()
				.apply(new RequestOptions()
						.dontAnimate()
				)
				.load(porscheVehicleModel.getImageURL())
				.thumbnail(0.1f)
				.into(holder.imageView);
	}

	@Override
	public int getItemCount() {
		return CollectionUtils.size(porscheVehicleModels);
	}

	/**
	 * Replaces the list without notifying RecyclerView; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setPorscheVehicleModels(ArrayList<PorscheVehicleModel> porscheVehicleModels) {
		this.porscheVehicleModels = porscheVehicleModels;
	}

	static class TequipmentViewHolder extends RecyclerView.ViewHolder {
		private final TextView textViewTitle;
		private final ImageView imageView;

		TequipmentViewHolder(View itemView) {
			super(itemView);
			textViewTitle = itemView.findViewById(R.id.title);
			imageView = itemView.findViewById(R.id.image);
		}
	}

	interface ItemClickListener {
		void onClick(PorscheVehicleModel porscheVehicleModel);
	}
}
