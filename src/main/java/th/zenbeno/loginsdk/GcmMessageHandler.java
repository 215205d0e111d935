/*
 * Builds and posts status-bar notifications for pushed text, image and room messages, each opening
 * an app screen when tapped. Text notifications go through genNotification, which chooses
 * Notification.Builder options by API level and by whether the system default sound or uriSound
 * plays. The image notification adds a RemoteViews expanded layout that holds a downloaded bitmap.
 * CallDownloadImageBitmap fetches that bitmap off the main thread, then posts the image
 * notification, or a text one if the download fails, reading the message, content URL and sound
 * flag from this service's fields. Every notify call uses an id parsed from an eight-digit string,
 * so separate pushes normally show as separate notifications.
 */
package th.zenbeno.loginsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * NewApi lint checks are off for the whole class, so the Build.VERSION branches in genNotification
 * are what keep level-specific builder calls such as setPriority behind the right API level.
 */
@SuppressLint("NewApi")
public class GcmMessageHandler extends IntentService {

	 /**
	  * The download task's onPostExecute reads strMessage, strContentUrl and bDefaultSound from
	  * these fields when it finishes, so they must hold the current push's values before the task
	  * completes.
	  */
	 String strMessage = "";
	 String strType = "";
	 String strImageUrl = "";
	 String strContentUrl = "";
	 String strRoomID = "";
	String strSound = "";
	
	final String TYPE_MESSAGE = "msg";
	final String TYPE_IMAGE = "img";
	final String TYPE_VDO = "vdo";
	final String TYPE_DJ = "dj";
	
	Activity mActivity;
	boolean bDefaultSound = true;
	/**
	 * Custom sound given to setSound whenever bDefaultSound is false; in that case the defaults
	 * leave out DEFAULT_SOUND, so this URI is the only sound source.
	 */
	Uri uriSound = null;
	
	private Handler handler;	
	/**
	 * Small-icon resource id for every notification built here; it starts at 0.
	 */
	int intIcon = 0;
	ChkInternet chkInternet;
	CallDownloadImageBitmap callDownloadImageBitmap = null;
	Context mContext ;
	
	/**
	 * The string names the IntentService worker thread; mContext is the service itself, and
	 * addNotificationMessage and the download task post through it.
	 */
	public GcmMessageHandler() {
		super("GcmMessageHandler");
		mContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate, which runs on the main thread, so the Handler binds to the main
		// looper.
		handler = new Handler();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		intent.getExtras();
	}
	
