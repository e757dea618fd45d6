/*
 * Builds the side menu drawer, maps clicks on its rows to MenuSelectListener codes and forwards
 * each code to one registered listener. The header (user name, profile photo) and the visibility
 * of the my-vehicle and exit rows follow the login state held by DataManager. That state is
 * applied when the view is created and again whenever a local broadcast for login or user update
 * arrives. The receiver is registered in onCreateView and unregistered in onDestroyView, so it
 * only acts while the views exist.
 */
package tr.com.cyriro.porsche.scenes.sidemenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.common.Constants;
import tr.com.cyriro.porsche.datamanager.DataManager;

public class SideMenuFragment extends Fragment implements View.OnClickListener {

	/**
	 * Stays null until setMenuSelectListener is called; clicks made before then are mapped but not
	 * forwarded.
	 */
	private MenuSelectListener menuSelectListener;
	/**
	 * Both rows are visible only while a user is logged in; updateUI toggles them.
	 */
	private View viewExit, viewMyPorsche;
	private ImageView imageViewProfileImage;
	private TextView textViewUserFullName;

	/**
	 * A login broadcast refreshes the whole header, while a user-update broadcast reloads only the
	 * profile photo.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), Constants.ACTION_LOGIN_RECEIVER)) {
				updateUI();
			} else if (TextUtils.equals(intent.getAction(),
					Constants.ACTION_UPDATE_USER_RECEIVER)) {
				updateProfileImage();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_side_menu, container, false);

		viewExit = view.findViewById(R.id.exit);
		imageViewProfileImage = view.findViewById(R.id.profileImage);
		textViewUserFullName = view.findViewById(R.id.userFullName);
		viewMyPorsche = view.findViewById(R.id.myPorsche);
		// Every row sends its clicks to this fragment's onClick, which tells them apart by view
		// id; the exit row gets its click listener in updateUI instead, and only when logged in.
		view.findViewById(R.id.login).setOnClickListener(this);
		view.findViewById(R.id.homePage).setOnClickListener(this);
		viewMyPorsche.setOnClickListener(this);
		view.findViewById(R.id.porsche).setOnClickListener(this);
		view.findViewById(R.id.generalNotifications).setOnClickListener(this);
		view.findViewById(R.id.aboutPorsche).setOnClickListener(this);
		view.findViewById(R.id.models).setOnClickListener(this);
		view.findViewById(R.id.accessory).setOnClickListener(this);
		view.findViewById(R.id.boutique).setOnClickListener(this);
		view.findViewById(R.id.multimedya).setOnClickListener(this);
		view.findViewById(R.id.carConfigurator).setOnClickListener(this);
		view.findViewById(R.id.secondHand).setOnClickListener(this);
		view.findViewById(R.id.campaigns).setOnClickListener(this);
		view.findViewById(R.id.porscheNews).setOnClickListener(this);
		view.findViewById(R.id.porscheCenters).setOnClickListener(this);
		view.findViewById(R.id.share).setOnClickListener(this);
		view.findViewById(R.id.contact).setOnClickListener(this);

		// Runs after all the view fields are found, because updateUI writes to them, and before
		// the receivers are registered so the first state shown does not wait for a broadcast.
		updateUI();
		// The same receiver is registered twice with one action each; the single
		// unregisterReceiver in onDestroyView removes both registrations.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
				new IntentFilter(Constants.ACTION_LOGIN_RECEIVER));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
				new IntentFilter(Constants.ACTION_UPDATE_USER_RECEIVER));

		return view;
	}

	@Override
	public void onDestroyView() {
		// Unregistering before super keeps broadcasts from reaching views that are being torn
		// down.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	/**
	 * Reads the login state once per call and sets the photo, the name text and both rows to match
	 * it.
	 */
	private void updateUI() {
		DataManager dataManager = DataManager.getInstance(getContext());

		updateProfileImage();

		if (dataManager.isLogin()) {
			textViewUserFullName.setText(dataManager.getMember().getFullName());
			viewMyPorsche.setVisibility(View.VISIBLE);
			viewExit.setVisibility(View.VISIBLE);
			// When logged out the exit row is GONE, so it cannot be clicked even though a listener
			// set earlier remains attached.
			viewExit.setOnClickListener(this);

		} else {
			textViewUserFullName.setText(R.string.giris_yap_u);
			viewMyPorsche.setVisibility(View.GONE);
			viewExit.setVisibility(View.GONE);
		}
	}

