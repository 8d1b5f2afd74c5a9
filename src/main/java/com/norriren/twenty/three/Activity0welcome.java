/*
 * Home screen of the word app. It loads the shared word book on a background thread behind a
 * progress dialog, then shows the sizes of three word lists and wires seven image buttons to their
 * screens or actions. The book is stored in the static field book, which the other screens read.
 * The handler is created on the main thread, so it only runs after onCreate returns; by then
 * getViews has filled tags and arrows for setListeners and setViews to use. tags and arrows are
 * parallel arrays: the arrow at index i marks the button at index i while it is pressed or just
 * tapped.
 */
package com.norriren.twenty.three;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;
import net.youmi.android.appoffers.AppOffersManager;

public class Activity0welcome extends Activity {
	
	/**
	 * Set by the loading thread and read by the other activities, for example copied by
	 * Activity1Play when it is constructed. It stays null until loading ends, which is why
	 * onResume checks it.
	 */
	public static EntityBook book = null;
	private TextView textview1 = null;
	private TextView textview2 = null;
	private TextView textview3 = null;
	
	private ProgressDialog pDialog = null;
	
	private ImageView imageview1_play;
	private ImageView imageview2_Unrem;
	private ImageView imageview3_rem;
	
	private ImageView imageview4_share;
	private ImageView imageview5_removeAd;
	private ImageView imageview6_help;
	private ImageView imageview7_translate;
	
	private ImageView[] tags;
	private ImageView[] arrows;
	private ImageView arrow1;
	private ImageView arrow2;
	private ImageView arrow3;
	private ImageView arrow4;
	private ImageView arrow5;
	private ImageView arrow6;
	private ImageView arrow7;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Bound to the main thread's looper, so the view work below runs on the main thread once
		// the book is built.
		final Handler handler = new Handler()
	    {
	      @Override
	      public void handleMessage(Message msg)
	      {
	    	pDialog.dismiss();
	    	setListeners();
	    	setViews();
	    	addGiftMoney();
	      }
	    };
	    // Builds the book off the main thread, then posts message 0 so the handler can fill in the
	    // views.
	    Thread initBookThread = new Thread()
	    {
	      @Override
	      public void run()
	      {
	    	book = new EntityBookCet4(Activity0welcome.this);
	    	handler.sendEmptyMessage(0);
	      }
	    };
	    // Shown before the thread starts, so pDialog is assigned before the handler can call
	    // dismiss on it; the dialog is indeterminate and can't be cancelled.
	    pDialog = ProgressDialog.show(this, "cet4单词", "加载中...", true, false);
	    initBookThread.start();
		
	    getViews();
		
