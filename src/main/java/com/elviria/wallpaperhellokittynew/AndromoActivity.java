package com.elviria.wallpaperhellokittynew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the content view, the action bar with its title and the Up button
 * that leads to the parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView();
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      if (isToolbarEnabled()) {
        actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
      } else {
        actionBar.hide();
      }
    }
  }

  /**
   * Shows the title in the action bar.
   */
  protected void setToolbarTitle(int titleId) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null && isToolbarEnabled()) {
      actionBar.setTitle(titleId);
    }
  }

  /**
   * Up starts the first parent screen, clearing the screens above it.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home && isParentReachable()) {
      try {
        Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        return true;
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Called when the ads are to be loaded again.
   */
  public void onDelayedAdLoad() {
  }

  protected abstract void setContentView();

  protected abstract boolean isToolbarEnabled();

  public abstract String[] getParentClassNamesArray();

  protected abstract boolean isParentReachable();

  protected abstract boolean isDetailActivity();

  protected abstract boolean getHandleCustomWindowColor();

  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  /**
   * Tells whether Up navigation can be offered through the action bar.
   */
  public static class NavigationHelper {
    /**
     * The "material" action bar style carries the Up button; Up is reachable there when the
     * activity names a parent screen.
     */
    public boolean isReachable(AndromoActivity activity, String style) {
      return "material".equals(style) && activity.getParentClassNamesArray().length > 0;
    }
  }
}
