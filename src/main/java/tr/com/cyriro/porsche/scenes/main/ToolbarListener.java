/*
 * Host callbacks for fragments: drawer toggling, toolbar setup, adding fragments and back
 * handling; MainActivity implements it.
 */
package tr.com.cyriro.porsche.scenes.main;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public interface ToolbarListener
{
    void toggleDrawer();
    void initToolbar(Toolbar toolbar);
    void addFragment(Fragment fragment, @Nullable String tag);
    void onBackPressed();
}