		//有米初始化
	    AdManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET", 200, false);
	    //初始化积分墙
	    AppOffersManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET",false);
	    
	}
	@Override
	protected void onResume() {
		super.onResume();
		Util.setCurrentActivity(this);//用于展示广告视图
		Util.handleAdView();
		// On first launch the book may still be loading, and the handler does setViews instead. On
		// return from another screen this refreshes counts that may have changed and hides the
		// arrow left on by the last tap.
		if(book != null)
			setViews();
	}
	private void setListeners() {
		MyListener l = new MyListener();
		// One listener serves every button, so it can find the button's index in tags and light
		// the arrow at that index.
		for(ImageView tag:tags)
		{
			tag.setOnClickListener(l);
			tag.setOnTouchListener(l);
		}
	}
	private void addGiftMoney() {
		getSharedPreferences("giftMoney", MODE_PRIVATE);
		Toast.makeText(Activity0welcome.this,"登陆获得1积分！可以用来剔除广告或者点亮积分王荣誉勋章哟！", 
				Toast.LENGTH_SHORT);
	}
	public void getPoints(MyListener myListener) {
	}
	private void getViews() {
		imageview1_play = (ImageView)findViewById(R.id.a0_imageview1_showAllWords);
		imageview2_Unrem = (ImageView)findViewById(R.id.a0_imageview2_unrem);
		imageview3_rem = (ImageView)findViewById(R.id.a0_imageview3_rem);
		imageview4_share = (ImageView)findViewById(R.id.a0_imageview4_share);
		imageview5_removeAd = (ImageView)findViewById(R.id.a0_imageview5_removeAd);
		imageview6_help = (ImageView)findViewById(R.id.a0_imageview6_help);
		imageview7_translate = (ImageView)findViewById(R.id.a0_imageview7_translate);
		arrow1 = (ImageView)findViewById(R.id.a0_arrow1);
		arrow2 = (ImageView)findViewById(R.id.a0_arrow2);
		arrow3 = (ImageView)findViewById(R.id.a0_arrow3);
		arrow4 = (ImageView)findViewById(R.id.a0_arrow4);
		arrow5 = (ImageView)findViewById(R.id.a0_arrow5);
		arrow6 = (ImageView)findViewById(R.id.a0_arrow6);
		arrow7 = (ImageView)findViewById(R.id.a0_arrow7);
		textview1 = (TextView)findViewById(R.id.a0_text1);
		textview2 = (TextView)findViewById(R.id.a0_text2);
		textview3 = (TextView)findViewById(R.id.a0_text3);
		// Order matters: index i here must match index i in arrows, because MyListener pairs
		// buttons and arrows by position.
		tags = new ImageView[]{
				imageview1_play,
				imageview2_Unrem,
				imageview3_rem,
				imageview4_share,
				imageview5_removeAd,
				imageview6_help,
				imageview7_translate
			};
		arrows = new ImageView[]{arrow1,arrow2,arrow3,arrow4,arrow5,arrow6,arrow7};
	}
	private void setViews() {
		textview1.setText(""+book.getUnExpList().size());
		textview2.setText(""+book.getUnRemList().size());
		textview3.setText(""+book.getRemList().size());
		// Resets every highlight, including the one a click re-showed just before opening another
		// screen.
		for(ImageView view:arrows)
		{
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Ending the process drops the static book, so the next launch reloads it from
			// scratch; other keys fall through to the default handling.
			finish();
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Drives the buttons' highlight and actions. Touch shows a button's arrow while the finger is
	 * down and hides it on release or cancel; the click that follows the release shows it again
	 * and then runs the chosen action.
	 */
	private class MyListener implements  View.OnClickListener,View.OnTouchListener
	{

		@Override
		public void onClick(View v) {
			// The touch listener hid this arrow on ACTION_UP just before the click fires, so
			// showing it here keeps it on until setViews runs in onResume.
			for(int i=0;i<tags.length;i++)
			{
				if(v.equals(tags[i]))
				{
					arrows[i].setVisibility(View.VISIBLE);
					break;
				}
			}
			
			Intent intent = new Intent();
			if(v.equals(imageview1_play))
			{
				intent.setClass(Activity0welcome.this, Activity1Play0.class);
				startActivity(intent);
			}
			else if(v.equals(imageview2_Unrem))
			{
				intent.setClass(Activity0welcome.this, Activity2Unrem.class);
				startActivity(intent);
			}
			else if(v.equals(imageview3_rem)) 
			{
				intent.setClass(Activity0welcome.this, Activity3Rem.class);
				startActivity(intent);
			}
			else if(v.equals(imageview7_translate))
			{
				intent.setClass(Activity0welcome.this, Activity7Translate.class);
				startActivity(intent);
			}
			else if(v.equals(imageview4_share))
			{
				// Share opens an SMS composer with no recipient and the msg string resource as the
				// body.
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				String sms_body= Activity0welcome.this.getResources().getString(R.string.msg);
				intent.putExtra("sms_body", sms_body);
				startActivity(intent);
			}
			else if(v.equals(imageview5_removeAd)) {
				removeAd();
			}
			else if(v.equals(imageview6_help)) {
				intent.setClass(Activity0welcome.this, Activity6Helper.class);
				startActivity(intent);
			}
		}
		/**
		 * Ad state is stored in the "ad" preferences as the string "true" or "false" under addAd;
		 * a missing key counts as ads still shown.
		 */
		private void removeAd() {
			SharedPreferences sharedPre = getSharedPreferences("ad", MODE_PRIVATE);
			boolean isAddAd = Boolean.valueOf(sharedPre.getString("addAd", "true"));
			// Ads are already removed, so the dialog offers the offer wall instead of charging
			// again.
			if(!isAddAd)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Activity0welcome.this);
				builder.setIcon(null)
				.setTitle("提示")
				.setMessage("您已经剔除所有广告啦~！无需再升级。前往查看更多精彩应用？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				    //显示所有积分墙
				    	AppOffersManager.showAppOffers(Activity0welcome.this);
				    }
				 }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
				     @Override
				     public void onClick(DialogInterface dialog, int which) {
				     //点击"取消"后，关闭对话框
					 	dialog.cancel();
				     }
				 }).show();
				return;
			}
			int currentP = AppOffersManager.getPoints(Activity0welcome.this);
			// Too few points: with 20 points, for example, the message shows 20 and the positive
			// button opens the offer wall to earn more. Nothing is spent.
			if(currentP < 28)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Activity0welcome.this);
				builder.setIcon(null)
				.setTitle("提示")
				.setMessage("剔除广告需要耗费28积分，您当前积分为"+currentP+",立马赚取免费积分？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				    //显示所有积分墙
				    	AppOffersManager.showAppOffers(Activity0welcome.this);
				    }
				 }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
				     @Override
				     public void onClick(DialogInterface dialog, int which) {
				     //点击"取消"后，关闭对话框
					 	dialog.cancel();
				     }
				 }).show();
				return;
			}
			else {
				// With 28 or more points, the banner is hidden, exactly 28 points are spent and
				// "false" is stored, so later clicks take the first branch.
				AdView adView = (AdView)findViewById(R.id.adView);
				adView.setVisibility(View.INVISIBLE);
				Toast.makeText(Activity0welcome.this,"应用已成功升级为纯净版", Toast.LENGTH_LONG).show();
				AppOffersManager.spendPoints(Activity0welcome.this, 28);
				SharedPreferences.Editor ed = sharedPre.edit();
				// commit writes synchronously, so the flag is stored before the method returns.
				ed.putString("addAd", "false");
				ed.commit();
			}
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				for(int i=0;i<tags.length;i++)
				{
					if(v.equals(tags[i]))
					{
						arrows[i].setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			else if(event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				for(int i=0;i<tags.length;i++)
				{
					if(v == tags[i])
					{
						arrows[i].setVisibility(View.INVISIBLE);
						break;
					}
				}
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				for(int i=0;i<tags.length;i++)
				{
					if(v == tags[i])
					{
						arrows[i].setVisibility(View.INVISIBLE);
						break;
					}
				}
			}
			// Returning false leaves the event to the view, so the click listener still receives
			// onClick after ACTION_UP.
			return false;
		}
		
	}
	
}
