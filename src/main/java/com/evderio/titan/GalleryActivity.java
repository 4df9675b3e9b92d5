/*
 * Recursively scans external storage when the screen is created and lists every file whose
 * lower-cased name ends in .jpg, .jpeg or .png. Tapping a row returns that file's absolute path to
 * the caller with RESULT_OK and closes the screen. The list adapter and the click listener share
 * mImagePaths, so a row's position is its index there.
 */
package com.evderio.titan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the images on the device's storage; the picked one's path goes back to the caller in the
 * "filepath" extra.
 */
public class GalleryActivity extends Activity {

	/**
	 * Filled only by findImages, before the adapter wraps it, so the list never changes while it
	 * is shown.
	 */
	private final ArrayList<String> mImagePaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Select from gallery");
		// The whole tree is walked on the main thread before any view is set.
		findImages(Environment.getExternalStorageDirectory());
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mImagePaths));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter wraps this same list, so position maps straight to a path.
				setResult(RESULT_OK, new Intent().putExtra("filepath", mImagePaths.get(position)));
				finish();
			}
		});
		setContentView(list);
	}

	private void findImages(File dir) {
		// A null dir or a null listing (not a directory, or unreadable) ends this branch quietly.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Lower-casing lets "IMG.JPG" match ".jpg".
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				// Depth first: a folder's images are added where the folder falls in its parent's
				// listing.
				findImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				mImagePaths.add(file.getAbsolutePath());
			}
		}
	}
}
