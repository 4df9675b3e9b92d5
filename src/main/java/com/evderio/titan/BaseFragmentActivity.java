/*
 * Sets up a full-screen window with a custom action bar (back button, settings button, title,
 * network icon) and loads four typefaces into static fields for other screens to read. A
 * one-second timer repaints the network icon. The settings button opens a profile popup filled
 * from the local database. From the popup the user can change the profile picture, log out, or
 * start a background sync. A chosen picture comes back through onActivityResult and is stored as a
 * path under the imageURL preference. A sync registers refreshDataReceiver, which reopens the
 * dashboard when the service broadcasts. The title view, typefaces and popup point are static, so
 * every instance shares them, and the activity that set them up most recently wins.
 */
package com.evderio.titan;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.customs.CircularImageView;
import com.evderio.titan.requeststatusfa.ViewRequestFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnTouchListener so that both action-bar buttons dim while they are pressed.
 */
public class BaseFragmentActivity extends FragmentActivity  implements OnTouchListener{

	public LinearLayout vBackView;
	public LinearLayout vSettingsView;
	private ConnectionDetector connection;
	/**
	 * Screen coordinates of the settings button, filled in by its click handler and copied into
	 * mPoint by onWindowFocusChanged.
	 */
	private static int[] location = new int[2];
	private static Point mPoint = null;
	private static String mUserName;
	private static Typeface Sui_Bold = null;
	private static Typeface Sui_Semibold = null;
	private static Typeface Sui_Normal =null;
	private static Typeface Sui_Light=null;
	Runnable runnable;
	public LinearLayout netIndicator;
	Handler handler;
	Runnable postedRunnable;
	public ImageView net_indicator;
	Timer timer;
	TextView vTReportingManager,vTLocation,vTDepartment,vTEmployeeId,vTEmployeeLevel;
	/**
	 * Static and assigned in setCustomActionBar, so setmUserName throws a NullPointerException if
	 * it is called before any instance has run onCreate.
	 */
	static TextView vUserTitel =null;
	private ProgressDialog pDialog;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private AlertDialog dialog;
	
	/**
	 * Assigned only when the profile popup opens, so it stays null until then; the camera branch
	 * of onActivityResult checks for this.
	 */
	private CircularImageView  vProfileImage;
	/**
	 * File URI that the camera writes into. It is saved in instance state so it survives the
	 * activity being recreated while the camera app is in front. Opening the popup overwrites it
	 * with the stored picture path.
	 */
	private Uri mImageCaptureUri;
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	/**
	 * Title text from before the popup replaced it with the employee name; the popup's dismiss
	 * listener puts it back.
	 */
	String  mPrivousName;
	TextView vT_profile_lgoin_time;
	/**
	 * Action bar height in pixels, added to the popup's vertical offset so the popup opens below
	 * the bar.
	 */
	private int mHightofView=0;
	public static String getmUserName() {
		return mUserName;
	}
	
	/**
	 * Updates the shared title view and the static name together; the view must already exist.
	 */
	public static void setmUserName(String mUserName) {
		vUserTitel.setText(""+mUserName);
		BaseFragmentActivity.mUserName = mUserName;
		
	}
	/**
	 * The custom action-bar view is installed before setCustomActionBar runs, because that method
	 * finds its views by id inside actionbar_layout. The font thread is started first so that it
	 * overlaps the rest of the setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera output URI, so a capture result that arrives after
		// recreation still knows which file to read.
		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 ActionBar actionBar = getActionBar();
		    
		    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		    actionBar.setCustomView(R.layout.actionbar_layout);
		
		 // Fonts load on a separate thread, so the static getters return null until it finishes.
		 // Any exception is swallowed and leaves the remaining fonts null. The title's font is set
		 // on the UI thread, after onCreate has assigned vUserTitel.
		 runnable = new Runnable() {
           public void run() {
           try{	
   		Sui_Bold = Typeface.createFromAsset(getAssets(),"segoeuib.ttf");
   		Sui_Semibold = Typeface.createFromAsset(getAssets(),"seguisb.ttf");
   		Sui_Normal = Typeface.createFromAsset(getAssets(),"segoeui.ttf");
   		Sui_Light = Typeface.createFromAsset(getAssets(),"segoeuil.ttf");
   		runOnUiThread(new Runnable() {
   			public void run() {
   				vUserTitel.setTypeface(getSui_Light());
   			}
   		});
           }catch (Exception e) {
		}
           }};
            
           // Executing the Runnable
           new Thread(runnable).start();
        
   		
		// These preferences hold the profile picture path (imageURL) and the values that
		// refreshDataReceiver copies into the dashboard intent.
		sharedPreferences = getApplicationContext().getSharedPreferences("TITAN_ACCESS",Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		 imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this.getApplicationContext()));
	         try {
							
	        	 // Shows the launcher icon while an image loads, for an empty URI and on failure,
	        	 // and caches decoded images in memory and on disk.
	        	 options = new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.ic_launcher) 
								.showImageForEmptyUri(R.drawable.ic_launcher)
								.showImageOnFail(R.drawable.ic_launcher).cacheInMemory()
								.cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888)
								.build();
	         } catch (Exception e) {

			}
		setCustomActionBar();
		
		/*Custom loading popup*/
		pDialog = new ProgressDialog(this);
		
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
	
