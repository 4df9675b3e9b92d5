/*
 * Builds a shared base screen that other screens extend, with a custom action bar carrying a back
 * button, a title, a settings button and a network indicator. onCreate inflates the bar, loads
 * fonts off the UI thread, sets up preferences and the image loader, and starts a one-second timer
 * that recolours the indicator. Tapping settings records the button's screen position and opens a
 * popup profile menu, filled from the local database, that offers a profile photo picker, logout
 * and a data refresh. The refresh starts a background service and waits for a
 * "download_fresh_data" broadcast before reopening the dashboard.
 */
package com.evderio.titan;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.customs.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the touch listener of the back and settings views so they dim while pressed.
 */
public class BaseActionBarActivity extends ActionBarActivity implements
		OnTouchListener {

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	/**
	 * Static, so every instance shares one title view and the most recently created screen's bar
	 * wins.
	 */
	static TextView vUserTitel;
	private static String mUserName;

	public static String getmUserName() {
		return mUserName;
	}

	/**
	 * Writes to the shared title view, so it needs a prior setCustomActionBar call on some
	 * instance, or vUserTitel is still null.
	 */
	public static void setmUserName(String mUserName) {
		vUserTitel.setText("" + mUserName);
		BaseActionBarActivity.mUserName = mUserName;
		
		Log.e("USER NAME", mUserName);
	}

	/**
	 * Shared by all screens; each stays null until the background loader in onCreate finishes, and
	 * stays null if asset loading fails.
	 */
	private static Typeface Sui_Bold, Sui_Semibold, Sui_Normal, Sui_Light;
	/**
	 * Reassigned by every setCustomActionBar call, so they point at the newest screen's bar.
	 */
	public static LinearLayout vBackView, vSettingsView;

	Handler handler;
	Runnable runnable, postedRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path so a result that arrives after the activity is recreated
		// still finds its file.
		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Only the custom view is shown; setCustomActionBar below looks up its children by id, so
		// it must run after this call.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);

		// Font files are read from assets on a worker thread; only the setTypeface call is posted
		// back to the UI thread, because views may be touched only there. Any failure is swallowed
		// and leaves the fonts null.
		runnable = new Runnable() {

			@Override
			public void run() {
				try {
					Sui_Bold = Typeface.createFromAsset(getAssets(),
							"segoeuib.ttf");
					Sui_Semibold = Typeface.createFromAsset(getAssets(),
							"seguisb.ttf");
					Sui_Normal = Typeface.createFromAsset(getAssets(),
							"segoeui.ttf");
					Sui_Light = Typeface.createFromAsset(getAssets(),
							"segoeuil.ttf");

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							vUserTitel.setTypeface(Sui_Light);
						}
					});

				} catch (Exception e) {

				}
			}
		};
		new Thread(runnable).start();
		// Private preference file that holds the saved profile photo path ("imageURL") and the
		// login values the refresh receiver reads back.
		sharedPreferences = getApplicationContext().getSharedPreferences(
				"TITAN_ACCESS", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// A single shared loader instance, set up here with the library's default configuration.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));

		try {
			// The launcher icon is shown while loading, for an empty URI and on failure; images
			// are cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory()
					.cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();

		} catch (Exception e) {
		}
		setCustomActionBar();

		// The task runs on the timer's own thread from time zero, so each indicator change is
		// posted to the UI thread. onDestroy cancels the timer so it stops polling after the
		// screen is gone.
		timer = new Timer();
		
		// Updates the network indicator once per second
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Log.e("TIMER", "Timer started in ActionBarActivity");
					ConnectionDetector mConnectionDetector = new ConnectionDetector(
							BaseActionBarActivity.this);
					if (mConnectionDetector.isConnectingToInternet()) {

						BaseActionBarActivity.this
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										net_indicator
												.setImageResource(R.drawable.net_indicator_green);
									}
								});

					} else {

						BaseActionBarActivity.this
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										net_indicator
												.setImageResource(R.drawable.net_indicator_red);
									}
								});
					}
			}
		}, 0, 1000);

		// Created once here and reused by the refresh action and by refreshDataReceiver.
		pDialog = new ProgressDialog(BaseActionBarActivity.this);

	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		return super.onCreateDialog(id, args);
	}

	public static Typeface getSui_Bold() {
		return Sui_Bold;
	}

	public static void setSui_Bold(Typeface sui_Bold) {
		Sui_Bold = sui_Bold;
	}

	public static Typeface getSui_Semibold() {
		return Sui_Semibold;
	}

	public static void setSui_Semibold(Typeface sui_Semibold) {
		Sui_Semibold = sui_Semibold;
	}

	public static Typeface getSui_Normal() {
		return Sui_Normal;
	}

	public static void setSui_Normal(Typeface sui_Normal) {
		Sui_Normal = sui_Normal;
	}

	public static Typeface getSui_Light() {
		return Sui_Light;
	}

	public static void setSui_Light(Typeface sui_Light) {
		Sui_Light = sui_Light;
	}

	/**
	 * location receives the settings button's on-screen x and y; mPoint is the copy that the popup
	 * positioning reads.
	 */
	private static int[] location = new int[2];
	private static Point mPoint;
	/**
	 * Action bar height in pixels, used to push the popup below the bar; it stays 0 if the theme
	 * has no actionBarSize.
	 */
	private int mHightofView = 0;
	LinearLayout netIndicator;
	public ImageView net_indicator;

	/**
	 * Binds the bar's views, wires their touch and click handlers, creates the Handler used by
	 * callAgain, onPause and onResume, and resolves the bar height.
	 */
	private void setCustomActionBar() {
		vBackView = (LinearLayout) findViewById(R.id.action_back_layout);
		vSettingsView = (LinearLayout) findViewById(R.id.action_settring_layout);
		vUserTitel = (TextView) findViewById(R.id.action_titel_text);
		vUserTitel.setTextColor(getResources().getColor(android.R.color.white));

		netIndicator = (LinearLayout) findViewById(R.id.action_net_indicator);
		net_indicator = (ImageView) findViewById(R.id.net_indicator);

		final Animation animAlpha = AnimationUtils.loadAnimation(
				this, R.anim.anim_alpha);

		// The touch listener returns false, so these views still receive their click listeners
		// below.
		vBackView.setOnTouchListener(this);
		vSettingsView.setOnTouchListener(this);

		handler = new Handler();

		TypedValue tv = new TypedValue();
		// The attribute resolves to a dimension that complexToDimensionPixelSize converts for this
		// display, for example 56dp at density 2.0 becomes 112 px.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			mHightofView = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}

		vSettingsView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vSettingsView.startAnimation(animAlpha);
				// A fresh array is filled with the clicked view's screen coordinates, then
				// onWindowFocusChanged copies them into mPoint before the popup reads it.
				location = new int[2];
				v.getLocationOnScreen(location);

				onWindowFocusChanged(true);
				ShowUserProfileBox(mPoint);
			}
		});

		// The back button only plays the fade and finishes this screen.
		vBackView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vBackView.startAnimation(animAlpha);

				finish();
			}
		});
	}

	/**
	 * Posts postedRunnable to the handler created in setCustomActionBar, so it works only after
	 * onCreate.
	 */
	protected void callAgain() {
		handler.post(postedRunnable);
	}

	/**
	 * Inflates the menu layout into a focusable popup anchored at the top right, loads the saved
	 * photo, applies the fonts, fills the employee fields and wires the view-profile, logout and
	 * refresh rows.
	 */
	public void ShowUserProfileBox(Point mPoint) {

		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.menu_window);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.menu, viewGroup, false);

		final PopupWindow userMenu = new PopupWindow(this);

		userMenu.setContentView(layout);
		userMenu.setWidth(LayoutParams.WRAP_CONTENT);
		userMenu.setHeight(LayoutParams.WRAP_CONTENT);
		userMenu.setFocusable(true);
		// A background drawable combined with setFocusable lets a touch outside the popup or the
		// back key dismiss it.
		userMenu.setBackgroundDrawable(new BitmapDrawable());
		userMenu.setAnimationStyle(R.style.animations_popup);
		// The y offset places the popup under the bar: a button at screen y 25 with a 112 px bar
		// gives 137.
		userMenu.showAtLocation(layout, Gravity.TOP | Gravity.RIGHT, -mPoint.x,
				mPoint.y + mHightofView);

		// While the menu is open the title shows the employee name; on dismiss it goes back to the
		// name saved in setUserProfileInformation.
		userMenu.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mPriviousName != null)
					vUserTitel.setText("" + mPriviousName);
			}
		});

		final LinearLayout vL_viewProfile = (LinearLayout) layout
				.findViewById(R.id.vL_profile_viewprofilelayout);
		final LinearLayout vL_profileLayout = (LinearLayout) layout
				.findViewById(R.id.vL_profile_layout);
		final LinearLayout vL_LogOut = (LinearLayout) layout
				.findViewById(R.id.vL_profile_logout);
		final LinearLayout vL_Refresh = (LinearLayout) layout
				.findViewById(R.id.vL_profile_refresh);
		final TextView vT_refresh = (TextView) layout
				.findViewById(R.id.vT_refresh);
		final View view = layout.findViewById(R.id.vv_profile_view);

		final TextView vTViewProfile = (TextView) layout
				.findViewById(R.id.vT_profile_view);

		final TextView vTMyProfile = (TextView) layout
				.findViewById(R.id.vT_profile__myprofile);

		final TextView vTEmployeeIdText = (TextView) layout
				.findViewById(R.id.vT_profile_NumberText);

		final TextView vTEmployeeLevelText = (TextView) layout
				.findViewById(R.id.vT_profile_levelText);

		final TextView vTLocationText = (TextView) layout
				.findViewById(R.id.vT_profile_locationText);

		final TextView vTReportingManagerText = (TextView) layout
				.findViewById(R.id.vT_profile_managerText);

		final TextView vTDepartmentText = (TextView) layout
				.findViewById(R.id.vT_profile_departmentText);

		final TextView vTLogout = (TextView) layout
				.findViewById(R.id.vT_profile_logout);

		vProfileImage = (CircularImageView) layout
				.findViewById(R.id.vC_userImage);

		// Reads the photo path saved by onActivityResult; the default "" is used when no photo has
		// been chosen.
		mImageCaptureUri = Uri.parse(sharedPreferences.getString("imageURL",
				""));

		// With no saved path, no load starts, so the view keeps its layout image.
		if (!mImageCaptureUri.toString().equals("") && mImageCaptureUri != null) {

			imageLoader.displayImage("file:///" + mImageCaptureUri,
					vProfileImage, options);
		}

		vTEmployeeId = (TextView) layout.findViewById(R.id.vT_profile_Number);

		vTEmployeeLevel = (TextView) layout.findViewById(R.id.vT_profile_level);

		vTLocation = (TextView) layout.findViewById(R.id.vT_profile_location);

		vTDepartment = (TextView) layout
				.findViewById(R.id.vT_profile_department);

		vTReportingManager = (TextView) layout
				.findViewById(R.id.vT_profile_manager);

		vT_profile_lgoin_time = (TextView) layout
				.findViewById(R.id.vT_profile_lgoin_time);
		vT_profile_lgoin_time.setTextColor(getResources().getColor(
				R.color.white));

		// Tapping the photo opens the camera or gallery chooser, whose result lands in
		// onActivityResult.
		vProfileImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fillContactImage();
			}
		});

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					vTMyProfile.setTypeface(Sui_Bold);
					vTViewProfile.setTypeface(Sui_Bold);
					vTLogout.setTypeface(Sui_Bold);
					vTEmployeeId.setTypeface(Sui_Bold);
					vTEmployeeLevel.setTypeface(Sui_Bold);
					vTLocation.setTypeface(Sui_Bold);
					vTDepartment.setTypeface(Sui_Bold);
					vT_refresh.setTypeface(Sui_Bold);
					vTReportingManager.setTypeface(Sui_Bold);
					vT_profile_lgoin_time.setTypeface(Sui_Light);

				} catch (Exception e) {

				}
			}
		};

		// Calling run() directly executes the body on the calling thread, so the fonts are set
		// before the method goes on.
		new Thread(runnable).run();

		Runnable runnable2 = new Runnable() {

			@Override
			public void run() {
				try {
					vTReportingManagerText.setTypeface(Sui_Light);
					vTDepartmentText.setTypeface(Sui_Light);
					vTEmployeeLevelText.setTypeface(Sui_Light);
					vTEmployeeIdText.setTypeface(Sui_Light);
					vTLocationText.setTypeface(Sui_Light);

				} catch (Exception e) {

				}
			}
		};

		new Thread(runnable2).run();

		// Must run after the TextView fields above are bound, because it writes into them.
		setUserProfileInformation();

		// Expanding the details hides the refresh row, the divider and the "view profile" row
		// itself, so it runs once per popup.
		vL_viewProfile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Animation slide_down = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.slide_down);

				if (slide_down != null) {
					slide_down.reset();
					if (v != null) {
						vL_profileLayout.clearAnimation();
						vL_profileLayout.startAnimation(slide_down);
						vL_profileLayout.setVisibility(LinearLayout.VISIBLE);
						vL_Refresh.setVisibility(LinearLayout.GONE);
						view.setVisibility(View.GONE);
						vL_viewProfile.setVisibility(LinearLayout.GONE);
					}
				}
			}
		});

		// The confirm dialog's "No" is wired to the positive button with no listener, which just
		// closes the dialog; "Yes" on the negative button performs the logout.
		vL_LogOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BaseActionBarActivity.this)
						.setTitle("Closing Application")
						.setMessage(
								""
										+ getResources().getString(
												R.string.logout_message))
						.setPositiveButton("No", null)
						.setNegativeButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										Intent backIntent = new Intent(
												BaseActionBarActivity.this,
												LoginScreenActivity.class);

										// Clears the task so the login screen starts fresh and the
										// back key cannot return to it.
										backIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										backIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
										backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
										backIntent
												.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

										BaseActionBarActivity.this
												.startActivity(backIntent);

										// Each tracked dashboard-side activity is finished inside
										// its own try, so one failure does not stop the rest.
										try {
											if (DashBoardActivity.allActivities != null
													&& DashBoardActivity.allActivities
															.size() != 0) {
												for (int i = 0; i < DashBoardActivity.allActivities
														.size(); i++) {
													try {
														DashBoardActivity.allActivities
																.get(i).finish();
													} catch (Exception e) {

													}

												}
											}
										} catch (Exception e) {
										}

									}
								}).show();
			}
		});

		// Needs a network; if a sync is already running the user only gets a notice, otherwise a
		// blocking progress dialog shows until refreshDataReceiver hears the service's broadcast.
		vL_Refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				connection = new ConnectionDetector(getApplicationContext());
				if (!connection.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"please check your network", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The flag is read from the shared utility class; any stale progress dialog is
					// closed before the notice.
					if (TitanUtils.IS_SERVICE_STARTED) {
						if (pDialog.isShowing()) {
							pDialog.cancel();
							pDialog.dismiss();
						}
						Toast.makeText(getApplicationContext(),
								"Data syncing, please wait.",
								Toast.LENGTH_SHORT).show();
					} else {
						// Registered just before the service starts so its completion broadcast is
						// not missed; the receiver removes itself when it fires.
						registerReceiver(refreshDataReceiver,
								new IntentFilter("download_fresh_data"));
						pDialog.setCancelable(false);
						pDialog.setMessage(""
								+ getResources().getString(
										R.string.syncing_message));
						pDialog.show();

						// The service learns the user from the stored perner number and the task
						// from the "SYNC_DATA" action value.
						Intent serviceIntent = new Intent(getApplicationContext(),
								TitanBackgroundServices.class);
						serviceIntent.putExtra("USER_PERNER", ""
								+ HelpingUtils.mPernerNumber);
						serviceIntent.putExtra("UPDATE_DATA", "SYNC_DATA");
						startService(serviceIntent);
					}
				}
			}
		});

	}

	/**
	 * Schedules the background service with the "CALENDAR_API" action: the first run is one second
	 * from now and, as RTC_WAKEUP, it wakes the device.
	 */
	protected void startBackgroundService() {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 1);

		Intent downloader = new Intent(BaseActionBarActivity.this,
				TitanBackgroundServices.class);
		downloader.putExtra("USER_PERNER", "" + HelpingUtils.mPernerNumber);
		downloader.putExtra("UPDATE_DATA", "CALENDAR_API");
		// Request code 2 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
		// its extras, so repeated calls keep one alarm.
		PendingIntent recurringDownload = PendingIntent.getService(
				getApplicationContext(), 2, downloader,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// Repeats every 30 minutes
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				30 * 60 * 1000, recurringDownload);

	}

	/**
	 * Closes the sync dialog, then reopens the dashboard with the perner number, user name,
	 * manager flag and stored credentials, and finishes this screen.
	 */
	BroadcastReceiver refreshDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (pDialog.isShowing()) {
				pDialog.cancel();
				pDialog.dismiss();
			}
			// Unregistering here keeps onDestroy's later unregister from finding it; that call's
			// exception is caught there.
			unregisterReceiver(refreshDataReceiver);
			Intent activityintent = new Intent(getApplicationContext(),
					DashBoardActivity.class);
			activityintent.putExtra("Perner", HelpingUtils.mPernerNumber);
			activityintent.putExtra("UserName",
					LoginScreenActivity.getmUserName());
			activityintent.putExtra("IsManager",
					sharedPreferences.getBoolean("isManager", false));
			activityintent.putExtra("userid", sharedPreferences.getString("inox", ""));
			activityintent.putExtra("Password", sharedPreferences.getString("phonix", ""));
			activityintent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			overridePendingTransition(0, 0);
			startActivity(activityintent);
			finish();
		}
	};

	private AlertDialog dialog;

	/**
	 * Makes sure the app's folder on external storage exists, then offers camera or gallery in a
	 * dialog kept in the dialog field so later lifecycle calls can dismiss it.
	 */
	protected void fillContactImage() {

		final String dir = Environment.getExternalStorageDirectory() + "/Titan/";
		File newdir = new File(dir);
		newdir.mkdirs();

		final String[] items = new String[] { "Take from camera",
				"Select from gallery" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					// The millisecond timestamp gives each capture its own name; the empty file is
					// created in advance for the camera to write into.
					File newfile = new File(dir, "IMG_TITAN"
							+ String.valueOf(System.currentTimeMillis())
							+ ".jpg");
					if (newfile.exists())
						newfile.delete();

					try {
						newfile.createNewFile();
					} catch (IOException e) {
						Log.d("unable to create file", "unable to create file");
						e.printStackTrace();
					}

					// Kept in the field and saved in onSaveInstanceState, because the camera
					// result carries no path of its own.
					mImageCaptureUri = Uri.fromFile(newfile);
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						System.out.print("Image URI is "
								+ String.valueOf(mImageCaptureUri));
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								mImageCaptureUri);
						startActivityForResult(intent, PICK_FROM_CAMERA);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				} else {
					// The in-app gallery screen is expected to return the chosen path in the
					// "filepath" extra.
					Intent intent = new Intent(BaseActionBarActivity.this,
							GalleryActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, PICK_FROM_FILE);
				}
			}
		});
		builder.setCancelable(true);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

	}

	private ProgressDialog pDialog;
	private Uri mImageCaptureUri;
	private CircularImageView vProfileImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ConnectionDetector connection;

	/**
	 * Any result other than RESULT_OK, such as a cancelled capture, is ignored and the stored
	 * photo path stays as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_FROM_CAMERA: {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				try {
					System.gc();
					Uri imgUri = Uri.parse(mImageCaptureUri.getPath());

					if (vProfileImage != null)
						imageLoader.displayImage("file:///" + imgUri,
								vProfileImage, options);
					// Saving the path makes ShowUserProfileBox load this photo the next time the
					// menu opens.
					editor.putString("imageURL", imgUri.toString());
					editor.commit();

				} catch (Exception e) {

				}
				break;
			}

			case PICK_FROM_FILE: {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				try {

					// If data is null this throws, and the catch below logs it.
					String pathNew = data.getStringExtra("filepath");

					if (pathNew == null) {
						Toast.makeText(
								getApplicationContext(),
								"Sorry,image path not avaliable please select another image",
								Toast.LENGTH_SHORT).show();
					} else {
						imageLoader.displayImage("file:///" + pathNew,
								vProfileImage, options);
						editor.putString("imageURL", pathNew);
						editor.commit();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			}

		}

	}

	/**
	 * Overridden to copy the last recorded button position into mPoint; the system also calls it
	 * on real focus changes, which then reuse the old coordinates (0,0 before any click).
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		mPoint = new Point();
		mPoint.x = location[0];
		mPoint.y = location[1];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		v.getId();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setAlpha(0.6f);
		} else {
			v.setAlpha(1f);
		}

		return false;
	}

	/**
	 * Reads the employee row from SQLite and closes the database before touching views; a missing
	 * or invalid name shows a toast instead, and any exception is logged.
	 */
	private void setUserProfileInformation() {
		try {

			SqliteHelper sqliteHelper = new SqliteHelper(
					getApplicationContext());
			sqliteHelper.openDataBase();
			Employee employee = sqliteHelper.getEmployeeDetails();
			sqliteHelper.close();
			// A name that is null, empty or the literal text "null" counts as no profile.
			if (employee != null && employee.getmName() != null
					&& !employee.getmName().equalsIgnoreCase("null")
					&& employee.getmName().length() != 0) {

				String mLastLoginTime = employee.getmLastLoginTime();
				SimpleDateFormat time = new SimpleDateFormat(
						"dd-MMM-yyyy hh:mm", Locale.getDefault());

				// Without a stored last-login time, the current time is shown in day-month-year
				// form with a 12-hour hour.
				if (mLastLoginTime == null) {
					vT_profile_lgoin_time.setText(time.format(System
							.currentTimeMillis()));
				} else {
					vT_profile_lgoin_time.setText(mLastLoginTime);
				}

				vUserTitel = (TextView) findViewById(R.id.action_titel_text);
				String mUserTitel = vUserTitel.getText().toString();
				// Saves the current title for the popup's dismiss listener, unless it is the
				// "Loading..." placeholder or "null", in which case the static user name is used.
				if (mUserTitel != null
						&& !mUserTitel.equalsIgnoreCase("null")
						&& !mUserTitel.equalsIgnoreCase("Loading...")) {
					mPriviousName = mUserTitel;
				} else {
					mPriviousName = BaseActionBarActivity.getmUserName();
				}
				setmPriviousName(mPriviousName);
				vUserTitel.setTextColor(getResources().getColor(
						android.R.color.white));
				if (employee.getmName() != null
						&& !employee.getmName().equalsIgnoreCase("null") && employee.getmName().length() != 0) {
					// The title is replaced with the database name while the menu is open.
					vUserTitel.setText("" + employee.getmName());
				} else {
					vUserTitel.setText(""
							+ LoginScreenActivity.getmUserName());
				}
				vTEmployeeId.setText("ID: " + employee.getmPersonalNo());
				vTEmployeeLevel.setText("" + employee.getmLevel());
				vTLocation.setText("" + employee.getmLocation());
				vTDepartment.setText("" + employee.getmDepartment());
				vTReportingManager.setText("" + employee.getmMyManager());

			} else {
				Toast.makeText(
						getApplicationContext(),
						"No profile information, Please try later",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	Timer timer;

	private void setmPriviousName(String mPriviousName) {
		this.mPriviousName = mPriviousName;
	}

	/**
	 * Builds an intent for the same service with request code 2; pending-intent matching ignores
	 * extras, so this matches and cancels the alarm set in startBackgroundService.
	 */
	public void stopAleramManagerforLocations(Context context) {

		Intent intent = new Intent(context, TitanBackgroundServices.class);
		PendingIntent sender = PendingIntent.getService(context, 2, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	SharedPreferences sharedPreferences;
	/**
	 * Title to restore when the profile popup closes; it is public, so other classes can change it
	 * too.
	 */
	public String mPriviousName;
	TextView vTEmployeeId;
	TextView vTEmployeeLevel;
	TextView vTLocation;
	TextView vTDepartment;
	TextView vTReportingManager;
	TextView vT_profile_lgoin_time;
	Editor editor;

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onPause() {
		// Drops any pending post of postedRunnable so it does not run while the screen is paused.
		handler.removeCallbacks(postedRunnable);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
	}

	@Override
	protected void onResume() {
		// A picker dialog left open across an external camera or gallery trip is closed on return.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog.dismiss();
		}
		handler.post(postedRunnable);

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the indicator polling, which would otherwise keep running and posting to this
		// finished screen.
		if (timer != null) {
			timer.cancel();
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog.dismiss();
		}
		// A refresh's receiver is still registered when the screen goes before its sync ends.
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, as after a finished sync or when no refresh was started; the empty catch
			// absorbs it.
			unregisterReceiver(refreshDataReceiver);
		} catch (Exception e) {
		}
		
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void finishActivity(int requestCode) {
		super.finishActivity(requestCode);
	}
}
