/*
 * Lists the user's coupons from the local database, lets the user tick up to three and shares them
 * as plain text through the system chooser. initview binds the views, reloads couponses through
 * SqliteHelper, sets the count and the adapter, and registers the share handler. onCreate and
 * onResume both call initview, so it runs twice when the screen first opens and again on each
 * return. selecteditems holds the shared selection: CouponsAdapter reads it to check boxes, the
 * checkbox listeners add and remove coupons, and the share handler and the dialog clear it.
 */
package com.evderio.titan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.beans.Coupons;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActionBarActivity {

	ListView couponlist;
	List<Coupons> couponses;
	List<Coupons> selecteditems;
	CouponsAdapter couponsAdapter;
	int count = 0;
	TextView vT_au_count, CouponText, share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
		BaseActionBarActivity.setmUserName("Coupons");
		initview();

	}

	private void initview() {
		vT_au_count = (TextView) findViewById(R.id.vT_au_count);
		couponlist = (ListView) findViewById(R.id.vL_cu_list);
		CouponText = (TextView) findViewById(R.id.vT_au_tittle);
		share = (TextView) findViewById(R.id.vT_share);

		couponses = new ArrayList<Coupons>();
		selecteditems = new ArrayList<Coupons>();

		final Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
		DashBoardActivity.getSui_Light();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					CouponText.setTypeface(Sui_Bold);
					share.setTypeface(Sui_Bold);
					vT_au_count.setTypeface(Sui_Bold);
				} catch (Exception e) {
				}
			}
		};
		new Thread(runnable).run();

		// If the helper throws, couponses keeps the empty list created above and the adapter shows
		// no rows. The count label keeps whatever text it had.
		try {
			SqliteHelper sqliteHelper = new SqliteHelper(this);
			sqliteHelper.openDataBase();
			couponses = sqliteHelper.getCouponsDetails();
			sqliteHelper.close();
		} catch (Exception e) {

		}

		if (couponses != null && couponses.size() > 0) {
			vT_au_count.setText("(" + couponses.size() + ")");
		}
		couponsAdapter = new CouponsAdapter();
		couponlist.setAdapter(couponsAdapter);

		// Checks the limit again because the confirmation dialog's button triggers this handler
		// directly. Mapped divisions get a label and " : ", while unmapped division codes are
		// joined to the coupon with no separator. Example: a TITANWA coupon X gives the line
		// "Watches : X".
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selecteditems.size() == 0) {
					Toast.makeText(getApplicationContext(), "No Coupons selected to share",
							Toast.LENGTH_SHORT).show();
				} else if (selecteditems.size() > 3) {
					Toast.makeText(getApplicationContext(),
							"Can't share more than 3 Coupons", Toast.LENGTH_SHORT).show();

				} else {
					String COUP ="";
					for (int i = 0; i < selecteditems.size(); i++) {
						String namec = selecteditems.get(i).getmEmpDivision();
						if (namec.equalsIgnoreCase("TITANEW")) {
							namec = "Eyeplus : ";
						} else if (namec.equalsIgnoreCase("TITANJW")) {
							namec = "Jewellery : ";
						} else if (namec.equalsIgnoreCase("TITANWA")) {
							namec = "Watches : ";
						}
						String sendCoupon = namec
								+ selecteditems.get(i).getmEmpCoupon();
						COUP = COUP + sendCoupon + "\n";
					}
					// The selection is emptied before sharing, and the checkboxes redraw when
					// onResume rebuilds the list.
					selecteditems.clear();

					Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
					txtIntent.setType("text/plain");
					txtIntent.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"Discount Coupons for:-\n" + COUP);
					startActivity(Intent.createChooser(txtIntent, "Share"));
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		selecteditems.clear();
		initview();
	}

	private class CouponsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Both branches yield couponses.size().
			return couponses.size() == 0 ? 0 : couponses.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed as an Integer, not the coupon.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater;
			inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is never reused, so each row's
			// listeners and checkbox state are set up from scratch.
			View vi = inflater.inflate(R.layout.adapter_couponlist, parent,
					false);

			final TextView name = (TextView) vi.findViewById(R.id.vT_ac_couponFor);
			final TextView code = (TextView) vi.findViewById(R.id.vT_ac_couponID);
			final CheckBox box = (CheckBox) vi.findViewById(R.id.vC_ac_selectcoupon);

			// The checked state is rebuilt from selecteditems every time the row is made, matched
			// through Coupons.equals.
			if (selecteditems.contains(couponses.get(position))) {
				box.setChecked(true);
			} else {
				box.setChecked(false);
			}

			box.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// With three coupons already selected, a click on a selected coupon unselects
					// it, and a click on any other is undone and opens the confirmation dialog.
					// Below three, the box's new checked state decides whether the coupon is added
					// or removed.
					if (selecteditems.size() == 3) {

						if (selecteditems.contains(couponses.get(position))) {
							selecteditems.remove(couponses.get(position));
							box.setChecked(false);

						} else {
							box.setChecked(false);
							AlertDialog.Builder alertDialogBuilder =new AlertDialog.Builder(CouponsActivity.this);
							alertDialogBuilder.setTitle("Confirmation");
							alertDialogBuilder.setMessage("Can't share more than 3 Coupons.Do you want to continue?");
							// The positive button is labelled "Cancel"; it empties the selection
							// and redraws every row. The negative button, labelled "Ok", runs the
							// share handler with the three coupons already chosen.
							alertDialogBuilder.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									selecteditems.clear();
									selecteditems = new ArrayList<Coupons>();
									couponsAdapter.notifyDataSetChanged();
									dialog.dismiss();
								}
							});
							alertDialogBuilder.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									share.performClick();
								}
							});
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
					} else {
						if (box.isChecked()) {
							selecteditems.add(couponses.get(position));
							Log.e("sel1",
									"000000000000>>>" + selecteditems.size());

						} else {
							selecteditems.remove(couponses.get(position));
							Log.e("rel1",
									"000000000000>>>" + selecteditems.size());

						}

					}

				}
			});

			String namec = couponses.get(position).getmEmpDivision();
			if (namec.equalsIgnoreCase("TITANEW")) {
				namec = "Eyeplus";
			} else if (namec.equalsIgnoreCase("TITANJW")) {
				namec = "Jewellery";
			} else if (namec.equalsIgnoreCase("TITANWA")) {
				namec = "Watches";
			}

			// Runs after the mapping, so only codes that did not match exactly still hold raw
			// division text. Example: "titanjwsp" does not equal "TITANJW", so it stays unchanged,
			// upper-cases to "TITANJWSP" and hides its checkbox, and that coupon cannot be
			// selected.
			if (namec.toUpperCase().contains("TITANJWSP")) {
				box.setVisibility(View.INVISIBLE);
			} else {
				box.setVisibility(View.VISIBLE);
			}
			name.setText(namec);
			code.setText(couponses.get(position).getmEmpCoupon());

			final Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
			final Typeface Sui_Light = DashBoardActivity.getSui_Light();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						name.setTypeface(Sui_Bold);
						code.setTypeface(Sui_Light);
					} catch (Exception e) {
					}
				}
			};
			// run() executes on the calling thread, so the fonts are applied before the row is
			// returned.
			new Thread(runnable).run();

			return vi;
		}

	}

}