	private void updateNetIndicator() {
		ConnectionDetector mConnectionDetector = new ConnectionDetector(getApplicationContext());
		if(mConnectionDetector.isConnectingToInternet()){
			if(netIndicator.getResources().equals(R.drawable.net_indicator_red)){
				net_indicator.setImageResource(R.drawable.net_indicator_green);
			}
		}else{
			if(netIndicator.getResources().equals(R.drawable.net_indicator_green)){
				net_indicator.setImageResource(R.drawable.net_indicator_red);
			}
		}
	
	}
	
		
	private void setCustomActionBar() {
		vBackView =(LinearLayout)findViewById(R.id.action_back_layout);
		vSettingsView = (LinearLayout)findViewById(R.id.action_settring_layout);
		vUserTitel = (TextView)findViewById(R.id.action_titel_text);
		vUserTitel.setTextColor(getResources().getColor(android.R.color.white));
		final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		
		vBackView.setOnTouchListener(this);
		vSettingsView.setOnTouchListener(this);
		netIndicator = (LinearLayout)findViewById(R.id.action_net_indicator);
		net_indicator = (ImageView)findViewById(R.id.net_indicator);
		// A Timer runs its tasks on its own background thread. So each tick checks connectivity
		// there and sends only the image change to the UI thread. The first tick runs at once
		// (delay 0), then one runs every 1000 ms until onDestroy cancels the timer.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
		    @Override
		    public void run() {
		    	ConnectionDetector mConnectionDetector = new ConnectionDetector(BaseFragmentActivity.this);
				if(mConnectionDetector.isConnectingToInternet()){
					runOnUiThread(new Runnable() {
				        public void run() {
				        	net_indicator.setImageResource(R.drawable.net_indicator_green);
				        }
				    });
				}else{
					runOnUiThread(new Runnable() {
				        public void run() {
				        	net_indicator.setImageResource(R.drawable.net_indicator_red);
				        }
				    });
				}
		    }
		}, 0, 1000); 
		
	// Converts the theme's action bar size into pixels. For example, 56dp at a display density of
	// 2 gives 112 px. If the attribute does not resolve, the height stays 0.
	TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
		    mHightofView = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		}
	// Records where the button is on screen and calls onWindowFocusChanged directly to copy that
	// into mPoint. Only then does it open the popup, which is placed using mPoint.
	vSettingsView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				vSettingsView.startAnimation(animAlpha);
				location = new int[2];
				v.getLocationOnScreen(location);
				onWindowFocusChanged(true);
				ShowUserProfileBox(mPoint);
			}
		});
		// Finishes the screen held in ViewRequestFragmentActivity.currentActivity as well as this
		// one. If that call throws, for example because the static is null, only this activity is
		// finished.
		vBackView.setOnClickListener(new OnClickListener() {
						@Override
							public void onClick(View v) {
								try{
									vBackView.startAnimation(animAlpha);
									ViewRequestFragmentActivity.currentActivity.finish();
									BaseFragmentActivity.this.finish();
								}catch (Exception e) {
									BaseFragmentActivity.this.finish();
								}
							}
		});
	}
	
	protected void call() {
		 //Post the runnable
		 handler.post(postedRunnable);
	}
	/**
	 * Inflates the menu layout into a focusable popup anchored at the top-right. The vertical
	 * offset is the button's y plus the action bar height; for example, y 0 with a 112 px bar
	 * places the popup 112 px from the top. It then fills the profile fields and wires the
	 * view-profile, logout and refresh rows.
	 */
	public void ShowUserProfileBox(Point mPoint){
		   //We need to get the instance of the LayoutInflater, use the context of this activity
		   LinearLayout viewGroup = (LinearLayout) findViewById(R.id.menu_window);
		   LayoutInflater layoutInflater = (LayoutInflater)  getSystemService(LAYOUT_INFLATER_SERVICE);
		   //Inflate the view from a predefined XML layout
		   View layout = layoutInflater.inflate(R.layout.menu, viewGroup);
		   
		   final PopupWindow userMenu = new PopupWindow(this);
		   userMenu .setContentView(layout);
		   // Set content width and height
		   userMenu.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		   userMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		   // Closes the popup window when touch outside of it - when looses focus
		   userMenu.setFocusable(true);
		   // A background drawable is set so that, with the popup focusable, a touch outside it
		   // dismisses it.
		   userMenu.setBackgroundDrawable(new BitmapDrawable());
		   userMenu.setAnimationStyle(R.style.animations_popup);
		   //Displaying the popup at the specified location, + offsets.
		   userMenu.showAtLocation(layout, Gravity.TOP|Gravity.RIGHT, -mPoint.x, mPoint.y+mHightofView);

		   // Restores the title that setUserProfileInformation replaced, but only if one was
		   // recorded.
		   userMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				 mPrivousName =mPrivousName;
				if (mPrivousName != null)
					vUserTitel.setText(""+mPrivousName);
				
			}
		});
		   final LinearLayout  vL_viewProfile = (LinearLayout)layout.findViewById(R.id.vL_profile_viewprofilelayout);
		   final LinearLayout  vL_profileLayout = (LinearLayout)layout.findViewById(R.id.vL_profile_layout);
		   final LinearLayout  vL_LogOut = (LinearLayout)layout.findViewById(R.id.vL_profile_logout);
		   final LinearLayout vL_Refresh = (LinearLayout)layout.findViewById(R.id.vL_profile_refresh);
		   final TextView vT_refresh = (TextView)layout.findViewById(R.id.vT_refresh);
		   
		   final View view = layout.findViewById(R.id.vv_profile_view);
		   final TextView vTViewProfile = (TextView)layout.findViewById(R.id.vT_profile_view);
		   final TextView vTMyProfile = (TextView)layout.findViewById(R.id.vT_profile__myprofile);
		   final TextView vTEmployeeIdText = (TextView)layout.findViewById(R.id.vT_profile_NumberText);
		   final TextView vTEmployeeLevelText = (TextView)layout.findViewById(R.id.vT_profile_levelText);
		   final TextView vTLocationText = (TextView)layout.findViewById(R.id.vT_profile_locationText);
		   final TextView vTReportingManagerText = (TextView)layout.findViewById(R.id.vT_profile_managerText);
		   final TextView vTDepartmentText = (TextView)layout.findViewById(R.id.vT_profile_departmentText);
		   final TextView vTRefresh = (TextView)layout.findViewById(R.id.vT_refresh);
		   final TextView vTLogout = (TextView)layout.findViewById(R.id.vT_profile_logout);
		   vProfileImage = (CircularImageView)layout.findViewById(R.id.vC_userImage);
		   mImageCaptureUri = Uri.parse(sharedPreferences.getString("imageURL", ""));
			if (!(mImageCaptureUri.toString().equals("")) && mImageCaptureUri != null) {
	  		imageLoader.displayImage("file:///" + mImageCaptureUri,vProfileImage, options);
			}
			
		   vTEmployeeId = (TextView)layout.findViewById(R.id.vT_profile_Number);
		   vTEmployeeLevel=(TextView)layout.findViewById(R.id.vT_profile_level);
		   vTLocation = (TextView)layout.findViewById(R.id.vT_profile_location);
		   vTDepartment = (TextView)layout.findViewById(R.id.vT_profile_department);
		   vTReportingManager =(TextView)layout.findViewById(R.id.vT_profile_manager);
		   vT_profile_lgoin_time = (TextView)layout.findViewById(R.id.vT_profile_lgoin_time);
			   vT_profile_lgoin_time.setTextColor(getResources().getColor(R.color.white));
	  		// Tapping the picture opens the camera-or-gallery chooser.
	  		vProfileImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					fillContactImage();
				
			}
		});
	  		  // This is started with run(), not start(), so it runs on the calling UI thread
	  		  // before the next statement. If the font thread has not finished yet, the getters
	  		  // return null for these views.
	  		  Runnable runnable = new Runnable() {
		           public void run() {
		           try{
		        	   	vTMyProfile.setTypeface(getSui_Bold());
		        	   	vTViewProfile.setTypeface(getSui_Bold());
		        	   	vTLogout.setTypeface(getSui_Bold());
		        	   	vTEmployeeId.setTypeface(getSui_Bold());
		        	   	vTEmployeeLevel.setTypeface(getSui_Bold());
		        	   	vTLocation.setTypeface(getSui_Bold());
		        	   	vTDepartment.setTypeface(getSui_Bold());
		        	   	vTReportingManager.setTypeface(getSui_Bold());
		        	   	vT_refresh.setTypeface(getSui_Bold());
		        	   	vT_profile_lgoin_time.setTypeface(getSui_Light());
		        	   	vTRefresh.setTypeface(getSui_Bold());
		           }catch (Exception e) {
				}
		           }};
		            
		           // Executing the Runnable
		           new Thread(runnable).run();
		           
		           // Also runs on the calling thread, giving the value labels the light typeface
		           // while the captions above use bold.
		           Runnable runnable2 = new Runnable() {
		  		           public void run() {
		  		           try{
		  		        	 vTReportingManagerText.setTypeface(getSui_Light());
			        	   	vTDepartmentText.setTypeface(getSui_Light());
			        	   	vTEmployeeLevelText.setTypeface(getSui_Light());
			        	   	vTEmployeeIdText.setTypeface(getSui_Light());
			        	   	vTLocationText.setTypeface(getSui_Light());
		  		        	   
		  		           }catch (Exception e) {
		  				}
		  		           }};
		  		            
		  		           // Executing the Runnable
		  		           new Thread(runnable2).run();
		           // Called only after every field view has been found, because it writes into
		           // those views.
		           setUserProfileInformation();
		   
		   // Expands the detail section with a slide-down animation and hides the refresh row, the
		   // divider and this row itself, so it works once for each popup.
		   vL_viewProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
				    if (slide_down != null) {
				        slide_down.reset();
				        if (v != null) {
				            vL_profileLayout.clearAnimation();
				            vL_profileLayout.startAnimation(slide_down);
				            vL_profileLayout.setVisibility(View.VISIBLE);
				            vL_Refresh.setVisibility(View.GONE);
				            view.setVisibility(View.GONE);
				            vL_viewProfile.setVisibility(View.GONE);
				        }
				    }
			}
		});
		   // In the confirmation dialog, "No" is the positive button and does nothing. "Yes" opens
		   // the login screen with CLEAR_TASK and then finishes every activity in
		   // DashBoardActivity.allActivities. Each finish call has its own try block, so one
		   // failure does not stop the loop.
		   vL_LogOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BaseFragmentActivity.this)
			    .setTitle("Closing Application")
			    .setMessage(""+getResources().getString(R.string.logout_message))
			    .setPositiveButton("No",null) 
			    .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which){
			        	
			        	Intent backIntent = new Intent(BaseFragmentActivity.this, LoginScreenActivity.class);
		    			backIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
		    			backIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		    			backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    			backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    			backIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		    			startActivity(backIntent);
		    			try{
			    			if(DashBoardActivity.allActivities!=null && DashBoardActivity.allActivities.size() !=0){
								for (int i = 0; i < DashBoardActivity.allActivities.size(); i++) {
									try{
									DashBoardActivity.allActivities.get(i).finish();
									}catch (Exception e) {
									}
								}
								
							}
		    			}catch (Exception e) {
						}
			        	
			        }
			     }).show();
			}
		});
		   
		   // If the device is offline, a toast is shown. If TitanUtils.IS_SERVICE_STARTED is set,
		   // a sync is already running, so only a toast is shown. Otherwise the receiver is
		   // registered before the service starts, so its broadcast cannot arrive unheard, and a
		   // progress dialog that cannot be cancelled blocks the screen until the receiver
		   // dismisses it.
		   vL_Refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				connection = new ConnectionDetector(getApplicationContext());
				if (!connection.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),"please check your network", Toast.LENGTH_SHORT).show();
					
				}else{
					if(TitanUtils.IS_SERVICE_STARTED){
						if(pDialog.isShowing()){
							pDialog.cancel();
							pDialog.dismiss();
						}
						Toast.makeText(getApplicationContext(),"Data syncing, please wait.",Toast.LENGTH_SHORT).show();
						
					}else{
						registerReceiver(refreshDataReceiver,new IntentFilter("download_fresh_data"));
						pDialog.setCancelable(false);
						pDialog.setMessage(""+getResources().getString(R.string.syncing_message));
						pDialog.show();
						Intent serviceIntent = new Intent(getApplicationContext(),TitanBackgroundServices.class);
						serviceIntent.putExtra("USER_PERNER", ""+ HelpingUtils.mPernerNumber);
						serviceIntent.putExtra("UPDATE_DATA", "SYNC_DATA");
						startService(serviceIntent);
					}
				}
			}
		});
	}

	/**
	 * Does not call super. Copies location into mPoint, both when the settings click calls it and
	 * when the system reports focus changes; before the first click, location holds zeros.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		mPoint = new Point();
		mPoint.x=location[0];
		mPoint.y=location[1];
		
	};
	/**
	 * Returns false so the click listeners still fire. Alpha drops to 0.6 on ACTION_DOWN and
	 * returns to 1 on every other action, including moves.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if(action==MotionEvent.ACTION_DOWN){
			v.setAlpha(0.6f);
		}else{
			v.setAlpha(1);
		}
		return false;
	}
	/**
	 * Unregisters itself on the first broadcast, so each refresh gets exactly one callback. It
	 * then restarts the dashboard with the user values taken from statics and preferences, and
	 * finishes this screen.
	 */
	BroadcastReceiver refreshDataReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (pDialog.isShowing()) {
				pDialog.cancel();
				pDialog.dismiss();
			}
			unregisterReceiver(refreshDataReceiver);
			Intent dashboardIntent = new Intent(getApplicationContext(),DashBoardActivity.class);
			dashboardIntent.putExtra("Perner", HelpingUtils.mPernerNumber);
			dashboardIntent.putExtra("UserName",LoginScreenActivity.getmUserName());
			dashboardIntent.putExtra("IsManager",sharedPreferences.getBoolean("isManager",false));
			dashboardIntent.putExtra("userid",sharedPreferences.getString("inox",""));
			dashboardIntent.putExtra("Password",sharedPreferences.getString("phonix",""));
			dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			BaseFragmentActivity.this.overridePendingTransition(0, 0);
			startActivity(dashboardIntent);
			BaseFragmentActivity.this.finish();
		}
	};

	
	/**
	 * Makes sure the app's folder exists on external storage, then offers a choice: camera (item
	 * 0) or the in-app gallery (any other item). Both branches start an activity whose result is
	 * handled in onActivityResult.
	 */
	protected void fillContactImage() {
		final String dir = Environment.getExternalStorageDirectory()	+ "/Titan/";
		File newdir = new File(dir);
		newdir.mkdirs();

		
		final String[] items = new String[] { "Take from camera","Select from gallery" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseFragmentActivity.this);

		builder.setTitle("Select Image");
		builder.setAdapter(adapter,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// take picture
						if (item == 0) {

							// The name carries the current time in milliseconds; for example,
							// 123456 gives IMG_TITAN123456.jpg.
							File newfile = new File(dir,"IMG_TITAN" + String.valueOf(System.currentTimeMillis()) + ".jpg");

							if (newfile.exists())
								newfile.delete();

							// generates empty file on sd card
							try {
								// An empty file is created first so the camera app has a target.
								// If creation fails, the URI is still built and the capture still
								// starts.
								newfile.createNewFile();
							} catch (IOException e)
							{
								Log.d("unable to create file","unable to create file");
								e.printStackTrace();

							}
							// Kept in the field because the camera result does not carry this URI
							// back; onActivityResult reads it from here.
							mImageCaptureUri = Uri.fromFile(newfile);

							final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

							try {
								
								System.out.print("Image URI is "+mImageCaptureUri);
								cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
								startActivityForResult(cameraIntent,PICK_FROM_CAMERA);
							} catch (ActivityNotFoundException e) {

								e.printStackTrace();
							}
						
				
						}
						else {
							// pick from file
							Intent intent = new Intent(BaseFragmentActivity.this,GalleryActivity.class);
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

	/**
	 * Ignores any result other than RESULT_OK, so a cancelled capture or pick leaves the stored
	 * picture unchanged. Both branches close the chooser if it is still showing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {

			switch (requestCode)
			{

			case PICK_FROM_CAMERA:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					System.gc();
				
					final Uri imgUri = Uri.parse(mImageCaptureUri.getPath());
					if (vProfileImage != null)
						imageLoader.displayImage("file:///" + imgUri, vProfileImage, options);
					editor.putString("imageURL", imgUri.toString());
					editor.commit();
					
				} catch (Exception e) {

				}

				break;

			case PICK_FROM_FILE:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				try{
				// The gallery screen returns its choice in the filepath extra; a null extra shows
				// a toast and keeps the old picture.
				String pathNew = data.getStringExtra("filepath");
				if(pathNew !=null){
				imageLoader.displayImage("file:///"+pathNew, vProfileImage, options);
				editor.putString("imageURL", pathNew);
				editor.commit();
				}else{
					Toast.makeText(getApplicationContext(),"Sorry,image path not avaliable please select another image",Toast.LENGTH_SHORT).show();
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
		
	}
	/**
	 * Loads the employee from the local database. It uses the record only if the name is non-null,
	 * not the text "null", and not empty; otherwise it shows a toast. If no last-login time is
	 * stored, it shows the current time in day-month-year, 24-hour form.
	 */
	private void setUserProfileInformation() {
		SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
		sqliteHelper.openDataBase();
		Employee employee = sqliteHelper.getEmployeeDetails();
		sqliteHelper.close();
		
		if(employee !=null && employee.getmName() !=null && !employee.getmName().equalsIgnoreCase("null") && employee.getmName().length()!=0){
			String mLastLoginTime = employee.getmLastLoginTime();
			SimpleDateFormat time= new SimpleDateFormat("dd-MMM-yyyy HH:mm",Locale.getDefault());

			  if(mLastLoginTime == null){
				  vT_profile_lgoin_time.setText(time.format(System.currentTimeMillis()));
				  Log.e("CURRENT MILLI SECONDS ", ""+time.format(System.currentTimeMillis()));
			  }else{
				  vT_profile_lgoin_time.setText(""+mLastLoginTime);
			  }
		
			// Looked up again so that the static field points at this activity's title view before
			// its text is saved and replaced.
			vUserTitel = (TextView)findViewById(R.id.action_titel_text);
			mPrivousName = vUserTitel.getText().toString();
			vUserTitel.setText(""+employee.getmName());
			vTEmployeeId.setText("ID:"+employee.getmPersonalNo());
			vTEmployeeLevel.setText(""+employee.getmLevel());
			vTLocation.setText(""+employee.getmLocation());
			vTDepartment.setText(""+employee.getmDepartment());
			vTReportingManager.setText(""+employee.getmMyManager());
		}else{
			Toast.makeText(getApplicationContext(),"No profile information, Please try later",Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * Saves the pending camera URI that onCreate restores.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
	}
	@Override
	protected void onResume() {
		// Closes the picture chooser when returning from the camera or the gallery, so it is not
		// left on screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog.dismiss();
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	protected void onDestroy() {
		// Stops the timer so its background thread no longer posts icon updates to a destroyed
		// activity.
		if (timer != null) {
			timer.cancel();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog.dismiss();
		}
		// A refresh's receiver is still registered when the screen goes before its sync ends.
		try {
			unregisterReceiver(refreshDataReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

}
