/*
 * Defines the integer codes a side menu reports when one of its entries is chosen, a source-only
 * annotation that lets lint check that an int is one of those codes, and the single callback that
 * receives the chosen code.
 */
package tr.com.cyriro.porsche.scenes.sidemenu;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MenuSelectListener {

	int CLOSE_DRAWER = 0;
	int LOGIN = 1;
	int HOME_PAGE = 2;
	int MY_PORSCHE_VEHICLE = 3;
	int MY_PORSCHE_PROFILE = 4;
	int GENERAL_NOTIFICATIONS = 5;
	int ABOUT_PORSCHE = 6;
	int MODELS = 7;
	int ACCESSORY = 8;
	int BOUTIQUE = 9;
	int MULTIMEDIA = 10;
	int CAR_CONFIGURATOR = 11;
	int SECOND_HAND = 12;
	int CAMPAIGNS = 13;
	int PORSCHE_NEWS = 14;
	int PORSCHE_CENTERS = 15;
	int SHARE = 16;
	int CONTACT = 17;
	/**
	 * NONE marks a click that leads nowhere; SideMenuFragment drops it before calling
	 * onSideMenuSelect, so implementations never receive it from there.
	 */
	int NONE = -1;

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({CLOSE_DRAWER, LOGIN, HOME_PAGE, MY_PORSCHE_VEHICLE,
			 MY_PORSCHE_PROFILE, GENERAL_NOTIFICATIONS, ABOUT_PORSCHE,
			 MODELS, ACCESSORY, BOUTIQUE, MULTIMEDIA, CAR_CONFIGURATOR,
			 SECOND_HAND, CAMPAIGNS, PORSCHE_NEWS, PORSCHE_CENTERS,
			 SHARE, CONTACT, NONE})
	@interface PorscheMenuItem {
	}

	void onSideMenuSelect(@PorscheMenuItem int menuId);
}
