package com.Brivofen.RecordYourScreen;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/** Lists the recordings in the folder MainActivity records into; a tap plays one. */
public class VideoFolder extends ListActivity {
	File folder;
	String[] names;

	/** The type of the files listed; their ending is its subtype, ".mp4" here. */
	String type() {
		return "video/mp4";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		folder = new File(Environment.getExternalStorageDirectory(), "Screenshot");
		final String ending = "." + type().substring(type().indexOf('/') + 1);
		names = folder.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(ending);
			}
		});
		// A folder that does not exist yet lists nothing.
		if (names == null) {
			names = new String[0];
		}
		Arrays.sort(names);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(folder, names[position])), type());
		startActivity(intent);
	}
}
