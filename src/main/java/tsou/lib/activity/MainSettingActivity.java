/*
 * Builds a settings screen of clickable rows and labels two of them with titles fetched from the
 * server. onCreate inflates the layout, wires every row in initView, then setDataList starts a
 * background HelpListTask when a connection exists. The task posts its parsed list to mHandler,
 * which copies it into mData on the UI thread and calls setView to label the rows and close the
 * loading dialog. onClick routes each row id to another screen or to a share action. The about and
 * help rows open entries 0 and 1 of mData in a web view, so they do nothing until the list has
 * arrived.
 */
package tsou.lib.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.api.sns.UMSnsService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.share.UMShareUtil;
import tsou.zxing.MipcaActivityCapture;

public class MainSettingActivity extends TsouProtocolActivity implements View.OnClickListener{
	
	private RelativeLayout personal_about_layout,personal_bianmin_layout,personal_personal_layout,personal_update_layout,
						   personal_help_layout,personal_feedback_layout,personal_code_layout,personal_search_layout;	
	private TextView About_Us,newHandHelp,top_title_tv,tvVersion;
	private View  title_back_img;
	/**
	 * Request address set just before a task or update run starts; HelpListTask reads it when it
	 * runs instead of taking it as an argument.
	 */
	private String httpUrl ;
	/**
	 * Help entries in server order: index 0 backs the about row and index 1 the help row. It is
	 * only changed inside mHandler, on the UI thread.
	 */
	private List<TsouBean> mData = new ArrayList<TsouBean>();
	/**
	 * Message codes handled by mHandler; HelpListTask sends HELP_DATA_END.
	 */
	private final int NEWSLISTBEAN_DATA_END = 1001;
	private final int HELP_DATA_END = 1003;
	private UMShareUtil mUmShareUtil;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_setting);
		// Used by the share row only when SETTING_SHARE_IN_SYSTEM is off and DETAIL_SHARE_TYPE is
		// 1.
		mUmShareUtil = new UMShareUtil(this,TsouConfig.APP_WX_ID);

		initView();
		// Runs after initView because setView writes to About_Us and newHandHelp, which must
		// already be looked up when the task's message arrives.
		setDataList();
	}
	private void setDataList(){
		// Without a connection no task runs, so mData stays empty and the about and help rows
		// ignore taps.
		if(Utils.isConnect(mContext)){
			// The dialog opened here is closed by setView once the task's message is handled,
			// whether or not data came back.
			Utils.onCreateDialog(this);
			httpUrl = mServersPort.Help_List();
			TaskManager.getInstance().submit(new HelpListTask(Task.TASK_PRIORITY_HEIGHT));
		}else{
			mToastShow.show();
		}
	}
	private void initView(){
		title_back_img =  findViewById(R.id.main_left_img);
		title_back_img.setOnClickListener(this);
		top_title_tv = (TextView) findViewById(R.id.main_title_tv);
		// Falls back to the install string when the base class supplies no title.
		if(HelpClass.isEmpty(mTitle)){
			top_title_tv.setText(R.string.install);
		}else{
			top_title_tv.setText(mTitle);
		}
		personal_about_layout = (RelativeLayout) findViewById(R.id.personal_about_layout);
		personal_about_layout.setOnClickListener(this);
		personal_bianmin_layout = (RelativeLayout) findViewById(R.id.personal_bianmin_layout);
		personal_bianmin_layout.setOnClickListener(this);
		personal_search_layout = (RelativeLayout) findViewById(R.id.personal_search_layout);
		personal_search_layout.setOnClickListener(this);
		personal_code_layout = (RelativeLayout) findViewById(R.id.personal_code_layout);
		personal_code_layout.setOnClickListener(this);
		// Row visibility comes from build-time flags; a GONE row cannot be tapped even though it
		// has a listener.
		if(TsouConfig.SETTING_IS_BIAN_MIN_IN_SETTING)
			personal_bianmin_layout.setVisibility(VISIBLE);
		else
			personal_bianmin_layout.setVisibility(GONE);
		personal_personal_layout = (RelativeLayout) findViewById(R.id.personal_personal_layout);
		personal_personal_layout.setOnClickListener(this);
		if(TsouConfig.SETTING_IS_PERSONAL_IN_SETTING)
			personal_personal_layout.setVisibility(VISIBLE);
		else
			personal_personal_layout.setVisibility(GONE);
		personal_update_layout = (RelativeLayout) findViewById(R.id.personal_update_layout);
		personal_update_layout.setOnClickListener(this);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
        // The version name is appended to the label's existing text, so "1.2" adds "(V1.2)"; if
        // the lookup fails or returns null the label is left as the layout set it.
        String verName=null;
        try {
            verName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (verName!=null){
            tvVersion.append("(V"+verName+")");
        }
		personal_help_layout = (RelativeLayout) findViewById(R.id.personal_help_layout);
		personal_help_layout.setOnClickListener(this);
		personal_feedback_layout = (RelativeLayout) findViewById(R.id.personal_feedback_layout);
		personal_feedback_layout.setOnClickListener(this);
		findViewById(R.id.temp_layout).setOnClickListener(this);
		findViewById(R.id.personal_share_layout).setOnClickListener(this);
		About_Us = (TextView) findViewById(R.id.About_Us);
		newHandHelp = (TextView) findViewById(R.id.newHandHelp);
		
		// For the listed APP_CID values the base class's title view gets a fixed label.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "1608","313","1571","1614",
				"1617","1616","1634","1666","1627","1722","1659")) {
			mMainTitleView.setText("设置");
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Offline, every row shows the toast instead, including the back button. Any exception
			// thrown by a branch is printed.
			if(Utils.isConnect(mContext)){
				if(v.getId()==R.id.personal_about_layout){
					if(mData.size() > 0){
						toOtherActivity(mData.get(0).getId(),mData.get(0).getTitle());
					}
				}else if(v.getId()==R.id.personal_bianmin_layout){
					// -1 marks the position as unset; it is then set to the last channel index (5
					// channels give 4) and kept in the static config, so later taps reuse it. An
					// empty channel list gives -1, and the get below throws into the catch.
					if(TsouConfig.BIAN_MIN_POS == -1){
						TsouConfig.BIAN_MIN_POS = AppShareData.channelList.size()-1;
					}
					new Skip(mContext).skipToListActivity(AppShareData.channelList.get(TsouConfig.BIAN_MIN_POS));
				}else if(v.getId()==R.id.personal_personal_layout){
					// An empty userId is taken as not logged in; LoadOrRegister then receives the
					// personal-center class as DATA so it can lead on to that screen.
					if (!AppShareData.userId.equals("")) {
						startActivity(new Intent(this, PersonalCenterActivity.class)
						.putExtra("ExtraHasBack", true));
					}else {
						Intent intent = new Intent(this, LoadOrRegister.class)
						.putExtra("Extra", LoadOrRegister.TASK_SPECIAL_PERSONAL)
						.putExtra("DATA", PersonalCenterActivity.class)
						.putExtra("ExtraHasBack", true);
						startActivity(intent);
					}	
				}else if(v.getId()==R.id.personal_update_layout){
					updateSoftware();
				}else if(v.getId()==R.id.personal_help_layout){
					if(mData.size() > 1){
						toOtherActivity(mData.get(1).getId(),mData.get(1).getTitle());
					}	
				}else if(v.getId()==R.id.personal_feedback_layout){
					Intent intent = new Intent(this,EditBBSReport.class);
					intent.putExtra("Extra", EditBBSReport.TASK_FEEDBACK);
					startActivity(intent);
				}else if(v.getId()==R.id.main_left_img){
					finish();
				} else if (v.getId()==R.id.personal_share_layout) {
					String indent = TsouConfig.APP_SHARE_URL_INDENT;
					String shareUrl;
					// A value starting with "http" is used as both href and link text; anything
					// else is appended to a fixed download address. Html.fromHtml drops the tags,
					// so shareText carries just the visible URL.
					if(indent.startsWith("http")) {
						shareUrl = "<a href='"+indent+"'>"+indent+"</a>";
					}else {
						shareUrl = "<a href='http://download.example/"+indent+"'>http://download.example/"+indent+"</a>";
					}
					Spanned shareText = Html.fromHtml(shareUrl);
					// Three share paths: the system chooser, UMShareUtil with the plain link text,
					// or UMSnsService with the raw HTML string.
					if(TsouConfig.SETTING_SHARE_IN_SYSTEM){
						Intent softwareShare = new Intent(Intent.ACTION_SEND);
						softwareShare.setType("text/plain"); // 设置分享内容的类型
						softwareShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
						softwareShare.putExtra(Intent.EXTRA_TEXT,"我正在使用“"+getString(R.string.app_name)+"”,这是一款"
								+ "非常好的软件，推荐给你哦！" + "下载地址 " + shareText);
						// 创建分享的Dialog
						startActivity(Intent.createChooser(softwareShare, "分享到"));
					}else if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
						mUmShareUtil.share(shareText.toString());
					}else {
						UMSnsService.share(this, shareUrl, null);
					}
				}else if (v.getId()==R.id.temp_layout) {
					Intent intent = new Intent(this, TempActivity.class);
					intent.putExtra("ExtraTitle", "招商电话");
					intent.putExtra("ExtraHasBack", true);
					intent.putExtra("ExtraHasRight", false);
					startActivity(intent);
					
				}else if(v.getId() == R.id.personal_search_layout){
					Intent intent = new Intent(this,SettingSearchActivity.class);
					startActivity(intent);
				}else if(v.getId() == R.id.personal_code_layout){
					Intent intent = new Intent(this ,  MipcaActivityCapture.class);
					// CLEAR_TOP makes an existing scanner instance in the task come forward,
					// closing whatever sits above it, instead of stacking a second one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
			}else{
				mToastShow.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 

	}
	/**
	 * The page address is the server base plus "Help_Page?id=", so id "7" yields base +
	 * "Help_Page?id=7".
	 */
	private void toOtherActivity(String id,String title){
		startActivity(new Intent(this, WebViewShow.class)
					 .putExtra("ExtraWebUrl", NetworkConstant.sPortServe()+"Help_Page?id="+id)
					 .putExtra("ExtraTitle", title));
	}
	
	/**
	 * Shows the loading dialog and stores the version-check address before running the update
	 * check; this method does not close the dialog itself.
	 */
	private void updateSoftware(){
		Utils.onCreateDialog(this);
		httpUrl = mServersPort.Ver_Android();
		new UpdateSoft.UpdateSoftware(this).execute();
	}
	/**
	 * Loads the help list and hands the result to the UI through mHandler instead of touching
	 * views or mData here.
	 */
	class HelpListTask extends Task{

		public HelpListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			// Obtained before the request so the finally block has a message to send; obj stays
			// null unless parsing succeeds.
			Message msg = mHandler.obtainMessage(HELP_DATA_END);
			try {
				String tempJson =  mProtocol.getJsonData(httpUrl);
				// An empty or "[]" response, or a failed request, leaves mData unchanged.
				if (!HelpClass.isEmpty(tempJson)&&!tempJson.equals("[]")) {
					// The anonymous TypeToken subclass keeps the generic argument so Gson builds
					// TsouBean objects rather than generic maps.
					Type type = new TypeToken<ArrayList<TsouBean>>(){}.getType();
					// The list goes to mHandler, which replaces mData with it on the UI thread.
					msg.obj = new Gson().fromJson(tempJson, type);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sent in every case, so that setView closes the loading dialog.
				mHandler.sendMessage(msg);
			}
		}
		
	}
	
	/**
	 * Only the first two entries are used; extra entries are ignored and with fewer the rows keep
	 * their layout text.
	 */
	private void setView(){
		if(mData != null){
			for(int i=0;i<mData.size();i++){
				if(i == 0){
					About_Us.setText(mData.get(0).getTitle());
				}else if(i == 1){
					newHandHelp.setText(mData.get(1).getTitle());
				}
			}	
		}
		Utils.onfinishDialog();
	}
	
	private List<Ver_AndroidBean> verList = new ArrayList<Ver_AndroidBean>();
	/**
	 * Created on the UI thread without an explicit Looper, so it binds to the main looper and view
	 * updates from it are allowed.
	 */
	public Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// The dialog is closed when verList is null, or when the local code is non-zero and
			// below 2: a local code of 1 closes it, 3 leaves it open.
			case NEWSLISTBEAN_DATA_END:
				if(verList != null){
                    int versionLocalCode = Utils.getAppVersionName(mContext);
                    int versionNewCode = 2;
                    if (versionLocalCode != 0){
                        if (versionLocalCode<versionNewCode){
                            Utils.onfinishDialog();
                        }
                    }
				}else{
					Utils.onfinishDialog();
				}
				break;
			case HELP_DATA_END:
				// A null obj keeps the previous entries; clear plus addAll swaps the contents but
				// keeps the same list instance.
				if(msg.obj != null){
					mData.clear();
					mData.addAll((List<TsouBean>)msg.obj);
				}
				setView();
				break;
			default:
				break;
			}
			
		}
	};


}
