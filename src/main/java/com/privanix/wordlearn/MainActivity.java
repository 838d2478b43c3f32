/*
 * Builds the main menu as a grid whose items come from three parallel arrays of icon, label and
 * target screen, so a tapped grid position starts the activity at the same index. A separate
 * search button opens the lookup screen with the typed word. All of this is wired in onCreate.
 */
package com.privanix.wordlearn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.privanix.wordlearn.configuration.ConfActivity;
import com.privanix.wordlearn.dict.SearchActivity;
import com.privanix.wordlearn.learn.LearnActivity;
import com.privanix.wordlearn.test.view.TestActivity;
import com.privanix.wordlearn.wordbook.WordBookActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主菜单：背单词、查词、测试、生词本和设置，搜索框把输入的单词交给查词界面
 */
public class MainActivity extends Activity {
	/**
	 * icons, names and screens must keep the same length and order, because the grid is built from
	 * icons.length and a click indexes screens by grid position.
	 */
	private final int[] icons = { R.drawable.icon_learn, R.drawable.icon_dict,
			R.drawable.icon_test, R.drawable.icon_wordbook,
			R.drawable.icon_configuration };
	private final int[] names = { R.string.menu_learn, R.string.menu_dict,
			R.string.menu_test, R.string.menu_wordbook,
			R.string.menu_configuration };
	private final Class<?>[] screens = { LearnActivity.class,
			SearchActivity.class, TestActivity.class, WordBookActivity.class,
			ConfActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < icons.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("imageItem", icons[i]);
			item.put("textItem", getString(names[i]));
			items.add(item);
		}
		GridView gridView = (GridView) findViewById(R.id.mainActivity_gv_default);
		// SimpleAdapter copies each map's imageItem and textItem values into the image and text
		// views of the item layout, in the order of these two arrays.
		gridView.setAdapter(new SimpleAdapter(this, items, R.layout.gridview_main,
				new String[] { "imageItem", "textItem" }, new int[] {
						R.id.gridview_menu_item_image,
						R.id.gridview_menu_item_text }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(MainActivity.this, screens[position]));
			}
		});
		final EditText wordEt = (EditText) findViewById(R.id.mainActivity_et_word);
		findViewById(R.id.menuActivity_ib_search).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(MainActivity.this, SearchActivity.class);
						// The trimmed text goes under the search_word extra even when it is empty,
						// leaving the lookup screen to handle that case.
						i.putExtra("search_word", wordEt.getText().toString().trim());
						startActivity(i);
					}
				});
	}
}
