/*
 * Launch screen that chooses a startup path from the TsouConfig flags and the app id, then hands
 * over to the home activity. onCreate records the screen size. It then plays a splash on the logo,
 * shows a fling guide over an image array, or goes straight home. The splash is either a fade-in
 * or a frame animation timed by a Timer that posts to handler. For ids 1624, 1677, 1647, 1712 and
 * 1724, the first launch is tracked by a "firststart" flag in the "phone" preferences and goes
 * from the splash into a two-page pager before home. Each path that reaches home goes through
 * skip(), which starts the tab or plain home activity and finishes this one two seconds later.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.example.flingpage.DefinedScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tsou.lib.R;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.HelpClass;

public class AppStart extends Activity{
	
	private static int guid_count;
	/**
	 * Position in GUARD_ARRAY of the guide image on screen; the fling handler keeps it between 0
	 * and count-1.
	 */
	private int index = 0;
	private ImageView logoImage;
	
	/**
	 * Filled by getScreenMatrix during onCreate and 0 before that; scaleRate is height over 960
	 * and scaleRate_W is width over 640.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static double scaleRate = 0d;
	public static double scaleRate_W;

	private int originalW = 640;	// 原始图片的宽度
	private int orignalBtnH = 790;	// btnStart的原始下边界

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Number of guide images, set in guide() before the gesture listener reads it.
	 */
	private int count;
	private GestureDetector gd;

	/*------------------------分割线。首次启动引导页用，圆点只有1624用 begin---------------------*/
	private List<View> mViews = new ArrayList<View>();
	private LinearLayout mPointGroup;
	private ViewPager mViewPager;
	/**
	 * Dot images for the selected page and the other pages of the 1624 pager, swapped in
	 * onPageSelected.
	 */
	private int mSelectedPointResource = R.drawable.bg_roll6;
	private int mUnSelectedPointResource = R.drawable.bg_roll5;
	/*------------------------分割线 end---------------------*/
	/*------------------------分割线。只有1724用 begin---------------------*/
	private DefinedScrollView mViewPager1724;
	/*------------------------分割线 end---------------------*/
	Handler handler = new Handler() {
		// The Timer tasks run on a background thread, so they post here. This handler is created
		// with the activity on the main thread, which moves the next screen onto that thread. The
		// what value is 0 for the dot pager (flash0), 1724 for the 1724 pager (flash1724) and 1 for
		// the home screen. Once this screen is finishing, nothing opens.
		public void handleMessage(Message msg) {
			if(isFinishing())
				return;
			if(msg.what == 0)
				skip0();
			else if(msg.what == 1724)
				init1724();
			else
				skip();
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// These must be set before init0 and guide run, because they read sWidth for the dot
		// margins and the start button position.
		StaticConstant.sWidth = metric.widthPixels;     // 屏幕宽度（像素）
		StaticConstant.sHeight = metric.heightPixels;   // 屏幕高度（像素）
		
		
		getScreenMatrix();
		// Splash wins over guide. With both flags on, the guide runs only when the fade-in ends,
		// from the animation listener.
		if(TsouConfig.BOOT_NEED_SPLASH){
			if(HelpClass.isEqual(TsouConfig.APP_CID, "1624","1677","1647","1712")){
				preferences = getSharedPreferences("phone", 0);  
				// A missing key reads as true, so a fresh install takes this branch. The flag is
				// saved as false before anything is shown, so the pager appears on this launch
				// only, even if it is left early.
				if (preferences.getBoolean("firststart", true)) {  
					editor = preferences.edit();
					//将登录标志位设置为false，下次登录时不在显示首次登录界面  
					editor.putBoolean("firststart", false); 
					editor.commit(); 
					// init() sets the logo layout so flash0 has a logoImage to animate; init0
					// later replaces this layout with the pager.
					init();
					flash0();
				}else{
					init();
					flash();
				}
			}else if(HelpClass.isEqual(TsouConfig.APP_CID, "1724")){
				preferences = getSharedPreferences("phone", 0);  
				if (preferences.getBoolean("firststart", true)) {  
					editor = preferences.edit();
					//将登录标志位设置为false，下次登录时不在显示首次登录界面  
					editor.putBoolean("firststart", false); 
					editor.commit(); 
					// Same layout as init(); the 1724 pager layout is set later by init1724, once
					// the splash ends.
					init1724_flash();
					flash1724();
				}else{
					init();
					flash();
				}
			}else{
				init();
				flash();
			}
		}else if(TsouConfig.BOOT_NEED_GUIDE){
			init();
			guide();
		}else{
			// With neither splash nor guide, home opens at once and no layout is ever set here.
			skip();
		}
	}
	/**
	 * 获取屏幕宽高和缩放比例
	 */
	private void getScreenMatrix(){
		//获取屏幕的宽，高
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Ratios against a 640x960 base; for example, 1080x1920 gives scaleRate_W 1.6875 and
		// scaleRate 2.0.
		scaleRate_W = screenWidth * 1.0 / 640;
		scaleRate = screenHeight * 1.0 / 960;
        
		
		System.out.println("screenW="+screenWidth+" screenH="+screenHeight+" scaleRate_W="+scaleRate_W+" scaleRate_H="+scaleRate);
	}
	private void init() {
		// requestWindowFeature must come before setContentView or the framework throws. That is
		// why it runs here, on the first layout set in onCreate; later layout swaps (init0,
		// init1724) only call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		logoImage = (ImageView)findViewById(R.id.logo);
	}
	private void init1(){
		setContentView(R.layout.loading);
		logoImage = (ImageView)findViewById(R.id.logo);
	}
	private void init0() {//首次启动引导页，圆点指示只有1624用
		setContentView(R.layout.loading0);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mPointGroup =  (LinearLayout) findViewById(R.id.radioGroup);
		
		// Both pages are inflated here, but only the second takes clicks, and a click opens home.
		View pageView0 = View.inflate(this, R.layout.load0, null);
		View pageView1 = View.inflate(this, R.layout.load1, null);
	
		ImageView logo0 = (ImageView)pageView0.findViewById(R.id.logo0);
		ImageView logo1 = (ImageView)pageView1.findViewById(R.id.logo1);
		logo0.setImageResource(R.drawable.guide0);
		logo1.setImageResource(R.drawable.guide2);
		mViews.add(pageView0);	
		mViews.add(pageView1);

		mViewPager.setAdapter(new ViewPagerAdapter(mViews));
		
		// Dots are built only for 1624; other ids get the pager with an empty radioGroup.
		if(HelpClass.isEqual(TsouConfig.APP_CID, "1624")){
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			// Bottom margin in pixels: 10 on 480-pixel-wide screens, 80 on all others.
			if(StaticConstant.sWidth == 480){
				params.setMargins(8, 0, 8, 10);
			}else{
				params.setMargins(8, 0, 8, 80);
			}
			// One dot per page, created in page order with its index as id. The first starts
			// selected, matching the pager's first page.
			for (int i = 0; i < mViews.size(); i++) {
				ImageView pointView = new ImageView(this);
				pointView.setId(i);
				pointView.setLayoutParams(params);
				if(i == 0){
					pointView.setImageResource(mSelectedPointResource);
				}else{
					pointView.setImageResource(mUnSelectedPointResource);
				}
				mPointGroup.addView(pointView);
			}
			mPointGroup.setHorizontalFadingEdgeEnabled(false);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				public void onPageSelected(int position) {
					// Every dot is rechecked so only the one at position is selected; for example,
					// moving to page 1 sets dot 1 to bg_roll6 and dot 0 to bg_roll5.
					for(int i= 0; i<mPointGroup.getChildCount();i++){
						ImageView pointView = (ImageView) mPointGroup.getChildAt(i);	
						if(i == position){
							pointView.setImageResource(mSelectedPointResource);
						}else{
							pointView.setImageResource(mUnSelectedPointResource);
						}
									
					}
					
				}
				
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
						
				public void onPageScrollStateChanged(int arg0) {
				}
					});
		}

		pageView1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				skip();
			}
					});

			}
	private void init1724_flash() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		logoImage = (ImageView)findViewById(R.id.logo);
	}
	private void init1724() {//只有1724用
		setContentView(R.layout.loading1724);
		mViewPager1724 = (DefinedScrollView) findViewById(R.id.viewPager);
		setupView();
		mViewPager1724.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
	}
	
	private void setCurPage(int page) {
	}
	
	private void setupView() {
		// Page 0 only shows images, and page 1 opens home when clicked. Each page is wrapped in
		// its own LinearLayout with fill-parent params before it is added to the scroll view.
		int pageCount = 2;  // 共提供2页的数据
		for (int i = 0; i < pageCount; i++) {
			// 配置每页的view
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			LayoutInflater inflater = getLayoutInflater();
			if(i==0){
				View firstView = inflater.inflate(R.layout.load1724_0, null);
				ImageView firstLogo = (ImageView)firstView.findViewById(R.id.logo);
				ImageView firstStart = (ImageView)firstView.findViewById(R.id.ivStart);
				firstLogo.setImageResource(R.drawable.yindaoye1);
				firstStart.setImageResource(R.drawable.guide1724_00);
				LinearLayout mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(firstView, param);

				mViewPager1724.addView(mLinearLayout);
			}else{
				View secondView = inflater.inflate(R.layout.load1724_1, null);
				ImageView secondLogo = (ImageView)secondView.findViewById(R.id.logo);
				ImageView secondStart = (ImageView)secondView.findViewById(R.id.ivStart);
				secondLogo.setImageResource(R.drawable.yindaoye2);
				secondStart.setImageResource(R.drawable.guide1724_11);
				LinearLayout mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(secondView, param);
				
				mViewPager1724.addView(mLinearLayout);
				secondView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						skip();
					}
				});
			}
		}
	}
	
	private void guide(){
		// Uses separate "myfile" preferences. isFirst turns false only when the start button is
		// clicked, so a guide left any other way shows again on the next launch.
		final SharedPreferences pre = getSharedPreferences("myfile", 0);
		boolean isFirst = pre.getBoolean("isFirst", true);
		if(isFirst){
			// Places the start button by scaling the 790-pixel lower edge from 640-wide art to the
			// screen. For example, width 720 gives scale 1.125, h 888 and a bottom margin of
			// 888/7-12 = 114.
			float scale = StaticConstant.sWidth*1.0f / originalW;
			int h = (int)(orignalBtnH*scale);
			final ImageView ivStart = (ImageView) findViewById(R.id.ivStart);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivStart.getLayoutParams();
			params.bottomMargin = h/7-12;
			ivStart.setLayoutParams(params);
			// Stays hidden until a fling reaches the last guide image.
			ivStart.setVisibility(View.GONE);
			ivStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ivStart.setVisibility(View.GONE);
					pre.edit().putBoolean("isFirst", false).commit();
					skip();
				}
			});
		
			count = TsouRescourse.drawable.GUARD_ARRAY.length;
	
			index = 0;
			// Needs a layout already set by init(), because logoImage is null until a layout with
			// R.id.logo is shown.
			logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
			
		    GestureDetector.SimpleOnGestureListener gdListener = new GestureDetector.SimpleOnGestureListener(){
		    	@Override		   
		    	public boolean onFling(MotionEvent e1, MotionEvent e2,
		           		float velocityX, float velocityY) {
		           		// A positive distance means the finger moved left, which shows the next
		           		// image; a move of 10 pixels or less either way is ignored. The index is
		           		// clamped, so flinging past an end reshows the first or last image. For
		           		// example, with 3 images, index 2 stays 2 and the button shows.
		           		float distance = e1.getX()-e2.getX();
		           		if(Math.abs(distance) > 10){
		           			if(distance > 0){
		           				index++;
		           				index = index<count?index:count-1;
		           			}
		           			else{
		           				index--;
		           				index = index>=0?index:0;
		           			}
		           			logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
		           			
		           			if(index == count-1){
		           				ivStart.setVisibility(View.VISIBLE);
		           			}else{
		           				ivStart.setVisibility(View.GONE);
		           			}
		           		}
		           		return true;
		           	}
		      
		    	@Override
		    	public boolean onDown(MotionEvent e) {
		    		return true;
		    	}
		    	@Override
		    	public void onLongPress(MotionEvent e) {
		    	}
				@Override
				public void onShowPress(MotionEvent e) {
				}
				
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					return false;
				}
			};
			
		    gd = new GestureDetector(this,gdListener);  	
		    logoImage.setOnTouchListener(new View.OnTouchListener(){
		 		    	@Override
		    	public boolean onTouch(View v, MotionEvent event) {
		    		// The detector's result is the view's result, so the true from onDown keeps
		    		// move and up events coming to this listener.
		    		return gd.onTouchEvent(event);
		    	}
		    });
		}else{
			skip();
		}
	}

	private void flash() {
		
		Animation.AnimationListener listener =new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				if(TsouConfig.BOOT_NEED_GUIDE){
					guide();
				}else{
					skip();
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {		
			}
			@Override
			public void onAnimationStart(Animation animation) {	
			}
		};
		// There are two ways to time the splash. The multi splash plays a frame animation, then a
		// timer sends message 1 and goes home without the guide. Otherwise a fade-in runs from 10%
		// to full opacity, and its end runs the guide or goes home.
		if(TsouConfig.BOOT_HAS_MULTI_SPLASH){
			logoImage.setImageResource(R.drawable.loding_multi);
			// The runnable fires 500 ms later, after onCreate has returned. The cast needs
			// loding_multi to be an animation-list drawable, or it throws ClassCastException.
			logoImage.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimationDrawable  aDrawable = (AnimationDrawable) logoImage.getDrawable();
					aDrawable.start();
					
					final Timer timer=new Timer();
					TimerTask tt=new TimerTask() {
						@Override
						public void run() {
							// The timer fires once, so its thread ends here.
							timer.cancel();
							handler.sendEmptyMessage(1);
						}
					};
					// The wait is the splash time times BOOT_SPLASH_MULTI_NUM, counted from the
					// 500 ms post. For example, values 1000 and 3 give 3000 ms, so home opens
					// about 3.5 s after onCreate.
					timer.schedule(tt,TsouConfig.BOOT_SPLASH_TIME*TsouConfig.BOOT_SPLASH_MULTI_NUM);

				}
			}, 500);
		}else{
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(TsouConfig.BOOT_SPLASH_TIME);
			logoImage.startAnimation(alphaAnimation);
			
			// Setting the listener after startAnimation still catches the end, because the
			// animation only begins on a later frame.
			alphaAnimation.setAnimationListener(listener);
		}
	}
	/**
	 * Same as flash(), except that the multi-splash, and without a guide the animation end, open
	 * the dot pager (init0) instead of the home screen.
	 */
	private void flash0() {
		
		Animation.AnimationListener listener =new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				if(TsouConfig.BOOT_NEED_GUIDE){
					guide();
				}else{
					skip0();
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {		
			}
			@Override
			public void onAnimationStart(Animation animation) {	
			}
		};
		if(TsouConfig.BOOT_HAS_MULTI_SPLASH){
			logoImage.setImageResource(R.drawable.loding_multi);
			logoImage.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimationDrawable  aDrawable = (AnimationDrawable) logoImage.getDrawable();
					aDrawable.start();
					
					final Timer timer=new Timer();
					TimerTask tt=new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							// Message 0 makes the handler call skip0, which opens the dot pager.
							handler.sendEmptyMessage(0);
						}
					};
					timer.schedule(tt,TsouConfig.BOOT_SPLASH_TIME*TsouConfig.BOOT_SPLASH_MULTI_NUM);

				}
			}, 500);
		}else{
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(TsouConfig.BOOT_SPLASH_TIME);
			logoImage.startAnimation(alphaAnimation);
			
			alphaAnimation.setAnimationListener(listener);
		}
	}
	/**
	 * Same as flash(), except that the multi-splash, and without a guide the animation end, open
	 * the 1724 scroll pager.
	 */
	private void flash1724() {
		
		Animation.AnimationListener listener =new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				if(TsouConfig.BOOT_NEED_GUIDE){
					guide();
				}else{
					// Animation listeners run on the main thread, so init1724 is called directly
					// here without going through the handler.
					init1724();
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {		
			}
			@Override
			public void onAnimationStart(Animation animation) {	
			}
		};
		if(TsouConfig.BOOT_HAS_MULTI_SPLASH){
			logoImage.setImageResource(R.drawable.loding_multi);
			logoImage.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimationDrawable  aDrawable = (AnimationDrawable) logoImage.getDrawable();
					aDrawable.start();
					
					final Timer timer=new Timer();
					TimerTask tt=new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							handler.sendEmptyMessage(1724);
						}
					};
					timer.schedule(tt,TsouConfig.BOOT_SPLASH_TIME*TsouConfig.BOOT_SPLASH_MULTI_NUM);

				}
			}, 500);
		}else{
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(TsouConfig.BOOT_SPLASH_TIME);
			logoImage.startAnimation(alphaAnimation);
			
			alphaAnimation.setAnimationListener(listener);
		}
	}
	protected void skip0() { 
		// Swaps the splash layout for the pager without leaving this activity.
		init0();
	}
	
	protected void skip() {
			// Both targets receive ExtraTitleBarAble set to false.
			if(TsouConfig.HOME_HAS_BOTTOM_TAB)
				startActivity(new Intent(this, MainTabhostActivity.class).putExtra("ExtraTitleBarAble", false));
			else
				startActivity(new Intent(this, MainHomeActivity.class).putExtra("ExtraTitleBarAble", false));
			// This activity stays alive for 2 s behind the new one before it finishes. end()
			// builds its Handler on the calling thread, which needs a Looper; all callers here run
			// on the main thread.
			end();
	}
	private void end() {
		  new Handler().postDelayed(new Runnable() {
		   public void run() {
		    finish();
		   }
		  }, 2000L);
		 }
}