	/**
	 * Skipping both Glide caches makes each call read the user's photo file again instead of
	 * showing a copy cached from an earlier load.
	 */
	private void updateProfileImage() {
		Context context = getContext();
		DataManager dataManager = DataManager.getInstance(context);

		if (dataManager.isLogin()) {
			Glide.with(context)
					.asBitmap()
					.apply(new RequestOptions()
							.centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.skipMemoryCache(true)
					)
					.load(dataManager.getUserPhotoFile())
					.listener(new RequestListener<Bitmap>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
													boolean isFirstResource) {
							// On failure the default profile icon is shown uncropped; returning
							// true tells Glide the failure is handled, so it does not apply its
							// own error handling to the view.
							imageViewProfileImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							imageViewProfileImage.setImageResource(R.drawable.ic_profile);
							return true;
						}

						@Override
						public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
													   DataSource dataSource, boolean isFirstResource) {
							// Returning false lets Glide place the centre-cropped bitmap into the
							// view itself.
							return false;
						}
					})
					.into(imageViewProfileImage);
		} else {
			// Logged out: the default icon is set directly and no file is read.
			imageViewProfileImage.setImageResource(R.drawable.ic_profile);
		}
	}

	@Override
	public void onClick(View v) {
		new ActivateClickedViewRunnable(v);
		// Every case assigns this final local exactly once and then breaks, so the default placed
		// among the cases does not fall through into the others.
		final @MenuSelectListener.PorscheMenuItem int menuId;

		switch (v.getId()) {
			case R.id.exit:
				// After logout the home page is shown
				DataManager.getInstance(getContext()).logout();
				menuId = MenuSelectListener.HOME_PAGE;
				break;

			default:
				menuId = MenuSelectListener.NONE;
				break;

			case R.id.login:
				// The login row doubles as a profile entry: a logged-in user is sent to
				// MY_PORSCHE_PROFILE instead of LOGIN.
				if (DataManager.getInstance(getContext()).isLogin()) {
					menuId = MenuSelectListener.MY_PORSCHE_PROFILE;
				} else {
					menuId = MenuSelectListener.LOGIN;
				}
				break;

			case R.id.homePage:
				menuId = MenuSelectListener.HOME_PAGE;
				break;

			case R.id.myPorsche:
				// The row is hidden when logged out, but the check still maps a click in that
				// state to NONE.
				if (DataManager.getInstance(getContext()).isLogin()) {
					menuId = MenuSelectListener.MY_PORSCHE_VEHICLE;
				} else {
					menuId = MenuSelectListener.NONE;
				}
				break;

			case R.id.aboutPorsche:
				menuId = MenuSelectListener.ABOUT_PORSCHE;
				break;

			case R.id.generalNotifications:
				menuId = MenuSelectListener.GENERAL_NOTIFICATIONS;
				break;

			case R.id.models:
				menuId = MenuSelectListener.MODELS;
				break;

			case R.id.accessory:
				menuId = MenuSelectListener.ACCESSORY;
				break;

			case R.id.boutique:
				menuId = MenuSelectListener.BOUTIQUE;
				break;

			case R.id.multimedya:
				menuId = MenuSelectListener.MULTIMEDIA;
				break;

			case R.id.carConfigurator:
				menuId = MenuSelectListener.CAR_CONFIGURATOR;
				break;

			case R.id.secondHand:
				menuId = MenuSelectListener.SECOND_HAND;
				break;

			case R.id.campaigns:
				menuId = MenuSelectListener.CAMPAIGNS;
				break;

			case R.id.porscheNews:
				menuId = MenuSelectListener.PORSCHE_NEWS;
				break;

			case R.id.porscheCenters:
				menuId = MenuSelectListener.PORSCHE_CENTERS;
				break;

			case R.id.share:
				menuId = MenuSelectListener.SHARE;
				break;

			case R.id.contact:
				menuId = MenuSelectListener.CONTACT;
				break;
		}

		// NONE, or no listener yet, means the click has no further effect.
		if (menuId != MenuSelectListener.NONE && menuSelectListener != null) {
			menuSelectListener.onSideMenuSelect(menuId);
		}
	}

	public void setMenuSelectListener(MenuSelectListener menuSelectListener) {
		this.menuSelectListener = menuSelectListener;
	}
}