	/**
	 * Posts a text-only notification through mContext; any failure, including the target class
	 * being absent, is printed and swallowed, so nothing is shown.
	 */
	public void addNotificationMessage(String strMessage, boolean bDefaultSound) {
		 try {
			NotificationManager mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Class<?> c;
		c = Class.forName("com.tiange.miaolive.ui.activity.SplashActivity");
		Intent notificationIntent = new Intent(mContext, c);
		// The launcher action and category with REORDER_TO_FRONT bring an already running instance
		// of the activity to the front instead of stacking a new one.
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
	    // Flags 0 means an existing PendingIntent that matches this intent is reused unchanged.
	    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 
	    		0, 
	    		notificationIntent,
	    		0
	    		);
	    
	    Notification noti = genNotification(mContext, null, contentIntent, strMessage, bDefaultSound);
	    // Eight digits parse to at most 99,999,999, well inside int range, and leading zeros are
	    // dropped, so "00004567" becomes 4567. A new id per post keeps earlier notifications from
	    // being replaced unless two ids happen to match.
	    int nId = Integer.parseInt(Consts.getRandomString(8, "1234567890"));
		Log( "PUSH ID: " + nId);
	    mNotificationManager.notify(nId, noti);
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	
	/**
	 * Posts a notification whose expanded form shows bitmap, with title and ticker taken from the
	 * stored notification name; tapping it opens the web screen with the URL and message as
	 * extras.
	 */
	public void addNotificationImage(Context context, String message, Bitmap bitmap, String strUrl, boolean bDefaultSound) {
		 try {
			AppPreferences appPrefs = new AppPreferences(context);
			 NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			 
			  
			  
		Intent notificationIntent = null;
		Class<?> c = Class.forName("com.tiange.miaolive.ui.activity.WebActivity");
		 notificationIntent = new Intent(context, c);
		 notificationIntent.removeExtra("web_type");
		 notificationIntent.removeExtra("web_url");
		 notificationIntent.removeExtra("message");
		 notificationIntent.putExtra("web_type", "web_push");
		 notificationIntent.putExtra("web_url", strUrl);
		 notificationIntent.putExtra("message", message);
		// The activity is started from a notification rather than from an Activity, so it needs
		// NEW_TASK.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Matching ignores extras and the request code is always 0, so image notifications share
		// one PendingIntent; FLAG_UPDATE_CURRENT rewrites its extras, and tapping any of them
		// opens the latest URL and message.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
                0 /* Request code */, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
		
		
			 // Only the expanded view, set as bigContentView below, carries the image; the
			 // collapsed view uses the builder's title and text.
			 RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
			 expandedView.setImageViewBitmap(R.id.mIvImage, bitmap);			 
	
	        
	        
	        Notification bigNotification = null;
	        // The default-sound branch adds DEFAULT_SOUND; the other branch plays uriSound via
	        // setSound and keeps only lights and vibrate. Assigning defaults after build replaces
	        // whatever the builder set there.
	        if(bDefaultSound){
	        bigNotification = new NotificationCompat.Builder(context)
		        .setSmallIcon(intIcon, 0)
		        .setAutoCancel(true)
		        .setContentIntent(contentIntent)
		        .setContentText(message) 	
		        .setTicker(appPrefs.getNotificationName() + ": " + message)
		        .setContentTitle(appPrefs.getNotificationName())
		        .build();	        	
	        bigNotification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
	        }else{
	        bigNotification = new NotificationCompat.Builder(context)
		        .setSmallIcon(intIcon, 0)
		        .setAutoCancel(true)
		        .setContentIntent(contentIntent)
		        .setContentText(message) 	
		        .setTicker(appPrefs.getNotificationName() + ": " + message)
		        .setSound(uriSound)
		        .setContentTitle(appPrefs.getNotificationName())
		        .build();
	        bigNotification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
	        }

	        
	        
			bigNotification.bigContentView = expandedView;
	        // This is an assignment, not an OR: it replaces every flag build set with
	        // FLAG_AUTO_CANCEL alone, so the notification is dismissed when tapped.
	        bigNotification.flags = Notification.FLAG_AUTO_CANCEL;	 
		    int nId = Integer.parseInt(Consts.getRandomString(8, "1234567890"));
			Log( "PUSH ID: " + nId);
		    mNotificationManager.notify(nId, bigNotification);	    
		    
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	/**
	 * Chooses a target intent by URL. One containing "youtube" (case-sensitive) goes to the
	 * package's NotificationActivity with type "web" and the URL as message; anything else goes to
	 * StreamVdoActivity with the URL under "url". A null URL throws inside the try and is only
	 * printed.
	 */
	public void addNotificationVdo(Context context, String message, String strUrl, boolean bDefaultSound) {
		 try {
			 NotificationManager mNotificationManager = (NotificationManager) context
					 .getSystemService(Context.NOTIFICATION_SERVICE);		 	 

			 
			 Intent notificationIntent = null;
			 if(strUrl.contains("youtube")){				 
				 	Class<?> c = Class.forName(context.getPackageName() + ".NotificationActivity");
					 notificationIntent = new Intent(context, c);
					 notificationIntent.removeExtra("type");
					 notificationIntent.removeExtra("message");
						notificationIntent.putExtra("type", "web");
						notificationIntent.putExtra("message", strUrl);
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 }else{				 
					 notificationIntent = new Intent(context, StreamVdoActivity.class);
					notificationIntent.putExtra("url", strUrl);	
			 }
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	/**
	 * Returns true when any listed task's base activity belongs to this app's package, compared
	 * ignoring case. Integer.MAX_VALUE asks for every task; on API 21 and later getRunningTasks
	 * returns only the caller's own tasks.
	 */
	public boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
        	Log("TASK: " + task.baseActivity.getPackageName());
            if (ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName())) 
                return true;
        }

        return false;
    }
	
	
	/**
	 * Same flow as addNotificationMessage, but through the given context. Tapping opens the
	 * package's NotificationActivity with type "dj" and roomId as message, and FLAG_UPDATE_CURRENT
	 * makes the shared PendingIntent carry the latest room id.
	 */
	public void addNotificationDJ(Context context, String strTickerText, String roomId, boolean bDefaultSound) {
		 try {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Class<?> c;
		c = Class.forName(context.getPackageName() + ".NotificationActivity");
		Intent notificationIntent = new Intent(context, c);
		notificationIntent.removeExtra("type");
		 notificationIntent.removeExtra("message");
			notificationIntent.putExtra("type", "dj");
			notificationIntent.putExtra("message", roomId);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 
	    		0, 
	    		notificationIntent,
	    		PendingIntent.FLAG_UPDATE_CURRENT
	    		);
	    Notification noti = genNotification(context, null, contentIntent, strTickerText, bDefaultSound);
	    int nId = Integer.parseInt(Consts.getRandomString(8, "1234567890"));
		Log( "PUSH ID: " + nId);
	    mNotificationManager.notify(nId, noti);
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	/**
	 * The notification argument is overwritten in every branch, so its incoming value is ignored.
	 * Six builds cover two sound modes times three API tiers: 21 and up adds high priority, 16 and
	 * up adds BigTextStyle so long text expands, and older levels get a plain notification.
	 */
	public Notification genNotification(Context context, Notification notification, PendingIntent contentIntent, String strTickerText, boolean bDefaultSound){
		AppPreferences appPrefs = new AppPreferences(context);
		
		
		  if(bDefaultSound){
		        if(Build.VERSION.SDK_INT >= 21){
			        notification = new Notification.Builder(context).setPriority(Notification.PRIORITY_HIGH).setSmallIcon(intIcon, 0).setAutoCancel(true).setContentIntent(contentIntent).setTicker(appPrefs.getNotificationName() + ": " + strTickerText).setContentText(strTickerText).setContentTitle(appPrefs.getNotificationName()).setStyle(new Notification.BigTextStyle().bigText(strTickerText)).build();
			        	
			        }else if(Build.VERSION.SDK_INT >= 16){
				         notification = new Notification.Builder(context).setSmallIcon(intIcon, 0).setAutoCancel(true).setContentIntent(contentIntent).setTicker(appPrefs.getNotificationName() + ": " + strTickerText).setContentText(strTickerText).setContentTitle(appPrefs.getNotificationName()).setStyle(new Notification.BigTextStyle().bigText(strTickerText)).build();           	
			        }else{
			             notification = new Notification.Builder(context).setSmallIcon(intIcon, 0).setAutoCancel(true).setContentIntent(contentIntent).setTicker(appPrefs.getNotificationName() + ": " + strTickerText).setContentText(strTickerText).setContentTitle(appPrefs.getNotificationName()).build();
			        }
		        	
			        // Set after build, so this replaces the builder's defaults with lights,
			        // vibration and the system sound.
			        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
		        }else{
			        if(Build.VERSION.SDK_INT >= 21){
			        notification = new Notification.Builder(context).setPriority(Notification.PRIORITY_HIGH).setSmallIcon(intIcon, 0).setAutoCancel(true).setContentIntent(contentIntent).setTicker(appPrefs.getNotificationName() + ": " + strTickerText).setContentText(strTickerText).setSound(uriSound).setContentTitle(appPrefs.getNotificationName()).setStyle(new Notification.BigTextStyle().bigText(strTickerText)).build();
			        
			        }else if(Build.VERSION.SDK_INT >= 16){
			             notification = new Notification.Builder(context).setSmallIcon(intIcon, 0).setAutoCancel(true).setContentIntent(contentIntent).setTicker(appPrefs.getNotificationName() + ": " + strTickerText).setContentText(strTickerText).setSound(uriSound).setContentTitle(appPrefs.getNotificationName()).setStyle(new Notification.BigTextStyle().bigText(strTickerText)).build();
			        }else{
			             notification = new Notification.Builder(context).setSmallIcon(intIcon, 0).setAutoCancel(true).setContentIntent(contentIntent).setTicker(appPrefs.getNotificationName() + ": " + strTickerText).setContentText(strTickerText).setSound(uriSound).setContentTitle(appPrefs.getNotificationName()).build();
			        }
			        // No DEFAULT_SOUND here, so the sound comes only from setSound(uriSound)
			        // above.
			        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;          	
		        		
		        }

        // Replaces all flags set by build with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
	
	return notification;
	}
	
	/**
	 * An inner, non-static class, so onPostExecute can read the service's fields and call its add
	 * methods. The URL comes from the constructor; arguments passed to execute are ignored.
	 */
	public class CallDownloadImageBitmap extends AsyncTask<String, Void, Boolean> {
		private final String TAG = this.getClass().getSimpleName();
		String strImageUrl = "";
		Bitmap bitmap = null;		
		boolean bRunning = true;
		boolean bProgressStatus = false;

		public CallDownloadImageBitmap(String strImageUrl) {
			this.strImageUrl = strImageUrl;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bProgressStatus = false;
		}

		@Override
		protected Boolean doInBackground(String... params) {

		try{
			// Every path sets bRunning false, so the body runs at most once; a task cancelled
			// before it starts skips the body and returns false.
			while(bRunning && !isCancelled()){	
				try {
					Log("DOWNLOAD IMAGE: " + strImageUrl);
					URL url = new URL(strImageUrl);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					// Returns an input stream that reads from this open connection
					bitmap = BitmapFactory.decodeStream(input);
					bProgressStatus = true;
					bRunning = false;
				} catch (IOException e) {
					e.printStackTrace();
					bProgressStatus = false;
					bRunning = false;
				} catch (Exception e) {
					e.printStackTrace();
					bProgressStatus = false;
					bRunning = false;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			bRunning = false;
		}
			return bProgressStatus;
		}

		/**
		 * Runs on the main thread after the download. True posts the image notification with the
		 * fields' message, content URL and sound flag; false falls back to a text notification
		 * with the same message and sound flag.
		 */
		@Override
		protected void onPostExecute(Boolean bProgressStatus) {		
			try {
				if (bProgressStatus) {
					addNotificationImage(mContext, strMessage, bitmap, strContentUrl, bDefaultSound);
				} else {
					Log(TAG + " Download failed: " + strImageUrl);					
					addNotificationMessage(strMessage, bDefaultSound);
				}
			} catch (Exception e) {
				Log(TAG + " Download error: " + strImageUrl);
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Decodes the image file and scales it to the screen width, keeping its aspect ratio.
	 * @param file the image file on the SD card
	 */
	private Bitmap getImageOnSDCard(File file) {

		// decode image size
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// A bounds-only decode reads outWidth and outHeight without allocating pixels; the
			// stream is then closed and reopened for the real decode.
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(file);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			final int REQUIRED_SIZE = 100;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			Log("BEFORE IMAGE SIZE: Width = " + width_tmp + " Height = " + height_tmp);
			// Halves both sides while the next halving stays at or above 100 on each. For example,
			// 1600x1200 goes to 800x600, then 400x300, then 200x150, and stops because 150/2 is
			// 75.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
			}

			// decode the full image
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Values below 1 are treated as 1, so the image decodes at full resolution.
			options.inSampleSize = 0;
			fis = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
				
			int intReqWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			int intPercen = 100;			
			// Multiplying by 100 and dividing by 100 cancel out, leaving the screen-to-image width
			// ratio; the height is that ratio times the image height, truncated. A 540x300 image
			// on a 1080-pixel-wide screen gives a ratio of 2.0 and a size of 1080x600.
			double doWidth1 = ((double)intReqWidth / (double)bitmap.getWidth()) * (double)intPercen;
			double doWidth2 = (double)100;
			double doWidth = doWidth1 / doWidth2;
			double doReqHeight =  doWidth * (double)bitmap.getHeight();
			int intReqHeight = (int)doReqHeight;			
			Log("CALCULAT IMAGE SIZE: Width = " + intReqWidth + " Height = " + intReqHeight);
			// With filter set to false, scaling skips bilinear filtering.
			Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, intReqWidth, intReqHeight, false);
			fis.close();
			
			Log("AFTER IMAGE SIZE: Width = " + bitmapScale.getWidth() + " Height = " + bitmapScale.getHeight());
			return bitmapScale;		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only file-open and read errors reach here; a file that decodes to null throws
		// NullPointerException at getWidth instead, and that is not caught.
		return null;
	}

	
	public void Log(String strLOG) {
	}
}
