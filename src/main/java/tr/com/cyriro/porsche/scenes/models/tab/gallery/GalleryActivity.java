/*
 * A full-screen image viewer that swipes between pages. newIntent packs a list of image paths and
 * a zero-based start index into the intent extras. onCreate reads them back, gives the paths to a
 * GalleryAdapter on a ViewPager, and jumps to the start page. The toolbar title then shows
 * "page/total" and is kept current by a page-change listener. The toolbar's menu icon is reused as
 * a back button.
 */
package tr.com.cyriro.porsche.scenes.models.tab.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.lib.common.DeviceUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.analytics.Analytics;
import tr.com.cyriro.porsche.common.Constants;

public class GalleryActivity extends AppCompatActivity implements View.OnClickListener {

  private static final String KEY_IMAGE_PATHS = "key_porsche_files";
  private static final String KEY_DEFAULT_POSITION = "key_default_position";

  /**
   * Holds the number of image paths and is the denominator in the toolbar title. It is assigned in
   * onCreate before the first call to updateToolbarTitle.
   */
  private int totalSize;

  /**
   * Assigned in initToolbar. updateToolbarTitle dereferences it, so initToolbar has to run first
   * in onCreate.
   */
  private TextView toolbarTitle;

  /**
   * defaultPosition is a zero-based index into imagePaths. onCreate reads both values back under
   * the same two keys.
   */
  public static Intent newIntent(Context context, ArrayList<String> imagePaths,
      int defaultPosition) {
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_DEFAULT_POSITION, defaultPosition);
    bundle.putStringArrayList(KEY_IMAGE_PATHS, imagePaths);

    Intent intent = new Intent(context, GalleryActivity.class);
    intent.putExtras(bundle);

    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_gallery);

    // Runs before any title update, because this call is where toolbarTitle gets assigned.
    initToolbar(findViewById(R.id.toolbar));

    ViewPager pagerView = findViewById(R.id.pagerView);
    // Sets the gap between neighbouring pages, converted from 8 dp.
    pagerView.setPageMargin(DeviceUtils.dpToPx(this, 8));

    Bundle arguments = getIntent().getExtras();
    ArrayList<String> imagePaths = arguments.getStringArrayList(KEY_IMAGE_PATHS);
    totalSize = CollectionUtils.size(imagePaths);
    // Falls back to the first page when the extra is absent.
    int defaultPosition = arguments.getInt(KEY_DEFAULT_POSITION, 0);

    pagerView.setAdapter(new GalleryAdapter(this, imagePaths));
    pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Empty method
      }

      @Override
      public void onPageSelected(int position) {
        // Fires on user swipes and keeps the "n/total" title in step with the visible page.
        updateToolbarTitle(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        //Empty method
      }
    });
    pagerView.setCurrentItem(defaultPosition);
    // ViewPager reports no selection when the requested page is already current, as with the
    // default 0, so the title is also set directly here.
    updateToolbarTitle(defaultPosition);
  }

  @Override protected void onResume() {
    super.onResume();

    // Sends the screen name on every resume, so returning to this screen is reported again.
    Analytics.getInstance(this).sendScreenName(R.string.ga_multimedia_fotograf_detay);
  }

  private void initToolbar(Toolbar toolbar) {
    setSupportActionBar(toolbar);

    toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
    ImageView toolbarMenu = toolbar.findViewById(R.id.toolbarMenu);
    // The menu slot shows a back arrow, and its taps reach onClick.
    toolbarMenu.setImageResource(R.drawable.ic_back);
    toolbarMenu.setOnClickListener(this);
  }

  /**
   * position is zero-based and is shown one-based, so page index 2 of 5 reads "3/5".
   */
  private void updateToolbarTitle(int position) {
    toolbarTitle.setText(
        String.format(Constants.TR, "%d/%d", position + 1, totalSize)
    );
  }

  @Override
  public void onClick(View view) {
    // The id check keeps taps from any other view from triggering back navigation.
    if (view.getId() == R.id.toolbarMenu) {
      onBackPressed();
    }
  }
}
