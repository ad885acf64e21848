/*
 * Launcher screen built in code: a plain ListView of gallery titles whose rows start the matching
 * gallery screen.
 */
package com.elviria.wallpaperhellokittynew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the galleries by their titles and opens the one tapped.
 */
public class MainActivity extends AppCompatActivity {
  /**
   * GALLERIES and TITLES are parallel: row i shows TITLES[i] and starts GALLERIES[i], so both
   * arrays need the same order and length.
   */
  private static final Class<?>[] GALLERIES = {
      Gallery161318.class, Gallery161322.class, Gallery161328.class, Gallery161329.class};
  private static final int[] TITLES = {
      R.string.Gallery161318_activity_title, R.string.Gallery161322_activity_title,
      R.string.Gallery161328_activity_title, R.string.Gallery161329_activity_title};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String[] titles = new String[TITLES.length];
    for (int i = 0; i < TITLES.length; i++) {
      titles[i] = getString(TITLES[i]);
    }
    ListView list = new ListView(this);
    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    // The tapped row's position indexes GALLERIES directly; the lambda's this is the activity,
    // which the explicit Intent needs as its context.
    list.setOnItemClickListener(
        (parent, view, position, id) -> startActivity(new Intent(this, GALLERIES[position])));
    setContentView(list);
  }
}
